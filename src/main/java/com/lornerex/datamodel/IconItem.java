package com.lornerex.datamodel;

import java.util.Arrays;
import java.util.List;

/**
 * A floating-icon theme. expire_millis is -1 when owned for good, 0 when locked, else the
 * epoch-ms time its unlock ends.
 */
public class IconItem {

    /**
     * The unlock offers: price in coins and duration in days (-1 = forever), index by index.
     */
    public static final List<Integer> PRICE_LIST = Arrays.asList(300, 1000, 3000);
    public static final List<Long> DURATION_LIST = Arrays.asList(7L, 30L, -1L);

    private int id;
    private int res_id;
    private long expire_millis;

    public IconItem(int id, int res_id, long expire_millis) {
        this.id = id;
        this.res_id = res_id;
        this.expire_millis = expire_millis;
    }

    public int getId() {
        return id;
    }

    public int getRes_id() {
        return res_id;
    }

    public long getExpire_millis() {
        return expire_millis;
    }

    public void setExpire_millis(long expire_millis) {
        this.expire_millis = expire_millis;
    }
}
