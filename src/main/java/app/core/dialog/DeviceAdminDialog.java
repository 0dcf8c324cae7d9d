package app.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks whether to activate device admin (for locking the screen). Accept goes on without it and
 * closes the dialog; the admin request leaves the dialog open under the system screen, so its host
 * stays until the result returns.
 */
public class DeviceAdminDialog extends Dialog {

    public interface Listener {
        void onAccept();

        void onRequestAdmin();
    }

    public DeviceAdminDialog(Activity activity, final Listener listener) {
        super(activity);
        setTitle("Device admin");
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(activity);
        message.setText("Activate device admin so the floating button can lock the screen.");
        message.setPadding(32, 32, 32, 32);
        root.addView(message);
        Button request = new Button(activity);
        request.setText("Activate");
        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRequestAdmin();
            }
        });
        root.addView(request);
        Button accept = new Button(activity);
        accept.setText("OK");
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccept();
                dismiss();
            }
        });
        root.addView(accept);
        setContentView(root);
    }
}
