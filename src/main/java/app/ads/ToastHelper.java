/*
 * Reuses one static Toast, so a new message replaces the text of the current toast rather than
 * queueing another one. The context and gravity come from the first call only.
 */
package app.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import me.drakeet.support.toast.ToastCompat;

public class ToastHelper {
    public static Toast toast;

    public static void showShortToast(Context context, String message) {
        if (toast == null) {
            toast = ToastCompat.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 130);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setText(message);
        }
        toast.show();
    }

    public static void showToast(Context context, String message, int duration) {
        if (toast == null) {
            toast = ToastCompat.makeText(context, message, duration);
            toast.setGravity(Gravity.BOTTOM, 0, 130);
        } else {
            // The duration argument applies only when the toast is first created.
            toast.setText(message);
        }
        toast.show();
    }
}
