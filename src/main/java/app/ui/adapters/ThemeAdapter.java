/*
 * Shows icon themes in a RecyclerView and applies or unlocks one on tap. onCreateViewHolder
 * inflates a row, and its holder looks up the four child views once. onBindViewHolder fills them
 * from the IconItem at that position and attaches a click handler. An item counts as unlocked when
 * MainActivityNew.isPremium is true or its expire_millis is nonzero, and that one test drives both
 * the status shown and what a tap does.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lornerex.LorneRexApplication;
import com.lornerex.activity.MainActivityNew;
import com.lornerex.activity.ThemeActivity;
import com.lornerex.datamodel.IconItem;
import com.shengyou.assistivetouch.R;

import app.ads.PermissionUtils;
import app.dialog.UnlockIconDialog;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    /**
     * Caches the row's image, status icon, status text and status background, so binding does not
     * search the view tree each time.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView statusIcon;
        public ViewGroup statusContainer;
        public TextView statusText;


        public ThemeViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.theme_item_layout_img);
            statusIcon = itemView.findViewById(R.id.iv_status);
            statusText = itemView.findViewById(R.id.tv_status);
            statusContainer = itemView.findViewById(R.id.tv_status_container);
        }
    }

    /**
     * Taken from the activity in the constructor; calling applyTheme on it is how a tap changes
     * the theme.
     */
    public LorneRexApplication app;
    public ArrayList<IconItem> items;
    public ThemeActivity activity;

    public ThemeAdapter(ThemeActivity activity, ArrayList<IconItem> items) {
        this.app = (LorneRexApplication) activity.getApplication();
        this.items = items;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the layout root's own layout parameters are dropped, so the layout
        // manager supplies default ones.
        View convertView = inflater.inflate(R.layout.theme_item_layout, null);
        return new ThemeViewHolder(convertView);
    }

    @Override
    public int getItemCount() {
        // Reads the live list, so a change to the list needs a notify call before the RecyclerView
        // shows it.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
        IconItem item = items.get(position);
        // If resId names no drawable, the row shows theme_blue instead of throwing.
        int resId = item.getRes_id();

        try {
            holder.icon.setImageDrawable(activity.getResources().getDrawable(resId));
        } catch (Resources.NotFoundException exception) {
            holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.theme_blue));
        }

        // Unlocked rows hide the lock icon and use the unlock background. Locked rows show the
        // lock icon, the text "300" and the lock background; for example, a non-premium user with
        // expire_millis 0 sees the locked form.
        if(MainActivityNew.isPremium || item.getExpire_millis() != 0){
            holder.statusIcon.setVisibility(View.GONE);
            holder.statusText.setText(activity.getString(com.tumu.android.comm.R.style.ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox));
            holder.statusContainer.setBackgroundResource(R.drawable.theme_item_unlock);
        }else{
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusText.setText(String.valueOf(300));
            holder.statusContainer.setBackgroundResource(R.drawable.theme_item_lock);
        }


        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a recycled row acts on its new item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unlock test runs again at click time and rereads isPremium, so a status that
                // changed after binding still decides the tap correctly.
                if(MainActivityNew.isPremium || items.get(position).getExpire_millis() != 0){
                    app.applyTheme(items.get(position).getId());
                    // Without overlay permission the activity returns result code 100 and closes,
                    // leaving the caller to act on it. With permission it starts the foreground
                    // service directly.
                    if (!PermissionUtils.canDrawOverlays(activity)) {
                        activity.setResult(100);
                        activity.finish();
                    }else{
                        activity.startForegroundService();
                    }
                }else {
                    // Locked items open the unlock dialog for that item and apply nothing.
                    UnlockIconDialog dialog = new UnlockIconDialog(activity, items.get(position));
                    dialog.show();
                }
            }
        });
    }
}
