/*
 * Asks the user to confirm uninstalling the app. OK calls MainActivityNew.uninstallApp() and then
 * closes the dialog; Cancel only closes it. The constructor casts the given Activity to
 * MainActivityNew, so any other Activity type throws ClassCastException, and it calls show()
 * before returning.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lornerex.activity.MainActivityNew;
import com.shengyou.assistivetouch.R;

public class UninstallDialog extends Dialog {

    public MainActivityNew mainActivity;

    public UninstallDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        mainActivity = (MainActivityNew) activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_uninstall);
        TextView btCancel = findViewById(R.id.btCancel);
        TextView btOK = findViewById(R.id.btOK);
        // if button is clicked, close the custom dialog
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uninstallApp runs before dismiss, so the dialog is still showing while that call
                // executes.
                mainActivity.uninstallApp();
                dismiss();
            }
        });
        show();

    }
}
