/*
 * Lists apps on the notification settings screen as a mix of header rows and toggle rows, backed
 * by a list of NotificationAppItem. The row type is derived from each item; onCreateViewHolder
 * inflates the matching layout and onBindViewHolder fills it. Tapping a toggle row flips its
 * checkbox, stores the new state on the item and reports the change to the hosting
 * NotificationSettingActivity.
 */
package app.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornerex.notification.NotificationSettingActivity;
import com.tumu.android.comm.R;

import java.util.ArrayList;

public class NotificationSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public ArrayList<NotificationAppItem> items;

    public NotificationSettingAdapter(Context context, ArrayList<NotificationAppItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An item with neither a summary nor an icon is a header (type 1), and any other item is a
        // toggle row (type 2). For example, an item built from only an app name is a header, while
        // one with an icon but no summary is a toggle row.
        return (items.get(position).getSummary() == null && items.get(position).getIcon() == null) ? 1 : 2;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final NotificationAppItem item = items.get(position);

        // The type is computed again from the item, so the cast matches the holder that
        // onCreateViewHolder made for the same type.
        if (getItemViewType(position) == 2) {
            final NotificationSettingItemViewHolder itemHolder = (NotificationSettingItemViewHolder) holder;
            itemHolder.getAppName().setText(item.getAppName());
            itemHolder.getIcon().setImageDrawable(item.getIcon());
            itemHolder.getCheckBox().setChecked(item.isEnabled());

            // The status text follows the checkbox state that was just set from the item.
            if (itemHolder.getCheckBox().isChecked()) {
                itemHolder.getStatus().setText(com.tumu.android.comm.R.style.TestStyleWithLineHeightAppearance);
            } else {
                itemHolder.getStatus().setText(com.tumu.android.comm.R.style.TestStyleWithThemeLineHeightAttribute);
            }
            // The cast in the handler requires the adapter's context to be a
            // NotificationSettingActivity; any other context throws ClassCastException on the
            // first tap. The position passed on is the one this row was bound at.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox is flipped first and its new state copied to the item, so the
                    // view and the item agree before the activity is told.
                    itemHolder.getCheckBox().setChecked(!itemHolder.getCheckBox().isChecked());
                    item.setEnabled(itemHolder.getCheckBox().isChecked());
                    ((NotificationSettingActivity) context).toggleApp(position, item);
                }
            });
        } else {
            ((NotificationSettingHeaderViewHolder) holder).getTitle().setText(item.getAppName());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View view;
        if (viewType == 1) {
            // The view is inflated against the parent to get layout params but is not attached,
            // because RecyclerView attaches it itself.
            view = inflater.inflate(com.shengyou.assistivetouch.R.layout.notification_child_header, parent, false);
            return new NotificationSettingHeaderViewHolder(view);
        } else {
            view = inflater.inflate(com.shengyou.assistivetouch.R.layout.notification_child_item, parent, false);
            return new NotificationSettingItemViewHolder(view);
        }
    }

    public class NotificationSettingItemViewHolder extends RecyclerView.ViewHolder {

        public TextView appNameView;
        public TextView statusView;
        public ImageView iconView;
        public CheckBox checkBox;

        public NotificationSettingItemViewHolder(View v) {
            super(v);

            this.appNameView = v.findViewById(com.shengyou.assistivetouch.R.id.item_notification_app_name);
            this.statusView = v.findViewById(com.shengyou.assistivetouch.R.id.item_notification_status);
            this.iconView = v.findViewById(com.shengyou.assistivetouch.R.id.item_notification_icon_app);
            this.checkBox = v.findViewById(com.shengyou.assistivetouch.R.id.item_notification_checkbox);
        }

        public TextView getAppName() {
            return appNameView;
        }

        public ImageView getIcon() {
            return iconView;
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }

        public TextView getStatus() {
            return statusView;
        }
    }

    public class NotificationSettingHeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public NotificationSettingHeaderViewHolder(View v) {
            super(v);
            // The header layout reuses the app-name id for its title text.
            this.titleView = v.findViewById(com.shengyou.assistivetouch.R.id.item_notification_app_name);
        }

        public TextView getTitle() {
            return titleView;
        }
    }

}
