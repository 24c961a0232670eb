/*
 * Detects Dolby audio support once and caches the answer in static fields. First it looks for an
 * installed audio effect whose implementor names Dolby Laboratories. If none is found, it scans
 * the decoders for the audio/ac3 MIME type. API levels 15 and below report false without probing.
 */
package com.ixvevik.player.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.audiofx.AudioEffect;
import android.os.Build;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

public class DolbyFeatureUtils {

    private static final String TAG = "MGDolbyFeatureUtils";

    /**
     * Set before probing, so if a probe throws, later calls return the cached false instead of
     * probing again.
     */
    private static boolean dolbyChecked = false;
    private static boolean dolbySupported = false;

    public static boolean isDolbySupported() {
        if (dolbyChecked) {
            return dolbySupported;
        }
        dolbyChecked = true;

        // no detection below API 16
        if (Build.VERSION.SDK_INT <= 15) {
            dolbySupported = false;
            return false;
        }

        boolean dlbDevice = false;
        // The loop does not stop at the first match, so every matching effect is visited and
        // logged.
        for (AudioEffect.Descriptor effect : AudioEffect.queryEffects()) {
            if (effect.implementor.contains("Dolby Laboratories")) {
                dlbDevice = true;
                MGLog.d(TAG, "dlbDevice for the first==" + dlbDevice);
            }
        }

        if(!dlbDevice) {
            if (Build.VERSION.SDK_INT >= 16) {

                for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
                    MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
                    // Only decoders count. Encoders that handle AC-3 are ignored.
                    if (mediaCodecInfo.isEncoder()) {
                        continue;
                    }
                    String[] listTypeStrArray = mediaCodecInfo.getSupportedTypes();
                    for (String listTypeStr : listTypeStrArray) {
                        // An exact, case-sensitive match on the MIME type string.
                        if (listTypeStr.equals("audio/ac3") ) {
                            dlbDevice = true;
                        }
                    }
                }
            }
            MGLog.d(TAG, "dlbDevice for the second==" + dlbDevice);
        }

        dolbySupported = dlbDevice;
        return dlbDevice;
    }
}
