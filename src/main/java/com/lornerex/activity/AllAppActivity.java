/*
 * Asks the package manager for every activity that answers the launcher's main intent, wraps each
 * one as an AppInfo, sorts them by label ignoring case and shows them in a list. A tap either
 * launches that activity in a new task or hands the parcelled AppInfo to LorneRexService with the
 * slot index the caller passed. In both cases the screen then closes.
 */
package com.lornerex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lornerex.datamodel.AppInfo;
import com.lornerex.service.LorneRexService;
import com.shengyou.assistivetouch.R;

import app.ui.adapters.AppListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the launchable apps. With extra "lauch_app" the chosen app is launched; otherwise it is
 * sent back to the service under "add_app_key" for the favourite slot "pos".
 */
public class AllAppActivity extends Activity {

    /**
     * Filled once in onCreate, so after sorting its order is the list's order and a tapped
     * position indexes straight into it.
     */
    public ArrayList<AppInfo> apps = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_app);
        PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            apps.add(new AppInfo(String.valueOf(info.loadLabel(pm)), info.activityInfo.packageName,
                    info.activityInfo.name, info.loadIcon(pm)));
        }
        // Sorts by label alone, so "gmail" and "Maps" come out as gmail, Maps. Collections.sort is
        // stable, so apps with equal labels keep the order the query returned.
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        ListView list = findViewById(R.id.all_app_list);
        list.setAdapter(new AppListAdapter(this, 0, apps));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppInfo app = apps.get(position);
                if (getIntent().getBooleanExtra("lauch_app", false)) {
                    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                    launch.setClassName(app.getPackageName(), app.getActivityLaunch());
                    // The new-task flag starts the chosen app in its own task, not in this one,
                    // which is about to finish.
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launch);
                } else {
                    Intent service = new Intent(AllAppActivity.this, LorneRexService.class);
                    service.setAction("com.truiton.foregroundservice.action.startforeground");
                    service.putExtra("add_app_key", app);
                    // Without a "pos" extra the slot defaults to 0.
                    service.putExtra("pos", getIntent().getIntExtra("pos", 0));
                    startService(service);
                }
                finish();
            }
        });
    }
}
