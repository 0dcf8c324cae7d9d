// Stand-in for StartApp Mrec banner: an empty FrameLayout that receives no ad and calls no listener.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Mrec extends FrameLayout {

    public Mrec(Context context, BannerListener listener) {
        super(context);
    }
}
