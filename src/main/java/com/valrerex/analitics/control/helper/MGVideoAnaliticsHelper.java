/*
 * Forwards video quality events to MGAnalitics.logQualityEvent after tagging each with an event
 * type code. Each entry point is synchronized on the class, reads the fields its event expects,
 * and writes the "type" key into the caller's own map. It logs an error when any expected field is
 * null or empty, but the map is still forwarded. A null or unmodifiable map makes get or put
 * throw; that exception is caught and printed, and nothing is sent.
 */
package com.valrerex.analitics.control.helper;

import android.text.TextUtils;

import com.valrerex.analitics.control.core.Logcat;
import com.valrerex.analitics.sdk.MGAnalitics;

import java.util.Map;

public class MGVideoAnaliticsHelper {

    /**
     * Download event tagged type "14". It expects size, downloadTime, ContentID, timestamp and
     * account.
     */
    synchronized public static void logVideoDownloaded(Map<String, String> logOptionInfo) {
        try {

            String size = logOptionInfo.get("size");
            String downloadTime = logOptionInfo.get("downloadTime");
            String ContentID = logOptionInfo.get("ContentID");
            String timestamp = logOptionInfo.get("timestamp");
            String account = logOptionInfo.get("account");
            // Type is written before validation, replacing any "type" the caller set, so even an
            // incomplete event is sent with its code.
            logOptionInfo.put("type", "14");
            if (TextUtils.isEmpty(size) || TextUtils.isEmpty(downloadTime) || TextUtils.isEmpty(ContentID)
                    || TextUtils.isEmpty(account)
                    || TextUtils.isEmpty(timestamp)) {
                Logcat.loge("-->logDownloadSpeedEvent事件，必要参数未填写");
            }
            MGAnalitics.logQualityEvent(logOptionInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First-frame event tagged "56000004". It expects MG_MSG_TIME, Session, MG_MSG_START_TIME,
     * MG_MSG_FFRAME_TIME, MG_MSG_GETURL_TIME and MG_MSG_PROGRAM_URL.
     */
    synchronized public static void logVideoFirstFrameShowed(Map<String, String> logOptionInfo) {
        try {
            String playTime = logOptionInfo.get("MG_MSG_TIME");
            String pMId = logOptionInfo.get("Session");
            String requestTime = logOptionInfo.get("MG_MSG_START_TIME");
            String firstPerTime = logOptionInfo.get("MG_MSG_FFRAME_TIME");
            String urlTime = logOptionInfo.get("MG_MSG_GETURL_TIME");
            String MG_MSG_PROGRAM_URL = logOptionInfo.get("MG_MSG_PROGRAM_URL");
            logOptionInfo.put("type", "56000004");
            if (TextUtils.isEmpty(playTime) || TextUtils.isEmpty(pMId)
                    || TextUtils.isEmpty(requestTime) || TextUtils.isEmpty(firstPerTime)
                    || TextUtils.isEmpty(urlTime) || TextUtils.isEmpty(MG_MSG_PROGRAM_URL)) {
                Logcat.loge("-->logVideoFirstFrameShowed事件，必要参数未填写");
            }
            MGAnalitics.logQualityEvent(logOptionInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Network-switch event tagged "57000000". It expects timing, Session, Subsession, player
     * version, BeginTime, EndTime, NetType and PlayDuartion.
     */
    synchronized public static void logNetworkSwitched(Map<String, String> logOptionInfo) {
        try {

            String playTime = logOptionInfo.get("MG_MSG_TIME");
            String pMId = logOptionInfo.get("Session");
            String pSId = logOptionInfo.get("Subsession");
            String version = logOptionInfo.get("MG_MSG_PLAYER_VERSION");
            String stIme = logOptionInfo.get("BeginTime");
            String edTime = logOptionInfo.get("EndTime");
            String netTyp = logOptionInfo.get("NetType");
            String playDuartion = logOptionInfo.get("PlayDuartion");
            logOptionInfo.put("type", "57000000");

            if (TextUtils.isEmpty(playTime) || TextUtils.isEmpty(pMId)
                    || TextUtils.isEmpty(playTime) || TextUtils.isEmpty(pSId)
                    || TextUtils.isEmpty(version) || TextUtils.isEmpty(stIme)
                    || TextUtils.isEmpty(edTime) || TextUtils.isEmpty(netTyp)
                    || TextUtils.isEmpty(playDuartion)) {
                Logcat.loge("-->logNetworkSwitched事件，必要参数未填写");
            }
            MGAnalitics.logQualityEvent(logOptionInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: MG_MSG_TIME "t", Session "s", Subsession "" and Error_Code "500" logs the
     * missing-parameter error. The map, now with type "58000000", is still forwarded.
     */
    synchronized public static void logVideoError(Map<String, String> logOptionInfo) {
        try {

            String playTime = logOptionInfo.get("MG_MSG_TIME");
            String pMId = logOptionInfo.get("Session");
            String pSId = logOptionInfo.get("Subsession");
            String errCode = logOptionInfo.get("Error_Code");
            logOptionInfo.put("type", "58000000");

            // A failed check only logs. It never returns early or drops the event.
            if (TextUtils.isEmpty(playTime) || TextUtils.isEmpty(pMId)
                    || TextUtils.isEmpty(pSId) || TextUtils.isEmpty(errCode)) {
                Logcat.loge("-->logVideoError事件，必要参数未填写");
            }
            MGAnalitics.logQualityEvent(logOptionInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stall event tagged "56000015". It expects MG_MSG_TIME, Session, Subsession and the
     * MG_MSG_STUCK start, end and duration values.
     */
    synchronized public static void logVideoStuck(Map<String, String> logOptionInfo) {
        try {

            String playTime = logOptionInfo.get("MG_MSG_TIME");
            String pMId = logOptionInfo.get("Session");
            String pSId = logOptionInfo.get("Subsession");
            String stick_start = logOptionInfo.get("MG_MSG_STUCK_START");
            String stick_end = logOptionInfo.get("MG_MSG_STUCK_END");
            String stick_duration = logOptionInfo.get("MG_MSG_STUCK_DURATION");
            logOptionInfo.put("type", "56000015");

            if (TextUtils.isEmpty(playTime) || TextUtils.isEmpty(pMId) || TextUtils.isEmpty(pSId)
                    || TextUtils.isEmpty(stick_start)
                    || TextUtils.isEmpty(stick_end) || TextUtils.isEmpty(stick_duration)) {
                Logcat.loge("-->logVideoStuck事件，必要参数未填写");
            }
            // Forwarded whether or not the stall fields passed the check.
            MGAnalitics.logQualityEvent(logOptionInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
