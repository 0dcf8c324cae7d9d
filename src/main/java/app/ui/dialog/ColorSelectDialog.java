/*
 * Puts the application's colour list into a four-column grid inside a themed dialog, passing the
 * selected colour on to the adapter. A tapped cell is reported by its grid position, and then the
 * dialog closes.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lornerex.LorneRexApplication;
import com.lornerex.datamodel.DialogSelectListener;

import app.ui.adapters.ColorListAdapter;

/**
 * Grid of the popup background colours (LorneRexApplication.getIntegerArray). It shows itself on
 * construction; the listener gets the index of the chosen colour.
 */
public class ColorSelectDialog extends Dialog {

    public DialogSelectListener listener;

    public ColorSelectDialog(Context context, int theme, int selectedColor) {
        super(context, theme);
        Integer[] colors = ((LorneRexApplication) context.getApplicationContext()).getIntegerArray();
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setAdapter(new ColorListAdapter(context, 0, colors, selectedColor));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener must be set before the first tap. The position is the index into
                // the colours array, so tapping the fifth cell reports 4.
                listener.onSelected(position);
                dismiss();
            }
        });
        setContentView(grid);
        show();
    }

    public void setOnSelectListener(DialogSelectListener listener) {
        this.listener = listener;
    }
}
