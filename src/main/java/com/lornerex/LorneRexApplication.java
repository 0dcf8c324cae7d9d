/*
 * Application object that holds the floating-button app's shared settings and persists them as
 * preference entries and Gson JSON strings. onCreate sets up process-wide state: action
 * definitions, the notification whitelist, night mode, the WebView data directory, the ads request
 * configuration and the protected package list. The three nine-slot action grids (main, setting,
 * favorite) live as id lists (mainActionIds, settingActionIds, favorItems). loadActionLists reads
 * those lists, or writes the defaults, and then buildActionItems turns them into ActionItem lists
 * that screens read and hand back to saveList. Icon themes live in iconMap, whose expiry values
 * loadIconPurchases merges from storage and saveIcons writes back.
 */
package com.lornerex;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Telephony;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.lornerex.datamodel.ActionItem;
import com.lornerex.datamodel.ActionItemSimple;
import com.lornerex.datamodel.IconItem;
import com.lornerex.datamodel.IconItemToSave;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.tumu.android.comm.App;
import com.umeng.umcrash.R;

import app.ui.config.ActionItems;
import app.notifications.NotificationInfo;
import app.ui.prefs.PrefsStore;
import app.ads.ActionItemLogger;
import app.ads.PermissionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class LorneRexApplication extends App {
    public static ArrayList<NotificationInfo> items = new ArrayList<>();
    public static ArrayList<String> names = new ArrayList<>();
    /**
     * Package names parsed in onCreate from the "notification_clean_whitelist" JSON; it is an
     * empty list when nothing is stored, so after onCreate it is never null.
     */
    public static ArrayList<String> notificationWhitelist;
    /**
     * Set only when ActionItems.init throws Resources.NotFoundException during onCreate, so later
     * code can tell that the action definitions failed to load.
     */
    public static boolean resourcesMissing = false;
    /**
     * The alpha, anim, background and size fields are caches of preference values: each getter
     * re-reads its preference into the field, and each setter writes both the field and the
     * preference.
     */
    public int alpha;
    public int anim;
    public int background;
    /**
     * Persisted ids behind mainActions, one per slot; 0 marks an empty slot, which
     * buildActionItems turns into a null entry.
     */
    public ArrayList<Integer> mainActionIds;
    public int launchCount;
    public PackageManager packageManager;
    /**
     * Persisted favorite slots; a null entry or one with a null package name becomes the shell
     * action, and the package name "1014" marks the built-in favorite entry.
     */
    public ArrayList<ActionItemSimple> favorItems;
    public ArrayList<IconItemToSave> savedIcons = new ArrayList<>();
    public int size;
    public int theme;
    /**
     * Keyed by icon index in insertion order; an IconItem expiry of 0 is treated as not owned, and
     * saveIcons skips it.
     */
    public LinkedHashMap<Integer, IconItem> iconMap = new LinkedHashMap<>();
    /**
     * Built from the id lists by buildActionItems and cleared on each rebuild; 9 is only the
     * initial capacity, so the actual slot count comes from the stored lists.
     */
    public ArrayList<ActionItem> mainActions = new ArrayList<>(9);
    public ArrayList<ActionItem> settingActions = new ArrayList<>(9);
    public ArrayList<ActionItem> favorActions = new ArrayList<>(9);
    /**
     * Persisted ids behind settingActions, using the same 0-means-empty rule as mainActionIds.
     */
    public ArrayList<Integer> settingActionIds;
    /**
     * Rebuilt from scratch on every initProtectedPackages call, and null until onCreate has called
     * it.
     */
    public static ArrayList<String> protectedPackages;

    static {
        // Runs once when the class loads, before any activity inflates a layout, so vector
        // drawables can be loaded from resources through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void attachBaseContext(Context base) {
        // super must run first so the base context exists; MultiDex then loads secondary dex files
        // before any class in them is touched.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    /**
     * The theme value is stored under the same "theme" key that getIconIndex reads, so it is an
     * index into iconMap.
     */
    public void applyTheme(int theme) {
        this.theme = theme;
        PrefsStore.getInstance(this).putInt("theme", theme);
    }

    public void saveInt(String key, int val) {
        PrefsStore.getInstance(this).putInt(key, val);
    }

    /**
     * Re-reads the stored count first, so the increment builds on the persisted value rather than
     * a possibly stale field, e.g. a stored 4 becomes 5 and is written back.
     */
    public void incrementLaunchCount() {
        launchCount = getLaunchCount() + 1;
        PrefsStore.getInstance(this).putInt("share_pre_launch3", launchCount);
    }

    public ArrayList<ActionItem> getMainActions() {
        return mainActions;
    }

    public ArrayList<ActionItem> getSettingActions() {
        return settingActions;
    }

    /**
     * Copies each int into an Integer array of the same length, keeping the order.
     */
    public Integer[] getIntegerArray() {
        int[] values = getResources().getIntArray(R.bool.abc_allow_stacked_button_bar);
        Integer[] boxed = new Integer[values.length];
        int i = 0;
        for (int value : values) {
            boxed[i++] = value;
        }
        return boxed;
    }

    public int getAlpha() {
        // Returns 35 when nothing is stored yet; the other getters below use their own defaults
        // (anim 2, background 0x151515, size 50).
        alpha = PrefsStore.getInstance(this).getInt("alpha", 35);
        return this.alpha;
    }

    public int getAnim() {
        anim = PrefsStore.getInstance(this).getInt("anim", 2);
        return anim;
    }

    public int getBackground() {
        background = PrefsStore.getInstance(this).getInt("background", 0x151515);
        return this.background;
    }

    public int getSize() {
        size = PrefsStore.getInstance(this).getInt("size", 50);
        return this.size;
    }

    public int getIconIndex() {
        // Falls back to 0 when the stored index is larger than the number of icons; for example,
        // with 74 icons loaded a stored 80 becomes 0. Before initIconItems has run, the map is
        // empty, so any stored value above 0 resets to 0.
        theme = PrefsStore.getInstance(this).getInt("theme", 0);

        if (theme > getIconMap().size()) {
            theme = 0;
        }

        return this.theme;
    }

    /**
     * Each known gesture key has its own default action id, used only when nothing is stored under
     * that key.
     */
    public int getClickAction(String key) {
        if (key.equals("one_click")) {
            return PrefsStore.getInstance(this).getInt(key, 1026);
        }
        if (key.equals("double_click")) {
            return PrefsStore.getInstance(this).getInt(key, 1029);
        }
        if (key.equals("long_press")) {
            return PrefsStore.getInstance(this).getInt(key, 1027);
        }
        // Any other key returns this value without reading preferences, and it matches the default
        // for "double_click".
        return 1029;
    }

    public int getLaunchCount() {
        launchCount = PrefsStore.getInstance(this).getInt("share_pre_launch3", 0);
        return launchCount;
    }

    public LinkedHashMap<Integer, IconItem> getIconMap() {
        return iconMap;
    }

    // Get the name of the current process
    public final String getCurrentProcessName(Context context) {
        // Finds the entry whose pid equals this process's pid; the method returns null both for a
        // null context and when no entry matches.
        if (context == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcess : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (runningAppProcess.pid == android.os.Process.myPid()) {
                return runningAppProcess.processName;
            }
        }
        return null;
    }

    // Writes the default main, setting and favorite layouts to the preferences
    public void initDefaultActions() {
        // Fresh lists are allocated so the defaults replace whatever was loaded before, and each
        // list is filled to exactly nine slots by index.
        mainActionIds = new ArrayList<>(9);
        favorItems = new ArrayList<>(9);
        settingActionIds = new ArrayList<>(9);
        // Zeros here are the empty slots; the non-zero values are action ids that buildActionItems
        // looks up through ActionItems.actionsById().
        mainActionIds.add(0, 0);
        mainActionIds.add(1, 1002);
        mainActionIds.add(2, 0);
        mainActionIds.add(3, 1003);
        mainActionIds.add(4, 1009);
        mainActionIds.add(5, 1001);
        mainActionIds.add(6, 0);
        mainActionIds.add(7, 1000);
        mainActionIds.add(8, 0);
        settingActionIds.add(0, 1005);
        settingActionIds.add(1, 1007);
        settingActionIds.add(2, 1008);
        settingActionIds.add(3, 1004);
        settingActionIds.add(4, 1011);
        settingActionIds.add(5, 1015);
        settingActionIds.add(6, 1012);
        settingActionIds.add(7, 1010);
        settingActionIds.add(8, 1016);
        // Only index 4 gets an entry, the "1014" marker with an empty activity; the null slots are
        // stored as JSON nulls and become shell actions when built.
        favorItems.add(0, null);
        favorItems.add(1, null);
        favorItems.add(2, null);
        favorItems.add(3, null);
        favorItems.add(4, new ActionItemSimple("1014", ""));
        favorItems.add(5, null);
        favorItems.add(6, null);
        favorItems.add(7, null);
        favorItems.add(8, null);
        // All three lists are written together, so a later loadActionLists finds "list_main_1" and
        // parses the other two keys instead of reapplying defaults.
        PrefsStore.getInstance(this).putString("list_main_1", new Gson().toJson(mainActionIds));
        PrefsStore.getInstance(this).putString("list_setting_1", new Gson().toJson(settingActionIds));
        PrefsStore.getInstance(this).putString("list_favor", new Gson().toJson(favorItems));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The lifecycle callbacks are registered before anything else so that they see every
        // activity started in this process.
        registerActivityLifecycleCallbacks(new com.software.museum.AppLifecycle());
        try {
            // ActionItems must be initialised before buildActionItems runs, because that method
            // reads tagButtonAction, shellAction and actionsById() from it.
            ActionItems.init(this, getResources());
        } catch (Resources.NotFoundException e) {
            resourcesMissing = true;
        }
        // Cached here because buildActionItems uses this field to load icons and labels and would
        // fail if called before onCreate.
        packageManager = getPackageManager();
        getLaunchCount();
        String strJson = PrefsStore.getInstance(this).getString("notification_clean_whitelist", "");
        // An empty or missing entry gives an empty list rather than a Gson parse of "".
        if (strJson != null && !strJson.equals("")) {
            notificationWhitelist = new Gson().fromJson(strJson, new TypeToken<ArrayList<String>>() {
            }.getType());
        } else {
            notificationWhitelist = new ArrayList<>();
        }
        if (PrefsStore.getInstance(this).getBoolean("night_mode", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        // From Android P, WebView cannot share its data directory across processes, so any process
        // other than the main one (whose name equals the package name) gets its own suffix. This
        // has to happen before a WebView is created in that process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName(this);
            String packageName = getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // The built configuration is applied globally through MobileAds before any ad request is
        // made.
        RequestConfiguration.Builder configuration = new RequestConfiguration.Builder();
        List<String> testDeviceIds = Arrays.asList("YOUR_TEST_DEVICE_ID");
        configuration.setTestDeviceIds(testDeviceIds);

        MobileAds.setRequestConfiguration(configuration.build());
        initProtectedPackages();
    }

    public void initProtectedPackages() {
        // The first entry is the current default SMS app, which can differ per device; the
        // platform can return null here when no default is set.
        String packageName = Telephony.Sms.getDefaultSmsPackage(this);
        protectedPackages = new ArrayList<>();
        protectedPackages.add(packageName);
        // The remaining entries are fixed package names kept in the list alongside the SMS app.
        protectedPackages.add("com.whatsapp");
        protectedPackages.add("com.android.gallery3d");
        protectedPackages.add("com.android.mms");
        protectedPackages.add("com.tencent.mm");
        protectedPackages.add("com.android.contacts");
        protectedPackages.add("com.facebook.katana");
        protectedPackages.add("com.mxtech.videoplayer.ad");
        protectedPackages.add("com.facebook.orca");
        protectedPackages.add("com.sec.android.gallery3d");
        protectedPackages.add("com.android.email");
        protectedPackages.add("com.google.android.gm");
        protectedPackages.add("com.android.providers.downloads.ui");
        protectedPackages.add("com.sec.android.app.myfiles");
        protectedPackages.add("com.android.calendar");
        protectedPackages.add("com.google.android.talk");
        protectedPackages.add("com.viber.voip");
        protectedPackages.add("com.android.soundrecorder");
        protectedPackages.add("com.sec.android.app.videoplayer");
        protectedPackages.add("com.tencent.mobileqq");
        protectedPackages.add("jp.naver.line.android");
        protectedPackages.add("com.tencent.qq");
        protectedPackages.add("com.google.plus");
        protectedPackages.add("com.google.android.videos");
        protectedPackages.add("com.android.dialer");
        protectedPackages.add("com.samsung.everglades.video");
        protectedPackages.add("com.appstar.callrecorder");
        protectedPackages.add("com.sec.android.app.voicerecorder");
        protectedPackages.add("com.htc.soundrecorder");
        protectedPackages.add("com.twitter.android");
        protectedPackages.add("com.snapchat.android");
        protectedPackages.add("com.facebook.mlite");
        protectedPackages.add("org.telegram.messenger");
        protectedPackages.add("com.zing.zalo");
        protectedPackages.add("com.skype.raider");
        protectedPackages.add("com.kakao.talk");
    }

    public final void initIconItems() {
        // The order of additions fixes each icon's index and map key, since the loops below key
        // entries by list position.
        List<Integer> icons = new ArrayList<>();
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_classic);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_blue);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_white);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_blue_ocean);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_01);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_02);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_03);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_04);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_05);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_06);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_07);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_08);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_09);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_10);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_11);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_12);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_13);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_14);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_15);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_16);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_17);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_18);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_19);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_20);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_21);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_22);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_23);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_24);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_25);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_26);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_27);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_28);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_29);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_30);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_31);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_32);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_33);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_34);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_35);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_36);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_37);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_38);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_39);
        icons.add(com.shengyou.assistivetouch.R.drawable.ic_touch_40);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_1);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_2);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_3);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_4);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_5);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_6);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_7);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_8);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_9);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_10);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_11);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_12);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_13);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_14);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_15);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_16);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_17);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_18);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_19);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_20);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_21);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_22);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_23);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_24);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_25);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_26);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_27);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_28);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_29);
        icons.add(com.shengyou.assistivetouch.R.drawable.theme_new_30);


        // Clearing first means a repeated call resets every expiry, dropping any values that
        // loadIconPurchases merged in earlier.
        iconMap.clear();
        // The first three icons get an expiry of -1, the rest start at 0
        for (int i = 0; i < 3; i++) {
            iconMap.put(i, new IconItem(i, icons.get(i), -1L));
        }
        // Every icon from index 3 onward starts at 0, which the rest of this class treats as not
        // owned until loadIconPurchases finds a stored expiry.
        for (int i = 3; i < icons.size(); i++) {
            iconMap.put(i, new IconItem(i, icons.get(i), 0L));
        }
    }

    public void loadActionLists() {
        // The settings list is not cleared here, but buildActionItems clears all three lists
        // anyway before refilling them.
        getFavorActions().clear();
        getMainActions().clear();
        Type idsType = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        Type favorType = new TypeToken<ArrayList<ActionItemSimple>>() {
        }.getType();
        String strMain1 = PrefsStore.getInstance(this).getString("list_main_1", null);
        String strSetting = PrefsStore.getInstance(this).getString("list_setting_1", null);
        String strFavor = PrefsStore.getInstance(this).getString("list_favor", null);
        // The presence of "list_main_1" alone decides the path: if it is missing, all defaults are
        // written and kept in memory.
        if (strMain1 == null) {
            initDefaultActions();
        } else {
            mainActionIds = new Gson().fromJson(strMain1, idsType);
            // When the main list exists but a setting or favorite entry is missing, Gson returns
            // null for that null string, and buildActionItems then reapplies all defaults.
            settingActionIds = new Gson().fromJson(strSetting, idsType);
            favorItems = new Gson().fromJson(strFavor, favorType);
        }
        buildActionItems();
    }

    public void loadIconPurchases() {
        // Rebuilds iconMap with default expiries first, so the stored values below are merged onto
        // a clean map.
        initIconItems();
        Type type = new TypeToken<ArrayList<IconItemToSave>>() {
        }.getType();
        String strSaved = PrefsStore.getInstance(this).getString("list_icon_buy", null);
        // If nothing is stored, the previous savedIcons list, initially empty, is used unchanged.
        if (strSaved != null) {
            savedIcons = new Gson().fromJson(strSaved, type);
        }
        if (savedIcons == null) return;
        String message = "Load icon size " + savedIcons.size();
        for (IconItemToSave is : savedIcons) {
            // Stored ids that are no longer in iconMap are skipped.
            if (iconMap.containsKey(is.getId())) {
                IconItem iconItem = iconMap.get(is.getId());
                // An expiry of -1 is copied as is, with no time check.
                if (is.getExpire_millis() == -1) {
                    String loadMessage = "Load icon " + iconItem.getId() + " " + iconItem.getExpire_millis();
                    iconItem.setExpire_millis(is.getExpire_millis());
                } else {
                    // Any other expiry is kept only while it has not passed, e.g. an expiry 1000
                    // ms in the future gives now minus expiry = -1000, which is <= 0, so it is
                    // kept. Once the time is past, the icon is reset to 0.
                    if (Calendar.getInstance().getTimeInMillis() - is.getExpire_millis() <= 0) {
                        String loadMessage = "Load icon " + iconItem.getId() + " " + iconItem.getExpire_millis();
                        iconItem.setExpire_millis(is.getExpire_millis());
                    } else {
                        iconItem.setExpire_millis(0L);
                    }
                }
            }
        }
    }

    public void buildActionItems() {
        mainActions.clear();
        settingActions.clear();
        favorActions.clear();
        // If any of the three id lists is missing, all three are replaced by the defaults, which
        // are also written to preferences.
        if (mainActionIds == null || settingActionIds == null || favorItems == null) {
            initDefaultActions();
        }
        Drawable icon;
        // Each favorite slot produces exactly one entry, so favorActions keeps the same length and
        // slot positions as favorItems.
        for (ActionItemSimple actionSimple : favorItems) {
            if (actionSimple != null && actionSimple.getPackageName() != null) {
                // "1014" marks the built-in favorite entry rather than an app
                if (actionSimple.getPackageName().equals("1014")) {
                    favorActions.add(ActionItems.tagButtonAction);
                } else {
                    String pkgname = actionSimple.getPackageName();
                    String activity = actionSimple.getActivityLaunch();
                    // The icon comes from the resolved activity when one is found; otherwise it
                    // comes from the application icon, with the launcher drawable as the fallback
                    // for a package that is not installed.
                    ResolveInfo resolveInfo = PermissionUtils.resolveActivity(this, pkgname, activity);
                    if (resolveInfo == null) {
                        try {
                            icon = packageManager.getApplicationIcon(pkgname);
                        } catch (PackageManager.NameNotFoundException e) {
                            icon = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), com.shengyou.assistivetouch.R.drawable.ic_launcher, null);
                        }
                    } else {
                        icon = resolveInfo.loadIcon(packageManager);
                    }
                    // Only a resolvable activity yields a real app entry, built with action 2000,
                    // its label, the icon, the package and the activity. Otherwise the slot shows
                    // the shell action.
                    if (resolveInfo != null) {
                        favorActions.add(new ActionItem(2000, resolveInfo.loadLabel(packageManager).toString(), icon, 1, pkgname, activity));
                    } else {
                        favorActions.add(ActionItems.shellAction);
                    }
                }
            } else {
                favorActions.add(ActionItems.shellAction);
            }
        }

        // Slot 0 ids become null so positions are kept; any other id is looked up in
        // ActionItems.actionsById().
        for (int actionId : mainActionIds) {
            if (actionId != 0) {
                mainActions.add(ActionItems.actionsById().get(actionId));
            } else {
                mainActions.add(null);
            }
        }

        for (int actionId : settingActionIds) {
            if (actionId != 0) {
                settingActions.add(ActionItems.actionsById().get(actionId));
            } else {
                settingActions.add(null);
            }
        }
    }

    public void saveIcons() {
        ArrayList<IconItemToSave> itemSaves = new ArrayList<>();
        // Only icons with a non-zero expiry are saved, which includes the three -1 defaults and
        // any unexpired timed icons; loadIconPurchases later reads this list.
        for (int id : iconMap.keySet()) {
            IconItem icon = iconMap.get(id);
            if (icon.getExpire_millis() != 0) {
                itemSaves.add(new IconItemToSave(icon.getId(), icon.getExpire_millis()));
                String message = "Save icon " + icon.getId() + " " + icon.getExpire_millis();
            }
        }
        PrefsStore.getInstance(this).putString("list_icon_buy", new Gson().toJson(itemSaves));
    }

    public void saveList(String key, ArrayList<ActionItem> actions) {
        ActionItemLogger.logActionItems("SAVELIST", actions);
        // Main and setting lists are stored as action ids with 0 for null slots, matching what
        // buildActionItems turns back into nulls.
        if (key == "list_main_1" || key == "list_setting_1") {
            ArrayList<Integer> ids = new ArrayList<>();
            for (ActionItem actionItem : actions) {
                if (actionItem == null) {
                    ids.add(0);
                } else {
                    ids.add(actionItem.getAction());
                }
            }
            PrefsStore.getInstance(this).putString(key, new Gson().toJson(ids));
        } else if (key == "list_favor") {

            // Favorites are stored as package name and activity pairs, so a resolved app entry can
            // be found again by buildActionItems after a reload.
            ArrayList<ActionItemSimple> favors = new ArrayList<>();
            for (ActionItem actionItem : actions) {
                favors.add(new ActionItemSimple(actionItem.getPackageName(), actionItem.getActivityLaunch()));
            }
            String message = "Save 4: " + favors.get(4);

            PrefsStore.getInstance(this).putString(key, new Gson().toJson(favors));
        }
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
        PrefsStore.getInstance(this).putInt("alpha", alpha);
    }

    public void setAnim(int anim) {
        this.anim = anim;
        PrefsStore.getInstance(this).putInt("anim", anim);
    }

    public void setBackground(int background) {
        this.background = background;
        PrefsStore.getInstance(this).putInt("background", background);
    }

    public void setSize(int size) {
        this.size = size;
        PrefsStore.getInstance(this).putInt("size", size);
    }


    public ArrayList<ActionItem> getFavorActions() {
        return favorActions;
    }

    /**
     * Returns the shared list itself, not a copy, and it is null until initProtectedPackages has
     * run.
     */
    public static ArrayList<String> getProtectedPackages() {
        return protectedPackages;
    }
}
