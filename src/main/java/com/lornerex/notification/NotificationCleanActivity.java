/*
 * Keeps the notification list in step with broadcasts, and opens the notification settings screen
 * once on the very first visit. The list view and the clean card's color follow one rule, applied
 * by both onCreate and NotificationUpdateReceiver. An empty list hides the view and uses one
 * color, and any other state shows it with the other color. The receiver registered in onCreate is
 * unregistered in onDestroy. Native ads load only when MainActivityNew.isPremium is false;
 * otherwise their container is hidden.
 */
package com.lornerex.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornerex.LorneRexApplication;
import com.lornerex.activity.MainActivityNew;
import com.shengyou.assistivetouch.R;

import app.ads.NativeAdManager;
import app.notifications.NotificationCleanAdapter;

import app.ui.prefs.PrefsStore;

/**
 * Lists captured notifications held in LorneRexApplication.items. The clean button hands their
 * count to the done screen, asks the listener to clear them all, and empties the shared lists.
 */
public class NotificationCleanActivity extends AppCompatActivity {

    public CardView cleanCard;
    public NotificationCleanAdapter adapter;
    public RecyclerView appsRecyclerView;
    public NotificationUpdateReceiver updateReceiver;

    public NativeAdManager adManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_clean);

        // The default of false means the first launch opens the settings screen. The flag is
        // written right after, so later launches skip it. The settings screen opens on top while
        // this activity finishes building underneath.
        if (!PrefsStore.getInstance(this).getBoolean("is_first_time_notification", false)) {
            Intent settingIntent = new Intent(this, NotificationSettingActivity.class);
            startActivity(settingIntent);
            PrefsStore.getInstance(this).putBoolean("is_first_time_notification", true);
        }

        appsRecyclerView = findViewById(R.id.appslistview);
        // The adapter gets the shared static list, and refresh is called wherever that list
        // changes.
        adapter = new NotificationCleanAdapter(this, LorneRexApplication.items);
        appsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        appsRecyclerView.setAdapter(adapter);
        cleanCard = findViewById(R.id.bt_clean);
        cleanCard.setOnClickListener(clickListener);

        // A null list takes the else branch, so the list view stays visible.
        if (LorneRexApplication.items != null && LorneRexApplication.items.isEmpty()) {
            appsRecyclerView.setVisibility(View.GONE);
            cleanCard.setCardBackgroundColor(getResources().getColor(com.umeng.umcrash.R.drawable.abc_vector_test));
        } else {
            appsRecyclerView.setVisibility(View.VISIBLE);
            cleanCard.setCardBackgroundColor(getResources()
                    .getColor(com.umeng.umcrash.R.drawable.abc_textfield_search_default_mtrl_alpha));
        }

        updateReceiver = new NotificationUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_notification");
        // Each action_notification broadcast triggers NotificationUpdateReceiver.onReceive.
        registerReceiver(updateReceiver, filter);

        findViewById(R.id.btn_menu).setOnClickListener(clickListener);
        findViewById(R.id.btn_setting).setOnClickListener(clickListener);

        adManager = new NativeAdManager();
        if (!MainActivityNew.isPremium) {
            adManager.loadAds(this, 1, false, false);
        } else {
            findViewById(R.id.adsView_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, and the catch keeps onDestroy from crashing in that case.
            unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_menu:
                    finish();
                    return;
                case R.id.btn_setting:
                    Intent intent = new Intent(NotificationCleanActivity.this, NotificationSettingActivity.class);
                    startActivity(intent);
                    return;
                case R.id.bt_clean:
                    // The count extra is read before items is cleared below, so the done screen
                    // gets the number actually removed (the adapter counts a null list as 0).
                    Intent cleanIntent = new Intent(NotificationCleanActivity.this, NotificationCleanDoneActivity.class);
                    cleanIntent.putExtra("extra_type", 1);
                    cleanIntent.putExtra("extra_notification", adapter.getItemCount());
                    startActivity(cleanIntent);
                    // The broadcast is fire-and-forget, so the local lists are cleared below
                    // without waiting for any receiver to act on the clearall command.
                    Intent cmdIntent = new Intent("action_command_notification");
                    cmdIntent.putExtra("command", "clearall");
                    sendBroadcast(cmdIntent);
                    if (LorneRexApplication.items != null) {
                        LorneRexApplication.items.clear();
                        adapter.refresh();
                    }
                    // names is cleared along with items, so both shared lists end up empty, each
                    // one checked for null on its own.
                    if (LorneRexApplication.names != null) {
                        LorneRexApplication.names.clear();
                    }
                    // Finishing here means the back key on the done screen does not return to this
                    // list.
                    finish();
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Repeats the empty check from onCreate after each refresh. For example, when the last
     * notification goes away, the list hides and the card takes the empty color.
     */
    public class NotificationUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                adapter.refresh();
            }
            if (LorneRexApplication.items != null && LorneRexApplication.items.isEmpty()) {
                appsRecyclerView.setVisibility(View.GONE);
                cleanCard.setCardBackgroundColor(getResources().getColor(com.umeng.umcrash.R.drawable.abc_vector_test));
                return;
            }
            appsRecyclerView.setVisibility(View.VISIBLE);
            cleanCard.setCardBackgroundColor(getResources()
                    .getColor(com.umeng.umcrash.R.drawable.abc_textfield_search_default_mtrl_alpha));
        }
    }
}
