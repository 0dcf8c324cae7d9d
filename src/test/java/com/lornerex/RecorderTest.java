/*
 * Robolectric tests that drive the floating panel service, the permission screen and the capture
 * activities, then check the results through shadows: global actions performed, toasts, the saved
 * PNG, MediaRecorder settings and stored preferences. Helpers build the service with a nine-slot
 * main panel and tap slots by action code. They also pick started intents out of the application's
 * queue and grant screen capture by returning a fake media projection as an activity result.
 * waitFor polls, so work that finishes off the main thread can be observed. The static
 * NavigationService.instance is cleared after each test so it cannot carry into the next.
 */
package com.lornerex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.media.*;
import android.media.projection.IMediaProjection;
import android.os.*;
import android.provider.Settings;
import android.view.*;
import android.widget.TextView;

import com.lornerex.activity.*;
import com.lornerex.datamodel.ActionItem;
import com.lornerex.screenrecorder.*;
import com.lornerex.service.*;
import com.shengyou.assistivetouch.R;

import app.recording.RecordState;
import app.ui.prefs.PrefsStore;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Screenshot (1021), recording (1030), the storage permission screen, the recorder settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecorderTest {
    /**
     * Permission names that are passed through the permission screen's extra and requested by the
     * settings screen's audio row.
     */
    static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE", AUDIO = "android.permission.RECORD_AUDIO";

    /**
     * JUnit builds a fresh instance per test, so these fields are read again for each test's
     * application.
     */
    LorneRexApplication app = (LorneRexApplication) RuntimeEnvironment.getApplication();
    PrefsStore prefs = PrefsStore.getInstance(app);
    /**
     * Set only by startService; tap reads it, so any test that taps must call startService first.
     */
    LorneRexService service;

    @After
    public void tearDown() {
        // The field is static and read across tests; leaving it set would hand a later test this
        // test's accessibility service.
        NavigationService.instance = null;
    }

    void startService() {
        // Overlay drawing is granted so the service can add its panel windows.
        ShadowSettings.setCanDrawOverlays(true);
        app.initDefaultActions();
        // Nine slots: slot 0 holds 1021 (screenshot), slot 1 holds 1030 (recording), the rest 0.
        // This is written before the service is created and started.
        prefs.putString("list_main_1", "[1021,1030,0,0,0,0,0,0,0]");
        service = Robolectric.buildService(LorneRexService.class, new Intent()
                .setAction("com.truiton.foregroundservice.action.startforeground")).create().startCommand(0, 1).get();
    }

    void tap(int action) {
        // Flushes posted work before the popup is shown, so currentItems reflects the latest panel
        // state.
        ShadowLooper.idleMainLooper();
        service.showPopup();
        // Scans all nine slots and clicks every one whose action matches; null slots are skipped,
        // and a code not on the panel clicks nothing. With the list from startService, tap(1030)
        // clicks position 1.
        for (int i = 0; i < 9; i++) {
            ActionItem item = service.currentItems.get(i);
            if (item != null && item.getAction() == action) service.mainGrid.performItemClick(null, i, 0);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Newest first. */
    Intent started(Class<?> cls) {
        // Each intent read here is removed from the queue, so earlier intents for other classes
        // are lost to later calls.
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null && !intent.getComponent().getClassName().equals(cls.getName())) ;
        // The loop stops on null when the queue runs out, which fails here with the class name as
        // the message.
        assertNotNull(cls.getName(), intent);
        return intent;
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start and resume; the idle after it runs work
        // the activity posted while starting.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Starts the activity and gives the system's capture consent. */
    static <T extends Activity> T startCapture(Class<T> cls, Intent intent) {
        T activity = start(cls, intent);
        // The pending start-for-result is taken as the capture consent request that the activity
        // made on start.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Binder binder = new Binder();
        // A dynamic proxy of IMediaProjection: asBinder returns the binder, boolean methods return
        // true, int methods return 0, and everything else returns null.
        Object projection = Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(), new Class<?>[]{IMediaProjection.class},
                (proxy, method, args) -> method.getName().equals("asBinder") ? binder
                        : method.getReturnType() == boolean.class ? true : method.getReturnType() == int.class ? 0 : null);
        // attachInterface makes queryLocalInterface on this binder return the proxy itself, so the
        // projection is used in-process without a remote call.
        binder.attachInterface((IMediaProjection) projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        // Answers the consent request with RESULT_OK and the projection binder under the system's
        // projection extra.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtras(extras));
        return activity;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 checks, 10 ms apart, so about 5 seconds in all. Idling between checks lets
        // callbacks posted to the main looper run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // A condition still false after the last try fails the test here.
        assertTrue(condition.getAsBoolean());
    }

    static ShadowMediaRecorder record(Intent intent) {
        ScreenRecordActivity recorder = startCapture(ScreenRecordActivity.class, intent);
        // Recording must not start at once: the countdown is shown and no MediaRecorder exists
        // yet.
        assertEquals(View.VISIBLE, recorder.countdownView.getVisibility());
        assertNull(recorder.mediaRecorder);
        // Advances the main looper clock by 3 seconds. After that the countdown must be gone and
        // the recorder created.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, recorder.countdownView.getVisibility());
        return Shadow.extract(recorder.mediaRecorder);
    }

    @Test
    public void screenshotFromPieRefusedWhileRecording() {
        // Marks NavigationService as an enabled accessibility service in secure settings and
        // creates it, so the screenshot action has a service to use.
        Settings.Secure.putInt(app.getContentResolver(), "accessibility_enabled", 1);
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services", app.getPackageName() + "/" + NavigationService.class.getName());
        NavigationService.instance = Robolectric.setupService(NavigationService.class);
        startService();
        tap(1021);
        // The 600 ms advance lets delayed work posted by the tap run before the global action is
        // checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT,
                (int) shadowOf(NavigationService.instance).getGlobalActionsPerformed().get(0));

        // Once the start-recording broadcast is sent, a second screenshot tap must only show a
        // toast. It must leave the single earlier global action as the only one.
        app.sendBroadcast(new Intent("com.assistivetouch.screenrecorder.services.action.startrecording"));
        tap(1021);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("Screenshots are not available while recording", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(NavigationService.instance).getGlobalActionsPerformed().size());
    }

    @Test
    public void storageGrantTakesScreenshotDenialSaysSo() throws Exception {
        Intent ask = new Intent(app, RequestPermissionActivity.class).putExtra("permission_extra", STORAGE);
        RequestPermissionActivity denied = start(RequestPermissionActivity.class, ask);
        assertEquals(STORAGE, shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 15 with result -1, which is PackageManager.PERMISSION_DENIED; the screen
        // toasts, finishes and starts ShowIconActivity.
        denied.onRequestPermissionsResult(15, new String[]{STORAGE}, new int[]{-1});
        assertEquals("Permission request was denied", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
        started(ShowIconActivity.class);

        // The same request answered with 0 (PERMISSION_GRANTED) leads to ScreenShotActivity, which
        // then gets capture consent.
        start(RequestPermissionActivity.class, ask).onRequestPermissionsResult(15, new String[]{STORAGE}, new int[]{0});
        ScreenShotActivity shot = startCapture(ScreenShotActivity.class, started(ScreenShotActivity.class));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // A frame of the screen.
        Surface surface = shot.imageReader.getSurface();
        // Drawing through a hardware canvas relies on the class's native graphics mode so the
        // pixels reach the image reader.
        Canvas canvas = surface.lockHardwareCanvas();
        canvas.drawColor(Color.MAGENTA);
        surface.unlockCanvasAndPost(canvas);
        waitFor(shot::isFinishing);
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots").listFiles();
        // Exactly one PNG must be in Pictures/Screenshots, as wide as the virtual display, with
        // the drawn colour at pixel (5, 5).
        assertEquals(1, files.length);
        byte[] png = Files.readAllBytes(files[0].toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(shot.virtualDisplay.getDisplay().getWidth(), saved.getWidth());
        assertEquals(Color.MAGENTA, saved.getPixel(5, 5));
        started(ShowIconActivity.class);
    }

    @Test
    public void recorderStartsAndStopsFromThePopup() throws Exception {
        startService();
        // The first recording tap without storage permission must route through
        // RequestPermissionActivity for that permission.
        tap(1030);
        Intent ask = started(RequestPermissionActivity.class);
        assertEquals(STORAGE, ask.getStringExtra("permission_extra"));
        shadowOf(app).grantPermissions(STORAGE);
        start(RequestPermissionActivity.class, ask).onRequestPermissionsResult(15, new String[]{STORAGE}, new int[]{0});

        ShadowMediaRecorder recorder = record(started(ScreenRecordActivity.class));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // 1080 wide at 8000000 bit/s are the values used when no encoder has been registered,
        // unlike the 720 and 4000000 chosen in the settings test.
        assertEquals(1080, recorder.getVideoWidth());
        assertEquals(8000000, recorder.getVideoEncodingBitRate());
        assertEquals(RecordState.RECORDING, service.getRecordState());
        // Slot 1 holds the recording action; its checked flag is 1 while recording and 0 after the
        // stopping tap.
        assertEquals(1, service.mainItems.get(1).isChecked());

        tap(1030);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(RecordState.STOPPED, service.getRecordState());
        assertEquals(0, service.mainItems.get(1).isChecked());
    }

    static void addEncoder(String name, MediaFormat format, MediaCodecInfo.CodecProfileLevel... levels) {
        // Registers a fake encoder with ShadowMediaCodecList so the settings screen and recorder
        // can query its capabilities.
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format).setIsEncoder(true).setProfileLevels(levels);
        // A colour format is set only when profile levels are given, which here means the video
        // encoder; the audio call passes none.
        if (levels.length > 0) caps.setColorFormats(new int[]{0x7f420888});
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true).setCapabilities(caps.build()).build());
    }

    static void choose(Activity activity, int row, int which) {
        activity.findViewById(row).performClick();
        // Clicking the row opens a list dialog; which is the index of the item clicked in it.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void addAvcEncoder() {
        // An AVC encoder limited to 1920x1920, 1–30 fps and up to 10,000,000 bit/s, High profile
        // at level 4.2. The 30 fps cap is why the settings test sees 60 fps refused.
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 1920, 1920);
        video.setString("size-range", "16x16-1920x1920");
        video.setString("frame-rate-range", "1-30");
        video.setString("bitrate-range", "1-10000000");
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel42;
        addEncoder("avc.encoder", video, level);
    }

    @Test
    public void aStoredEncoderTheDeviceLacksIsSoughtAgain() throws Exception {
        // The stored encoder name is not among the registered codecs. The settings screen must
        // replace it with avc.encoder and show 1080p.
        prefs.putBoolean("setup_screen_record", true);
        prefs.putString("video_encoder", "gone.encoder");
        addAvcEncoder();
        MainSettingActivity settings = start(MainSettingActivity.class, null);
        waitFor(() -> "avc.encoder".equals(prefs.getString("video_encoder", null)));
        assertEquals("1080p", text(settings, R.id.tv_resolution));
    }

    @Test
    public void settingsFollowTheEncoderRecorderUsesThem() throws Exception {
        addAvcEncoder();
        // Audio limits: 8000–96000 bit/s and sample rates 8000, 16000 and 48000. The settings
        // screen must store 48000 for both the audio rate and the audio bit rate.
        MediaFormat audio = MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2);
        audio.setString("bitrate-range", "8000-96000");
        audio.setString("sample-rate-ranges", "8000,16000,48000");
        addEncoder("aac.encoder", audio);

        MainSettingActivity settings = start(MainSettingActivity.class, null);
        waitFor(() -> prefs.getInt("value_audio_rate", 0) == 48000 && "avc.encoder".equals(prefs.getString("video_encoder", null)));
        assertEquals(48000, prefs.getInt("value_audio_bit_rate", 0));
        assertEquals("1080p", text(settings, R.id.tv_resolution));

        // Index 1 asks for 60 fps, above the encoder's 30, so it is refused with a toast and the
        // stored index stays 0.
        choose(settings, R.id.fps_container, 1);
        assertEquals("60 fps is not supported by the encoder", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs.getInt("index_video_frame", 0));
        // Index 2 gives 24 fps, resolution index 1 gives 720p, and quality index 1 gives 4000000
        // bit/s at recording time.
        choose(settings, R.id.fps_container, 2);
        choose(settings, R.id.resolution_container, 1);
        choose(settings, R.id.quality_container, 1);
        assertEquals("24", text(settings, R.id.tv_fps));
        assertEquals("720p", text(settings, R.id.tv_resolution));

        settings.findViewById(R.id.with_audio_container).performClick();
        assertEquals(AUDIO, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1001 granted with 0 turns audio on in prefs, so the recorder uses the
        // microphone.
        settings.onRequestPermissionsResult(1001, new String[]{AUDIO}, new int[]{0});
        assertTrue(prefs.getBoolean("audio_on_off", false));

        ShadowMediaRecorder recorder = record(new Intent(app, ScreenRecordActivity.class));
        // 720 wide by 1280 high, so 720p is recorded in portrait.
        assertEquals(720, recorder.getVideoWidth());
        assertEquals(1280, recorder.getVideoHeight());
        assertEquals(24, recorder.getVideoFrameRate());
        assertEquals(4000000, recorder.getVideoEncodingBitRate());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(48000, recorder.getAudioSamplingRate());
    }
}
