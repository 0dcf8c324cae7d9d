/*
 * Shows a prompt to update the app that cannot be cancelled by back or by touching outside, so the
 * user must press one of its two buttons. Cancel finishes the hosting activity instead of closing
 * the dialog. OK opens the app's store page and leaves both the dialog and the activity in place,
 * so the prompt is still there on return. The constructor does not call show(); the caller must.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.shengyou.assistivetouch.R;

public class UpdateDialog extends Dialog {
    public Activity activity;
    public UpdateDialog(Activity activity) {
        super(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView title = findViewById(R.id.ads_dialog_title);
        title.setText(com.tumu.android.comm.R.style.Theme_MaterialComponents_Light_DarkActionBar);
        TextView content = findViewById(R.id.ads_dialog_app_title);
        content.setText(activity.getString(com.tumu.android.comm.R.style.Theme_MaterialComponents_Light_DarkActionBar_Bridge)+"\n"+activity.getString(com.tumu.android.comm.R.style.Theme_MaterialComponents_Light_Dialog));

        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is built from the running package name, so it always points at
                // whichever package hosts this code; FLAG_ACTIVITY_NEW_TASK starts the store in
                // its own task.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
    }
}
