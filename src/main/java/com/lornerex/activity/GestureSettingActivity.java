/*
 * Screen for choosing what a single tap, double tap and long press on the floating button do.
 * onCreate shows the current action names by looking up each stored action id in
 * ActionItems.actionsById(). Tapping a row opens an ActionListDialog tagged with that row's view
 * id. The selection saves the chosen action under "one_click", "double_click" or "long_press",
 * updates the row label, and then requests a service start when overlay permission allows. The
 * locale override and the ad helpers follow the same pattern as the other settings screens; the
 * helpers are released in onDestroy.
 */
package com.lornerex.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lornerex.LorneRexApplication;
import com.lornerex.datamodel.ActionItem;
import com.lornerex.service.LorneRexService;
import com.shengyou.assistivetouch.R;

import app.dialog.ActionListDialog;
import app.ads.AdsManager;
import app.ads.NativeAdManager;
import app.ads.NativeAdHolder;
import app.ads.PermissionUtils;
import app.ads.StartAppManager;
import app.ui.animation.ActivityTransitions;
import app.ui.config.ActionItems;
import app.ui.prefs.PrefsStore;

import java.util.Locale;

public class GestureSettingActivity extends AppCompatActivity {

    public TextView clickSecondText;
    public TextView doubleClickSecondText;
    public TextView longPressSecondText;

    public FrameLayout newAppContainer;

    public AdsManager adHelper = new AdsManager();
    public NativeAdHolder nativeAdHolder;
    public NativeAdManager nativeAdManager;
    public StartAppManager startAppManager;
    public LorneRexApplication app;

    public SparseArray<String> animLabels = new SparseArray<>();


    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.display_setting_layout_back_container:
                    finish();
                    // Here finish() is not overridden, so the transition is applied explicitly;
                    // the system back button gets it separately in onBackPressed.
                    ActivityTransitions.slideOutOnly(GestureSettingActivity.this);
                    break;
                case R.id.gesture_click_container:
                case R.id.gesture_double_click_container:
                case R.id.gesture_long_click_container:

                    // The row's view id goes into the dialog and comes back as objectId, so one
                    // listener serves all three rows.
                    final ActionListDialog dialog = new ActionListDialog(GestureSettingActivity.this, view.getId());
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });

                    dialog.setListener(new ActionListDialog.ItemSelectListener() {
                        @Override
                        public void onItemSelected(int objectId, int itemId) {

                            // itemId is a position in defaultActions(). The value saved is
                            // selected.getAction(), not the position, so onCreate can find it
                            // again through actionsById().
                            final ActionItem selected = ActionItems.defaultActions().get(itemId);

                            // objectId picks both the label to update and the preference key to
                            // save under.
                            switch (objectId) {
                                case R.id.gesture_click_container:
                                    clickSecondText.setText(selected.getName());
                                    app.saveInt("one_click", selected.getAction());
                                    break;
                                case R.id.gesture_double_click_container:
                                    doubleClickSecondText.setText(selected.getName());
                                    app.saveInt("double_click", selected.getAction());
                                    break;
                                case R.id.gesture_long_click_container:
                                    longPressSecondText.setText(selected.getName());
                                    app.saveInt("long_press", selected.getAction());
                                    break;
                            }
                            // The start request is sent after any selection, even for an unmatched
                            // objectId.
                            startOverlayService();
                        }
                    });

                    break;
                case R.id.bt_new_app_container:
                    MainActivityNew.promoteApp(GestureSettingActivity.this);
                    break;
            }
        }
    };

    // Restarts the overlay service so it picks up the changed gestures
    public void startOverlayService() {

        // Without overlay permission the choice is still saved; only the service start is skipped.
        if (!PermissionUtils.canDrawOverlays(this)) {
            return;
        }

        Intent serviceIntent = new Intent(this, LorneRexService.class);


        // Same start action as in DisplaySettingActivity and HideIconActivity.
        serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");

        startService(serviceIntent);

    }

    @Override
    public void attachBaseContext(Context newBase) {

        // On API 26 and later the UI locale comes from the shared language tag, loaded from
        // preferences if the static is unset; "-r" becomes "-" so a tag such as "pt-rBR" parses as
        // "pt-BR".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (SplashActivity.language == null) {
                SplashActivity.language = PrefsStore.getInstance(newBase).getString("key_language", "");
            }

            android.content.res.Configuration overrideConfiguration = newBase.getResources().getConfiguration();
            Locale locale = Locale.forLanguageTag(SplashActivity.language.replace("-r", "-"));
            overrideConfiguration.setLocale(locale);
            Context uiContext = newBase.createConfigurationContext(overrideConfiguration);
            super.attachBaseContext(uiContext);
        } else {
            super.attachBaseContext(newBase);
        }

    }

    @Override
    public void onBackPressed() {
        // The slide-out transition runs after the default back handling.
        super.onBackPressed();
        ActivityTransitions.slideOutOnly(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_setting_layout);

        // The ad helpers are created unconditionally, even for premium users, so the release calls
        // in onDestroy never meet null fields.
        nativeAdManager = new NativeAdManager();
        nativeAdHolder = new NativeAdHolder();
        startAppManager = new StartAppManager();
        newAppContainer = findViewById(R.id.bt_new_app_container);
        newAppContainer.setOnClickListener(clickListener);
        app = (LorneRexApplication) getApplicationContext();

        // For premium users only the promotion button is hidden; adHelper is not started.
        if (!MainActivityNew.isPremium) {
            adHelper.onActivityShown(this);
            newAppContainer.setVisibility(View.VISIBLE);
        } else {
            newAppContainer.setVisibility(View.GONE);
        }

        animLabels.put(1, getString(com.tumu.android.comm.R.style.Theme_AppCompat_Light_DialogWhenLarge));
        animLabels.put(2, getString(com.tumu.android.comm.R.style.Theme_AppCompat_Light_Dialog_Alert));
        animLabels.put(3, getString(com.tumu.android.comm.R.style.Theme_AppCompat_Light_Dialog_MinWidth));

        findViewById(R.id.gesture_click_container).setOnClickListener(clickListener);
        findViewById(R.id.gesture_double_click_container).setOnClickListener(clickListener);
        findViewById(R.id.gesture_long_click_container).setOnClickListener(clickListener);
        findViewById(R.id.display_setting_layout_back_container).setOnClickListener(clickListener);

        clickSecondText = findViewById(R.id.gesture_click_tv_second);
        doubleClickSecondText = findViewById(R.id.gesture_double_click_tv_second);
        longPressSecondText = findViewById(R.id.gesture_long_click_tv_second);

        // Each stored action value must be a key in actionsById(). A missing key yields null from
        // the lookup, and getName() would then throw.
        clickSecondText.setText(ActionItems.actionsById().get(app.getClickAction("one_click")).getName());
        doubleClickSecondText.setText(ActionItems.actionsById().get(app.getClickAction("double_click")).getName());
        longPressSecondText.setText(ActionItems.actionsById().get(app.getClickAction("long_press")).getName());

        ((ImageView) findViewById(R.id.gesture_click_icon)).setColorFilter(getResources().getColor(com.tumu.android.comm.R.color.mtrl_textinput_filled_box_default_background_color), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.gesture_double_click_icon)).setColorFilter(getResources().getColor(com.tumu.android.comm.R.color.mtrl_textinput_filled_box_default_background_color), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.gesture_long_click_icon)).setColorFilter(getResources().getColor(com.tumu.android.comm.R.color.mtrl_textinput_filled_box_default_background_color), PorterDuff.Mode.MULTIPLY);

    }

    @Override
    public void onDestroy() {
        // The three helpers created in onCreate are released before the activity is torn down.
        nativeAdHolder.destroyNativeAds();
        nativeAdManager.destroy();
        startAppManager.release();
        super.onDestroy();
    }
}
