package com.lornerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import com.lornerex.activity.RequestPermissionActivity;
import com.lornerex.activity.ScreenShotActivity;
import com.lornerex.activity.ShowIconActivity;
import com.lornerex.datamodel.ActionItem;
import com.lornerex.screenrecorder.MainSettingActivity;
import com.lornerex.screenrecorder.ScreenRecordActivity;
import com.lornerex.service.LorneRexService;
import com.lornerex.service.NavigationService;
import com.shengyou.assistivetouch.R;

import app.recording.RecordState;
import app.ui.prefs.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Screenshot (1021), screen recording (1030), the recorder settings and the storage permission
 * screen, started as the floating button's popup starts them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecorderTest {
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    LorneRexApplication app;
    LorneRexService service;

    @Before
    public void setUp() {
        app = (LorneRexApplication) RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        NavigationService.instance = null;
    }

    /** The floating button's service, with the screenshot and recorder items on its main page. */
    void startService() {
        app.initDefaultActions();
        PrefsStore.getInstance(app).putString("list_main_1", "[1021,1030,0,0,0,0,0,0,0]");
        service = Robolectric.buildService(LorneRexService.class, new Intent(app, LorneRexService.class)
                .setAction("com.truiton.foregroundservice.action.startforeground")).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the popup and taps the item. */
    void tap(int action) {
        service.showPopup();
        for (int i = 0; i < service.currentItems.size(); i++) {
            ActionItem item = service.currentItems.get(i);
            if (item != null && item.getAction() == action) service.mainGrid.performItemClick(null, i, 0);
        }
        ShadowLooper.idleMainLooper();
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The last started activity of this class (the host keeps them newest first). */
    Intent started(Class<?> cls) {
        Intent intent;
        while ((intent = nextStarted()) != null && !intent.getComponent().getClassName().equals(cls.getName())) ;
        assertNotNull(cls.getName(), intent);
        return intent;
    }

    /** What the system's capture consent hands back on "Start now". */
    static Intent consent() {
        Binder binder = new Binder();
        Object projection = Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(), new Class<?>[]{IMediaProjection.class},
                (proxy, method, args) -> method.getName().equals("asBinder") ? binder
                        : method.getReturnType() == boolean.class ? true : method.getReturnType() == int.class ? 0 : null);
        binder.attachInterface((IMediaProjection) projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(extras);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Answers the activity's capture request with the user's consent. */
    static void allowCapture(Activity activity) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.systemui", request.getComponent().getPackageName());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, consent());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The screen recorder after consent and its 3-2-1 countdown. */
    ScreenRecordActivity record(Intent intent) {
        ScreenRecordActivity recorder = start(ScreenRecordActivity.class, intent);
        allowCapture(recorder);
        assertEquals(View.VISIBLE, recorder.countdownView.getVisibility());
        assertNull(recorder.mediaRecorder);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, recorder.countdownView.getVisibility());
        return recorder;
    }

    @Test
    public void screenshotFromPieAsksTheAccessibilityServiceAndIsRefusedWhileRecording() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/com.lornerex.service.NavigationService");
        NavigationService.instance = Robolectric.setupService(NavigationService.class);
        startService();
        tap(1021);
        assertFalse(service.popupDialog.isShowing());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT,
                (int) shadowOf(NavigationService.instance).getGlobalActionsPerformed().get(0));

        app.sendBroadcast(new Intent("com.assistivetouch.screenrecorder.services.action.startrecording"));
        ShadowLooper.idleMainLooper();
        tap(1021);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("Screenshots are not available while recording", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(NavigationService.instance).getGlobalActionsPerformed().size());
    }

    @Test
    public void storageGrantTakesTheScreenshotAndDenialSaysSo() throws Exception {
        Intent ask = new Intent(app, RequestPermissionActivity.class).putExtra("permission_extra", STORAGE);
        RequestPermissionActivity denied = start(RequestPermissionActivity.class, ask);
        assertEquals(STORAGE, shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
        denied.onRequestPermissionsResult(15, new String[]{STORAGE}, new int[]{-1});
        assertEquals("Permission request was denied", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
        assertEquals(ShowIconActivity.class.getName(), nextStarted().getComponent().getClassName());

        RequestPermissionActivity granted = start(RequestPermissionActivity.class, ask);
        granted.onRequestPermissionsResult(15, new String[]{STORAGE}, new int[]{0});
        Intent shot = started(ScreenShotActivity.class);

        ScreenShotActivity activity = start(ScreenShotActivity.class, shot);
        allowCapture(activity);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The screen's first frame reaches the capture surface.
        Surface surface = activity.imageReader.getSurface();
        Canvas canvas = surface.lockHardwareCanvas();
        canvas.drawColor(Color.MAGENTA);
        surface.unlockCanvasAndPost(canvas);
        waitFor(activity::isFinishing);
        byte[] png = Files.readAllBytes(activity.screenshotFile.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(activity.virtualDisplay.getDisplay().getWidth(), saved.getWidth());
        assertEquals(Color.MAGENTA, saved.getPixel(5, 5));
        assertEquals(ShowIconActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void recorderStartsAndStopsFromThePopupAfterTheStorageGrant() {
        startService();
        tap(1030);
        Intent ask = started(RequestPermissionActivity.class);
        assertEquals(STORAGE, ask.getStringExtra("permission_extra"));
        shadowOf(app).grantPermissions(STORAGE);
        start(RequestPermissionActivity.class, ask).onRequestPermissionsResult(15, new String[]{STORAGE}, new int[]{0});
        Intent intent = started(ScreenRecordActivity.class);

        ScreenRecordActivity recorder = record(intent);
        ShadowMediaRecorder shadow = Shadow.extract(recorder.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertEquals(1080, shadow.getVideoWidth());
        assertEquals(8000000, shadow.getVideoEncodingBitRate());
        assertEquals(recorder.outputFile.getPath(), shadow.getOutputPath());
        assertEquals(RecordState.RECORDING, service.getRecordState());
        assertEquals(1, service.mainItems.get(1).isChecked());

        tap(1030);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertTrue(recorder.isFinishing());
        assertEquals(RecordState.STOPPED, service.getRecordState());
        assertEquals(0, service.mainItems.get(1).isChecked());
    }

    @Test
    public void settingsOfferWhatTheEncoderSupportsAndTheRecorderUsesThem() throws Exception {
        MediaFormat video = new MediaFormat();
        video.setString(MediaFormat.KEY_MIME, "video/avc");
        video.setString("size-range", "16x16-1920x1920");
        video.setString("frame-rate-range", "1-30");
        video.setString("bitrate-range", "1-10000000");
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel42;
        MediaFormat audio = new MediaFormat();
        audio.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
        audio.setString("bitrate-range", "8000-96000");
        audio.setString("sample-rate-ranges", "8000,16000,48000");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(video).setIsEncoder(true)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{level}).setColorFormats(new int[]{0x7f420888}).build()).build());
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("aac.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(audio).setIsEncoder(true).build()).build());
        PrefsStore prefs = PrefsStore.getInstance(app);

        MainSettingActivity settings = start(MainSettingActivity.class, new Intent());
        waitFor(() -> prefs.getInt("value_audio_rate", 0) != 0 && "avc.encoder".equals(prefs.getString("video_encoder", null)));
        assertEquals(48000, prefs.getInt("value_audio_bit_rate", 0));
        assertEquals(48000, prefs.getInt("value_audio_rate", 0));
        assertEquals("1080p", ((TextView) settings.findViewById(R.id.tv_resolution)).getText().toString());

        choose(settings, R.id.fps_container, "Frame rate", 1);
        assertEquals("60 fps is not supported by the encoder", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs.getInt("index_video_frame", 0));
        choose(settings, R.id.fps_container, "Frame rate", 2);
        choose(settings, R.id.resolution_container, "Resolution", 1);
        choose(settings, R.id.quality_container, "Video quality", 1);
        assertEquals("24", ((TextView) settings.findViewById(R.id.tv_fps)).getText().toString());
        assertEquals("720p", ((TextView) settings.findViewById(R.id.tv_resolution)).getText().toString());

        settings.findViewById(R.id.with_audio_container).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("com.truiton.foregroundservice.action.stopforeground", shadowOf(app).getNextStartedService().getAction());
        settings.onRequestPermissionsResult(1001, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        assertTrue(prefs.getBoolean("audio_on_off", false));
        assertEquals("com.truiton.foregroundservice.action.startforeground", shadowOf(app).getNextStartedService().getAction());

        ShadowMediaRecorder shadow = Shadow.extract(record(new Intent(app, ScreenRecordActivity.class)).mediaRecorder);
        assertEquals(720, shadow.getVideoWidth());
        assertEquals(1280, shadow.getVideoHeight());
        assertEquals(24, shadow.getVideoFrameRate());
        assertEquals(4000000, shadow.getVideoEncodingBitRate());
        assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
        assertEquals(48000, shadow.getAudioSamplingRate());
    }

    /** Taps the row and picks the item of its dialog. */
    static void choose(Activity activity, int row, String title, int which) {
        activity.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(which);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withoutAnEncoderTheSettingsKeepTheirDefaults() throws Exception {
        MainSettingActivity settings = start(MainSettingActivity.class, new Intent());
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(settings.videoEncoder);
        choose(settings, R.id.resolution_container, "Resolution", 2);
        assertEquals(-1, PrefsStore.getInstance(app).getInt("index_video_res", -1));
        assertTrue(PrefsStore.getInstance(app).getBoolean("setup_screen_record", false));
        assertFalse(settings.isFinishing());
    }
}
