/*
 * Shows captured notifications in a RecyclerView, one row per NotificationInfo with the app icon,
 * title, text and time. The row count comes from the static LorneRexApplication.items, while rows
 * are read from the notifications list passed in; refresh rebinds the rows after that shared list
 * changes. Tapping a row fires the notification's stored IntentSender, if it has one.
 */
package app.notifications;

import android.content.Context;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornerex.LorneRexApplication;
import com.shengyou.assistivetouch.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationCleanAdapter extends RecyclerView.Adapter<NotificationCleanAdapter.NotificationCleanViewHolder> {

    public Context context;
    /**
     * Taken once from the context and used for every label and icon lookup during binding.
     */
    public PackageManager packageManager;

    public ArrayList<NotificationInfo> notifications;

    public NotificationCleanAdapter(Context context, ArrayList<NotificationInfo> notifications) {
        this.notifications = notifications;
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    /**
     * Counts LorneRexApplication.items, or returns 0 while it is null. onBindViewHolder indexes
     * notifications by position, so that list must be at least this long.
     */
    @Override
    public int getItemCount() {
        if (LorneRexApplication.items != null) {
            return LorneRexApplication.items.size();
        }
        return 0;
    }

    /**
     * Redraws every row after LorneRexApplication.items has changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(NotificationCleanViewHolder holder, final int position) {
        final NotificationInfo info = notifications.get(position);
        try {
            // A missing title falls back to the app label of the package. If the package is not
            // installed, the lookup throws and the catch shows the package name and default icon.
            if (info.getTitle() == null){
                ApplicationInfo appInfo = packageManager.getApplicationInfo(info.getPackageName(), 0);
                holder.getTitle().setText(packageManager.getApplicationLabel(appInfo));
            }
            // This runs whether or not a title is set, so the row's icon always comes from the
            // package's installed app.
            holder.getIcon().setImageDrawable(packageManager.getApplicationIcon(info.getPackageName()));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            holder.getTitle().setText(info.getPackageName());
            holder.getIcon().setImageDrawable(packageManager.getDefaultActivityIcon());
        }
        // A stored title is applied after the try block, so it overrides both the app label and
        // the package-name fallback.
        if (info.getTitle() != null) {
            holder.getTitle().setText(info.getTitle());
        }
        // Visibility is set in both branches because holders are recycled; without this, a row
        // with no text would keep the message shown for an earlier item.
        if (info.getText() != null) {
            holder.getMessage().setVisibility(View.VISIBLE);
            holder.getMessage().setText(info.getText());
        } else {
            holder.getMessage().setVisibility(View.GONE);
        }
        // Times from today show the clock, for example 14:05, and older ones show day and month,
        // for example 03 Jun. Both formats use the default locale and time zone, and a time left
        // at 0 is not today, so it shows the epoch date.
        if (DateUtils.isToday(info.getTime())) {
            holder.getTime().setText(new SimpleDateFormat("HH:mm").format(new Date(info.getTime())));
        } else {
            holder.getTime().setText(new SimpleDateFormat("dd MMM").format(new Date(info.getTime())));
        }

        // Each bind installs a new listener, so a recycled row fires the intent of the item it
        // shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info.getIntent() != null)
                {
                    try {
                        // Launches the stored IntentSender with no fill-in intent and no flag
                        // changes; if the send fails, the error is logged and nothing else
                        // happens.
                        context.startIntentSender(info.getIntent(), null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public NotificationCleanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no parent given, the root's layout_ attributes from the XML are not applied, and
        // the layout manager supplies default layout params instead.
        View view = inflater.inflate(R.layout.item_notification_clean, null);
        return new NotificationCleanViewHolder(view);
    }
    /**
     * Looks up the four row views once, when the row is inflated, so binding does not search the
     * view tree again.
     */
    public class NotificationCleanViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView icon;
        public TextView message;
        public TextView time;

        public NotificationCleanViewHolder(View v) {
            super(v);

            icon = v.findViewById(R.id.item_notification_icon);
            title = v.findViewById(R.id.item_notification_title);
            message = v.findViewById(R.id.item_notification_context);
            time = v.findViewById(R.id.item_notification_time);
        }

        public TextView getTitle() {
            return title;
        }

        public ImageView getIcon() {
            return icon;
        }

        public TextView getMessage() {
            return message;
        }

        public TextView getTime() {
            return time;
        }
    }
}
