package com.software.museum.entity;

/**
 * The ad switches in the ad-switch server's reply; 1 means on.
 */
public class AdSwitchResult {
    private int haoping;
    private int jili;
    private int banner;
    private int qidongye;

    public int getHaoping() {
        return haoping;
    }

    public int getJili() {
        return jili;
    }

    public int getBanner() {
        return banner;
    }

    public int getQidongye() {
        return qidongye;
    }
}
