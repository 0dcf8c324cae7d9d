/*
 * Provides the screen-recorder settings screen, where the user turns audio on or off and picks the
 * resolution, bitrate and frame rate, all saved in PrefsStore under fixed keys. onCreate loads the
 * option arrays, sets index-0 defaults and binds the views. It then either resolves the stored
 * video/avc encoder name at once, or runs async searches that take the first AVC and first AAC
 * encoder. The saved indices are then replayed through setResolution, setVideoBitrate and
 * setFrameRate. Those setters share videoEncoder and videoCapabilities, check each choice against
 * them, and only on success update the fields, labels and prefs.
 */
package com.lornerex.screenrecorder;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.util.Range;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lornerex.service.LorneRexService;
import com.shengyou.assistivetouch.R;

import core.common.media.CodecUtils;
import app.ui.prefs.PrefsStore;

import java.util.Arrays;
import java.util.Locale;

public class MainSettingActivity extends AppCompatActivity {
    public ViewGroup withAudioContainer;
    public CheckBox withAudioCheckBox;

    /**
     * Cache of the device's video/avc encoders, filled on the first findEncoder call with a
     * non-null name and reused after that.
     */
    public MediaCodecInfo[] codecInfos;
    /**
     * Name of the chosen video encoder, read from prefs or set by the async search; while it is
     * null the three video setters return without doing anything.
     */
    public String videoEncoder = null;
    /**
     * Capabilities of the chosen encoder for video/avc, assigned only when findEncoder resolves
     * videoEncoder; every validation in the video setters reads it.
     */
    public MediaCodecInfo.VideoCapabilities videoCapabilities;
    public String audioEncoder = null;

    public TextView resolutionView;
    public TextView qualityView;
    public TextView frameRateView;

    /**
     * Raw "WxH" strings from video_resolutions_value; setResolution takes the value from here and
     * the display label from video_resolutions at the same index, so both arrays must stay
     * parallel.
     */
    public String[] resolutionValues;
    public String videoResolution;
    public int resolutionIndex;

    /**
     * Bitrate value strings, parallel to the labels in video_bitrateArray; setVideoBitrate parses
     * the value and shows the label at the same index.
     */
    public String[] bitrateValues;
    public int videoBitrate;
    public int videoBitrateIndex;

    /**
     * Frame rates come from video_framerates, which serves both as the parsed values and as the
     * dialog labels.
     */
    public String[] frameRateValues;
    public int videoFrameRate;
    public int frameRateIndex;

    /**
     * Dispatches clicks by view id. Checking the audio box needs RECORD_AUDIO: when it is missing,
     * the box stays unchecked until onRequestPermissionsResult decides. Unchecking needs no
     * permission.
     */
    public View.OnClickListener clickListener = (View v) -> {
        switch (v.getId()) {
            case R.id.with_audio_container :
                if (!withAudioCheckBox.isChecked()) {
                    if (!hasRecordAudioPermission()) {
                        requestAudioPermission();
                    } else {
                        withAudioCheckBox.setChecked(true);
                    }
                }else{
                    withAudioCheckBox.setChecked(false);
                }
                break;
            case R.id.resolution_container:
                // Each dialog preselects the current index; the chosen index goes to the matching
                // setter, which may reject it and keep the old value, and the dialog closes either
                // way.
                final AlertDialog.Builder resolutionDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);

                resolutionDialog.setTitle(com.tumu.android.comm.R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse);
                resolutionDialog.setSingleChoiceItems(getResources().getStringArray(R.array.video_resolutions), resolutionIndex,
                        (dialog, which) -> {setResolution(which); dialog.dismiss();}
                );
                resolutionDialog.create().show();
                break;
            case R.id.quality_container:
                final AlertDialog.Builder qualityDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);


                qualityDialog.setTitle(com.tumu.android.comm.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle);
                qualityDialog.setSingleChoiceItems(getResources().getStringArray(R.array.video_bitrateArray), videoBitrateIndex,
                        (dialog, which) -> {setVideoBitrate(which); dialog.dismiss();}
                );
                qualityDialog.create().show();
                break;
            case R.id.fps_container:
                final AlertDialog.Builder fpsDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);

                fpsDialog.setTitle(getString(com.tumu.android.comm.R.style.Base_Theme_MaterialComponents_Light_DialogWhenLarge));
                fpsDialog.setSingleChoiceItems(getResources().getStringArray(R.array.video_framerates), frameRateIndex,
                        (dialog, which) -> {setFrameRate(which);dialog.dismiss();}
                );
                fpsDialog.create().show();
                break;
            case R.id.up:
                this.finish();
                break;
            default:
                break;
        }
    };

    /**
     * Persists the audio flag on every checked change, including the programmatic setChecked calls
     * made in bindViews and onRequestPermissionsResult.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = (buttonView, isChecked) -> {
        if (buttonView.getId() == R.id.with_audio_cb) {
            PrefsStore.getInstance(MainSettingActivity.this).putBoolean("audio_on_off", isChecked);
        }
    };


    /**
     * Binds views from the content view.
     */
    public final void bindViews() {
        withAudioContainer = findViewById(R.id.with_audio_container);
        withAudioContainer.setOnClickListener(clickListener);
        withAudioCheckBox = findViewById(R.id.with_audio_cb);
        // The listener is attached before the stored state is restored, so when the restore
        // changes the box, the same value is written back to prefs.
        withAudioCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        withAudioCheckBox.setChecked(PrefsStore.getInstance(MainSettingActivity.this).getBoolean("audio_on_off",false));
        resolutionView = findViewById(R.id.tv_resolution);
        qualityView =findViewById(R.id.tv_quality);
        frameRateView= findViewById(R.id.tv_fps);

        //set click listener
        findViewById(R.id.resolution_container).setOnClickListener(clickListener);
        findViewById(R.id.quality_container).setOnClickListener(clickListener);
        findViewById(R.id.fps_container).setOnClickListener(clickListener);
        findViewById(R.id.up).setOnClickListener(clickListener);

        TextView saveFolder = findViewById(R.id.save_tv_second);
        // Shows the Movies public directory plus a "Screen Recorder" subfolder as the save
        // location; this only sets text and creates no directory.
        saveFolder.setText(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/Screen Recorder");
    }

    public final boolean hasRecordAudioPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns null for a null name; otherwise does a linear exact-name match over the cached AVC
     * encoders and returns null when nothing matches.
     */
    public final MediaCodecInfo findEncoder(@Nullable String selectedEncoder) {
        if (selectedEncoder == null) {
            return null;
        }

        if (codecInfos == null) {
            // Fetched synchronously on the first lookup, so later lookups reuse the same array.
            codecInfos = CodecUtils.findEncodersByType("video/avc");
        }
        MediaCodecInfo selectedEncoderInfo = null;
        for (int i = 0; i < codecInfos.length; i++) {
            MediaCodecInfo encoderInfo = codecInfos[i];
            if (encoderInfo.getName().equals(selectedEncoder)) {
                selectedEncoderInfo = encoderInfo;
                break;
            }
        }
        return selectedEncoderInfo;
    }

    public void requestAudioPermission() {
        // The recording service is stopped before the permission dialog appears;
        // onRequestPermissionsResult with code 1001 starts it again whatever the outcome.
        stopRecordingService();
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1001);
    }

    /**
     * Set up bitrate for the default audio codec: 128 kbps if supported,
     * otherwise half of the highest supported bitrate.
     */
    public final void setAudioBitRate(MediaCodecInfo.CodecCapabilities encoderInfo) {
        MediaCodecInfo.AudioCapabilities audioCapabilities = encoderInfo.getAudioCapabilities();
        Range<Integer> bitRate = audioCapabilities.getBitrateRange();
        // Example: a range of 8000..320000 contains 128000, so 128000 is stored; a range of
        // 8000..96000 does not, so 96000 / 2 = 48000 is stored.
        if (bitRate.contains(128_000)) {
            PrefsStore.getInstance(this).putInt("value_audio_bit_rate", 128_000);
        } else {
            PrefsStore.getInstance(this).putInt("value_audio_bit_rate", bitRate.getUpper() / 2);
        }
    }

    public final void setAudioSampleRate(MediaCodecInfo.CodecCapabilities encoderInfo) {
        int value = 0;
        MediaCodecInfo.AudioCapabilities audioCapabilities = encoderInfo.getAudioCapabilities();
        int[] sampleRates = audioCapabilities.getSupportedSampleRates();
        // Scans the whole array for exactly 44100. If it is found, 44100 is stored; otherwise the
        // last entry is used, e.g. [8000, 16000, 48000] gives 48000.
        for (int rate : sampleRates) {
            if (rate == 44_100) {
                value = rate;
            }
        }
        if (value > 0) {
            PrefsStore.getInstance(this).putInt("value_audio_rate", 44_100);
        } else {
            PrefsStore.getInstance(this).putInt("value_audio_rate", sampleRates[sampleRates.length - 1]);
        }
    }

    /**
     * Parses the value string at the index and rejects values outside the encoder's bitrate range,
     * showing a toast and a log line and keeping the previous index and value. Example: "4000000"
     * against a range of 1..2000000 is rejected and nothing is stored.
     */
    public void setVideoBitrate(int selectedIndex) {
        if (videoEncoder == null) {
            return;
        }
        int bitrate = Integer.parseInt(bitrateValues[selectedIndex]);
        if (!videoCapabilities.getBitrateRange().contains(bitrate)) {
            // The bitrate is passed as the format argument that showToast fills into the message.
            showToast(getString(com.tumu.android.comm.R.style.Base_TextAppearance_AppCompat_Widget_DropDownItem), bitrate);
            Log.w("@@", videoEncoder + " bitrate range: " + videoCapabilities.getBitrateRange());
            return;
        }

        // Only an accepted choice reaches here; value and index are stored under separate keys so
        // onCreate can replay the index later.
        videoBitrateIndex = selectedIndex;
        videoBitrate = bitrate;
        qualityView.setText(getResources().getStringArray(R.array.video_bitrateArray)[selectedIndex]);
        PrefsStore.getInstance(this).putInt("value_video_bitrate",videoBitrate);
        PrefsStore.getInstance(this).putInt("index_video_bitrate",videoBitrateIndex);
    }

    /**
     * Checks the rate by itself, then the rate together with the currently applied resolution;
     * either failure shows a toast and leaves the fields unchanged.
     */
    public void setFrameRate(int selectedIndex) {
        if (videoEncoder == null) {
            return;
        }
        int frameRate = Integer.parseInt(frameRateValues[selectedIndex]);

        // Uses the already applied videoResolution, which must be "WxH"; "1280x720" gives width
        // 1280 and height 720, and any other shape throws. In onCreate setResolution runs first,
        // so this check sees the restored size.
        String[] res = videoResolution.split("x");
        if (res.length != 2) {
            throw new IllegalArgumentException();
        }
        int width = Integer.parseInt(res[0]);
        int height = Integer.parseInt(res[1]);

        if (!videoCapabilities.getSupportedFrameRates().contains(frameRate)) {
            showToast(getString(com.tumu.android.comm.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Small), frameRate);
            return;
        }

        if (!videoCapabilities.areSizeAndRateSupported(width, height, frameRate)) {
            showToast(getString(com.tumu.android.comm.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Large), width, height, frameRate);
            return;
        }else{
            frameRateIndex = selectedIndex;
            videoFrameRate = frameRate;
            // The label is the numeric rate itself, not an entry from a separate label array.
            frameRateView.setText(frameRate +"");

            PrefsStore.getInstance(this).putInt("value_video_frame",videoFrameRate);
            PrefsStore.getInstance(this).putInt("index_video_frame",frameRateIndex);
        }
    }

    /**
     * Checks the size by itself, then the size with the current videoFrameRate. During the
     * onCreate replay that rate is still the index-0 default, because setFrameRate runs
     * afterwards.
     */
    public void setResolution(int selectedIndex) {
        if (videoEncoder == null) {
            return;
        }
        String resolution = resolutionValues[selectedIndex];

        // A value without exactly one "x" separator throws instead of being skipped.
        String[] res = resolution.split("x");
        if (res.length != 2) {
            throw new IllegalArgumentException();
        }
        int width = Integer.parseInt(res[0]);
        int height = Integer.parseInt(res[1]);


        if (!videoCapabilities.isSizeSupported(width, height)) {
            showToast(getString(com.tumu.android.comm.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Header), width, height);
            Log.w("@@", videoEncoder + " height range: "
                    + videoCapabilities.getSupportedHeights() + "\n width range: "
                    + videoCapabilities.getSupportedWidths());
            return;
        }

        if (!videoCapabilities.areSizeAndRateSupported(width, height, videoFrameRate)) {
            showToast(getString(com.tumu.android.comm.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Large), width, height, videoFrameRate);
            return;
        }



        // A rejection above leaves resolutionIndex and videoResolution unchanged, so the dialog
        // keeps preselecting the last accepted size.
        resolutionIndex = selectedIndex;
        videoResolution = resolution;
        resolutionView.setText(getResources().getStringArray(R.array.video_resolutions)[selectedIndex]);
        PrefsStore.getInstance(this).putString("value_video_res",videoResolution) ;
        PrefsStore.getInstance(this).putInt("index_video_res",resolutionIndex) ;
    }


    public void startRecordingService() {

        // Start and stop both send an Intent to the same service through startService; only the
        // action string differs.
        Intent startIntent = new Intent(this, LorneRexService.class);
        startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        startService(startIntent);
    }

    public void stopRecordingService() {
        Intent stopIntent = new Intent(this, LorneRexService.class);
        stopIntent.setAction("com.truiton.foregroundservice.action.stopforeground");
        startService(stopIntent);
    }


    /**
     * Format arguments are applied only when given, so a message shown without arguments appears
     * as is. The toast lasts long when the default locale's country is "BR" and short otherwise.
     */
    public final void showToast(String message, Object... description) {
        String localeInfo = Locale.getDefault().getCountry();
        int duration = Toast.LENGTH_SHORT;
        if (localeInfo.equals("BR")) {
            duration = Toast.LENGTH_LONG;
        }
        if (description.length != 0) {
            // Locale.US keeps the formatted numbers in ASCII digits whatever the user's locale is.
            message = String.format(Locale.US, message, description);
        }
        final Toast toast = Toast.makeText(this, message, duration);
        // Off the main thread, showing is posted to the UI thread; on it, the toast is shown right
        // away.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(toast::show);
        } else {
            toast.show();
        }
    }

    /**
     * The entry point
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_screenrecorder);

        // The defaults are taken from index 0 so the setters have a resolution and a frame rate to
        // check against before any saved index is restored.
        resolutionValues = getResources().getStringArray(R.array.video_resolutions_value);
        bitrateValues = getResources().getStringArray(R.array.video_bitratesValue);
        frameRateValues = getResources().getStringArray(R.array.video_framerates);
        videoResolution = resolutionValues[0];
        videoBitrate = Integer.parseInt(bitrateValues[0]);
        videoFrameRate = Integer.parseInt(frameRateValues[0]);

        // Must run after setContentView and before any setter, since the setters write to the
        // label views it assigns.
        bindViews();

        // On first run this is null; findEncoder(null) returns null, so the async branch below is
        // taken.
        videoEncoder = PrefsStore.getInstance(this).getString("video_encoder", null);
        // The async encoder search runs on first setup, or whenever no stored encoder name is
        // among the device's AVC encoders. Otherwise the stored name is resolved right away. The
        // setup flag is written before the callbacks run.
        if (!PrefsStore.getInstance(this).getBoolean("setup_screen_record",false) || (findEncoder(videoEncoder) == null)) {
            PrefsStore.getInstance(this).putBoolean("setup_screen_record",true);
            CodecUtils.findEncodersByTypeAsync("video/avc", mediaCodecInfo -> {
                logCodecCapabilities(mediaCodecInfo, "video/avc");
                // The first returned encoder is taken; CodecUtils calls back only when one is found.
                videoEncoder = mediaCodecInfo[0].getName();
                MediaCodecInfo encoderInfo = findEncoder(videoEncoder);
                if (encoderInfo != null) {
                    MediaCodecInfo.CodecCapabilities capabilities = encoderInfo.getCapabilitiesForType("video/avc");
                    videoCapabilities = capabilities.getVideoCapabilities();
                }
                // The chosen name is saved before the saved indices are replayed in the order
                // resolution, bitrate, frame rate.
                PrefsStore.getInstance(MainSettingActivity.this).putString("video_encoder", mediaCodecInfo[0].getName()) ;
                setResolution(PrefsStore.getInstance(MainSettingActivity.this).getInt("index_video_res",0));
                setVideoBitrate(PrefsStore.getInstance(MainSettingActivity.this).getInt("index_video_bitrate",0));
                setFrameRate(PrefsStore.getInstance(MainSettingActivity.this).getInt("index_video_frame",0));
            });
            // Runs apart from the video search; it stores the first AAC encoder's name, then picks
            // the audio bitrate and sample rate from that encoder's capabilities.
            CodecUtils.findEncodersByTypeAsync("audio/mp4a-latm", mediaCodecInfo -> {
                logCodecCapabilities(mediaCodecInfo, "audio/mp4a-latm");
                audioEncoder = mediaCodecInfo[0].getName();
                PrefsStore.getInstance(MainSettingActivity.this).putString("audio_encoder", audioEncoder) ;
                MediaCodecInfo.CodecCapabilities encoderInfo = mediaCodecInfo[0].getCapabilitiesForType("audio/mp4a-latm");
                setAudioBitRate(encoderInfo);
                setAudioSampleRate(encoderInfo);
            });
        }else{
            // This branch is reached only when the stored name matched a device encoder, so the
            // lookup succeeds and the capabilities are set before the replay.
            MediaCodecInfo encoderInfo = findEncoder(videoEncoder);
            if (encoderInfo != null) {
                MediaCodecInfo.CodecCapabilities capabilities = encoderInfo.getCapabilitiesForType("video/avc");
                videoCapabilities = capabilities.getVideoCapabilities();
            }
            setResolution(PrefsStore.getInstance(MainSettingActivity.this).getInt("index_video_res",0));
            setVideoBitrate(PrefsStore.getInstance(MainSettingActivity.this).getInt("index_video_bitrate",0));
            setFrameRate(PrefsStore.getInstance(MainSettingActivity.this).getInt("index_video_frame",0));

        }

    }

    /**
     * Handles the requesting permission result, only RECORD_AUDIO permission is required.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1001:
                // Restarts the service that requestAudioPermission stopped, whether or not the
                // permission was granted.
                startRecordingService();
                // An empty result array, as on a cancelled request, counts as denied; either way
                // setChecked fires checkedChangeListener, which persists the new state.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    withAudioCheckBox.setChecked(true);
                } else {
                    withAudioCheckBox.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a multi-line description for each encoder: its name and supported types; for video,
     * its width, height, frame-rate and bitrate ranges and its color formats, plus profile levels
     * for video/avc only; for audio, its sample rates, bitrate range and maximum channel count.
     */
    public static void logCodecCapabilities(MediaCodecInfo[] codecInfos, String mimeType) {
        for (MediaCodecInfo info : codecInfos) {
            StringBuilder builder = new StringBuilder(512);
            // The arrays passed in come from searches for the same MIME type, so each encoder is
            // queried for the type it was found by.
            MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(mimeType);
            builder.append("Encoder '").append(info.getName()).append('\'')
                    .append('\n');
            builder.append("  supported : ")
                    .append(Arrays.toString(info.getSupportedTypes()));
            MediaCodecInfo.VideoCapabilities videoCaps = caps.getVideoCapabilities();
            if (videoCaps != null) {
                builder.append("\n  Video capabilities:")
                        .append("\n  Widths: ").append(videoCaps.getSupportedWidths())
                        .append("\n  Heights: ").append(videoCaps.getSupportedHeights())
                        .append("\n  Frame Rates: ").append(videoCaps.getSupportedFrameRates())
                        .append("\n  Bitrate: ").append(videoCaps.getBitrateRange());

                // Profile levels are listed only for video/avc and are rendered by
                // CodecUtils.profileLevelToString.
                if ("video/avc".equals(mimeType)) {
                    MediaCodecInfo.CodecProfileLevel[] encoderProfileLevels =
                            caps.profileLevels;
                    builder.append("\n  Profile-levels: ");
                    for (MediaCodecInfo.CodecProfileLevel pl : encoderProfileLevels) {
                        builder.append("\n  ").append(CodecUtils.profileLevelToString(pl));
                    }
                }

                builder.append("\n  Color-formats: ");
                for (int cf : caps.colorFormats) {
                    builder.append("\n  ").append(CodecUtils.colorFormatToString(cf));
                }
            }
            MediaCodecInfo.AudioCapabilities audioCaps = caps.getAudioCapabilities();
            // Audio capabilities are null for video codecs, so this section is added only for
            // audio encoders.
            if (audioCaps != null) {
                builder.append("\n Audio capabilities:");
                builder.append("\n Sample Rates: ").append(Arrays.toString(audioCaps.getSupportedSampleRates()));
                builder.append("\n Bit Rates: ").append(audioCaps.getBitrateRange());
                builder.append("\n Max channels: ").append(audioCaps.getMaxInputChannelCount());
            }
            String msg = builder.toString();
        }
    }
}
