// Stand-in for blankj utilcode AppUtils: reads the running application's package, name and version.
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.pm.PackageManager;

public class AppUtils {

    /** The running application, as the platform's ActivityThread holds it. */
    static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getAppPackageName() {
        return getApp().getPackageName();
    }

    public static String getAppName() {
        Application app = getApp();
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }

    /** -1 when the package cannot be found. */
    public static int getAppVersionCode() {
        Application app = getApp();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
