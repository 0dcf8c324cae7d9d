package app.ads;

import android.os.Build;

/**
 * Platform version and device checks.
 */
public class DeviceUtils {

    public static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static boolean isMarshmallowOrLater() {
        return isSdkAtLeast(Build.VERSION_CODES.M);
    }

    public static boolean isOreoOrLater() {
        return isSdkAtLeast(Build.VERSION_CODES.O);
    }

    public static boolean isPieOrLater() {
        return isSdkAtLeast(Build.VERSION_CODES.P);
    }

    public static boolean isVivoOreo() {
        return PermissionUtils.isVivoOreo();
    }

    /**
     * Lock delay works with the fingerprint API, which came with Marshmallow.
     */
    public static boolean isUnsupportedDevice() {
        return !isMarshmallowOrLater();
    }
}
