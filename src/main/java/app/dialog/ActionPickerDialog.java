/*
 * Presents every action from ActionItems.allActions() in a grid and lets the user choose one,
 * refusing some actions on releases older than Lollipop. The list is kept in the actions field so
 * the click handler can map a grid position back to its ActionItem, but only the position goes to
 * the listener. The constructor calls show() itself, so the listener must be set right after
 * construction and before the first tap.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.lornerex.datamodel.ActionItem;
import com.shengyou.assistivetouch.R;

import app.ads.DeviceUtils;
import app.ads.ToastHelper;
import app.ui.adapters.ActionItemAdapter;
import app.ui.config.ActionItems;

import java.util.ArrayList;

public class ActionPickerDialog extends Dialog {

    public ArrayList<ActionItem> actions;

    public ActionPickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.select_action_layout);
        GridView grActions = findViewById(R.id.select_action_gv_icon);
        actions = ActionItems.allActions();
        ActionItemAdapter adapter = new ActionItemAdapter(context, 0, actions);
        grActions.setAdapter(adapter);
        grActions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes actions, the same list given to the adapter, so the two stay
                // aligned as long as the field is not replaced.
                ActionItem item = actions.get(position);
                String ver = Build.VERSION.RELEASE;
                // Screenshot, power and recorder need Android 5.0 or later
                if (item != null && ((item.getAction() == ActionItems.SCREENSHOT || item.getAction() == ActionItems.POWER) && !DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)
                        || item.getAction() == ActionItems.RECORDER && !DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP))) {
                    // A refused pick only shows a toast, with the release string as its format
                    // argument; the listener is not called and the dialog stays open so another
                    // action can be chosen.
                    ToastHelper.showToast(context, context.getString(com.tumu.android.comm.R.style.Theme_MaterialComponents_Dialog_MinWidth_Bridge, ver), Toast.LENGTH_SHORT);
                } else {
                    // Any pick that passes the check is reported and closes the dialog, including
                    // a null entry at that position, because the null test makes the condition
                    // false.
                    listener.onActionSelected(position);
                    dismiss();
                }
            }
        });
        show();
    }

    public ActionSelectListener listener;

    public void setListener(ActionSelectListener listener) {
        this.listener = listener;
    }

    public interface ActionSelectListener {
        void onActionSelected(int position);
    }
}
