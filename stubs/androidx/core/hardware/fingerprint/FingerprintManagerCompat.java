// Stand-in for androidx.core FingerprintManagerCompat: asks the platform FingerprintManager, where
// the device has one.
package androidx.core.hardware.fingerprint;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

public final class FingerprintManagerCompat {
    private final Context context;

    private FingerprintManagerCompat(Context context) {
        this.context = context;
    }

    public static FingerprintManagerCompat from(Context context) {
        return new FingerprintManagerCompat(context);
    }

    public boolean hasEnrolledFingerprints() {
        FingerprintManager manager = manager();
        return manager != null && manager.hasEnrolledFingerprints();
    }

    public boolean isHardwareDetected() {
        FingerprintManager manager = manager();
        return manager != null && manager.isHardwareDetected();
    }

    /**
     * No API level check: FingerprintManagerCompat gives null below API 23, where
     * FingerprintManager is absent.
     */
    private FingerprintManager manager() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
                ? context.getSystemService(FingerprintManager.class) : null;
    }
}
