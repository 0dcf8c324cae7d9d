// Stand-in for androidx.core FingerprintManagerCompat (obfuscated c.i.h.a.a_2): asks the platform
// FingerprintManager, where the device has one.
package c.i.h.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

public final class a_2 {
    private final Context context;

    private a_2(Context context) {
        this.context = context;
    }

    /** from */
    public static a_2 a(Context context) {
        return new a_2(context);
    }

    /** hasEnrolledFingerprints */
    public boolean c() {
        FingerprintManager manager = manager();
        return manager != null && manager.hasEnrolledFingerprints();
    }

    /** isHardwareDetected */
    public boolean d() {
        FingerprintManager manager = manager();
        return manager != null && manager.isHardwareDetected();
    }

    private FingerprintManager manager() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
                ? context.getSystemService(FingerprintManager.class) : null;
    }
}
