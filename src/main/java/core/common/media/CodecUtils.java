package core.common.media;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Looks up the device's encoders through MediaCodecList and names their capability constants.
 */
public class CodecUtils {

    /**
     * Receives the encoders found by findEncodersByTypeAsync, on the main thread.
     */
    public interface Callback {
        void onResult(MediaCodecInfo[] infos);
    }

    /**
     * Every encoder that takes the given mime type; an empty array when there is none.
     */
    public static MediaCodecInfo[] findEncodersByType(String mimeType) {
        ArrayList<MediaCodecInfo> encoders = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    encoders.add(info);
                    break;
                }
            }
        }
        return encoders.toArray(new MediaCodecInfo[0]);
    }

    /**
     * Searches on a worker thread and hands the encoders to the callback on the main thread. When
     * none is found the callback is not called, so the caller keeps no encoder.
     */
    public static void findEncodersByTypeAsync(final String mimeType, final Callback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MediaCodecInfo[] infos = findEncodersByType(mimeType);
                if (infos.length == 0) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(infos);
                    }
                });
            }
        }, "codec-search").start();
    }

    /**
     * For example "AVCProfileHigh-AVCLevel31".
     */
    public static String profileLevelToString(MediaCodecInfo.CodecProfileLevel profileLevel) {
        return constantName(MediaCodecInfo.CodecProfileLevel.class, "AVCProfile", profileLevel.profile)
                + '-' + constantName(MediaCodecInfo.CodecProfileLevel.class, "AVCLevel", profileLevel.level);
    }

    /**
     * For example "COLOR_FormatYUV420Flexible".
     */
    public static String colorFormatToString(int colorFormat) {
        return constantName(MediaCodecInfo.CodecCapabilities.class, "COLOR_", colorFormat);
    }

    /**
     * The name of the platform's int constant with this prefix and value, or the value in hex.
     */
    public static String constantName(Class<?> owner, String prefix, int value) {
        for (Field field : owner.getFields()) {
            try {
                if (field.getName().startsWith(prefix) && field.getType() == int.class && field.getInt(null) == value) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return "0x" + Integer.toHexString(value);
    }
}
