/*
 * Control runs from onCreate to the consent result, then the countdown callback, then
 * startRecording, and later stopRecording, which the receiver or onDestroy triggers. The recorder,
 * virtual display and receiver are created in startRecording and torn down together in
 * stopRecording. A non-null mediaRecorder marks a recording in progress.
 */
package com.lornerex.screenrecorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.shengyou.assistivetouch.R;

import app.recording.countdown.CountdownAnimator;
import app.ui.prefs.PrefsStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the screen into <Movies>/Screen Recorder with the settings MainSettingActivity stores:
 * asks for screen capture, counts down 3-2-1, then records behind the other screens. Start and
 * stop are announced to LorneRexService by broadcast, and the service's
 * "com.lornerex.assistivetouch.action.STOP" ends the recording.
 */
public class ScreenRecordActivity extends Activity implements CountdownAnimator.CountdownListener {

    public MediaProjectionManager projectionManager;
    public MediaProjection mediaProjection;
    public MediaRecorder mediaRecorder;
    public VirtualDisplay virtualDisplay;
    public ImageView countdownView;
    public File outputFile;
    public StopReceiver stopReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The countdown image is this activity's whole content. It starts gone and is handed to
        // CountdownAnimator.
        countdownView = new ImageView(this);
        countdownView.setScaleType(ImageView.ScaleType.CENTER);
        countdownView.setVisibility(View.GONE);
        setContentView(countdownView);
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // 17 is the request code onActivityResult checks to recognise this consent result.
        startActivityForResult(projectionManager.createScreenCaptureIntent(), 17);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refused capture closes without recording.
        if (requestCode != 17 || resultCode != RESULT_OK) {
            finish();
            return;
        }
        mediaProjection = projectionManager.getMediaProjection(resultCode, data);
        // From Android 14 a capture needs a registered callback.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
        }, null);
        // Counts from 3. Recording starts only in onCountdownFinished, so the countdown is over
        // before any frame is captured.
        CountdownAnimator countdown = new CountdownAnimator(countdownView, 3);
        countdown.setListener(this);
        countdown.start();
    }

    @Override
    public void onCountdownFinished(CountdownAnimator source) {
        startRecording();
    }

    public void startRecording() {
        PrefsStore prefs = PrefsStore.getInstance(this);
        // Same defaults as MainSettingActivity: the first entry of each list.
        String[] size = prefs.getString("value_video_res", getResources().getStringArray(R.array.video_resolutions_value)[0]).split("x");
        int width = Integer.parseInt(size[0]);
        int height = Integer.parseInt(size[1]);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // The video takes the screen's orientation, so "1280x720" on a portrait screen is 720x1280.
        if ((metrics.widthPixels < metrics.heightPixels) != (width < height)) {
            int swap = width;
            width = height;
            height = swap;
        }
        boolean audio = prefs.getBoolean("audio_on_off", false);

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Screen Recorder");
        dir.mkdirs();
        outputFile = new File(dir, "Screen_" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".mp4");

        // MediaRecorder needs this order: sources, then output format, then file, size and
        // encoders, then prepare. Out of order, it throws IllegalStateException. The microphone
        // source and the AAC encoder are set only together.
        mediaRecorder = new MediaRecorder();
        if (audio) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setVideoEncodingBitRate(prefs.getInt("value_video_bitrate", Integer.parseInt(getResources().getStringArray(R.array.video_bitratesValue)[0])));
        mediaRecorder.setVideoFrameRate(prefs.getInt("value_video_frame", Integer.parseInt(getResources().getStringArray(R.array.video_framerates)[0])));
        if (audio) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // With nothing stored, audio is 128 kb/s at 44.1 kHz.
            mediaRecorder.setAudioEncodingBitRate(prefs.getInt("value_audio_bit_rate", 128_000));
            mediaRecorder.setAudioSamplingRate(prefs.getInt("value_audio_rate", 44_100));
        }
        try {
            // If prepare fails, nothing records. The recorder is released and nulled so onDestroy
            // will not call stopRecording, and the projection is stopped before closing.
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
            mediaProjection.stop();
            finish();
            return;
        }
        // The virtual display mirrors the screen into the recorder's input surface at the chosen
        // size and the real density. It must come after prepare, because the surface is only
        // available then.
        virtualDisplay = mediaProjection.createVirtualDisplay("screenrecord", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        mediaRecorder.start();

        // The receiver is registered only once the recorder runs, so a stop broadcast cannot reach
        // stopRecording earlier.
        stopReceiver = new StopReceiver();
        IntentFilter filter = new IntentFilter("com.lornerex.assistivetouch.action.STOP");
        // From Android 13, a runtime receiver must declare whether it is exported. Not exported
        // keeps the action to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stopReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stopReceiver, filter);
        }
        // setPackage confines the start announcement to this app's own receivers.
        sendBroadcast(new Intent("com.assistivetouch.screenrecorder.services.action.startrecording").setPackage(getPackageName()));
        // Sends the task to the background so the video shows the screens behind this activity.
        moveTaskToBack(true);
    }

    public void stopRecording() {
        // Unregistering first stops a second STOP broadcast from running this again on a released
        // recorder.
        unregisterReceiver(stopReceiver);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // A stop right after the start has no frames, and the file is not playable.
            outputFile.delete();
        }
        mediaRecorder.release();
        mediaRecorder = null;
        // Teardown goes recorder, display, projection. The stop broadcast goes out only after the
        // file is finished or deleted.
        virtualDisplay.release();
        mediaProjection.stop();
        sendBroadcast(new Intent("com.assistivetouch.screenrecorder.services.action.stoprecording").setPackage(getPackageName()));
        // finish leads to onDestroy, where mediaRecorder is now null, so stopRecording does not
        // run twice.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A recording still running when the screen goes away is stopped and saved.
        if (mediaRecorder != null) {
            stopRecording();
        }
    }

    /**
     * An inner, non-static class, so onReceive can call the activity's stopRecording directly.
     */
    public class StopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopRecording();
        }
    }
}
