package com.ixvevik.player;

import android.media.MediaCodecInfo;
import android.text.TextUtils;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import java.util.Locale;

/**
 * A decoder the device offers for a mime type, ranked by its name: hardware decoders of known
 * vendors rank highest, software decoders below 600 (the least the player accepts).
 */
class CodecCandidate {
    private static final String TAG = "CodecCandidate";

    static final int RANK_MAX = 1000;
    static final int RANK_HARDWARE = 800;
    static final int RANK_OTHER = 600;
    static final int RANK_SOFTWARE = 200;
    static final int RANK_NON_STANDARD = 100;

    private static final String[] HARDWARE_PREFIXES = {
            "omx.qcom.", "omx.exynos.", "omx.sec.", "omx.mtk.", "omx.hisi.", "omx.nvidia.",
            "omx.intel.", "omx.amlogic.", "omx.rk.", "omx.ti.", "omx.img.", "omx.brcm.",
            "omx.k3.", "omx.ms.", "omx.st.", "c2.qti.", "c2.exynos.", "c2.mtk."};

    final MediaCodecInfo codecInfo;
    final int rank;

    private CodecCandidate(MediaCodecInfo codecInfo, int rank) {
        this.codecInfo = codecInfo;
        this.rank = rank;
    }

    /**
     * Returns null when the codec has no name.
     */
    static CodecCandidate create(MediaCodecInfo codecInfo, String mimeType) {
        if (codecInfo == null || TextUtils.isEmpty(codecInfo.getName())) {
            return null;
        }
        String name = codecInfo.getName().toLowerCase(Locale.US);
        int rank;
        if (!name.startsWith("omx.") && !name.startsWith("c2.")) {
            rank = RANK_NON_STANDARD;
        } else if (name.startsWith("omx.google.") || name.startsWith("c2.android.")
                || name.startsWith("omx.ffmpeg.") || name.startsWith("omx.pv") || name.contains(".sw.")) {
            rank = RANK_SOFTWARE;
        } else if (name.endsWith(".secure")) {
            rank = RANK_NON_STANDARD;
        } else {
            rank = RANK_OTHER;
            for (String prefix : HARDWARE_PREFIXES) {
                if (name.startsWith(prefix)) {
                    rank = RANK_HARDWARE;
                    break;
                }
            }
        }
        return new CodecCandidate(codecInfo, rank);
    }

    void logProfileLevels(String mimeType) {
        try {
            MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType(mimeType);
            if (caps == null || caps.profileLevels == null) {
                return;
            }
            for (MediaCodecInfo.CodecProfileLevel pl : caps.profileLevels) {
                if (pl != null) {
                    MGLog.i(TAG, String.format(Locale.US, "  profile-level: %d/%d", pl.profile, pl.level));
                }
            }
        } catch (Throwable e) {
            MGLog.i(TAG, "profile-level: exception " + e);
        }
    }
}
