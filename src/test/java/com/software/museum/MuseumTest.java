/*
 * Robolectric tests of the app's first-run consent dialog, ad switches, repeating task on the ad
 * thread, About screen and feedback form. setUp starts a new MuseumServer for each test and points
 * both system properties at its url, so the app's ad-switch and feedback requests reach it;
 * tearDown stops it and puts the properties back. Each test drives activities through start,
 * waitFor and text from RecorderTest. It then checks the server's recorded requests, the
 * LocalShared switches, dialogs, toasts and started intents. Where the app works on other threads,
 * a test waits or sleeps and then idles the main looper before it asserts.
 */
package com.software.museum;

import static com.lornerex.RecorderTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.lornerex.activity.MainActivityNew;
import com.shengyou.assistivetouch.R;
import com.software.museum.util.LocalShared;

import museum.server.MuseumServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.Map;

/** The wrapper's consent, ad switches, interstitial cycle, About and Feedback, on MuseumServer. */
@RunWith(RobolectricTestRunner.class)
public class MuseumTest {
    static final String AD = "museum.adswitch.server", FEEDBACK = "museum.feedback.server";
    /**
     * Read once when the class loads, before setUp overwrites them, so tearDown can return each
     * property to its starting value, or remove it if it was unset.
     */
    static final String AD_DEFAULT = System.getProperty(AD), FEEDBACK_DEFAULT = System.getProperty(FEEDBACK);

    Application app = RuntimeEnvironment.getApplication();
    MuseumServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so adSwitchRequests and feedbacks hold only this test's
        // requests.
        server = new MuseumServer(0);
        System.setProperty(AD, server.url());
        System.setProperty(FEEDBACK, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        restore(AD, AD_DEFAULT);
        restore(FEEDBACK, FEEDBACK_DEFAULT);
    }

    static void restore(String key, String value) {
        // System.setProperty throws NullPointerException on a null value, so a property that was
        // unset is cleared instead.
        if (value == null) System.clearProperty(key); else System.setProperty(key, value);
    }

    Intent nextStarted() {
        // Robolectric removes the intent it returns, so each call takes the next start in order
        // and gives null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    static PrivacyDialog consent() {
        // Fails unless the newest dialog is a PrivacyDialog that is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        return (PrivacyDialog) dialog;
    }

    String openLink(Spanned text, int index, String title) {
        // Clicks the index-th link of the text directly; that click starts ShowTxtActivity, which
        // is then opened from its intent and checked by title.
        text.getSpans(0, text.length(), ClickableSpan.class)[index].onClick(null);
        ShowTxtActivity screen = start(ShowTxtActivity.class, nextStarted());
        assertEquals(title, screen.getTitle());
        return text(screen, R.id.showTxtTv);
    }

    @Test
    public void firstRunConsentOnTheMainScreen() {
        // No consent is stored yet, so the dialog shows on this first start.
        MainActivityNew refused = start(MainActivityNew.class, null);
        PrivacyDialog dialog = consent();
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.content)).getText();
        assertEquals(app.getString(R.string.service_term_string), openLink(text, 0, "用户协议"));
        assertEquals(app.getString(R.string.privacy_policy_string), openLink(text, 1, "隐私政策"));
        // Refusing closes the screen and keeps the first-login flag set, so the next start asks
        // again.
        dialog.findViewById(R.id.cancelBtn).performClick();
        assertTrue(refused.isFinishing());
        assertTrue(LocalShared.INSTANCE.getFirstLogin());

        MainActivityNew agreed = start(MainActivityNew.class, null);
        dialog = consent();
        dialog.findViewById(R.id.confirmBtn).performClick();
        // Agreeing closes only the dialog and clears the flag.
        assertFalse(dialog.isShowing() || agreed.isFinishing() || LocalShared.INSTANCE.getFirstLogin());
        start(MainActivityNew.class, null);
        // A third start shows no new dialog, so the latest one is still the dialog that was agreed
        // to.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void adSwitchesFromServerStayWithoutIt() throws Exception {
        // With these three fields set to 1, the reply turns on the splash, hp and banner switches
        // but leaves the praise switch off.
        server.haoping = 1;
        server.banner = 1;
        server.qidongye = 1;
        start(MainActivityNew.class, null);
        waitFor(LocalShared::getSplashAdSwitch);
        // The first request sends the package name, and the versionCode as a string.
        assertEquals(Map.of("package", app.getPackageName(), "version", "" + app.getPackageManager()
                .getPackageInfo(app.getPackageName(), 0).versionCode), server.adSwitchRequests.get(0));
        assertTrue(LocalShared.getHpSwitch() && LocalShared.getBannerAdSwitch());
        assertFalse(LocalShared.getPraiseAdSwitch());

        // With the server gone, a new start's request gets no reply. The sleep and looper idle let
        // its outcome reach the main thread, and the three switches keep their stored values.
        server.stop();
        start(MainActivityNew.class, null);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(LocalShared.getHpSwitch() && LocalShared.getBannerAdSwitch() && LocalShared.getSplashAdSwitch());
    }

    static HandlerThread adThread() {
        // findAny().get() throws NoSuchElementException when no live thread named ad exists.
        return (HandlerThread) Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("ad") && t.isAlive()).findAny().get();
    }

    @Test
    public void interstitialCycleWithBannerSwitch() throws Exception {
        ActivityController<MainActivity> off = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> server.adSwitchRequests.size() == 1);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        // Without server.banner set, once the switch reply is handled the ad thread's looper has
        // nothing scheduled, which reads as Duration.ZERO.
        assertEquals(Duration.ZERO, shadowOf(adThread().getLooper()).getNextScheduledTaskTime());
        off.destroy();

        server.banner = 1;
        ActivityController<MainActivity> on = Robolectric.buildActivity(MainActivity.class).setup();
        HandlerThread thread = adThread();
        Looper looper = thread.getLooper();
        // Waits until the ad thread has scheduled its first task, then records when it is due.
        waitFor(() -> shadowOf(looper).getNextScheduledTaskTime().toMillis() > 0);
        long first = shadowOf(looper).getNextScheduledTaskTime().toMillis();
        shadowOf(looper).idleFor(Duration.ofSeconds(35));
        // Running 35 s of looper time fires that task, and it schedules the next one 35000 ms
        // after the first: a first due time of 1000 gives 36000.
        assertEquals(first + 35000, shadowOf(looper).getNextScheduledTaskTime().toMillis());
        // The stand-in serves no ad.
        assertNull(ShadowDialog.getLatestDialog());
        on.destroy();
        // Destroying the activity must end the ad thread within two seconds.
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void aboutShowsItsLinks() {
        AboutActivity about = start(AboutActivity.class, null);
        assertEquals("关于", about.getTitle());
        about.findViewById(R.id.aboutTv1).performClick();
        // The -1 default makes a missing extra fail the check; the first two links pass types 1
        // and 0.
        assertEquals(1, nextStarted().getIntExtra("KEY_TYPE", -1));
        about.findViewById(R.id.aboutTv2).performClick();
        assertEquals(0, nextStarted().getIntExtra("KEY_TYPE", -1));
        about.findViewById(R.id.aboutTv3).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The fourth line shows the number, and a click copies that same text to the clipboard.
        assertTrue(text(about, R.id.aboutTv4).contains("123456789"));
        about.findViewById(R.id.aboutTv4).performClick();
        assertEquals("123456789", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Fills in title and content, clicks submit and checks the newest toast; null means no toast
     * had appeared yet.
     */
    static void submit(Activity activity, String title, String content, String toast) {
        ((TextView) activity.findViewById(R.id.title)).setText(title);
        ((TextView) activity.findViewById(R.id.content)).setText(content);
        activity.findViewById(R.id.submit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackChecksFieldsAndPostsTheForm() throws Exception {
        FeedbackActivity feedback = start(FeedbackActivity.class, null);
        // Each invalid case shows its message and sends nothing. They are a blank title, then "ab
        // " (2 characters once trimmed, under the 3 minimum), then empty content, then " abcd" (5
        // characters, but 4 after trimming).
        submit(feedback, " ", "enough text", "请填写反馈主题");
        submit(feedback, "ab ", "enough text", "反馈主题长度不能小于3");
        submit(feedback, "Crash", "", "请填写您的反馈描述");
        submit(feedback, "Crash", " abcd", "反馈内容长度不能小于5");
        assertTrue(server.feedbacks.isEmpty());
        // Cleared so that the null check in the next submit sees only toasts from that submit.
        ShadowToast.reset();

        ((TextView) feedback.findViewById(R.id.name)).setText("Li");
        ((TextView) feedback.findViewById(R.id.phoneNumber)).setText("555 0100");
        // No server answers: the form stays.
        System.setProperty(FEEDBACK, "http://127.0.0.1:9");
        // The toast is null right after the click because the post runs in the background. Its
        // failure toast comes later, and the form stays open.
        submit(feedback, "Crash", "It closes", null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("反馈失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        System.setProperty(FEEDBACK, server.url());
        ShadowToast.reset();
        submit(feedback, "Crash", "It closes", null);
        // With the server back, a successful post closes the screen; name and phone are sent as
        // contactName and tel.
        waitFor(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Map.of("package", app.getPackageName(), "title", "Crash", "content", "It closes",
                "contactName", "Li", "tel", "555 0100"), server.feedbacks.get(0));
    }
}
