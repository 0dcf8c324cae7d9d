// Stand-in for the card-ad library's card pager: a plain FrameLayout that shows no card.
package com.att.cardadlibrary.viewpager;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomViewPagerCardView extends FrameLayout {

    public CustomViewPagerCardView(Context context) {
        super(context);
    }

    public CustomViewPagerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Activity activity) {
    }
}
