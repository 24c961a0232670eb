/*
 * Turns player event messages into flat string-to-string maps and hands them to a collection
 * listener. dispatchMessage picks a handler from msg.arg1. Most handlers read fields out of the
 * message Bundle, add a fixed "type" code plus timing, session and player fields to a HashMap, and
 * pass it to notifyCommonEvent, which logs the map and forwards it to onCommonEvent. Other
 * handlers report data usage, a session change or a release to the listener instead of, or
 * besides, a map. State shared across calls is the last session id and a sampler that is created
 * lazily, started by one code, read by another and stopped on release.
 */
package com.ixvevik.player.sqm;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.sqm.callback.SqmCollectionListener;
import com.ixvevik.player.sqm.util.CpuUsageSampler;
import com.ixvevik.player.sqm.util.SqmEventLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Every private handler is reached only through dispatchMessage, so an instance's state changes
 * only in the order messages are passed to it.
 */
class SqmEventReporter {
    /**
     * Tag passed to every MGLog call in this class.
     */
    private static final String LOG_TAG = "b";
    /**
     * A buffering-end message whose Reason equals this value is dropped before any stall time is
     * computed.
     */
    private static final int BUFFERING_REASON_CODE      = 30004;
    /**
     * Stall durations must be strictly greater than this many milliseconds to be reported, so
     * exactly 1000 ms is also dropped.
     */
    private static final int STUCK_THRESHOLD_MS         = 1000;
    /**
     * Passed to the sampler's startSampling each time the AV-diff start code arrives.
     */
    private static final int AVDIFF_START_VALUE         = 3000;
    private static final int RETRY_LIMIT                = 10;
    private static final int RETRY_STEP                 = 2;
    /**
     * When a player error carries this Error_Code, the detail code and common info come from the
     * drm_error and drm_action keys instead of the usual ones.
     */
    private static final int ERROR_CODE_DRM             = 10000109;
    /**
     * Error_Code reported when a TS download finishes with a detail code of -1.
     */
    private static final int ERROR_CODE_TS_DOWNLOAD     = 10000201;
    /**
     * Network type labels: only a value of 1 maps to the mobile label, and every other value,
     * including 0 from a missing key, maps to the Wifi label.
     */
    private static final String NET_TYPE_MOBILE         = "Mobi";
    private static final String NET_TYPE_WIFI           = "Wifi";
    /**
     * Labels chosen from the numeric addrFamily in the DNS and TCP events; 2 and 10 match the
     * Linux AF_INET and AF_INET6 values, and anything else is unspec.
     */
    private static final String ADDR_FAMILY_UNSPEC      = "unspec";
    private static final String ADDR_FAMILY_IPV6        = "ipv6";
    private static final String ADDR_FAMILY_IPV4        = "ipv4";
    /**
     * Bundle keys read only by the AV-diff end handler.
     */
    private static final String KEY_START_TIME          = "startTime";
    private static final String KEY_END_TIME            = "endTime";
    private static final String KEY_START_VALUE         = "startValue";
    private static final String KEY_END_VALUE           = "endValue";
    private static final String KEY_END_REASON          = "endReason";

    /**
     * Receiver for all reports; it may be null, and each use checks for that, so with no listener
     * maps are still passed to SqmEventLogger but nothing is delivered.
     */
    private SqmCollectionListener sqmCallback;
    /**
     * Null until the first AV-diff start message; after that the same instance is reused, and a
     * release only stops it rather than clearing the field.
     */
    private CpuUsageSampler avDiffTracker;
    /**
     * Session id sent as LastSession with the next render-start event; it starts as the
     * constructor argument and is then replaced by each render-start session while a listener is
     * set.
     */
    private String lastSessionId;

    /**
     * The callback may be null; lastSessionId seeds the LastSession field of the first
     * render-start event.
     */
    SqmEventReporter(SqmCollectionListener callback, String lastSessionId) {
        this.sqmCallback = callback;
        this.lastSessionId = lastSessionId;
    }

    // arg1 carries the player event code, the data bundle its details
    void dispatchMessage(Message msg) {
        // Message.getData creates an empty Bundle when none was set, so a missing key reads as 0,
        // false or null rather than failing.
        int what = msg.arg1;
        Bundle args = msg.getData();
        // Codes with no case fall to default and are ignored; the AV-diff start and release codes
        // ignore the bundle entirely.
        switch (what) {
            case 100:
                handlePlayerError(args);
                break;
            case 20000002:
                handleTsDownloadDone(args);
                break;
            case 3:
                sendVideoRenderStartEvent(args);
                break;
            case 2:
                handlePlaybackComplete(args);
                break;
            case 80000000:
                sendPlayerVerifyEvent(args);
                break;
            case 27000000:
                handleTrafficStatistics(args);
                break;
            case 30000006:
                sendPlayerPeriodEvent(args);
                break;
            // The stop handler ends by calling sendShutdownEvent itself, so both this code and the
            // shutdown code below produce a shutdown map.
            case 30000005:
                handlePlayerStop(args);
                break;
            case 20000001:
                handleSlowBandwidth(args);
                break;
            case 26100000:
                sendPlayerCreateEvent(args);
                break;
            case 10301:
                sendShutdownEvent(args);
                break;
            case 30000007:
                handlePlayRelease();
                break;
            case 30000008:
                sendSetDataSourceEvent(args);
                break;
            case 26100002:
                sendStartCmdEvent(args);
                break;
            case 26100003:
                sendGslbReqEvent(args);
                break;
            case 26100004:
                sendDnsParseEvent(args);
                break;
            case 26100005:
                sendTcpOpenEvent(args);
                break;
            case 26100006:
                sendM3u8ReqEvent(args);
                break;
            case 26100007:
                sendM3u8ParseEvent(args);
                break;
            case 26100008:
                sendTsReqEvent(args);
                break;
            case 26100009:
                sendMediaOpenEvent(args);
                break;
            case 26100010:
                sendMediaInfoEvent(args);
                break;
            case 26100011:
                sendDecoderInitEvent(args);
                break;
            case 26100012:
                sendContinueSeekEvent(args);
                break;
            case 26100013:
                sendFirstDecodeEvent(args);
                break;
            case 26100017:
                sendHttpOpenEvent(args);
                break;
            case 26100018:
                sendDecoderSwitchEvent(args);
                break;
            case 26100016:
                // Only starts or restarts the sampler; no map is sent until the matching end code
                // arrives.
                startAvDiffMonitor();
                break;
            case 26100015:
                sendAvDiffEndEvent(args);
                break;
            case 600:
                sendHttpProxyFailedEvent(args);
                break;
            case 26100020:
                sendHttpDnsReqEvent(args);
                break;
            case 702:
                sendBufferingEndEvent(args);
                break;
            case 26100024:
                sendBufferSeekEvent(args);
                break;
            default:
                break;
        }
    }

    /**
     * Reports data usage on every call, but reports an error only when the download's detail code
     * is -1.
     */
    private void handleTsDownloadDone(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_TS_DOWNLOAD_DONE");
        if (null == args) {
            MGLog.e(LOG_TAG, "handlePlayerTsDownloadDoneEvent: bundle is null");
            return;
        }

        // Usage is reported before the error check, so it reaches the listener whether or not the
        // download failed.
        updateDataUsage(args.getLong("MG_MSG_MOBILE_DATA_USAGE"), args.getLong("MG_MSG_WIFI_DATA_USAGE"));
        int errorCode = args.getInt("Failed_Detail_Code");
        MGLog.i(LOG_TAG, "handlePlayerTsDownloadDoneEvent: errorDetailCode = " + errorCode);
        // A missing Failed_Detail_Code reads as 0, so only an explicit -1 triggers the error
        // report.
        if (-1 == errorCode) {
            // Error_Code and Error_Action are stored as strings because sendErrorEvent reads them
            // with getString.
            args.putString("Error_Code", String.valueOf(ERROR_CODE_TS_DOWNLOAD));
            // Writes back the same int so the key exists in the bundle that sendErrorEvent reads.
            args.putInt("Failed_Detail_Code", errorCode);
            args.putString("Error_Action", "2");
            sendErrorEvent(args);
        }
    }

    /**
     * Rewrites fields of the incoming bundle into the shapes sendErrorEvent expects, then sends
     * the error map.
     */
    private void handlePlayerError(Bundle args) {
        MGLog.i(LOG_TAG, "MEDIA_ERROR");
        if (null == args) {
            MGLog.e(LOG_TAG, "handlePlayerError: bundle is null");
            return;
        }
        int errorCode = args.getInt("Error_Code");
        // For the DRM code the detail comes from drm_error and Common_Info from drm_action;
        // otherwise Common_Info is left as whatever the bundle already held.
        if (ERROR_CODE_DRM == errorCode) {
            args.putInt("Failed_Detail_Code", args.getInt("drm_error"));
            args.putString("Common_Info", String.valueOf(args.getInt("drm_action")));
        } else {
            // Re-putting the value turns a missing key into an explicit 0 without changing an
            // existing one.
            args.putInt("Failed_Detail_Code", args.getInt("Failed_Detail_Code"));
        }
        // The int code becomes a string under the same key; Bundle.getString on an int-typed value
        // returns null, so without this step the reported Error_Code would be null. For example,
        // an int 10000109 is rewritten as the string "10000109".
        args.putString("Error_Code", String.valueOf(errorCode));
        // The error level is read as an int and forwarded as a string Error_Action, so a missing
        // level is reported as "0".
        args.putString("Error_Action", String.valueOf(args.getInt("mg_err_level")));

        sendErrorEvent(args);
    }

    /**
     * Completion only forwards the usage counters; the completion flag in the stop message is what
     * later suppresses a second data-usage map.
     */
    private void handlePlaybackComplete(Bundle args) {
        MGLog.i(LOG_TAG, "MEDIA_PLAYBACK_COMPLETE");
        if (null == args) {
            MGLog.e(LOG_TAG, "handlePlayerPlayBackComplete: bundle is null");
            return;
        }

        updateDataUsage(args.getLong("MG_MSG_MOBILE_DATA_USAGE"), args.getLong("MG_MSG_WIFI_DATA_USAGE"));
    }

    /**
     * Order is data-usage map (only when the stop was not a completion), then the usage callback,
     * then the shutdown map.
     */
    private void handlePlayerStop(Bundle args) {
        MGLog.i(LOG_TAG, "MEDIA_STOP");
        if (null == args) {
            MGLog.e(LOG_TAG, "handlePlayerStop: bundle is null");
            return;
        }
        // getBoolean defaults to false, so a stop message without MG_MSG_IS_COMPLETION always
        // produces the data-usage map.
        if (!args.getBoolean("MG_MSG_IS_COMPLETION")) {
            addDataUsageEvent(args);
        }

        updateDataUsage(args.getLong("MG_MSG_MOBILE_DATA_USAGE"), args.getLong("MG_MSG_WIFI_DATA_USAGE"));
        sendShutdownEvent(args);
    }

    /**
     * Builds a periodic play-duration report whose service URL falls back to the program URL when
     * the subsession URL is empty.
     */
    private void sendPlayerPeriodEvent(Bundle args) {
        MGLog.i(LOG_TAG, "PLAY_DURATION_PERIOD_EVENT");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerPeriodEvent: bundle is null");
            return;
        }

        int netType = args.getInt("CurNetType");
        String url = getServiceUrl(args);
        Map<String, String> map = new HashMap<String, String>(14);
        map.put("type", "60000000");
        map.put("Session", args.getString("Session"));
        map.put("Subsession", args.getString("Subsession"));
        map.put("MG_EVENT_PERIOD", String.valueOf(args.getInt("MG_EVENT_PERIOD")));
        // The bundle holds seconds as a float and the map gets milliseconds as float text, for
        // example 2.5 becomes "2500.0".
        float playDuration = args.getFloat("PlayDuration") * 1000.0F;
        map.put("PlayDuration", String.valueOf(playDuration));
        map.put("NetType", netType == 1 ? NET_TYPE_MOBILE: NET_TYPE_WIFI);
        map.put("MG_MSG_PROGRAM_URL", args.getString("URL"));
        map.put("SubsessionServiceURL", url);
        map.put("SubsessionServiceIP", args.getString("SubsessionServiceIP"));
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("SourceID", args.getString("SourceID"));
        map.put("PlaybackRate", args.getString("PlaybackRate"));
        map.put("MG_MSG_PLAYER_VERSION", args.getString("MG_MSG_PLAYER_VERSION"));

        notifyCommonEvent("sendPlayerPeriodEvent", map);
    }

    /**
     * Reports a proxy failure; the int httpProxyError is sent as the Reason string, so a missing
     * value appears as "0".
     */
    private void sendHttpProxyFailedEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MEDIA_HTTP_PROXY_FAILED");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerHttpProxyFailed: bundle is null");
            return;
        }
        Map<String, String> map = new HashMap<String, String>(7);
        map.put("type", "60300000");
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("SourceID", args.getString("SourceID"));
        map.put("Session", args.getString("Session"));
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("HttpProxy", args.getString("HttpProxy"));
        map.put("Reason", String.valueOf(args.getInt("httpProxyError")));

        notifyCommonEvent("sendPlayerHttpProxyFailed", map);
    }

    /**
     * Every field except type and time is copied with getString, so producers must store them as
     * strings or they arrive as null.
     */
    private void sendBufferSeekEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_PLAYER_BUFFER_SEEK");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerBufferSeekEvent: bundle is null");
            return;
        }
        Map<String, String> map = new HashMap<String, String>(13);
        map.put("type", "90000000");
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("Session", args.getString("Session"));
        map.put("Subsession", args.getString("Subsession"));
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("SourceID", args.getString("SourceID"));
        map.put("BufferSeek", args.getString("BufferSeek"));
        map.put("SeekInBuffer", args.getString("SeekInBuffer"));
        map.put("AccurateSeek", args.getString("AccurateSeek"));
        map.put("CurrentPos", args.getString("CurrentPos"));
        map.put("BufferSize", args.getString("BufferSize"));
        map.put("Consumed", args.getString("Consumed"));
        map.put("AvSeekResult", args.getString("AvSeekResult"));

        notifyCommonEvent("sendPlayerBufferSeekEvent", map);
    }

    /**
     * Returns SubsessionServiceURL unless it is null or empty, in which case the program URL is
     * used; either may still be null.
     */
    private String getServiceUrl(Bundle args) {
        String url = args.getString("SubsessionServiceURL");
        return TextUtils.isEmpty(url) ? args.getString("URL") : url;
    }

    /**
     * Creates the sampler only on first use so repeated start messages restart the same instance.
     */
    private void startAvDiffMonitor() {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_PLAYER_AVDIFFEVENT_START");
        if (null == avDiffTracker) {
            avDiffTracker = new CpuUsageSampler();
        }
        avDiffTracker.startSampling(AVDIFF_START_VALUE);
    }

    /**
     * Both counters must be zero or more for the callback to fire; one negative value, such as -1
     * mobile with 500 wifi, drops the whole update. Missing keys read as 0 and are still reported.
     */
    private void updateDataUsage(long mobileUsage, long wifiUsage) {
        MGLog.i(LOG_TAG, "updateDataUsage: mobileDataUsage = " + mobileUsage + ", wifiDataUsage = " + wifiUsage);
        if (mobileUsage >= 0 && wifiUsage >= 0 && null != sqmCallback) {
            sqmCallback.onDataUsageChanged(mobileUsage, wifiUsage);
        }
    }

    /**
     * Converts the boolean Result into "1" or "0"; a missing Result reads as false and is sent as
     * "0".
     */
    private void sendPlayerVerifyEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_PLAYER_VERIFY");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerVerifyEvent: bundle is null");
            return;
        }
        Map<String, String> map = new HashMap<String, String>(5);
        map.put("type", "80000000");
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("APP_NAME", args.getString("APP_NAME"));
        map.put("APP_PLAYER_KEY", args.getString("APP_PLAYER_KEY"));
        int result = args.getBoolean("Result") ? 1 : 0;
        map.put("Result", String.valueOf(result));

        notifyCommonEvent("sendPlayerVerifyEvent", map);
    }

    /**
     * Shared by the render-start and error maps; string fields copy as null when absent, while int
     * fields become "0".
     */
    private void putMediaInfo(Bundle args, Map<String, String> map) {
        map.put("MG_MSG_PROGRAM_URL", args.getString("URL"));
        map.put("MG_MSG_MEDIA_INFO_TYPE", args.getString("MG_MSG_MEDIA_INFO_TYPE"));
        map.put("MG_MSG_MEDIA_INFO_VIDEO_CODEC", args.getString("MG_MSG_MEDIA_INFO_VIDEO_CODEC"));
        map.put("MG_MSG_MEDIA_INFO_VIDEO_RESOLUTION", args.getString("MG_MSG_MEDIA_INFO_VIDEO_RESOLUTION"));
        map.put("MG_MSG_MEDIA_INFO_VIDEO_FRAMERATE", args.getString("MG_MSG_MEDIA_INFO_VIDEO_FRAMERATE"));
        map.put("MG_MSG_MEDIA_INFO_VIDEO_BITRATE", String.valueOf(args.getInt("MG_MSG_MEDIA_INFO_VIDEO_BITRATE")));
        map.put("MG_MSG_MEDIA_INFO_VIDEO_ROTATION", String.valueOf(args.getInt("MG_MSG_MEDIA_INFO_VIDEO_ROTATION")));
        map.put("MG_MSG_MEDIA_INFO_AUDIO_CODEC", args.getString("MG_MSG_MEDIA_INFO_AUDIO_CODEC"));
        map.put("MG_MSG_MEDIA_INFO_AUDIO_CHANNELS", String.valueOf(args.getInt("MG_MSG_MEDIA_INFO_AUDIO_CHANNELS")));
        map.put("MG_MSG_MEDIA_INFO_AUDIO_SAMPLERATE", String.valueOf(args.getInt("MG_MSG_MEDIA_INFO_AUDIO_SAMPLERATE")));
    }

    /**
     * SqmEventLogger receives the map before the listener check, so a map is logged even when it
     * cannot be delivered.
     */
    private void notifyCommonEvent(String eventName, Map<String, String> map) {
        SqmEventLogger.logEvent(map);

        if (sqmCallback != null) {
            MGLog.i(LOG_TAG, eventName + " ," + "commonNotifyEvent");
            sqmCallback.onCommonEvent(map);
        } else {
            MGLog.e(LOG_TAG, eventName + ", mSqmCollectionCallBack == null");
        }
    }

    /**
     * Stops the sampler if one was ever created, then tells the listener; the sampler is kept so a
     * later start message reuses it.
     */
    private void handlePlayRelease() {
        MGLog.i(LOG_TAG, "PLAY_RELEASE_EVENT");
        if (null != avDiffTracker) {
            avDiffTracker.stopSampling();
        }

        if (null != sqmCallback) {
            sqmCallback.onRelease();
        }
    }

    /**
     * Besides the common map, this records the rendered session as the new last session and tells
     * the listener about the change.
     */
    private void sendVideoRenderStartEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_VIDEO_RENDERING_START");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerVideoRenderStart: bundle is null");
            return;
        }

        String SessionID = args.getString("Session");
        int netType = args.getInt("CurNetType");
        Map<String, String> map = new HashMap<String, String>(27);
        map.put("type", "56000004");
        map.put("Session", SessionID);
        map.put("Subsession", args.getString("Subsession"));
        map.put("MG_MSG_START_TIME", args.getString("MG_MSG_START_TIME"));
        // LastSession is captured before lastSessionId is updated below, so the map carries the
        // previous session, for example "A" when session "B" starts rendering.
        map.put("LastSession", lastSessionId);
        map.put("CurNetType", netType == 1 ? NET_TYPE_MOBILE : NET_TYPE_WIFI);
        map.put("SubsessionServiceIP", args.getString("SubsessionServiceIP"));
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("SourceID", args.getString("SourceID"));
        map.put("PlaybackRate", args.getString("PlaybackRate"));
        map.put("httpProxy", args.getString("httpProxy"));
        map.put("useHttpProxy", args.getString("useHttpProxy"));
        map.put("MG_MSG_GETURL_TIME", String.valueOf(args.getLong("MG_MSG_GETURL_TIME")));
        map.put("MG_MSG_FFRAME_TIME", String.valueOf(args.getInt("MG_MSG_FFRAME_TIME")));
        map.put("Status", String.valueOf(args.getInt("Status")));
        map.put("FastPlay", args.getString("FastPlay"));
        map.put("cdnCacheStatus", String.valueOf(args.getInt("cdnCacheStatus")));
        map.put("via", args.getString("via"));
        putMediaInfo(args, map);

        // The stored id changes only while a listener is set, so with no listener LastSession
        // keeps its old value on the next render start.
        if (null != sqmCallback) {
            lastSessionId = SessionID;
            sqmCallback.onSessionChanged(SessionID);
        }

        notifyCommonEvent("sendPlayerVideoRenderStart", map);
    }

    /**
     * End is the handling time rather than a bundle value, so Duration measures from the
     * producer's Begin until this message is processed; a missing Begin reads as 0 and makes
     * Duration the full epoch time.
     */
    private void sendPlayerCreateEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_PLAYER_CREATED");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerCreateEvent: bundle is null");
            return;
        }
        // Begin is read as a long here, while several later handlers expect it as a string; the
        // producer's type must match each handler.
        long begin = args.getLong("Begin");
        long end = System.currentTimeMillis();

        Map<String, String> map = new HashMap<String, String>(7);
        map.put("type", "56100000");
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("Begin", String.valueOf(begin));
        map.put("End", String.valueOf(end));
        map.put("Duration", String.valueOf(end - begin));
        map.put("Result", args.getString("Result"));
        map.put("MG_MSG_TIME", String.valueOf(end));

        notifyCommonEvent("sendPlayerCreateEvent", map);
    }

    /**
     * Same timing scheme as player creation: Duration is the handling time minus Begin, and
     * LaunchID is an int sent as a string.
     */
    private void sendSetDataSourceEvent(Bundle args) {
        MGLog.i(LOG_TAG, "PLAY_SET_DATA_SOURCE");
        if (null == args) {
            MGLog.e(LOG_TAG, "handlePlayerSetDataSourceEvent: bundle is null");
            return;
        }
        long begin = args.getLong("Begin");
        long end = System.currentTimeMillis();

        HashMap<String, String> map = new HashMap<String, String>(10);
        map.put("type", "56100001");
        map.put("Begin", String.valueOf(begin));
        map.put("End", String.valueOf(end));
        map.put("Duration", String.valueOf(end - begin));
        map.put("Session", args.getString("Session"));
        map.put("MG_MSG_TIME", String.valueOf(end));
        map.put("URL", args.getString("URL"));
        map.put("SourceID", args.getString("SourceID"));
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("LaunchID", String.valueOf(args.getInt("LaunchID")));

        notifyCommonEvent("sendPlayerSetUrlEvent", map);
    }

    /**
     * Duration again runs from the bundle's Begin to the moment this message is handled.
     */
    private void sendStartCmdEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_PLAYER_STARTCMD");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerStartCmdEvent: bundle is null");
            return;
        }

        long begin = args.getLong("Begin");
        long end = System.currentTimeMillis();

        HashMap<String, String> map = new HashMap<String, String>(8);
        map.put("type", "56100009");
        map.put("Begin", String.valueOf(begin));
        map.put("End", String.valueOf(end));
        map.put("Duration", String.valueOf(end - begin));
        map.put("Session", args.getString("Session"));
        map.put("MG_MSG_TIME", String.valueOf(end));
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("SourceID", args.getString("SourceID"));

        notifyCommonEvent("sendPlayerStartCmdEvent", map);
    }

    /**
     * Begin and End arrive as decimal strings; a missing or non-numeric value makes Long.parseLong
     * throw NumberFormatException out of dispatchMessage. Result is always reported as "0" here
     * whatever the bundle holds.
     */
    private void sendGslbReqEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_PLAYER_GSLBREQ");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerGslbReqEvent: bundle is null");
            return;
        }

        long begin = Long.parseLong(args.getString("Begin"));
        long end = Long.parseLong(args.getString("End"));

        Map<String, String> map = new HashMap<String, String>(12);
        map.put("type", "56100002");
        map.put("Begin", String.valueOf(begin));
        map.put("End", String.valueOf(end));
        // Example: Begin "1000" and End "1250" give Duration "250".
        map.put("Duration", String.valueOf(end - begin));
        map.put("Result", String.valueOf(0));
        map.put("Location", args.getString("Location"));
        map.put("URL", args.getString("URL"));
        map.put("SourceID", args.getString("SourceID"));
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("Session", args.getString("Session"));
        map.put("Subsession", args.getString("Subsession"));
        map.put("PlayerID", args.getString("PlayerID"));

        notifyCommonEvent("sendPlayerGslbReqEvent", map);
    }

    /**
     * Reports one DNS lookup; times are parsed from strings like the GSLB event and the address
     * family is turned into a label.
     */
    private void sendDnsParseEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_PLAYER_DNSPARSE");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerDnsParseEvent: bundle is null");
            return;
        }
        long begin = Long.valueOf(args.getString("Begin"));
        long end = Long.valueOf(args.getString("End"));
        long duration = end - begin;

        int addrFamily = args.getInt("addrFamily");
        String addrFamilyStr = null;
        // Example: addrFamily 10 gives "ipv6", and a missing key reads as 0 and gives "unspec".
        switch (addrFamily) {
            case 2:
                addrFamilyStr = ADDR_FAMILY_IPV4;
                break;
            case 10:
                addrFamilyStr = ADDR_FAMILY_IPV6;
                break;
            default:
                addrFamilyStr = ADDR_FAMILY_UNSPEC;
                break;
        }

        Map<String, String> map = new HashMap<String, String>(15);
        map.put("type", "56100003");
        map.put("Begin", String.valueOf(begin));
        map.put("End", String.valueOf(end));
        map.put("Duration", String.valueOf(duration));
        map.put("Result", String.valueOf(args.getInt("Result")));
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("Domain", args.getString("Domain"));
        map.put("addrFamily", addrFamilyStr);
        map.put("Cached", String.valueOf(args.getInt("Cached")));
        map.put("tryCount", String.valueOf(args.getInt("tryCount")));
        map.put("HttpDns", String.valueOf(args.getInt("HttpDns")));
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("SourceID", args.getString("SourceID"));
        map.put("Session", args.getString("Session"));
        map.put("Subsession", args.getString("Subsession"));

        notifyCommonEvent("sendPlayerDnsParseEvent", map);
    }

    /**
     * Same parsing and address-family mapping as the DNS event, plus the connected IP, retry count
     * and timeout.
     */
    private void sendTcpOpenEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_PLAYER_TCPOPEN");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerTcpOpenEvent: bundle is null");
            return;
        }
        long begin = Long.valueOf(args.getString("Begin"));
        long end = Long.valueOf(args.getString("End"));
        long duration = end - begin;

        int addrFamily = args.getInt("addrFamily");
        String addrFamilyStr = null;
        switch (addrFamily) {
            case 2:
                addrFamilyStr = ADDR_FAMILY_IPV4;
                break;
            case 10:
                addrFamilyStr = ADDR_FAMILY_IPV6;
                break;
            default:
                addrFamilyStr = ADDR_FAMILY_UNSPEC;
                break;
        }

        Map<String, String> map = new HashMap<String, String>(16);
        map.put("type", "56100004");
        map.put("Begin", String.valueOf(begin));
        map.put("End", String.valueOf(end));
        map.put("Duration", String.valueOf(duration));
        map.put("Result", String.valueOf(args.getInt("Result")));
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("URL", args.getString("URL"));
        map.put("Domain", args.getString("Domain"));
        map.put("addrFamily", addrFamilyStr);
        map.put("ip_address", args.getString("ip_address"));
        map.put("tryCount", String.valueOf(args.getInt("tryCount")));
        map.put("HttpDns", String.valueOf(args.getInt("HttpDns")));
        map.put("TcpOpenTimeout", String.valueOf(args.getInt("TcpOpenTimeout")));
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("SourceID", args.getString("SourceID"));
        map.put("Session", args.getString("Session"));

        notifyCommonEvent("sendPlayerTcpOpenEvent", map);
    }

    /**
     * Begin and End are parsed from strings, so both must be present and numeric or Long.parseLong
     * throws.
     */
    private void sendM3u8ReqEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_PLAYER_M3U8REQ");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerM3u8ReqEvent: bundle is null");
            return;
        }

        long begin = Long.parseLong(args.getString("Begin"));
        long end = Long.parseLong(args.getString("End"));

        Map<String, String> map = new HashMap<String, String>(12);
        map.put("type", "56100005");
        map.put("Begin", String.valueOf(begin));
        map.put("End", String.valueOf(end));
        map.put("Duration", String.valueOf(end - begin));
        map.put("Result", String.valueOf(args.getInt("Result")));
        map.put("URL", args.getString("URL"));
        map.put("QuickStart", String.valueOf(args.getInt("QuickStart")));
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("Session", args.getString("Session"));
        map.put("Subsession", args.getString("Subsession"));
        map.put("SourceID", args.getString("SourceID"));

        notifyCommonEvent("sendPlayerM3u8ReqEvent", map);
    }

    /**
     * Long.valueOf on the strings throws NumberFormatException for null or non-numeric input, like
     * parseLong in the other handlers.
     */
    private void sendM3u8ParseEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_PLAYER_M3U8PARSE");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerM3u8ParseEvent: bundle is null");
            return;
        }

        long begin = Long.valueOf(args.getString("Begin"));
        long end = Long.valueOf(args.getString("End"));

        Map<String, String> map = new HashMap<String, String>(11);
        map.put("type", "56100006");
        map.put("Begin", String.valueOf(begin));
        map.put("End", String.valueOf(end));
        map.put("Duration", String.valueOf(end - begin));
        map.put("URL", args.getString("URL"));
        map.put("ParsedBytes", String.valueOf(args.getInt("ParsedBytes")));
        map.put("QuickStart", String.valueOf(args.getInt("QuickStart")));
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("Session", args.getString("Session"));
        map.put("SourceID", args.getString("SourceID"));

        notifyCommonEvent("sendPlayerM3u8ParseEvent", map);
    }

    /**
     * DownloadBytes is read as an int and sent as text, so a missing count appears as "0".
     */
    private void sendTsReqEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_PLAYER_TSREQ");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerTsReqEvent: bundle is null");
            return;
        }
        long begin = Long.valueOf(args.getString("Begin"));
        long end = Long.valueOf(args.getString("End"));

        Map<String, String> map = new HashMap<String, String>(12);
        map.put("type", "56100010");
        map.put("Begin", String.valueOf(begin));
        map.put("End", String.valueOf(end));
        map.put("Duration", String.valueOf(end - begin));
        map.put("Result", String.valueOf(args.getInt("Result")));
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("URL", args.getString("URL"));
        map.put("DownloadBytes", String.valueOf(args.getInt("DownloadBytes")));
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("Session", args.getString("Session"));
        map.put("Subsession", args.getString("Subsession"));
        map.put("SourceID", args.getString("SourceID"));

        notifyCommonEvent("sendPlayerTsReqEvent", map);
    }

    /**
     * Sends only timing, result and identity fields; Begin and End must be numeric strings.
     */
    private void sendMediaOpenEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_PLAYER_MEDIAOPEN");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerMediaOpenEvent: bundle is null");
            return;
        }
        long begin = Long.valueOf(args.getString("Begin"));
        long end = Long.valueOf(args.getString("End"));

        Map<String, String> map = new HashMap<String, String>(9);
        map.put("type", "56100007");
        map.put("Begin", String.valueOf(begin));
        map.put("End", String.valueOf(end));
        map.put("Duration", String.valueOf(end - begin));
        map.put("Result", String.valueOf(args.getInt("Result")));
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("Session", args.getString("Session"));
        map.put("SourceID", args.getString("SourceID"));

        notifyCommonEvent("sendPlayerMediaOpenEvent", map);
    }

    /**
     * Same shape as the media-open map with its own type code.
     */
    private void sendMediaInfoEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_PLAYER_MEDIAINFO");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerMediaInfoEvent: bundle is null");
            return;
        }
        long begin = Long.valueOf(args.getString("Begin"));
        long end = Long.valueOf(args.getString("End"));

        Map<String, String> map = new HashMap<String, String>(9);
        map.put("type", "56100008");
        map.put("Begin", String.valueOf(begin));
        map.put("End", String.valueOf(end));
        map.put("Duration", String.valueOf(end - begin));
        map.put("Result", String.valueOf(args.getInt("Result")));
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("Session", args.getString("Session"));
        map.put("SourceID", args.getString("SourceID"));

        notifyCommonEvent("sendPlayerMediaInfoEvent", map);
    }

    /**
     * Begin is a string but End is the current time, so Duration runs until handling; MG_MSG_TIME
     * reads the clock again and can differ slightly from End.
     */
    private void sendDecoderInitEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_PLAYER_DECODERINIT");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerDecoderInitEvent: bundle is null");
            return;
        }
        long begin = Long.valueOf(args.getString("Begin"));
        long end = System.currentTimeMillis();

        Map<String, String> map = new HashMap<String, String>(10);
        map.put("type", "56100011");
        map.put("Begin", String.valueOf(begin));
        map.put("End", String.valueOf(end));
        map.put("Duration", String.valueOf(end - begin));
        map.put("Result", String.valueOf(args.getInt("Result")));
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("HWDecoder", String.valueOf(args.getInt("HWDecoder")));
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("Session", args.getString("Session"));
        map.put("SourceID", args.getString("SourceID"));

        notifyCommonEvent("sendPlayerDecoderInitEvent", map);
    }

    /**
     * Begin and End are both producer-supplied strings here, so Duration does not include handling
     * delay.
     */
    private void sendContinueSeekEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_PLAYER_CONTISEEK");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerContinueSeekEvent: bundle is null");
            return;
        }
        long begin = Long.parseLong(args.getString("Begin"));
        long end = Long.parseLong(args.getString("End"));

        Map<String, String> map = new HashMap<String, String>(10);
        map.put("type", "56100012");
        map.put("Begin", String.valueOf(begin));
        map.put("End", String.valueOf(end));
        map.put("Duration", String.valueOf(end - begin));
        map.put("Result", String.valueOf(args.getInt("Result")));
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("Session", args.getString("Session"));
        map.put("SourceID", args.getString("SourceID"));

        notifyCommonEvent("sendPlayerContinueSeekEvent", map);
    }

    /**
     * HWDecoder is an int flag sent as text, so a missing value appears as "0".
     */
    private void sendFirstDecodeEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_PLAYER_FIRSTDECODE");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerFirstDecodeEvent: bundle is null");
            return;
        }

        long begin = Long.parseLong(args.getString("Begin"));
        long end = Long.parseLong(args.getString("End"));

        Map<String, String> map = new HashMap<String, String>(10);
        map.put("type", "56100013");
        map.put("Begin", String.valueOf(begin));
        map.put("End", String.valueOf(end));
        map.put("Duration", String.valueOf(end - begin));
        map.put("HWDecoder", String.valueOf(args.getInt("HWDecoder")));
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("Session", args.getString("Session"));
        map.put("SourceID", args.getString("SourceID"));

        notifyCommonEvent("sendPlayerFirstDecodeEvent", map);
    }

    /**
     * Only forwards a non-null bundle to addDataUsageEvent, which repeats the null check because
     * the stop handler also calls it.
     */
    private void handleTrafficStatistics(Bundle args) {
        MGLog.i(LOG_TAG, "MGEVENT_TRAFFIC_STATISTICS");
        if (null == args) {
            MGLog.e(LOG_TAG, "handlePlayerStatisticsEvent: bundle is null");
            return;
        }

        addDataUsageEvent(args);
    }

    /**
     * Builds a usage map from numerically named bundle keys; it is sent from the
     * traffic-statistics code and, for stops that are not completions, from the stop code.
     */
    private void addDataUsageEvent(Bundle args) {
        if (null == args) {
            MGLog.e(LOG_TAG, "addDataUsageEvent: bundle == null");
            return;
        }
        int netType = args.getInt("CurNetType");
        String url = getServiceUrl(args);
        // Read under the same key that sendShutdownEvent uses for PlayDuration, so both reports
        // carry the same value for a given bundle.
        int playDuration = args.getInt("27000016");
        MGLog.d(LOG_TAG, "addDataUsageEvent: playDuration = " + playDuration);

        Map<String, String> map = new HashMap<String, String>(18);
        map.put("type", "57000000");
        map.put("Session", args.getString("Session"));
        map.put("Subsession", args.getString("Subsession"));
        map.put("BeginTime", String.valueOf(args.getInt("27000013")));
        map.put("EndTime", String.valueOf(args.getInt("27000014")));
        map.put("DataUsage", String.valueOf(args.getInt("27000012")));
        map.put("PlayDuration", String.valueOf(playDuration));
        // NetType comes from a separate key than CurNetType, so the two labels can differ within
        // one map.
        int nType = args.getInt("27000015");
        map.put("NetType", nType == 1 ? NET_TYPE_MOBILE : NET_TYPE_WIFI);
        map.put("HostIP", args.getString("27000017"));
        map.put("MG_MSG_PLAYER_VERSION", args.getString("MG_MSG_PLAYER_VERSION"));
        map.put("CurNetType", netType == 1 ? NET_TYPE_MOBILE : NET_TYPE_WIFI);
        map.put("SubsessionServiceURL", url);
        map.put("SubsessionServiceIP", args.getString("SubsessionServiceIP"));
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("SourceID", args.getString("SourceID"));
        map.put("PlaybackRate", args.getString("PlaybackRate"));
        map.put("Action", args.getString("Action"));

        notifyCommonEvent("sendDataUsageEvent", map);
    }

    /**
     * Marks the bundle with a fixed code and action as strings so sendErrorEvent can read them,
     * then reports it as an error; Failed_Detail_Code is whatever the bundle holds, or 0.
     */
    private void handleSlowBandwidth(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_SLOW_BANDWIDTH");
        if (null == args) {
            MGLog.e(LOG_TAG, "handlePlayerSlowBandWidthEvent: bundle is null");
            return;
        }
        args.putString("Error_Code", String.valueOf(20000001));
        args.putString("Error_Action", "2");
        sendErrorEvent(args);
    }

    /**
     * Builds the shutdown map; video length, quit point and dropped frames are read as longs, data
     * usage and play duration as ints, and each is sent as text.
     */
    private void sendShutdownEvent(Bundle args) {
        MGLog.i(LOG_TAG, "handlePlayerShutdown");
        if (null == args) {
            MGLog.e(LOG_TAG, "handlePlayerShutdown: bundle is null");
            return;
        }
        int nDataUsage = args.getInt("27000012");
        int nPlayDuration = args.getInt("27000016");

        long nVideoLen = args.getLong("video_length");
        long nQuitPoint = args.getLong("quit_point");

        MGLog.i(LOG_TAG, "sendShutdownEvent: playDuration = " + nPlayDuration);

        Map<String, String> map = new HashMap<String, String>(18);
        map.put("type", "70000000");
        map.put("Session", args.getString("Session"));
        map.put("Subsession", args.getString("Subsession"));
        map.put("video_length", String.valueOf(nVideoLen));
        map.put("quit_point", String.valueOf(nQuitPoint));
        map.put("DataUsage", String.valueOf(nDataUsage));
        map.put("PlayDuration", String.valueOf(nPlayDuration));
        map.put("dropFrame", String.valueOf(args.getLong("dropFrame")));
        map.put("MG_MSG_PROGRAM_URL", args.getString("URL"));
        map.put("SubsessionServiceIP", args.getString("SubsessionServiceIP"));
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("SourceID", args.getString("SourceID"));
        map.put("PlaybackRate", args.getString("PlaybackRate"));
        map.put("MG_MSG_MEDIA_INFO_VIDEO_CODEC", args.getString("MG_MSG_MEDIA_INFO_VIDEO_CODEC"));
        map.put("MG_MSG_PLAYER_VERSION", args.getString("MG_MSG_PLAYER_VERSION"));
        map.put("httpProxy", args.getString("httpProxy"));
        map.put("useHttpProxy", args.getString("useHttpProxy"));

        notifyCommonEvent("handlePlayerShutdown", map);
    }

    /**
     * Assumes Error_Code and Error_Action were stored as strings by one of the handlers above;
     * Failed_Detail_Code is read as an int and sent as text.
     */
    private void sendErrorEvent(Bundle args) {
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerErrorEvent: null == bundle");
            return;
        }
        // Uses the same URL fallback as the period and usage reports, so the program URL appears
        // when the subsession URL is empty.
        String url = getServiceUrl(args);

        Map<String, String> map = new HashMap<String, String>(27);
        map.put("type", "58000000");
        map.put("Error_Code", args.getString("Error_Code"));

        map.put("Failed_Detail_Code", String.valueOf(args.getInt("Failed_Detail_Code")));
        map.put("Error_Action", args.getString("Error_Action"));
        map.put("Common_Info", args.getString("Common_Info"));
        map.put("HttpHeader", args.getString("HttpHeader"));
        map.put("SubsessionServiceURL", url);
        map.put("SubsessionServiceIP", args.getString("SubsessionServiceIP"));
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("SourceID", args.getString("SourceID"));
        map.put("PlaybackRate", args.getString("PlaybackRate"));
        map.put("httpProxy", args.getString("httpProxy"));
        map.put("useHttpProxy", args.getString("useHttpProxy"));
        map.put("Session", args.getString("Session"));
        map.put("Subsession", args.getString("Subsession"));
        map.put("FastPlay", args.getString("FastPlay"));
        putMediaInfo(args, map);

        notifyCommonEvent("sendPlayerErrorEvent", map);
    }

    /**
     * Duration is endTime minus startTime from the bundle, for example 5000 and 8200 give "3200";
     * both default to 0 when absent.
     */
    private void sendAvDiffEndEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_PLAYER_AVDIFFEVENT_END");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerAvDifferentEndEvent: bundle is null");
            return;
        }

        long startTime = args.getLong(KEY_START_TIME);
        long endTime = args.getLong(KEY_END_TIME);
        long duration = endTime - startTime;

        int startValue = args.getInt(KEY_START_VALUE);
        int endValue = args.getInt(KEY_END_VALUE);
        int endReason = args.getInt(KEY_END_REASON);

        // 100 is reported when no start message was ever handled, because the sampler does not
        // exist yet.
        int cpuUsage = 100;
        if (null != avDiffTracker) {
            cpuUsage = avDiffTracker.getCpuUsage();
        }

        Map<String, String> map = new HashMap<String, String>(15);
        map.put("type", "60100000");
        map.put("Session", args.getString("Session"));
        map.put("Subsession", args.getString("Subsession"));
        map.put("MG_MSG_AVDIFF_START_TIME", String.valueOf(startTime));
        map.put("MG_MSG_AVDIFF_END_TIME", String.valueOf(endTime));
        map.put("MG_MSG_AVDIFF_DURATION", String.valueOf(duration));
        map.put("MG_MSG_AVDIFF_START_VALUE", String.valueOf(startValue));
        map.put("MG_MSG_AVDIFF_END_VALUE", String.valueOf(endValue));
        map.put("MG_MSG_AVDIFF_END_Reason", String.valueOf(endReason));
        map.put("MG_MSG_AVDIFF_CPU_USAGE", String.valueOf(cpuUsage));
        map.put("SubsessionServiceIP", args.getString("SubsessionServiceIP"));
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("SourceID", args.getString("SourceID"));
        map.put("MG_MSG_PLAYER_VERSION", args.getString("MG_MSG_PLAYER_VERSION"));

        notifyCommonEvent("sendPlayerAvDifferentEndEvent", map);
    }

    /**
     * Times come from strings like the other open events, and ResponseCode is an int sent as text.
     */
    private void sendHttpOpenEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_PLAYER_HTTP_OPEN");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerHttpOpenEvent: bundle is null");
            return;
        }

        long begin = Long.valueOf(args.getString("Begin"));
        long end = Long.valueOf(args.getString("End"));

        Map<String, String> map = new HashMap<String, String>(11);
        map.put("type", "56100014");
        map.put("Begin", String.valueOf(begin));
        map.put("End", String.valueOf(end));
        map.put("Duration", String.valueOf(end - begin));
        map.put("Result", String.valueOf(args.getInt("Result")));
        map.put("ResponseCode", String.valueOf(args.getInt("ResponseCode")));
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("URL", args.getString("URL"));
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("Session", args.getString("Session"));
        map.put("SourceID", args.getString("SourceID"));

        notifyCommonEvent("sendPlayerHttpOpenEvent", map);
    }

    /**
     * Carries only identity and codec details, with no timing fields.
     */
    private void sendDecoderSwitchEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_PLAYER_DECODER_SWITCH");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerDecoderSwitchEvent: bundle is null");
            return;
        }

        Map<String, String> map = new HashMap<String, String>(7);
        map.put("type", "56100016");
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("SourceID", args.getString("SourceID"));
        map.put("CodecID", "");
        map.put("CodecName", args.getString("CodecName"));
        map.put("mime_type", args.getString("mime_type"));
        map.put("profile", args.getString("profile"));
        map.put("level", args.getString("level"));

        notifyCommonEvent("sendPlayerDecoderSwitchEvent", map);
    }

    /**
     * Unlike most timing events, Begin and End are read as longs; getLong on a string-typed value
     * returns 0, so the producer must store them as longs.
     */
    private void sendHttpDnsReqEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MG_MEDIA_INFO_PLAYER_HTTP_DNS_REQUEST");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerHttpHttpDnsReqEvent: bundle is null");
            return;
        }

        long begin = args.getLong("Begin");
        long end = args.getLong("End");

        Map<String, String> map = new HashMap<String, String>(11);
        map.put("type", "60200000");
        map.put("Begin", String.valueOf(begin));
        map.put("End", String.valueOf(end));
        map.put("Duration", String.valueOf(end - begin));
        map.put("Result", String.valueOf(args.getInt("Result")));
        map.put("MG_MSG_TIME", String.valueOf(System.currentTimeMillis()));
        map.put("PlayerID", args.getString("PlayerID"));
        map.put("SourceID", args.getString("SourceID"));
        map.put("Domain", args.getString("Domain"));
        map.put("IP", args.getString("IP"));
        map.put("Reason", String.valueOf(args.getInt("Reason")));

        notifyCommonEvent("sendPlayerHttpHttpDnsReqEvent", map);
    }

    /**
     * Three filters run in order: an Action of "4" ends here, then a Reason equal to
     * BUFFERING_REASON_CODE, then any stall no longer than STUCK_THRESHOLD_MS.
     */
    private void sendBufferingEndEvent(Bundle args) {
        MGLog.i(LOG_TAG, "MEDIA_INFO_BUFFERING_END");
        if (null == args) {
            MGLog.e(LOG_TAG, "sendPlayerBufferingEndEvent: bundle is null");
            return;
        }

        String action = args.getString("Action");
        // The emptiness check keeps a null Action from reaching equals; a null or other Action
        // goes on to the reason check.
        boolean flag = (!TextUtils.isEmpty(action) && action.equals("4")) ? true : false;
        MGLog.i(LOG_TAG, "sendPlayerBufferingEndEvent: flag == " + flag);
        if (flag) {
            return;
        }

        int reason = args.getInt("Reason");
        MGLog.i(LOG_TAG, "sendPlayerBufferingEndEvent: reason = " + reason);
        if (BUFFERING_REASON_CODE == reason) {
            return;
        }

        String url = getServiceUrl(args);
        // The stall ends at handling time; a missing BeginTime reads as 0, which makes the
        // duration the full epoch time and passes the threshold.
        long stuckStart = args.getLong("BeginTime");
        long stuckEnd = System.currentTimeMillis();
        long stuckDuration = stuckEnd - stuckStart;
        // Example: BeginTime 1500 ms before now gives 1500, above 1000, so it is reported; 900 ms
        // would take the else branch.
        if (stuckDuration > STUCK_THRESHOLD_MS) {
            Map<String, String> map = new HashMap<String, String>(18);
            map.put("type", "56000015");
            map.put("MG_MSG_STUCK_START", String.valueOf(stuckStart));
            map.put("MG_MSG_STUCK_END", String.valueOf(stuckEnd));
            map.put("MG_MSG_STUCK_DURATION", String.valueOf(stuckDuration));
            map.put("Reason", String.valueOf(reason));
            map.put("SubsessionServiceURL", url);
            map.put("SubsessionServiceIP", args.getString("SubsessionServiceIP"));
            map.put("MG_MSG_TIME", String.valueOf(stuckEnd));
            map.put("PlayerID", args.getString("PlayerID"));
            map.put("SourceID", args.getString("SourceID"));
            map.put("PlaybackRate", args.getString("PlaybackRate"));
            map.put("DownloadSpeed", String.valueOf(args.getInt("DownloadSpeed")));
            map.put("MG_MSG_MEDIA_INFO_VIDEO_CODEC", args.getString("MG_MSG_MEDIA_INFO_VIDEO_CODEC"));
            map.put("httpProxy", args.getString("httpProxy"));
            map.put("useHttpProxy", args.getString("useHttpProxy"));
            map.put("Session", args.getString("Session"));
            map.put("Subsession", args.getString("Subsession"));
            map.put("Action", action);

            notifyCommonEvent("sendPlayerBufferingEndEvent", map);
        } else {
            MGLog.e(LOG_TAG, "卡顿时长小于 " + STUCK_THRESHOLD_MS + " 毫秒不上报");
        }
    }
}
