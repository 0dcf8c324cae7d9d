package com.lornerex.datamodel;

/**
 * The stored form of an unlocked icon (Gson, under list_icon_buy).
 */
public class IconItemToSave {

    private int id;
    private long expire_millis;

    public IconItemToSave(int id, long expire_millis) {
        this.id = id;
        this.expire_millis = expire_millis;
    }

    public int getId() {
        return id;
    }

    public long getExpire_millis() {
        return expire_millis;
    }
}
