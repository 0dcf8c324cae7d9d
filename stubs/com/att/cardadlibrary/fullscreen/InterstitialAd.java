// Stand-in for the card-ad library's full-screen ad: shows nothing and never calls its listener.
package com.att.cardadlibrary.fullscreen;

import android.content.Context;

import houseads.listener.HouseAdListener;

public class InterstitialAd {
    public HouseAdListener adListener;

    public InterstitialAd(Context context, long id) {
    }

    public void setAdListener(HouseAdListener adListener) {
        this.adListener = adListener;
    }

    public boolean show() {
        return false;
    }
}
