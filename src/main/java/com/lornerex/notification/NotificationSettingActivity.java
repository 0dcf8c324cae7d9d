/*
 * Settings screen for notification cleaning. It offers a master switch, saved as
 * "notification_clean_enable", and a list of launchable apps in which the user chooses the
 * packages to exempt. onCreate reads the whitelist JSON from PrefsStore before starting
 * LoadAppsTask. That task builds the app rows in the background, marking whitelisted packages as
 * disabled, then sorts them and adds section headers on the UI thread. toggleApp edits the local
 * whitelist as rows change. Only onDestroy, through saveWhitelist, copies the list into
 * LorneRexApplication.notificationWhitelist and preferences, so NotificationListener sees the
 * changes only after this screen is destroyed.
 */
package com.lornerex.notification;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.NativeAdManager;
import app.notifications.NotificationAppItem;
import app.notifications.NotificationSettingAdapter;
import com.lornerex.LorneRexApplication;
import com.lornerex.activity.MainActivityNew;
import com.google.android.material.snackbar.Snackbar;
import com.shengyou.assistivetouch.R;

import app.ui.prefs.PrefsStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NotificationSettingActivity extends AppCompatActivity implements View.OnClickListener {
    public NativeAdManager adManager;
    public NotificationSettingAdapter adapter;
    /**
     * Backs the adapter directly; LoadAppsTask fills it and the header rows are inserted into it.
     */
    public ArrayList<NotificationAppItem> apps = new ArrayList<>();
    public View disableView;
    public FrameLayout scanContainer;
    public LinearLayout whitelistScanView;
    public RecyclerView recyclerView;
    public RelativeLayout whitelistListContainer;
    public Snackbar snackbar;
    public String whitelistJson = "";
    public SwitchCompat switchOnOff;
    /**
     * Package names exempt from cleaning; onCreate replaces this list when a stored JSON value
     * exists.
     */
    public ArrayList<String> whitelist = new ArrayList<>();


    /**
     * Clears the shared collection before refilling it so that packages removed here stop being
     * exempt, then stores the same list as JSON for the next launch.
     */
    public final void saveWhitelist() {
        LorneRexApplication.notificationWhitelist.clear();
        LorneRexApplication.notificationWhitelist.addAll(whitelist);
        PrefsStore.getInstance(this).putString("notification_clean_whitelist", new Gson().toJson(whitelist));
    }

    /**
     * Reuses a single Snackbar and only swaps its text, so quick toggles update one bar instead of
     * stacking several. A duration of -1 is Snackbar.LENGTH_SHORT.
     */
    public final void showSnackbar(String message) {
        if (snackbar == null) {
            snackbar = Snackbar.make(findViewById(R.id.notification_recycler_container), message, -1);
        } else {
            snackbar.setText(message);
        }
        snackbar.show();
    }

    /**
     * Reads the item's isEnabled value as the state to apply. An enabled item has its package,
     * taken from getSummary, removed from the whitelist, and a disabled item has its package
     * added. list.remove drops only the first matching entry.
     */
    public void toggleApp(int position, NotificationAppItem notificationAppItem) {
        if (notificationAppItem.isEnabled()) {
            showSnackbar(getString(com.tumu.android.comm.R.style.Test_Widget_MaterialComponents_MaterialCalendar) + " " + notificationAppItem.getAppName());
            whitelist.remove(notificationAppItem.getSummary());
        } else {
            showSnackbar(getString(com.tumu.android.comm.R.style.TestStyleWithLineHeight) + " " + notificationAppItem.getAppName());
            whitelist.add(notificationAppItem.getSummary());
        }
        apps.set(position, notificationAppItem);
        adapter.notifyDataSetChanged();
    }


    /**
     * Sorts in three tiers: protected packages first; then, within the same protection group,
     * disabled (whitelisted) apps before enabled ones; then by app name.
     */
    public class AppComparator implements Comparator<NotificationAppItem> {
        public AppComparator() {
        }

        public int compare(NotificationAppItem notificationAppItem, NotificationAppItem notificationAppItem2) {
            if (LorneRexApplication.getProtectedPackages().contains(notificationAppItem.getSummary()) && !LorneRexApplication.getProtectedPackages().contains(notificationAppItem2.getSummary())) {
                return -1;
            }
            if (!LorneRexApplication.getProtectedPackages().contains(notificationAppItem.getSummary()) && LorneRexApplication.getProtectedPackages().contains(notificationAppItem2.getSummary())) {
                return 1;
            }
            // True exactly when one item is enabled and the other is not; the enabled one sorts
            // after. For example, A enabled and B disabled gives 1, so B comes first.
            if ((!notificationAppItem.isEnabled() || !notificationAppItem2.isEnabled()) && (notificationAppItem.isEnabled() || notificationAppItem2.isEnabled())) {
                return notificationAppItem.isEnabled() ? 1 : -1;
            }
            // String.compareTo is case-sensitive, so "Zoo" sorts before "apple".
            return notificationAppItem.getAppName().compareTo(notificationAppItem2.getAppName());
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_done) {
            finish();
        } else if (id == R.id.switch_container) {
            // Flipping the switch here fires its OnCheckedChangeListener, which updates the
            // overlay and saves the preference.
            switchOnOff.setChecked(!switchOnOff.isChecked());
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_setting);

        scanContainer = findViewById(R.id.fl_add_whitelist_scan);
        switchOnOff = findViewById(R.id.main_switch_sw_onoff);
        findViewById(R.id.switch_container).setOnClickListener(this::onClick);
        findViewById(R.id.bt_done).setOnClickListener(this::onClick);
        disableView = findViewById(R.id.notification_recycler_disable);
        whitelistScanView = findViewById(R.id.whitelist_scan);
        whitelistListContainer = findViewById(R.id.ll_whitelist_listview);
        adapter = new NotificationSettingAdapter(this, apps);
        findViewById(R.id.activity_phone_boost_bt_up).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NotificationSettingActivity.this.finish();
            }
        });
        // Loaded before LoadAppsTask starts, so the task can mark whitelisted packages. An empty
        // string means nothing has been stored yet.
        whitelistJson = PrefsStore.getInstance(this).getString("notification_clean_whitelist", "");
        Log.e("NotificationSetting", "strWhitelist " + whitelistJson);
        if (!(whitelistJson == null || whitelistJson.equals(""))) {
            whitelist = new Gson().fromJson(whitelistJson, new TypeToken<ArrayList<String>>() {
            }.getType());
            Log.e("NotificationSetting", "arrayListWhiteList " + whitelist.size());
        }
        recyclerView = findViewById(R.id.notification_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        new LoadAppsTask().execute();
        // When cleaning is off, disableView is shown over the list, and every change is saved at
        // once to the preference that NotificationListener reads.
        switchOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    NotificationSettingActivity.this.disableView.setVisibility(View.GONE);
                } else {
                    NotificationSettingActivity.this.disableView.setVisibility(View.VISIBLE);
                }
                PrefsStore.getInstance(NotificationSettingActivity.this).putBoolean("notification_clean_enable", isChecked);
            }
        });
        // setChecked fires the listener only when the value differs from the switch's current
        // state. So the stored value is applied through the listener only if it is not already the
        // switch's state.
        switchOnOff.setChecked(PrefsStore.getInstance(this).getBoolean("notification_clean_enable", true));
        adManager = new NativeAdManager();
        // Native ads load only for non-premium users; premium users have the ad container hidden.
        if (!MainActivityNew.isPremium) {
            adManager.loadAds(this, 1, false, false);
        } else {
            findViewById(R.id.adsView_container).setVisibility(View.GONE);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Persisting here is what makes whitelist edits reach NotificationListener.
        saveWhitelist();
    }


    /**
     * doInBackground lists launcher activities, skips this app, and creates one enabled row per
     * entry, disabling those whose package is whitelisted. onPostExecute then lays the rows out on
     * the UI thread.
     */
    public class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        public LoadAppsTask() {
        }

        public Void doInBackground(Void... voidArr) {
            PackageManager packageManager = NotificationSettingActivity.this.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            for (ResolveInfo resolveInfo : getApplicationContext().getPackageManager().queryIntentActivities(intent, 0)) {
                if (!resolveInfo.activityInfo.packageName.equals(NotificationSettingActivity.this.getPackageName())) {
                    String appName = resolveInfo.loadLabel(packageManager).toString();
                    try {
                        // NameNotFoundException (for example, when the package is removed between
                        // the query and the icon load) and OutOfMemoryError while loading the icon
                        // are only logged, and that app is left out of the list.
                        NotificationAppItem notificationAppItem = new NotificationAppItem(appName, packageManager.getApplicationIcon(resolveInfo.activityInfo.packageName), 0L, true, resolveInfo.activityInfo.packageName);
                        if (NotificationSettingActivity.this.whitelist.contains(resolveInfo.activityInfo.packageName)) {
                            Log.e("NotificationSetting", "Contains: " + resolveInfo.activityInfo.packageName);
                            notificationAppItem.setEnabled(false);
                        }
                        apps.add(notificationAppItem);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e2) {
                        e2.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * Hides the scanning view in every case; an empty result shows scanContainer instead of
         * the list.
         */
        public void onPostExecute(Void voidR) {
            whitelistScanView.setVisibility(View.GONE);
            if (apps.size() > 0) {
                scanContainer.setVisibility(View.GONE);
                whitelistListContainer.setVisibility(View.VISIBLE);
                // Sorting happens before the header rows are added, so the comparator only ever
                // sees app rows with package names.
                Collections.sort(apps, new AppComparator());
                apps.add(0, new NotificationAppItem("Important apps"));
                // Inserts "Other apps" before the first app row whose package is not protected;
                // header rows have a null summary and are skipped. For example, [Imp, P1, P2, X1]
                // becomes [Imp, P1, P2, Other, X1]. If every app is protected, no "Other apps"
                // header is added.
                for (int i = 0; i < apps.size(); i++) {
                    if (apps.get(i).getSummary() != null && !LorneRexApplication.getProtectedPackages().contains(apps.get(i).getSummary())) {
                        apps.add(i, new NotificationAppItem("Other apps"));
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                scanContainer.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(voidR);
        }
    }
}
