/*
 * Keeps one shared set of action items in static fields, each pairing an integer id with a label
 * string and an icon. init must run first: it stores the context that loadIcon reads, then builds
 * every item. After that, actionsById maps each id to its item, allActions gives a picker list
 * with an empty first slot, and defaultActions gives a shorter starting list that grows on newer
 * platform versions. Each method reads the static fields when called, so calls made before init
 * see null items.
 */
package app.ui.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.lornerex.datamodel.ActionItem;
import com.tumu.android.comm.R;

import app.ads.DeviceUtils;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class ActionItems {

    /**
     * Every item field is assigned only in init and stays null until then; the lists and map built
     * below hold whatever these fields contain at the time of the call.
     */
    public static ActionItem homeAction, settingsAction, lockAction, starAction, nearMeAction, bluetoothAction, mobileDataAction, wifiAction, rotateAction, boostAction,
            highlightAction, bgButtonAction, rotateScreenAction, soundModeAction, shellAction, tagButtonAction,
            volumeUpAction, volumeDownAction, brightnessAction, launchAppAction, tocAction, recentAction,
            powerAction, backAction, screenshotAction, recorderAction;

    public static ActionItem volumeVectorAction;

    public static ActionItem extraAction, openInNewAction, focusAction, volumeOffAction;

    /**
     * Set as the first step of init, before any item is built, because loadIcon resolves every
     * drawable through this context.
     */
    public static Context appContext;

    // Action ids
    public static final int SHELL = 1013;
    /**
     * Ids not named here still appear as literals in actionsById and init, and they use the same
     * values in both places.
     */
    public static final int TOC = 1018;
    public static final int RECENT = 1019;
    public static final int BACK = 1022;
    public static final int SCREENSHOT = 1021;
    public static final int POWER = 1023;
    public static final int BOOST = 1009;
    public static final int HOME = 1000;
    public static final int ROTATION = 1008;
    public static final int VOLUME_UP = 1015;
    public static final int VOLUME_DOWN = 1016;
    public static final int LOCK = 1002;
    public static final int SOUND_MODE = 1012;
    public static final int BLUETOOTH = 1005;

    /**
     * RECORDER, at 1030, is the highest id; together the ids fill the range 1000 to 1030 with no
     * gap and no repeat.
     */
    public static final int RECORDER = 1030;
    public static final int VOLUME_CONTROL = 1024;
    public static final int ROTATE_SCREEN = 1025;
    public static final int OPEN_IN_NEW = 1026;
    public static final int FOCUS = 1027;
    public static final int EXTRA =  1028;
    public static final int VOLUME_OFF =  1029;


    /**
     * Builds a new map on every call. Its 31 keys cover each value from 1000 to 1030 once, and
     * each key equals the id that init passes to that item's constructor, so a stored id turns
     * back into its item. Looking up any other id gives null, and every value is null if init has
     * not run.
     */
    public static SparseArray<ActionItem> actionsById() {
        SparseArray<ActionItem> array = new SparseArray<ActionItem>();

        array.put(SHELL, shellAction);

        array.put(HOME, homeAction);
        array.put(1001, settingsAction);
        array.put(1003, starAction);
        array.put(1004, nearMeAction);
        array.put(1006, mobileDataAction);
        array.put(1007, wifiAction);
        array.put(BOOST, boostAction);
        array.put(ROTATION, rotateAction);
        array.put(1010, highlightAction);
        array.put(ROTATE_SCREEN, rotateScreenAction);
        array.put(VOLUME_UP, volumeUpAction);
        array.put(VOLUME_DOWN, volumeDownAction);
        array.put(1017, brightnessAction);
        array.put(1014, tagButtonAction);
        array.put(1011, bgButtonAction);
        array.put(LOCK, lockAction);
        array.put(SOUND_MODE, soundModeAction);
        array.put(BLUETOOTH, bluetoothAction);

        array.put(TOC, tocAction);
        array.put(RECENT, recentAction);
        array.put(1020, launchAppAction);
        array.put(SCREENSHOT, screenshotAction);
        array.put(BACK, backAction);
        array.put(POWER, powerAction);
        array.put(VOLUME_CONTROL, volumeVectorAction);

        array.put(OPEN_IN_NEW, openInNewAction);
        array.put(FOCUS, focusAction);
        array.put(VOLUME_OFF, volumeOffAction);
        array.put(EXTRA, extraAction);
        array.put(RECORDER, recorderAction);

        return array;
    }

    /**
     * Returns a fresh list of 25 entries. Unlike actionsById, it leaves out the shell, tag-button,
     * background-button, open-in-new, focus, extra and volume-off items.
     */
    public static ArrayList<ActionItem> allActions() {
        ArrayList<ActionItem> actions = new ArrayList<>();

        // Index 0 is a null placeholder, so the first real action sits at index 1 and code walking
        // this list must handle a null element.
        actions.add(null);
        actions.add(homeAction);
        actions.add(recentAction);
        actions.add(backAction);
        actions.add(recorderAction);
        actions.add(screenshotAction);
        actions.add(powerAction);

        actions.add(tocAction);
        actions.add(lockAction);
        actions.add(settingsAction);
        actions.add(starAction);
        actions.add(nearMeAction);
        actions.add(bluetoothAction);
        actions.add(mobileDataAction);
        actions.add(wifiAction);
        actions.add(rotateAction);
        actions.add(boostAction);
        actions.add(highlightAction);
        actions.add(rotateScreenAction);
        actions.add(volumeVectorAction);
        actions.add(soundModeAction);
        actions.add(volumeUpAction);
        actions.add(volumeDownAction);
        actions.add(brightnessAction);
        actions.add(launchAppAction);

        return actions;
    }

    /**
     * Returns a fresh list in the order shown: 12 items, or 14 when the device runs Lollipop or
     * later.
     */
    public static ArrayList<ActionItem> defaultActions() {
        ArrayList<ActionItem> actions = new ArrayList<>();
        actions.add(volumeOffAction);
        actions.add(openInNewAction);
        actions.add(focusAction);
        actions.add(homeAction);
        actions.add(recentAction);
        actions.add(backAction);
        actions.add(tocAction);
        actions.add(lockAction);
        actions.add(extraAction);
        actions.add(boostAction);
        actions.add(highlightAction);
        actions.add(launchAppAction);

        // Screenshot and power are appended only from API level 21 up, so on older devices the
        // list ends with launchAppAction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actions.add(screenshotAction);
            actions.add(powerAction);
        }

        return actions;
    }


    /**
     * Resolves a drawable id through the AppCompat loader, which can inflate vector drawables,
     * using the context stored by init.
     */
    public static Drawable loadIcon(int drawableId) {
        // When DeviceUtils.isVivoOreo() returns true, the same call runs without the fallback
        // below, so a NotFoundException reaches the caller.
        if (DeviceUtils.isVivoOreo()) {
            return AppCompatResources.getDrawable(appContext, drawableId);
        }

        try {
            return AppCompatResources.getDrawable(appContext, drawableId);
        } catch (Resources.NotFoundException e1) {
            // If AppCompat cannot find the resource, VectorDrawableCompat.create tries to build it
            // as a vector with the application's theme, and its result is returned as is.
            return VectorDrawableCompat.create(appContext.getResources(), drawableId, appContext.getTheme());
        }
    }

    /**
     * Must run before the other methods. Calling it again replaces every item with a new object,
     * while lists built earlier keep the old items.
     */
    public static void init(Context context, Resources resources) {
        appContext = context;

        // Each item gets an id that matches its key in actionsById, a label read from resources,
        // and an icon from loadIcon; keeping these ids in step is what makes lookups return the
        // right item.
        homeAction = new ActionItem(HOME, resources.getString(R.style.TextAppearance_Widget_AppCompat_ExpandedMenu_Item), loadIcon(com.shengyou.assistivetouch.R.drawable.ic_home_vector));
        settingsAction = new ActionItem(1001, resources.getString(R.style.Theme_AppCompat_Dialog), loadIcon(com.shengyou.assistivetouch.R.drawable.ic_settings_vector));
        lockAction = new ActionItem(LOCK, resources.getString(R.style.TextAppearance_Widget_AppCompat_Toolbar_Title), loadIcon(com.shengyou.assistivetouch.R.drawable.ic_lock_vector));
        starAction = new ActionItem(1003, resources.getString(R.style.TextAppearance_MaterialComponents_Subtitle1), loadIcon(com.shengyou.assistivetouch.R.drawable.ic_star_vector));
        // Some items pass a fourth integer argument (1 here, 0 or 2 elsewhere), while others use
        // the three-argument form.
        nearMeAction = new ActionItem(1004, resources.getString(R.style.TextAppearance_Widget_AppCompat_Toolbar_Subtitle), loadIcon(com.shengyou.assistivetouch.R.drawable.ic_near_me_vector), 1);
        bluetoothAction = new ActionItem(BLUETOOTH, resources.getString(R.style.Theme_AppCompat_Light), loadIcon(com.shengyou.assistivetouch.R.drawable.ic_wifi_vector), 1);
        mobileDataAction = new ActionItem(1006, resources.getString(R.style.TextAppearance_MaterialComponents_Chip), loadIcon(R.drawable.tt_appdownloader_detail_download_success_bg), 1);
        wifiAction = new ActionItem(1007, resources.getString(R.style.TextAppearance_MaterialComponents_Headline3), loadIcon(R.drawable.ttdownloader_dash_line), 1);
        rotateAction = new ActionItem(ROTATION, resources.getString(R.style.Theme_AppCompat_DayNight_Dialog_MinWidth), loadIcon(com.shengyou.assistivetouch.R.drawable.rote_list), 1);
        boostAction = new ActionItem(BOOST, resources.getString(R.style.TextAppearance_MaterialComponents_Headline6), loadIcon(R.drawable.ttdownloader_icon_back_arrow));
        highlightAction = new ActionItem(1010, resources.getString(R.style.TextAppearance_MaterialComponents_Subtitle2), loadIcon(com.shengyou.assistivetouch.R.drawable.ic_highlight_vector), 0);
        bgButtonAction = new ActionItem(1011, "", loadIcon(R.drawable.ttdownloader_bg_kllk_btn1));
        soundModeAction = new ActionItem(SOUND_MODE, resources.getString(R.style.Theme_AppCompat_Dialog_Alert), loadIcon(com.shengyou.assistivetouch.R.drawable.sound_mode_list), 2);
        shellAction = new ActionItem(SHELL, "", loadIcon(R.drawable.app_icon_shell));
        // Only this item uses the five-argument constructor, adding a string that repeats its id.
        tagButtonAction = new ActionItem(1014, "", loadIcon(R.drawable.ttdownloader_bg_kllk_btn1), 1, "1014");
        volumeUpAction = new ActionItem(VOLUME_UP, resources.getString(R.style.Theme_AppCompat_DialogWhenLarge), loadIcon(com.shengyou.assistivetouch.R.drawable.ic_volume_up_white_36dp_new));
        volumeDownAction = new ActionItem(VOLUME_DOWN, resources.getString(R.style.Theme_AppCompat_Dialog_MinWidth), loadIcon(com.shengyou.assistivetouch.R.drawable.ic_volume_down_white_36dp));
        brightnessAction = new ActionItem(1017, resources.getString(R.style.TextAppearance_MaterialComponents_Headline4), loadIcon(R.drawable.ttdownloader_icon_download));
        tocAction = new ActionItem(TOC, resources.getString(R.style.Theme_AppCompat_DayNight), loadIcon(com.shengyou.assistivetouch.R.drawable.ic_toc_vector));
        recentAction = new ActionItem(RECENT, resources.getString(R.style.Theme_AppCompat_DayNight_Dialog_Alert), loadIcon(com.shengyou.assistivetouch.R.drawable.ic_recent_vector));
        launchAppAction = new ActionItem(1020, resources.getString(R.style.TextAppearance_MaterialComponents_Headline1), loadIcon(R.drawable.tt_appdownloader_download_progress_bar_horizontal));
        screenshotAction = new ActionItem(SCREENSHOT, resources.getString(R.style.Theme_AppCompat_DayNight_NoActionBar), loadIcon(com.shengyou.assistivetouch.R.drawable.ic_screenshot_vector));
        backAction = new ActionItem(BACK, resources.getString(R.style.TextAppearance_MaterialComponents_Headline2), loadIcon(com.shengyou.assistivetouch.R.drawable.ic_details_black_vector));
        powerAction = new ActionItem(POWER, resources.getString(R.style.Theme_AppCompat_DayNight_Dialog), loadIcon(com.shengyou.assistivetouch.R.drawable.ic_power_vector));
        volumeVectorAction = new ActionItem(VOLUME_CONTROL, resources.getString(R.style.Theme_AppCompat_Empty), loadIcon(com.shengyou.assistivetouch.R.drawable.ic_volume_up_vector));
        rotateScreenAction = new ActionItem(ROTATE_SCREEN, resources.getString(R.style.TextAppearance_MaterialComponents_Overline), loadIcon(com.shengyou.assistivetouch.R.drawable.ic_swap_vert_vector));

        openInNewAction = new ActionItem(OPEN_IN_NEW, resources.getString(R.style.Theme_AppCompat_DayNight_DarkActionBar), loadIcon(com.shengyou.assistivetouch.R.drawable.ic_open_in_new_white_36dp));
        focusAction = new ActionItem(FOCUS, resources.getString(R.style.TextAppearance_MaterialComponents_Tooltip), loadIcon(com.shengyou.assistivetouch.R.drawable.ic_filter_center_focus_white_36dp));
        extraAction = new ActionItem(EXTRA, resources.getString(R.style.TextAppearance_MaterialComponents_Headline5), loadIcon(R.drawable.ttt11));
        volumeOffAction = new ActionItem(VOLUME_OFF, resources.getString(R.style.Theme_AppCompat_CompactMenu), loadIcon(R.drawable.vol_off_white));
        // Built last, so every item field is set once init returns.
        recorderAction = new ActionItem(RECORDER, resources.getString(R.style.Theme_AppCompat_DayNight_DialogWhenLarge), loadIcon(com.shengyou.assistivetouch.R.drawable.ic_recorder_48dp_white), 0);
    }
}
