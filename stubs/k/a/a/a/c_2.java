// Stand-in for the ToastCompat toast library (obfuscated name): a plain platform Toast.
package k.a.a.a;

import android.content.Context;
import android.widget.Toast;

public class c_2 {

    /** makeText. */
    public static Toast a(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
