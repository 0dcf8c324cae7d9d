/*
 * Drives LorneRexService under Robolectric the way the app does. start builds the service from a
 * start intent, and deliver hands further intents to the same running instance. Gestures are
 * synthetic touch events on the floating view, timed against ViewConfiguration timeouts. Between
 * steps the main looper is idled so work the service posts can run. Results are read back from the
 * window manager shadow, the last foreground notification rendered from its RemoteViews, started
 * activities and services, and PrefsStore. controller and service are set by start and must exist
 * before deliver, touch, iconShown or notificationText are used.
 */
package com.lornerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornerex.activity.DisplaySettingActivity;
import com.lornerex.activity.HideIconActivity;
import com.lornerex.activity.MainActivityNew;
import com.lornerex.activity.ShowIconActivity;
import com.lornerex.service.LorneRexService;
import com.shengyou.assistivetouch.R;

import app.dialog.RateDialog;
import app.ui.config.ActionItems;
import app.ui.prefs.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * The floating button as a user meets it: LorneRexService started and stopped with the intents the
 * screens send, its icon, the gestures on it, hiding and showing it, display settings and language.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingButtonTest {
    /**
     * START brings the service up with its icon; STOP, as the first test checks, drops foreground
     * state and stops the service.
     */
    static final String START = "com.truiton.foregroundservice.action.startforeground";
    static final String STOP = "com.truiton.foregroundservice.action.stopforeground";

    Application app;
    /**
     * Set by start; deliver reuses it so every later intent reaches the same service instance
     * rather than a new one.
     */
    ServiceController<LorneRexService> controller;
    LorneRexService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Overlay permission is granted by default so the service can add its window; the
        // permission test switches it off after this runs.
        ShadowSettings.setCanDrawOverlays(true);
    }

    Intent intent(String action) {
        return new Intent(app, LorneRexService.class).setAction(action);
    }

    LorneRexService start(Intent intent) {
        // startId 1 stands for a first startService; idling afterwards lets work the service posts
        // during start run before anything is asserted.
        controller = Robolectric.buildService(LorneRexService.class, intent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        return service = controller.get();
    }

    /** Hands a start request on to the running service, as Android does for startService. */
    void deliver(Intent intent) {
        // startId 2 marks a repeat start of the already created service; withIntent replaces the
        // intent that onStartCommand receives.
        controller.withIntent(intent).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
    }

    List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The views currently added through the window manager; the icon is among them only while
        // attached.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** A text of the posted notification's custom view (id 101), as the user sees it. */
    String notificationText(int id) {
        Notification n = shadowOf(service).getLastForegroundNotification();
        // Checks first that this is the foreground notification 101 built from
        // custom_notification, then inflates its RemoteViews into a throwaway parent to read the
        // TextView with the given view id.
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(R.layout.custom_notification, n.contentView.getLayoutId());
        View v = n.contentView.apply(app, new FrameLayout(app));
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    void touch(int action, long downTime) {
        // Point 10,10 lies inside the icon; the shared downTime ties the down and up events into
        // one gesture.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 10, 10, 0);
        service.floatingView.dispatchTouchEvent(e);
        e.recycle();
    }

    void tap() {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down);
        // A 50 ms hold is well under the long-press timeout, so the pair counts as a tap.
        ShadowLooper.idleMainLooper(50, MILLISECONDS);
        touch(MotionEvent.ACTION_UP, down);
    }

    void singleTap() {
        tap();
        // Waiting past the double-tap timeout lets a single-tap confirmation, which is held back
        // in case a second tap follows, actually run.
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 100, MILLISECONDS);
    }

    void doubleTap() {
        tap();
        // The 100 ms gap falls within the double-tap timeout, so the second tap pairs with the
        // first instead of starting a new gesture.
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        tap();
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 100, MILLISECONDS);
    }

    void longPress() {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down);
        // Holding 200 ms past the long-press timeout lets the long-press callback fire before the
        // finger lifts.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, MILLISECONDS);
        touch(MotionEvent.ACTION_UP, down);
        ShadowLooper.idleMainLooper();
    }

    boolean iconShown() {
        // The window manager's parent (its ViewRootImpl) is set while the view is attached.
        return service.floatingView.getParent() != null && service.floatingView.getVisibility() == View.VISIBLE;
    }

    @Test
    public void startShowsIconAndNotificationAndStopRemovesThem() {
        // The main screen stores the screen's safe rect and starts the service.
        Robolectric.buildActivity(MainActivityNew.class).setup().destroy();
        // The setup of MainActivityNew wrote key_rect and queued the service start that is
        // consumed here.
        assertNotNull(PrefsStore.getInstance(app).getString("key_rect", null));
        start(shadowOf(app).getNextStartedService());
        assertTrue(iconShown());
        assertTrue(windows().contains(service.floatingView));
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("at1_channel_01", n.getChannelId());
        assertEquals("Assistive Touch is running", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // While running, the service holds a receiver that matches power-connected broadcasts.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_POWER_CONNECTED)));
        assertEquals("Assistive Touch", notificationText(R.id.notification_layout_tv_first));
        assertEquals("Touch to open", notificationText(R.id.notification_layout_tv_second));

        // STOP ends foreground and self-stops, but the icon window leaves the window manager only
        // once the controller destroys the service.
        deliver(intent(STOP));
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertFalse(windows().contains(service.floatingView));
    }

    @Test
    public void withoutOverlayPermissionTheServiceStopsItself() {
        // Switched off after setUp, so the service stops itself on start and never adds a window.
        ShadowSettings.setCanDrawOverlays(false);
        start(intent(START));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(windows().isEmpty());
    }

    @Test
    public void defaultGestures() {
        start(intent(START));
        // By default a double tap does nothing: no popup opens and the icon stays shown.
        doubleTap();
        assertFalse(service.popupDialog.isShowing());
        assertTrue(iconShown());

        singleTap();
        assertTrue(service.popupDialog.isShowing());
        // The popup hides the icon; dismissing it and idling brings the icon back.
        assertEquals(View.INVISIBLE, service.floatingView.getVisibility());
        service.popupDialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(iconShown());

        longPress();
        // The default long press hides the icon, and the notification's second line changes to
        // invite a tap that brings it back.
        assertFalse(iconShown());
        assertEquals("Tap here back to screen", notificationText(R.id.notification_layout_tv_second));
    }

    @Test
    public void storedGestureActionsRunInstead() {
        // Stored action ids replace the defaults. As asserted below, 1028 on a single tap starts
        // the still-image camera, 1000 on a double tap goes home, and 1029 on a long press leaves
        // the icon shown.
        PrefsStore.getInstance(app).putInt("one_click", 1028);
        PrefsStore.getInstance(app).putInt("double_click", 1000);
        PrefsStore.getInstance(app).putInt("long_press", 1029);
        start(intent(START));
        singleTap();
        // getNextStartedActivity consumes the queue, so the double tap's check sees only the
        // activity that gesture started.
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(service.popupDialog.isShowing());
        doubleTap();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        longPress();
        assertTrue(iconShown());
    }

    @Test
    public void hideIconActivityAndShowIconActivity() {
        start(intent(START));
        // HideIconActivity does not touch the service directly; it queues a start intent, which
        // deliver then hands to the running service.
        Robolectric.buildActivity(HideIconActivity.class).setup();
        Intent hide = shadowOf(app).getNextStartedService();
        deliver(hide);
        assertFalse(iconShown());
        assertEquals("Tap here back to screen", notificationText(R.id.notification_layout_tv_second));

        // The show area of that notification opens ShowIconActivity, which brings the icon back.
        Notification n = shadowOf(service).getLastForegroundNotification();
        View v = n.contentView.apply(app, new FrameLayout(app));
        // Clicking the container fires the pending intent held in the RemoteViews, which shows up
        // as a started activity.
        v.findViewById(R.id.notification_layout_show_icon_container).performClick();
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowIconActivity.class.getName(), show.getComponent().getClassName());
        // ShowIconActivity, built with that intent, queues a service start that is delivered next.
        Robolectric.buildActivity(ShowIconActivity.class, show).setup();
        deliver(shadowOf(app).getNextStartedService());
        assertTrue(iconShown());
        assertEquals("Touch to open", notificationText(R.id.notification_layout_tv_second));
    }

    @Test
    public void displaySettingsReachTheIconAfterRestart() {
        start(intent(START));
        DisplaySettingActivity settings = Robolectric.buildActivity(DisplaySettingActivity.class).setup().get();
        while (shadowOf(app).getNextStartedService() != null) ;
        // Starts queued while the settings screen opened were drained just above, so the two
        // starts delivered below are the ones the seek bar releases queued.
        settings.sizeSeekBar.setProgress(100);
        // setProgress alone does not call onStopTrackingTouch, so the listener is invoked
        // directly, as if the finger lifted.
        settings.seekBarListener.onStopTrackingTouch(settings.sizeSeekBar);
        settings.alphaSeekBar.setProgress(90);
        settings.seekBarListener.onStopTrackingTouch(settings.alphaSeekBar);
        deliver(shadowOf(app).getNextStartedService());
        deliver(shadowOf(app).getNextStartedService());
        // Expected width for size 100 is 150 times density, halved and rounded: at density 1.0
        // that is 75 px, at 2.0 it is 150 px.
        int px = Math.round(150 * app.getResources().getDisplayMetrics().density / 2);
        assertEquals(px, service.floatingContainer.getLayoutParams().width);
        // Alpha progress 90 is expected to appear as a view alpha of 0.9.
        assertEquals(0.9f, service.floatingView.getAlpha(), 0.001f);
        assertTrue(iconShown());

        // The chosen theme icon; a locked one (expiry 0) falls back to the first for a free user.
        LorneRexApplication application = (LorneRexApplication) app;
        // A theme change reaches the icon only when a START intent reaches the running service;
        // getCreatedFromResId tells which drawable resource was then set.
        application.applyTheme(2);
        deliver(intent(START));
        assertEquals(R.drawable.theme_white, shadowOf(service.floatingIcon.getDrawable()).getCreatedFromResId());
        application.applyTheme(5);
        deliver(intent(START));
        assertEquals(R.drawable.theme_classic, shadowOf(service.floatingIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void updateLanguageAppliesStoredLanguage() {
        start(intent(START));
        // The language is read from PrefsStore only when the update-language action arrives;
        // afterwards the service's configuration locale must be fr.
        PrefsStore.getInstance(app).putString("key_language", "fr");
        deliver(intent("com.truiton.foregroundservice.action.updatelanguage"));
        assertEquals("fr", service.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Action names are looked up again after the change, so the entry for 1026 must still
        // resolve to a name.
        assertNotNull(ActionItems.actionsById().get(1026).getName());
        assertTrue(iconShown());
    }

    @Test
    public void iconStaysInsideStoredSafeRectWhenDragged() {
        // The rect is stored as left, top, right and bottom separated by spaces, here 0,100 to
        // 300,400.
        PrefsStore.getInstance(app).putString("key_rect", "0 100 300 400");
        start(intent(START));
        View icon = service.floatingView;
        long down = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The move goes from 10,10 to -500,1000, far left of and below the rect; the release must
        // then leave the icon inside it.
        icon.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, -500, 1000, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, -500, 1000, 0));
        // One second of looper time lets any settling after the release finish before the window
        // position is read.
        ShadowLooper.idleMainLooper(1, SECONDS);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getLayoutParams();
        // lp.x and lp.y are the window's top-left corner; the icon's bounds built from them and
        // its size must lie wholly inside 0,100 to 300,400.
        assertTrue(new Rect(0, 100, 300, 400).contains(new Rect(lp.x, lp.y, lp.x + icon.getWidth(), lp.y + icon.getHeight())));
        // A drag is not a tap, so no popup opens.
        assertFalse(service.popupDialog.isShowing());
    }

    @Test
    public void rateDialogShowsAfterPopupIsDismissedUntilRated() {
        start(intent(START));
        singleTap();
        // While is_rated is unset, closing the popup through its background view brings up the
        // RateDialog.
        service.backgroundDismissView.performClick();
        ShadowLooper.idleMainLooper();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest instanceof RateDialog);
        assertTrue(latest.isShowing());
        // Choosing never stores is_rated as true.
        latest.findViewById(R.id.btNever).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PrefsStore.getInstance(app).getBoolean("is_rated", false));

        singleTap();
        service.popupDialog.dismiss();
        ShadowLooper.idleMainLooper();
        // Once rated, closing the popup shows no new dialog, so the latest dialog is still the
        // popup itself.
        assertSame(service.popupDialog, ShadowDialog.getLatestDialog());
    }
}
