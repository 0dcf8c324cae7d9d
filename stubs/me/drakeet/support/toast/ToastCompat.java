// Stand-in for the ToastCompat toast library: a plain platform Toast.
package me.drakeet.support.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastCompat {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
