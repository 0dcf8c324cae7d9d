/*
 * Robolectric tests that drive the app's real screens, dialogs and floating-icon service, checking
 * theme choice, coin balance, timed icon purchases, ad reward callbacks, daily limits, the upgrade
 * screen and the rate, uninstall and update dialogs. Each test seeds PrefsStore, opens screens
 * through start, taps views through click or row, then reads the results back from the
 * preferences, the dialogs and the shadow application's queues of started activities and services.
 * Static ad and billing fields are cleared both before and after every test. Every activity a test
 * opens is recorded so tearDown can take it down.
 */
package com.lornerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lornerex.activity.MainActivityNew;
import com.lornerex.activity.ThemeActivity;
import com.lornerex.activity.VipUpgradeActivity;
import com.lornerex.activity.WalletActivity;
import com.lornerex.service.LorneRexService;
import com.shengyou.assistivetouch.R;

import app.ads.InterstitialAdManager;
import app.ads.RewardAdManager;
import app.ads.StartAppManager;
import app.ads.ToastHelper;
import app.dialog.RateDialog;
import app.dialog.UninstallDialog;
import app.dialog.UnlockIconDialog;
import app.dialog.UpdateDialog;
import app.ui.prefs.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemesCoinsTest {

    /**
     * The Robolectric application. Tests cast it to LorneRexApplication to reach the icon map, so
     * they rely on the app being that class.
     */
    private Application app;
    /**
     * Every controller that start builds, so that tearDown can take down each screen, including a
     * second copy of the same activity.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing here as well as in tearDown means a test never begins with ad objects or
        // premium state left by earlier code.
        resetStatics();
    }

    /** The app keeps its ad objects and the premium flag in static fields; each test starts afresh. */
    private static void resetStatics() {
        MainActivityNew.isPremium = false;
        // The chained assignment clears both SKU fields. The upgrade test reads them after the
        // main screen has run, so they must be set by that screen and not left over.
        MainActivityNew.skuMonth = MainActivityNew.skuYear = null;
        MainActivityNew.billingManager = null;
        InterstitialAdManager.interstitialAd = null;
        RewardAdManager.rewardedVideoAd = null;
        StartAppManager.startAppAd = null;
        ToastHelper.toast = null;
    }

    @After
    public void tearDown() {
        // Controllers are driven pause, then stop, then destroy, the reverse of setup. Statics are
        // reset afterwards, so anything those callbacks write into them is cleared too.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        resetStatics();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // A null intent becomes a plain explicit intent for the class. Tests that follow a
        // navigation pass the intent the earlier screen really started, so its extras and result
        // routing carry over.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent == null ? new Intent(app, cls) : intent);
        started.add(c);
        // setup takes the activity through resume, and visible attaches its window so decor-view
        // lookups and clicks work. Idling the looper runs the work the screen posted before any
        // assertion reads it.
        T a = c.setup().visible().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private PrefsStore prefs() {
        // Every seed and every check goes through this accessor with the application context.
        return PrefsStore.getInstance(app);
    }

    private static void click(View root, int id) {
        // Idling after the click lets whatever the click posted (dismissals, toasts, activity
        // starts) run before the caller asserts.
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The grid's row of the icon at position, as the user taps it. */
    private static View row(ThemeActivity a, int position) {
        // The adapter builds a fresh row on each call, so a test must call row again after a state
        // change to see the new status.
        GridView grid = a.findViewById(R.id.theme_activity_gv_icon);
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String toast() {
        // Returns only the newest toast. Tests call ShadowToast.reset when two checks expect the
        // same text, so the second cannot pass on the first toast.
        return ShadowToast.getTextOfLatestToast();
    }

    private int shownIcon(Intent serviceIntent) {
        // The service is built with the captured intent and onStartCommand is called directly with
        // flags 0 and start id 1. The result is the drawable resource the floating icon was
        // created from, compared against R.drawable ids.
        LorneRexService service = Robolectric.buildService(LorneRexService.class, serviceIntent).create().get();
        service.onStartCommand(serviceIntent, 0, 1);
        return shadowOf(service.floatingIcon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void themeGridAppliesUnlockedIconAndServiceShowsIt() {
        ShadowSettings.setCanDrawOverlays(true);
        ThemeActivity a = start(ThemeActivity.class, null);

        GridView grid = a.findViewById(R.id.theme_activity_gv_icon);
        // The grid is expected to list 74 icons.
        assertEquals(74, grid.getAdapter().getCount());
        View unlocked = row(a, 2);
        assertEquals("Unlocked", text(unlocked, R.id.tv_status));
        unlocked.performClick();

        assertEquals(2, prefs().getInt("theme", -1));
        // getNextStartedService removes the intent from the queue, so the intent read here is the
        // one the tap started.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.truiton.foregroundservice.action.startforeground", service.getAction());
        assertEquals(R.drawable.theme_white, shownIcon(service));
    }

    @Test
    public void themesRowWithoutOverlayPermissionLeadsToThePermissionScreen() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivityNew main = start(MainActivityNew.class, null);
        while (shadowOf(app).getNextStartedService() != null) ;
        // Cleared so that the next activity read is the one the coin-row click opens.
        shadowOf(app).clearNextStartedActivities();
        click(main.getWindow().getDecorView(), R.id.iv_coin_container);
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        ThemeActivity a = start(ThemeActivity.class, opened.intent);
        row(a, 1).performClick();
        assertEquals(1, prefs().getInt("theme", -1));
        assertTrue(a.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
        // Hands the theme screen's result code back to the main screen under the same intent,
        // which triggers the permission request checked next.
        shadowOf(main).receiveResult(opened.intent, shadowOf(a).getResultCode(), null);
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", ask.getAction());
        assertEquals("package:" + app.getPackageName(), ask.getDataString());
    }

    @Test
    public void buyingWithEnoughCoinsUnlocksForTheChosenTime() {
        ShadowSettings.setCanDrawOverlays(true);
        prefs().putInt("balance", 1200);
        ThemeActivity a = start(ThemeActivity.class, null);
        assertEquals("1200", text(a.getWindow().getDecorView(), R.id.tv_coin));
        assertEquals("300", text(row(a, 5), R.id.tv_status));
        // A free theme applied first: the service rebuilds the icons that the screen shows.
        row(a, 2).performClick();
        shownIcon(shadowOf(app).getNextStartedService());
        // Tapping a locked row opens the unlock dialog and leaves the saved theme at the earlier
        // choice, 2.
        row(a, 5).performClick();
        UnlockIconDialog d = (UnlockIconDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(2, prefs().getInt("theme", 0));
        View v = d.getWindow().getDecorView();
        assertEquals("7 days", text(v, R.id.tv_buy_time_1));
        assertEquals("30 days", text(v, R.id.tv_buy_time_2));
        assertEquals("Forever", text(v, R.id.tv_buy_time_3));
        assertEquals("3000", text(v, R.id.tv_buy_time_3_value));
        // Selecting the second plan must change the buy button to the 30-day price.
        click(v, R.id.buy_2_container);
        assertEquals("Unlock 1000 coins", text(v, R.id.bt_buy));
        // The time is taken before the purchase, so the expiry must fall in [before + 30 days,
        // before + 31 days). The 30L and 31L keep the products in long: 30 × 24 × 3600 × 1000 =
        // 2,592,000,000, which is beyond the int maximum of 2,147,483,647.
        long before = Calendar.getInstance().getTimeInMillis();
        click(v, R.id.bt_buy);

        assertFalse(d.isShowing());
        assertEquals(200, prefs().getInt("balance", 0));
        long expiry = ((LorneRexApplication) app).getIconMap().get(5).getExpire_millis();
        assertTrue(expiry >= before + 30L * 24 * 3600 * 1000);
        assertTrue(expiry < before + 31L * 24 * 3600 * 1000);
        // The purchase is saved as a JSON list under list_icon_buy, and the list must now hold an
        // entry with id 5.
        assertTrue(prefs().getString("list_icon_buy", "").contains("\"id\":5"));
        View bought = row(a, 5);
        assertEquals("Unlocked", text(bought, R.id.tv_status));
        // Applying a bought theme stores it and leaves the balance at 200, so no second charge is
        // made.
        bought.performClick();
        assertEquals(5, prefs().getInt("theme", 0));
        assertEquals(200, prefs().getInt("balance", 0));
        assertEquals(R.drawable.ic_touch_02, shownIcon(shadowOf(app).getNextStartedService()));

        // Read back by a new screen.
        ThemeActivity again = start(ThemeActivity.class, null);
        assertEquals("200", text(again.getWindow().getDecorView(), R.id.tv_coin));
        assertEquals("Unlocked", text(row(again, 5), R.id.tv_status));
    }

    @Test
    public void expiredPurchaseLocksAgainAndServiceFallsBack() {
        ShadowSettings.setCanDrawOverlays(true);
        long past = Calendar.getInstance().getTimeInMillis() - 1000;
        long future = Calendar.getInstance().getTimeInMillis() + 60000;
        prefs().putString("list_icon_buy", "[{\"id\":6,\"expire_millis\":" + past + "},{\"id\":7,\"expire_millis\":" + future + "},{\"id\":8,\"expire_millis\":-1}]");
        ThemeActivity a = start(ThemeActivity.class, null);
        assertEquals("300", text(row(a, 6), R.id.tv_status));
        assertEquals("Unlocked", text(row(a, 7), R.id.tv_status));
        assertEquals("Unlocked", text(row(a, 8), R.id.tv_status));
        row(a, 6).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockIconDialog);

        // A theme chosen while it was unlocked shows the first icon once it has expired.
        prefs().putInt("theme", 6);
        // No theme was tapped, so the start intent is built by hand with the same action the theme
        // screen uses.
        Intent intent = new Intent(app, LorneRexService.class).setAction("com.truiton.foregroundservice.action.startforeground");
        assertEquals(R.drawable.theme_classic, shownIcon(intent));
    }

    @Test
    public void tooFewCoinsBuyNothing() {
        prefs().putInt("balance", 999);
        ThemeActivity a = start(ThemeActivity.class, null);
        row(a, 5).performClick();
        UnlockIconDialog d = (UnlockIconDialog) ShadowDialog.getLatestDialog();
        View v = d.getWindow().getDecorView();
        assertEquals("Unlock 300 coins", text(v, R.id.bt_buy));
        click(v, R.id.buy_2_container);
        assertEquals("Not enough coins", text(v, R.id.bt_buy));
        click(v, R.id.bt_buy);
        assertFalse(d.isShowing());
        assertEquals(999, prefs().getInt("balance", 0));
        // An expire_millis of 0 and no saved entry for id 5 show that nothing was recorded for the
        // failed purchase.
        assertEquals(0, ((LorneRexApplication) app).getIconMap().get(5).getExpire_millis());
        assertFalse(prefs().getString("list_icon_buy", "").contains("\"id\":5"));
    }

    @Test
    public void walletShowsBalanceAndNoAdPaths() {
        prefs().putInt("balance", 420);
        WalletActivity w = start(WalletActivity.class, null);
        View v = w.getWindow().getDecorView();
        assertEquals("420", text(v, R.id.tv_coin));
        assertEquals("Not available", text(v, R.id.tv_price_1));
        assertEquals("+50~150 coins", text(v, R.id.tv_price_2));
        click(v, R.id.watch_video_container);
        assertEquals("Not available...", toast());
        ShadowToast.reset();
        click(v, R.id.watch_image_container);
        assertEquals("Not available...", toast());
        assertEquals(420, prefs().getInt("balance", 0));

        // Opened normally, the select-icon row starts the theme screen and finishes the wallet.
        // With the boolean extra "extra" set, it only finishes.
        click(v, R.id.select_icon_container);
        assertEquals(ThemeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(w.isFinishing());

        // Opened from the theme screen ("extra"), it only closes.
        WalletActivity back = start(WalletActivity.class, new Intent(app, WalletActivity.class).putExtra("extra", true));
        click(back.getWindow().getDecorView(), R.id.select_icon_container);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(back.isFinishing());
    }

    @Test
    public void premiumUserHasEveryIconAndNoAdOffers() {
        ShadowSettings.setCanDrawOverlays(true);
        prefs().putBoolean("is_premium", true);
        MainActivityNew.isPremium = true;
        ThemeActivity a = start(ThemeActivity.class, null);
        assertEquals(View.GONE, a.findViewById(R.id.see_ad_container).getVisibility());
        View row = row(a, 40);
        assertEquals("Unlocked", text(row, R.id.tv_status));
        row.performClick();
        assertEquals(40, prefs().getInt("theme", 0));
        assertEquals(R.drawable.ic_touch_37, shownIcon(shadowOf(app).getNextStartedService()));
    }

    @Test
    public void walletRewardsPaidOnlyWhenAdsReport() {
        prefs().putInt("balance", 100);
        WalletActivity w = start(WalletActivity.class, null);
        View v = w.getWindow().getDecorView();
        // A video closed without a reward pays nothing; a reward then a close pays 200..400 once.
        RewardedVideoAdListener video = RewardAdManager.rewardedVideoAd.listener;
        // A close with no prior reward pays nothing. After onRewarded, the first close pays and
        // the second close adds nothing, so from 100 the balance lands in 300..500 in steps of 50,
        // for example 100 + 250 = 350.
        video.onRewardedVideoAdClosed();
        assertEquals(100, prefs().getInt("balance", 0));
        video.onRewarded(null);
        video.onRewardedVideoAdClosed();
        video.onRewardedVideoAdClosed();
        int afterVideo = prefs().getInt("balance", 0);
        assertTrue(afterVideo >= 300 && afterVideo <= 500 && afterVideo % 50 == 0);

        // An image ad closing pays 50..150 and counts toward the daily limit.
        click(v, R.id.watch_image_container);
        // Calling onAdClosed after the tap pays 50..150 and raises the per-day counter "count" to
        // 1.
        InterstitialAdManager.interstitialAd.adListener.onAdClosed();
        int paid = prefs().getInt("balance", 0) - afterVideo;
        assertTrue(paid >= 50 && paid <= 150);
        assertEquals(1, prefs().getInt("count", 0));
    }

    @Test
    public void walletDailyImageLimitResetsNextDay() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        prefs().putInt("last_check", today);
        prefs().putInt("count", 5);
        View v = start(WalletActivity.class, null).getWindow().getDecorView();
        click(v, R.id.watch_image_container);
        assertEquals("Daily limit reached, come back tomorrow", toast());

        // Any other day counts as a new day. Day 2 is used when today is day 1, so the value never
        // becomes 0. A new wallet must then reset count to 0, and the tap reaches the ad path
        // again.
        prefs().putInt("last_check", today == 1 ? 2 : today - 1);
        View next = start(WalletActivity.class, null).getWindow().getDecorView();
        assertEquals(0, prefs().getInt("count", -1));
        click(next, R.id.watch_image_container);
        assertEquals("Not available...", toast());
    }

    @Test
    public void themeScreenRewardsAndPerScreenLimit() {
        prefs().putInt("balance", 0);
        ThemeActivity a = start(ThemeActivity.class, null);
        View v = a.getWindow().getDecorView();
        assertEquals("Not available", text(v, R.id.tv_price_1));
        click(v, R.id.watch_video_container);
        assertEquals("Not available...", toast());

        RewardAdManager.rewardedVideoAd.listener.onRewarded(null);
        RewardAdManager.rewardedVideoAd.listener.onRewardedVideoAdClosed();
        int video = prefs().getInt("balance", 0);
        assertTrue(video >= 200 && video <= 400);

        for (int i = 0; i < 10; i++) {
            click(v, R.id.watch_image_container);
            InterstitialAdManager.interstitialAd.adListener.onAdClosed();
        }
        assertEquals(10, prefs().getInt("count", 0));
        // Ten closes at the minimum of 50 each give the lower bound: video + 10 × 50 = video +
        // 500.
        assertTrue(prefs().getInt("balance", 0) >= video + 500);
        ShadowToast.reset();
        click(v, R.id.watch_image_container);
        // An eleventh tap is refused with the full-version toast instead of the daily-limit
        // message.
        assertEquals("Available in the full version", toast());
    }

    @Test
    public void vipRowOpensBothPlansAndUpgradeLeavesTheAppUnpaid() {
        MainActivityNew main = start(MainActivityNew.class, null);
        shadowOf(app).clearNextStartedActivities();
        click(main.getWindow().getDecorView(), R.id.main_other_vip_container);
        VipUpgradeActivity vip = start(VipUpgradeActivity.class, shadowOf(app).getNextStartedActivity());
        View v = vip.getWindow().getDecorView();
        assertFalse(vip.isFinishing());
        assertEquals(MainActivityNew.skuMonth.a(), text(v, R.id.tv_price_1));
        assertEquals(MainActivityNew.skuYear.a(), text(v, R.id.tv_price_12));
        // The saving label is expected with a leading space.
        assertEquals(" 59%", text(v, R.id.tv_save_percent));
        // Pressing upgrade before a plan is chosen, and again after picking the month plan, must
        // leave both the static flag and the saved preference false. A new main screen must still
        // show the VIP row.
        click(v, R.id.tv_upgrade);
        click(v, R.id.one_month_container);
        assertEquals(View.VISIBLE, v.findViewById(R.id.one_month_check).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.one_year_check).getVisibility());
        click(v, R.id.tv_upgrade);
        assertFalse(MainActivityNew.isPremium);
        assertFalse(prefs().getBoolean("is_premium", false));
        assertEquals(View.VISIBLE, start(MainActivityNew.class, null).findViewById(R.id.main_other_vip_container).getVisibility());
    }

    @Test
    public void rateDialogFromMainScreenFiveStarsOpensStore() {
        MainActivityNew main = start(MainActivityNew.class, null);
        shadowOf(app).clearNextStartedActivities();
        click(main.getWindow().getDecorView(), R.id.main_other_rate_container);
        // The rate row must show a RateDialog. Pressing rate with no star chosen keeps it open,
        // and exit closes it without setting is_rated.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof RateDialog);
        assertTrue(d.isShowing());
        View v = d.getWindow().getDecorView();
        click(v, R.id.btRate);
        assertTrue(d.isShowing());
        click(v, R.id.btExit);
        assertFalse(d.isShowing());
        assertFalse(prefs().getBoolean("is_rated", false));
        // The constructor with true is expected to show the dialog itself, since show is never
        // called here.
        d = new RateDialog(main, true);
        v = d.getWindow().getDecorView();

        // Five stars switch the button to the store label. Pressing it opens the store page for
        // this package, sets is_rated and closes the dialog.
        click(v, R.id.iv_star_5);
        assertEquals("Rate on Google Play", text(v, R.id.btRate));
        click(v, R.id.btRate);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(prefs().getBoolean("is_rated", false));
        assertFalse(d.isShowing());
    }

    @Test
    public void rateDialogFewerStarsOpenFeedback() {
        MainActivityNew main = start(MainActivityNew.class, null);
        // "Never" must also set is_rated, so the flag is cleared before the next run.
        click(new RateDialog(main, true).getWindow().getDecorView(), R.id.btNever);
        assertTrue(prefs().getBoolean("is_rated", false));
        prefs().putBoolean("is_rated", false);

        RateDialog d = new RateDialog(main, true);
        View v = d.getWindow().getDecorView();
        // Three stars switch the button to feedback, which starts a chat intent and sets is_rated.
        click(v, R.id.iv_star_3);
        assertEquals("Send feedback", text(v, R.id.btRate));
        shadowOf(app).clearNextStartedActivities();
        click(v, R.id.btRate);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("http://m.me/examplesupport", chat.getDataString());
        assertTrue(prefs().getBoolean("is_rated", false));

        // Without the chat app the feedback goes by e-mail.
        prefs().putBoolean("is_rated", false);
        // checkActivities(true) makes starts that no activity can handle fail. The chat start
        // therefore fails, and the mail start fails too, showing the no-clients toast while
        // is_rated is still set.
        shadowOf(app).checkActivities(true);
        RateDialog d2 = new RateDialog(main, true);
        View v2 = d2.getWindow().getDecorView();
        click(v2, R.id.iv_star_1);
        click(v2, R.id.btRate);
        assertEquals("There are no email clients installed.", toast());
        assertTrue(prefs().getBoolean("is_rated", false));
    }

    @Test
    public void uninstallDialogConfirmAsksSystemToRemoveApp() {
        // UninstallDialog shows itself on construction. Cancel must close it without starting
        // anything.
        MainActivityNew main = start(MainActivityNew.class, null);
        UninstallDialog d = new UninstallDialog(main, android.R.style.Theme_Holo_Dialog_NoActionBar);
        assertTrue(d.isShowing());
        shadowOf(app).clearNextStartedActivities();
        click(d.getWindow().getDecorView(), R.id.btCancel);
        assertFalse(d.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        UninstallDialog ok = new UninstallDialog(main, android.R.style.Theme_Holo_Dialog_NoActionBar);
        // OK must start ACTION_DELETE for this package and close the dialog.
        click(ok.getWindow().getDecorView(), R.id.btOK);
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + app.getPackageName(), delete.getDataString());
        assertFalse(ok.isShowing());
    }

    @Test
    public void updateDialogOpensStoreOrLeaves() {
        MainActivityNew main = start(MainActivityNew.class, null);
        // UpdateDialog needs an explicit show. The back key is ignored, so the dialog stays up.
        UpdateDialog d = new UpdateDialog(main);
        d.show();
        View v = d.getWindow().getDecorView();
        assertEquals("Update available", text(v, R.id.ads_dialog_title));
        d.onBackPressed();
        assertTrue(d.isShowing());
        shadowOf(app).clearNextStartedActivities();
        // OK must open this package's store page. Cancel then finishes the activity that owns the
        // dialog.
        click(v, R.id.bt_ok);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
        click(v, R.id.bt_cancel);
        assertTrue(main.isFinishing());
    }
}
