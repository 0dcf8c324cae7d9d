// Stand-in for the Toasty toast library (obfuscated name): plain platform Toasts with the message,
// without Toasty's icon and tint.
package g.a.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

public class e_2 {

    /** custom. */
    public static Toast a(Context context, CharSequence message, Drawable icon, int tintColor, int textColor, int duration, boolean withIcon, boolean shouldTint) {
        return Toast.makeText(context, message, duration);
    }

    /** error. */
    public static Toast b(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
