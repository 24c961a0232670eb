/*
 * Turns the Bundle the native core returns into StreamInfo objects, one for each Bundle entry
 * under "streams", in list order. Each StreamInfo copies its fields from its own bundle. Its
 * getters format those fields for display and give "N/A" for values that are missing, empty or not
 * positive.
 */
package com.ixvevik.player;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The media description the native core hands back as a Bundle: a list of stream bundles under
 * "streams", each with its type ("video", "audio", "timedtext"), index, codec and format fields.
 */
public class MediaInfo2 {
    public static final String KEY_STREAMS = "streams";
    public static final String KEY_TYPE = "type";
    public static final String KEY_INDEX = "index";
    public static final String KEY_CODEC_NAME = "codec_name";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_FPS_NUM = "fps_num";
    public static final String KEY_FPS_DEN = "fps_den";
    public static final String KEY_SAMPLE_RATE = "sample_rate";
    public static final String KEY_CHANNELS = "channels";
    public static final String KEY_AUDIO_TYPE = "audio_type";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_NAME = "name";
    public static final String KEY_ROTATION = "rotation";

    /**
     * Filled only by parse. getStreams returns this list itself, so callers see it and can change
     * it.
     */
    private final List<StreamInfo> streams = new ArrayList<>();

    /**
     * Returns null for a null bundle. Stream entries that are not bundles are skipped.
     */
    public static MediaInfo2 parse(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        MediaInfo2 info = new MediaInfo2();
        // A missing "streams" key gives null here, so the result has an empty stream list rather
        // than being null.
        ArrayList<Bundle> streamBundles = bundle.getParcelableArrayList(KEY_STREAMS);
        if (streamBundles != null) {
            int index = 0;
            for (Object item : streamBundles) {
                if (item instanceof Bundle) {
                    info.streams.add(new StreamInfo((Bundle) item, index));
                }
                // index counts every entry, including skipped non-Bundle ones, so a stream's
                // default index is its position in the original list. With entries [Bundle,
                // String, Bundle], the two streams get 0 and 2.
                index++;
            }
        }
        return info;
    }

    public List<StreamInfo> getStreams() {
        return streams;
    }

    public static class StreamInfo {
        public String type;
        public int index;
        public String codecName;
        public int width;
        public int height;
        public int fpsNum;
        public int fpsDen;
        public int sampleRate;
        public int channels;
        public int audioType;
        public String language;
        public String name;
        public int rotation;

        StreamInfo(Bundle b, int position) {
            type = b.getString(KEY_TYPE, "");
            // The bundle's own index wins; the list position is used only when the key is absent.
            index = b.getInt(KEY_INDEX, position);
            codecName = b.getString(KEY_CODEC_NAME);
            // Missing numeric keys read as 0, which the inline getters treat as unknown.
            width = b.getInt(KEY_WIDTH);
            height = b.getInt(KEY_HEIGHT);
            fpsNum = b.getInt(KEY_FPS_NUM);
            fpsDen = b.getInt(KEY_FPS_DEN);
            sampleRate = b.getInt(KEY_SAMPLE_RATE);
            channels = b.getInt(KEY_CHANNELS);
            audioType = b.getInt(KEY_AUDIO_TYPE);
            language = b.getString(KEY_LANGUAGE);
            name = b.getString(KEY_NAME);
            rotation = b.getInt(KEY_ROTATION);
        }

        public String getCodecName() {
            return TextUtils.isEmpty(codecName) ? "N/A" : codecName;
        }

        public String getResolutionInline() {
            if (width <= 0 || height <= 0) {
                return "N/A";
            }
            return width + " x " + height;
        }

        public String getFpsInline() {
            if (fpsNum <= 0 || fpsDen <= 0) {
                return "N/A";
            }
            // The frame rate is the ratio to two decimals in US number format, e.g. 30000/1001
            // gives "29.97".
            return String.format(Locale.US, "%.2f", (float) fpsNum / fpsDen);
        }

        public String getSampleRateInline() {
            if (sampleRate <= 0) {
                return "N/A";
            }
            return sampleRate + " Hz";
        }

        public int getRotation() {
            return rotation;
        }
    }
}
