// Stand-in for androidx.core ContextCompat: permission check, foreground service start and
// drawables through the platform Context.
package androidx.core.content;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void startForegroundService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static Drawable getDrawable(Context context, int id) {
        // Context.getDrawable needs API 21; ContextCompat also serves older releases.
        return context.getDrawable(id);
    }
}
