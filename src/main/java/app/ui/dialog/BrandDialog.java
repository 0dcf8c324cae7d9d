package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lornerex.activity.InitSettingActivity;

/**
 * Shown on phones whose system stops background apps: offers the auto-start guide
 * (InitSettingActivity). It shows itself on construction.
 */
public class BrandDialog extends AlertDialog {

    public BrandDialog(final Activity activity) {
        super(activity);
        setMessage("Your phone may stop the floating button in the background. Allow auto-start to keep it on.");
        setButton(BUTTON_POSITIVE, "Setting", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(activity, InitSettingActivity.class));
            }
        });
        setButton(BUTTON_NEGATIVE, "Later", (DialogInterface.OnClickListener) null);
        show();
    }
}
