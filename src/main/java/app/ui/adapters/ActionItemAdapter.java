package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornerex.datamodel.ActionItem;
import com.shengyou.assistivetouch.R;

import java.util.ArrayList;

/**
 * Grid cell per action: icon over label. A null entry is an empty slot and shows nothing. The
 * checked state goes to the icon as its level (0..2 for the sound mode) and dims it when 0.
 */
public class ActionItemAdapter extends ArrayAdapter<ActionItem> {

    public ArrayList<ActionItem> arrayList;

    public ActionItemAdapter(Context context, int textViewResourceId, ArrayList<ActionItem> data) {
        super(context, textViewResourceId, data);
        arrayList = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_button_layout, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.custom_button_layout_img);
        TextView title = convertView.findViewById(R.id.custom_button_layout_text);
        ActionItem item = arrayList.get(position);
        if (item == null) {
            convertView.setVisibility(View.INVISIBLE);
            return convertView;
        }
        convertView.setVisibility(View.VISIBLE);
        icon.setImageDrawable(item.getIcon());
        icon.setImageLevel(item.isChecked());
        icon.setAlpha(item.isChecked() == 0 ? 0.4f : 1f);
        title.setText(item.getName());
        return convertView;
    }
}
