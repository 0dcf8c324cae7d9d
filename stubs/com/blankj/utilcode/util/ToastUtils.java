// Stand-in for blankj utilcode ToastUtils: a short platform Toast on the application context.
package com.blankj.utilcode.util;

import android.widget.Toast;

public class ToastUtils {

    public static void showShort(CharSequence text) {
        Toast.makeText(AppUtils.getApp(), text, Toast.LENGTH_SHORT).show();
    }
}
