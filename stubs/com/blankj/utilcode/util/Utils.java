// Stand-in for blankj utilcode Utils: hands out the running application as the Context.
package com.blankj.utilcode.util;

import android.app.Application;

public class Utils {

    public static Application getApp() {
        return AppUtils.getApp();
    }
}
