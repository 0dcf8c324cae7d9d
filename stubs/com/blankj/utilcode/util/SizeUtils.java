// Stand-in for blankj utilcode SizeUtils: dp to px with the screen density.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public class SizeUtils {

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
