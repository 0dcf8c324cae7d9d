/*
 * Fills a list with one row per AppInfo, showing its name and icon. getView inflates
 * custom_app_layout only when no recycled view is passed in, looks up the text and image views
 * once, and keeps them in a ViewHolder on the view's tag. Later calls reuse that holder and only
 * rebind the data for the given position.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornerex.datamodel.AppInfo;
import com.shengyou.assistivetouch.R;

import java.util.ArrayList;

public class AppListAdapter extends ArrayAdapter<AppInfo> {

    public static class ViewHolder {
        public ImageView icon;
        public TextView title;
    }

    public Context context;
    public ArrayList<AppInfo> arrayList;


    public AppListAdapter(Context context, int textViewResourceId, ArrayList<AppInfo> data) {
        super(context, textViewResourceId, data);
        arrayList = data;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent ignores the layout root's own layout parameters, so the
            // list supplies default ones.
            convertView = inflater.inflate(R.layout.custom_app_layout, null);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.custom_button_layout_text);
            holder.icon = convertView.findViewById(R.id.custom_button_layout_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the list handed to the constructor, so position must lie inside it.
        AppInfo appInfo = arrayList.get(position);

        holder.title.setText(appInfo.getName());
        holder.icon.setImageDrawable(appInfo.getIcon());


        return convertView;
    }

}
