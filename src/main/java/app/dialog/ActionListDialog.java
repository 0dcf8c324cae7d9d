/*
 * Shows a title-less dialog with a transparent background, holding a grid of the default action
 * items, and reports which one the user taps. The constructor builds the dialog and calls show()
 * itself, so setListener must be called right after construction and before any tap, or the click
 * handler dereferences a null listener. Each pick is reported once, and then the dialog closes.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.shengyou.assistivetouch.R;

import app.ui.adapters.ActionItemAdapter;
import app.ui.config.ActionItems;

public class ActionListDialog extends Dialog {

    public ActionListDialog(Context context, final int viewId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.select_action_layout);
        GridView grActions = findViewById(R.id.select_action_gv_icon);
        ActionItemAdapter adapter = new ActionItemAdapter(context, 0, ActionItems.defaultActions());
        grActions.setAdapter(adapter);
        grActions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // viewId is passed back unchanged so the caller can tell which request the pick
                // belongs to. position indexes defaultActions().
                listener.onItemSelected(viewId, position);
                dismiss();
            }
        });
        show();
    }

    /**
     * Assigned only through setListener, or directly since it is public; it stays null until then.
     */
    public ItemSelectListener listener;

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public interface ItemSelectListener {
        void onItemSelected(int viewId, int position);
    }
}
