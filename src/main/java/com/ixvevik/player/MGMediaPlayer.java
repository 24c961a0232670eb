/*
 * Wraps a native media player for Android and adds listener callbacks, statistics reporting and
 * HTTP-DNS lookups around it. Public calls such as setDataSource, prepareAsync, start, stop and
 * release forward to native methods. Native code calls back into the static methods
 * postEventFromNative, onSelectCodec, getIpsByHttpDns and onNativeInvoke, and each of them first
 * unwraps the WeakReference that initEventLooper handed to native_setup. Events from
 * postEventFromNative go to EventHandler on a Looper thread, which updates shared fields (video
 * size, buffering percent, action state, dot list) and passes the event on to the
 * IMGPlayerListener. When EventDispatcher is enabled, the sendXxxEventToSqm methods build Bundles
 * from that state and dispatch them. Two more Handlers refresh cached host IPs and re-post a
 * periodic play-duration event until stop or release cancels it.
 */
package com.ixvevik.player;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.Window;
import android.view.WindowManager;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.MGException.MGIllegalArgumentException;
import com.ixvevik.player.RSA.RSAUtil;
import com.ixvevik.player.httpdns.HttpDnsResolver;
import com.ixvevik.player.misc.IMediaDataSource;
import com.ixvevik.player.misc.ITrackInfo;
import com.ixvevik.player.misc.TrackInfo;
import com.ixvevik.player.playerConfig.MGCDNConfig;
import com.ixvevik.player.playerConfig.MGDolbyConfig;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.playerConfig.MGPlayerPropertyConfig;
import com.ixvevik.player.playerConfig.MGSequenceConfig;
import com.ixvevik.player.report.EventDispatcher;
import com.ixvevik.player.util.DolbyFeatureUtils;
import com.ixvevik.player.view.MGTimedText;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MGMediaPlayer implements IMGPlayer, ISurfaceTextureHolder {
    /**
     * Track type codes. getTrackInfo sets them from stream type names, and getSelectedTrack and
     * enableTrack switch on them. TRACK_TYPE_TIMED_TEXT is not assigned by getTrackInfo, which
     * maps "timedtext" streams to TRACK_TYPE_SUBTITLE.
     */
    private static final int TRACK_TYPE_VIDEO = 0;
    private static final int TRACK_TYPE_AUDIO = 1;
    private static final int TRACK_TYPE_SUBTITLE = 2;
    private static final int TRACK_TYPE_TIMED_TEXT = 3;
    /**
     * Property ids passed to _getPropertyFloat, _getPropertyLong and _setPropertyLong to address
     * values held by the native player. The float ids start at 10001 and the long ids at 20001,
     * and each getter below pairs one id with a fallback value.
     */
    private static final int PROP_FLOAT_DECODE_FPS = 10001;
    private static final int PROP_FLOAT_DISPLAY_FPS = 10002;
    private static final int PROP_FLOAT_SPEED = 10003;
    private static final int PROP_FLOAT_AV_DELAY = 10004;
    private static final int PROP_FLOAT_AV_DIFF = 10005;
    private static final int PROP_SELECTED_VIDEO = 20001;
    private static final int PROP_SELECTED_AUDIO = 20002;
    private static final int PROP_SELECTED_SUBTITLE = 20013;
    private static final int PROP_SEEK_STATE = 20003;
    private static final int PROP_CODEC_TYPE = 20004;
    private static final int PROP_VIDEO_CACHED_DURATION = 20005;
    private static final int PROP_AUDIO_CACHED_DURATION = 20006;
    private static final int PROP_AUDIO_RENDER = 20007;
    private static final int PROP_VIDEO_RENDER = 20008;
    private static final int PROP_AUDIO_CACHE_BYTES = 20009;
    private static final int PROP_VIDEO_DECODE_DELAY = 20010;
    private static final int PROP_VIDEO_CACHE_BYTES = 20011;
    private static final int PROP_FRAME_DROPPED = 20012;
    private static final int PROP_VIDEO_BITRATE = 20101;
    private static final int PROP_AUDIO_BITRATE = 20102;
    private static final int PROP_BUFFER_TOTAL_SIZE = 20103;
    private static final int PROP_BUFFER_USED_SIZE = 20104;
    private static final int PROP_BUFFER_AVAIL_SIZE = 20105;
    private static final int PROP_BUFFER_AVAIL_MSEC = 20106;
    private static final int PROP_IS_MOBILE_NETWORK = 20107;
    private static final int PROP_MOBILE_DATA_USAGE = 20108;
    private static final int PROP_TOTAL_DATA_USAGE = 20109;
    private static final int PROP_NETWORK_TYPE = 20110;
    private static final int PROP_DOWNLOAD_SPEED = 20111;
    private static final int PROP_BANDWIDTH_FREQ = 20112;
    private static final int PROP_BANDWIDTH_INTERVAL = 20113;
    private static final int PROP_WATCHED_DURATION = 20114;
    private static final int PROP_PLAY_DURATION = 20115;
    private static final int PROP_PERIOD_DOWNLOAD_BYTES = 20117;
    private static final int PROP_PERIOD_DOWNLOAD_TIME = 20118;
    /**
     * Inclusive bounds checked by setPlaybackRate. A rate outside [0.5, 4.0] is refused and leaves
     * playbackRate unchanged.
     */
    private static final float MIN_PLAYBACK_RATE = 0.5F;
    private static final float MAX_PLAYBACK_RATE = 4.0F;
    /**
     * Values of msg.what that native code sends through postEventFromNative and that
     * EventHandler.handleMessage switches on. 600 and 28000000 are handled there as literals, not
     * as named constants.
     */
    private static final int MSG_NOP = 0;
    private static final int MSG_PREPARED = 1;
    private static final int MSG_PLAYBACK_COMPLETE = 2;
    private static final int MSG_BUFFERING_UPDATE = 3;
    private static final int MSG_SEEK_COMPLETE = 4;
    private static final int MSG_SET_VIDEO_SIZE = 5;
    private static final int MSG_AI_INFO = 98;
    private static final int MSG_TIMED_TEXT = 99;
    private static final int MSG_MEDIA_ERROR = 100;
    private static final int MSG_MEDIA_INFO = 200;
    private static final int MSG_SEI_INFO = 230;
    private static final int MSG_HTTP_PROXY = 300;
    private static final int MSG_AUDIO_RENDER_DATA = 401;
    private static final int MSG_DOT_INFO = 500;
    private static final int MSG_SET_VIDEO_SAR = 10001;
    /**
     * Option categories select which native option table _setOption writes into. Format options go
     * under OPTION_CATEGORY_FORMAT, decoder options under OPTION_CATEGORY_CODEC, and playback
     * options under OPTION_CATEGORY_PLAYER.
     */
    private static final int OPTION_TYPE_STRING = 0;
    private static final int OPTION_TYPE_INT = 1;
    private static final int OPTION_CATEGORY_DEFAULT = 0;
    private static final int OPTION_CATEGORY_FORMAT = 1;
    private static final int OPTION_CATEGORY_CODEC = 2;
    private static final int OPTION_CATEGORY_SWS = 3;
    private static final int OPTION_CATEGORY_PLAYER = 4;
    private static final int PIXEL_FORMAT_YV12 = 842094169;
    private static final int PIXEL_FORMAT_OTHER = 909203026;
    private static final int OVERLAY_FORMAT_FCC = 842225234;
    /**
     * What value playDurationHandler uses for its one message. It shares the value 0 with MSG_NOP,
     * which causes no clash because the two go to different handlers.
     */
    private static final int MSG_PLAY_DURATION_EVENT = 0;
    /**
     * Stored as sourceId by updateSourceId when the path is null or empty, so statistics still
     * carry a SourceID entry.
     */
    private static final String INVALID_SOURCE_ID = "invalidate_sourceId";
    private static final String NET_WIFI_NAME = "WIFI";
    private static final String NET_MOBILE_NAME = "MOBILE";
    private static final String NET_ETHERNET_NAME = "Ethernet";
    /**
     * Network codes returned by getNetworkType. They are pushed to native as PROP_NETWORK_TYPE and
     * kept in curNetType for statistics bundles.
     */
    private static final int NET_NONE = 0;
    private static final int NET_MOBILE = 1;
    private static final int NET_WIFI = 2;
    private static final int NET_ETHERNET = 3;

    private static final String TAG = "com.ixvevik.player.MGMediaPlayer";
    /**
     * Static fields filled by selectCodec when a decoder is accepted. They are shared by every
     * player in the process, so sendDecoderSwitchEventToSqm reports the most recent selection made
     * by any instance.
     */
    private static String selectedMime;
    private static int selectedProfile;
    private static int selectedLevel;
    private static String selectedCodecName;
    /**
     * Static, so HttpDnsResolver.init runs at most once per process, no matter how many players
     * call initConfig with HTTP-DNS enabled.
     */
    private static boolean dnsInitDone;
    /**
     * Static host-to-IP cache shared by every instance. Values are semicolon-separated address
     * lists from HttpDnsResolver.resolve. getIpsCached fills it, and refreshAllHostIps overwrites
     * the values of hosts already present.
     */
    private static HashMap<String, String> hostIpMap = new HashMap<>();

    /**
     * Lazily built by getVideoTracks, getAudioTracks and getSubtitleTracks from the native media
     * metadata, and cleared in reset. A null value means not computed yet or no track of that type
     * was found.
     */
    private ITrackInfo[] videoTrackInfos;
    private ITrackInfo[] audioTrackInfos;
    private ITrackInfo[] subtitleTrackInfos;
    /**
     * The surface texture handed in through setSurfaceTexture. releaseSurfaceTexture either
     * releases it or passes it to mSurfaceTextureHost.
     */
    private SurfaceTexture mSurfaceTexture;
    /**
     * When set, releaseSurfaceTexture hands the texture to this host's onFrameAvailable instead of
     * calling release on it.
     */
    private FrameAvailableListener mSurfaceTextureHost;
    private TextureView textureView;
    private DataUsageReceiver networkReceiver;
    private HeadsetReceiver headsetReceiver;
    private MGPlayerConfig sdkConfig;
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private EventHandler mEventHandler;
    private String dataSource;
    private String sourceId;
    /**
     * Snapshot of getDownloadSpeed taken when info code 701 arrives. It is reported as
     * DownloadSpeed in the info-702 statistics, together with bufferStartTime and bufferReason.
     */
    private int downloadSpeedAtBuffer;
    private int curNetType;
    /**
     * Running total of dropped frames, increased by each traffic-statistics event (info 27000000).
     * It is written into the stop or quality-switch statistics and then set back to zero.
     */
    private int droppedFrameCount;
    /**
     * Set by sendSetDataSourceEventToSqm when a new source arrives while actionState is not "0".
     * The next first-frame or stop event then resets actionState to "0" and clears this flag.
     */
    private boolean isSetDataSourceDone;
    /**
     * These two flags, set through setLiveSeek and setLoadingFlag, are consumed by
     * updateSessionState on the next first-frame event. There they change actionState to "1" or
     * "6" and are cleared.
     */
    private boolean isLiveSeek;
    private boolean isLoading;
    /**
     * True from playQuality until info code 10301 arrives. Reported in the info-20000001
     * statistics.
     */
    private boolean isProgressChanging;
    /**
     * Set by a playback-complete message whose arg1 is 0, and reported as MG_MSG_IS_COMPLETION.
     * While it is true, sendMediaStopEventToSqm does not add the stop bundle's own dropped-frame
     * count to droppedFrameCount.
     */
    private boolean isCompletion;
    /**
     * Fallback session values from addSQMParameter. putSessionParams uses them when the native
     * session or sub-session string is empty.
     */
    private String sessionParam;
    private String subSessionParam;
    private String sessionId;
    private String subSessionId;
    /**
     * Filled by readSubSessionParams from info events. putPlayerIdentity adds them to every
     * statistics bundle.
     */
    private String subSessionUrl;
    private String subSessionIp;
    /**
     * IP captured from events 26100017 and 26100021, only while hasNodeIpProxy is true.
     * readSubSessionParams then prefers it over the IP the event supplies.
     */
    private String nodeIpProxy;
    /**
     * Time in milliseconds when the current URL was set, either by setDataSource through its
     * statistics event or by playQuality. Reported as MG_MSG_GETURL_TIME with the first-frame
     * event.
     */
    private long getUrlTime;
    private long bufferStartTime;
    /**
     * Absolute usage counters from the previous recordDataUsage call, kept so that each report
     * carries only the increase since that call.
     */
    private long lastMobileDataUsage;
    private long lastWifiDataUsage;
    /**
     * First-frame time from the prepared message minus the accumulated HTTP-DNS lookup cost (see
     * notifyPrepared). Sent with the first-frame event.
     */
    private int firstFrameTime;
    private int firstVideoRenderStatus;
    private int bufferReason;
    private int mListenerContext;
    private long mNativeMediaDataSource;
    /**
     * EventHandler.handleMessage drops every message while this handle is 0. No Java code shown
     * assigns it.
     */
    private long mNativeMediaPlayer;
    private int mNativeSurfaceTexture;
    /**
     * Starts at 100. It is set to 0 on info 701 and back to 100 on info 702, and in between it is
     * overwritten by clamped MSG_BUFFERING_UPDATE percentages.
     */
    private int bufferingPercent;
    /**
     * Totals seen by the previous getStatisticsPeriodDownloadInfos call, used to turn the native
     * running totals into per-period deltas.
     */
    private long lastDownloadBytes;
    private long lastDownloadTime;
    private IMGPlayerListener playerListener;
    private String playerId;
    /**
     * Set to true by EventHandler on info code 3. After that, sendPlayerStartCmdEventToSqm sends
     * nothing, so later start() calls no longer report a start command.
     */
    private boolean isFirstFrameSent;
    /**
     * Set by info 26100016 and cleared by info 26100015 or after a successful dispatch. stop()
     * sends the A/V-difference event only while it is true.
     */
    private boolean avDiffPending;
    /**
     * True after initConfig when httpProxy is non-empty and does not start with "https". Cleared
     * when the HTTP-proxy-failed message (600) arrives. It decides whether readNodeIpProxy records
     * an IP and whether readSubSessionParams uses it.
     */
    private boolean hasNodeIpProxy;
    /**
     * Guards MSG_PREPARED so that only the first prepared message starts the periodic
     * play-duration chain. cancelPlayDurationEvent clears it.
     */
    private boolean durationEventScheduled;
    /**
     * Remaining dot segments still to be played. seekToDotInfo fills it and plays the first
     * segment, and MSG_DOT_INFO takes the next one each time a segment ends. All access happens
     * under dotInfoLock.
     */
    private List<MGPlayerDotInfo> dotInfoList;
    private final Object dotInfoLock;
    /**
     * Start time in milliseconds of the most recent HTTP-DNS resolve, or -1 before any.
     * getIpsByHttpDns uses it to decide when to post a background refresh.
     */
    private long lastHttpDnsTime;
    private final Object hostIpLock;
    /**
     * Sum of resolve times for lookups made inline while native code waits in getIpsByHttpDns.
     * notifyPrepared subtracts it from the first-frame time and then sets it back to zero.
     */
    private int httpDnsCostMs;
    private boolean isHttpDnsInited;
    /**
     * Value set through setLaunchId and reported as LaunchID in the set-data-source statistics.
     */
    private int launchId;
    /**
     * Action code reported in statistics. It starts as "0", is changed by updateSessionState to
     * "1" or "6", and is overwritten from traffic-statistics events. While it is "6", the
     * first-frame event is not dispatched.
     */
    private String actionState;
    /**
     * Last rate accepted by setPlaybackRate. It is copied as a string into most statistics
     * bundles.
     */
    private float playbackRate;
    /**
     * Derived from the first Via header seen (info 10401). It stays 0 when no header matches; 1 to
     * 3 are set from substring tests. via keeps that header and blocks any later classification.
     */
    private int cdnCacheStatus;
    private String via;
    /**
     * Its messages carry a refresh reason: 1 from the timed check in getIpsByHttpDns, 2 from a
     * connectivity change. The reason is passed through refreshAllHostIps into the HTTP-DNS
     * statistics event.
     */
    private Handler httpDnsHandler;
    /**
     * Set to null by cancelPlayDurationEvent. After stop or release, schedulePlayDurationEvent
     * finds no handler, so the periodic event cannot restart on this instance.
     */
    private Handler playDurationHandler;
    private Context appContext;

    /**
     * Runs setup in an order that later steps depend on. The two callback Handlers bind to the
     * calling thread's Looper, so this constructor must run on a thread that has one.
     * initEventLooper registers the weak reference with native code before appContext is stored.
     * appContext must be assigned before initNativeOptions and registerNetworkReceivers, because
     * both use it. initPlayerId must run before the create event, because putPlayerIdentity reads
     * playerId.
     */
    public MGMediaPlayer(Context context) {
        this.bufferingPercent = 100;
        this.lastDownloadBytes = 0L;
        this.lastDownloadTime = 0L;
        this.playerListener = null;
        this.playerId = null;
        this.isFirstFrameSent = false;
        this.avDiffPending = false;
        this.hasNodeIpProxy = false;
        this.durationEventScheduled = false;
        this.dotInfoList = null;
        this.dotInfoLock = new Object();
        this.lastHttpDnsTime = -1L;
        this.hostIpLock = new Object();
        this.httpDnsCostMs = 0;
        this.isHttpDnsInited = false;
        this.launchId = 0;
        this.actionState = "0";
        this.playbackRate = 1.0f;
        this.cdnCacheStatus = 0;
        this.via = null;
        // Each message triggers a re-resolve of every cached host. Returning false lets the
        // Handler fall through to its default handleMessage, which does nothing here.
        this.httpDnsHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                MGLog.i(MGMediaPlayer.TAG, "mHttpDnsHandler: msg.what = " + msg.what);
                MGMediaPlayer.this.refreshAllHostIps(msg.what);
                return false;
            }
        });
        // Receives the delayed message from schedulePlayDurationEvent. Passing false makes the
        // handler send one event and then post the next one, so the event repeats every configured
        // period.
        this.playDurationHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_PLAY_DURATION_EVENT) {
                    MGMediaPlayer.this.sendPlayDurationAndMaybeSchedule(false);
                }
                return false;
            }
        });
        // Creates EventHandler and calls native_setup. After this, native callbacks can reach this
        // instance through the weak reference.
        initEventLooper();
        this.appContext = context;
        native_setLogLevel(MGLog.native_log_level);
        // Installs the default native options. initConfig, called later, overrides several of
        // them, including hls_quick_start and mediacodec-auto-rotate.
        initNativeOptions();
        registerNetworkReceivers();
        logSdkVersion();
        initPlayerId();
        sendPlayerCreateEventToSqm();
    }

    /**
     * Re-resolves each host already in the static map and replaces its value. Replacing the value
     * of an existing key does not change the key set, so the HashMap iteration is not disturbed.
     * Calls are not inner, so their time is not charged to httpDnsCostMs.
     */
    private void refreshAllHostIps(int reason) {
        synchronized (hostIpLock) {
            for (String host : hostIpMap.keySet()) {
                hostIpMap.put(host, resolveHostIp(host, reason, false));
            }
        }
    }

    /**
     * Asks HttpDnsResolver for the address list of host and records lastHttpDnsTime. Only inline
     * lookups (isInnerCall) add their duration to httpDnsCostMs. Each lookup also emits an
     * HTTP-DNS statistics event with Result 0 for a non-null answer and -1 for null. The first
     * lookup on this instance also registers the resolver with the application context, and
     * release later undoes this.
     */
    private String resolveHostIp(String host, int reason, boolean isInnerCall) {
        long startTime = System.currentTimeMillis();
        String ips = HttpDnsResolver.resolve(host);
        long endTime = System.currentTimeMillis();
        MGLog.i(TAG, "refreshHostIpMapAndSendEvent get IP from httpDns ips: (" + host + ", " + ips + ")");
        this.lastHttpDnsTime = startTime;
        if (isInnerCall) {
            this.httpDnsCostMs += (int) (endTime - startTime);
        }
        sendHttpDnsEventToSqm(host, ips, startTime, endTime, reason, ips != null ? 0 : -1);
        if (!this.isHttpDnsInited) {
            HttpDnsResolver.register(this.appContext);
            this.isHttpDnsInited = true;
        }
        return ips;
    }

    /**
     * Called from EventHandler when info code 20000006 arrives. Passes the application context to
     * the native initialiser.
     */
    private void initCDRM() {
        this._initCDRM(this.appContext);
    }

    private boolean isSqmEnabled() {
        return EventDispatcher.getInstance().isEnabled();
    }

    /**
     * Reports the native watched-play duration together with the reporting period, which defaults
     * to 15 seconds when no property config is present, plus the network type, rate, version and
     * session. It is called by the periodic chain and once more from stop().
     */
    private void sendPlayDurationEventToSqm() {
        if (!isSqmEnabled()) {
            return;
        }
        MGLog.i(TAG, "sendPlayDurationEventToSqm");
        float playDuration = _getPropertyFloat(PROP_PLAY_DURATION, 0.0f);
        int playDurationPeriod = 15;
        MGPlayerConfig config = this.sdkConfig;
        if (config != null && config.getPlayerPropertyConfig() != null) {
            playDurationPeriod = this.sdkConfig.getPlayerPropertyConfig().playDurationEventPeriod;
        } else {
            MGLog.e(TAG, "sendPlayDurationEventToSqm: mSdkConfig = " + this.sdkConfig);
        }
        Bundle params = new Bundle();
        params.putInt("NetType", getNetworkType(this.appContext));
        params.putFloat("PlayDuration", playDuration);
        params.putInt("MG_EVENT_PERIOD", playDurationPeriod);
        params.putInt("CurNetType", this.curNetType);
        params.putString("PlaybackRate", String.valueOf(this.playbackRate));
        params.putString("MG_MSG_PLAYER_VERSION", MGVersion.playerVersion());
        putPlayerIdentity(params);
        putSessionParams(params, false);
        EventDispatcher.getInstance().dispatch(30000006, params);
    }

    /**
     * Sent once from the constructor. It carries only the player identity (URL and SourceID are
     * still null at this point), a Begin timestamp and Result "0".
     */
    private void sendPlayerCreateEventToSqm() {
        if (!isSqmEnabled()) {
            return;
        }
        MGLog.i(TAG, "sendPlayerCreateEventToSqm");
        Bundle params = new Bundle();
        putPlayerIdentity(params);
        params.putLong("Begin", System.currentTimeMillis());
        params.putString("Result", "0");
        EventDispatcher.getInstance().dispatch(26100000, params);
    }

    /**
     * Called after the native setDataSource. It stamps getUrlTime, which the first-frame event
     * later reports. When actionState is not "0", it marks isSetDataSourceDone so that the next
     * first-frame or stop event resets the action back to "0".
     */
    private void sendSetDataSourceEventToSqm() {
        if (!isSqmEnabled()) {
            return;
        }
        if (!this.actionState.equals("0")) {
            this.isSetDataSourceDone = true;
        }
        MGLog.i(TAG, "sendSetDataSourceEventToSqm");
        Bundle params = new Bundle();
        this.getUrlTime = System.currentTimeMillis();
        params.putLong("Begin", this.getUrlTime);
        params.putInt("LaunchID", this.launchId);
        putPlayerIdentity(params);
        putSessionParams(params, false);
        EventDispatcher.getInstance().dispatch(30000008, params);
    }

    /**
     * Emitted on every start() until the first video frame has rendered. After that,
     * isFirstFrameSent suppresses it, so resuming from pause sends nothing.
     */
    private void sendPlayerStartCmdEventToSqm() {
        if (this.isFirstFrameSent || !isSqmEnabled()) {
            return;
        }
        MGLog.i(TAG, "sendPlayerStartCmdEventToSqm");
        Bundle params = new Bundle();
        params.putLong("Begin", System.currentTimeMillis());
        putPlayerIdentity(params);
        putSessionParams(params, false);
        EventDispatcher.getInstance().dispatch(26100002, params);
    }

    /**
     * Sends one A/V-difference report per pending flag. The native context is queried with the
     * argument 5; a null result is logged and leaves avDiffPending set, so a later stop can try
     * again.
     */
    private void sendAvDiffEventToSqm() {
        if (this.avDiffPending && isSqmEnabled()) {
            MGLog.i(TAG, "sendAvDiffEventToSqm");
            Bundle params = queryAvDiffContext(5);
            if (params != null) {
                putPlayerIdentity(params);
                putSessionParams(params, false);
                params.putString("MG_MSG_PLAYER_VERSION", MGVersion.playerVersion());
                EventDispatcher.getInstance().dispatch(26100015, params);
                this.avDiffPending = false;
                return;
            }
            MGLog.e(TAG, "sendAvDiffEventToSqm bundle == null ");
        }
    }

    /**
     * Builds the stop report from the native traffic bundle. It adds the incremental data usage,
     * dropped frames, duration, quit position, completion flag and action. It must run before
     * _stop in stop(), because it reads the duration and current position from the native player.
     */
    private void sendMediaStopEventToSqm() {
        if (!isSqmEnabled()) {
            return;
        }
        MGLog.i(TAG, "sendMediaStopEventToSqm");
        if (this.isSetDataSourceDone) {
            this.actionState = "0";
            this.isSetDataSourceDone = false;
        }
        Bundle traffStats = getTrafficDataStat(true);
        recordDataUsage(traffStats, getTotalDataUsage(), getMobileDataUsage());
        traffStats.putLong("dropFrame", getFrameDropped());
        traffStats.putLong("video_length", getDuration());
        traffStats.putLong("quit_point", getCurrentPosition());
        traffStats.putBoolean("MG_MSG_IS_COMPLETION", this.isCompletion);
        traffStats.putString("Action", this.actionState);
        traffStats.putInt("CurNetType", this.curNetType);
        traffStats.putString("PlaybackRate", String.valueOf(this.playbackRate));
        // The native bundle's count is added to the running droppedFrameCount only when playback
        // did not complete. The combined value replaces the entry, and the counter then restarts
        // at zero for the next session.
        if (!this.isCompletion) {
            int dropFrameCount = traffStats.getInt("");
            this.droppedFrameCount += dropFrameCount;
        }
        traffStats.putInt("", this.droppedFrameCount);
        this.droppedFrameCount = 0;
        traffStats.putString("MG_MSG_PLAYER_VERSION", MGVersion.playerVersion());
        putPlayerIdentity(traffStats);
        putHttpProxyParam(traffStats);
        putSessionParams(traffStats, false);
        putMediaInfo(traffStats);
        EventDispatcher.getInstance().dispatch(30000005, traffStats);
    }

    private void sendPlayerReleaseEventToSqm() {
        if (isSqmEnabled()) {
            MGLog.i(TAG, "sendPlayerReleaseEventToSqm");
            EventDispatcher.getInstance().dispatch(30000007, null);
        }
    }

    /**
     * Builds the statistics used when a quality switch completes (info 10301). It adds the running
     * dropped-frame total to the bundle's own count and resets droppedFrameCount, the same way the
     * stop report does.
     */
    private Bundle buildStatsBundleForInfo() {
        Bundle bundle = getTrafficDataStat(true);
        bundle.putLong("dropFrame", getFrameDropped());
        bundle.putLong("video_length", getDuration());
        bundle.putLong("quit_point", getCurrentPosition());
        bundle.putString("MG_MSG_PLAYER_VERSION", MGVersion.playerVersion());
        int dropFrameCount = bundle.getInt("");
        bundle.putInt("", dropFrameCount + this.droppedFrameCount);
        this.droppedFrameCount = 0;
        return bundle;
    }

    /**
     * Maps the active network's type name to a NET_ code, comparing without regard to case.
     * NET_NONE is returned when the service is missing, there is no active network, or it is not
     * connected.
     */
    private int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                String netType = info.getTypeName();
                MGLog.i(TAG, "getNetWorkType: type = " + netType);
                if (netType.equalsIgnoreCase(NET_WIFI_NAME)) {
                    return NET_WIFI;
                }
                if (netType.equalsIgnoreCase(NET_MOBILE_NAME)) {
                    return NET_MOBILE;
                }
                if (netType.equalsIgnoreCase(NET_ETHERNET_NAME)) {
                    return NET_ETHERNET;
                }
                // any other connected network is reported as wifi
                return NET_WIFI;
            }
        }
        return NET_NONE;
    }

    /**
     * Gives sendMediaInfoEventToSqm a Bundle to write into. A native Bundle is used as is, so
     * fields added later appear in the object the event carries; any other obj, including null, is
     * replaced by an empty Bundle.
     */
    private Bundle toBundle(int arg1, Object obj) {
        if (obj instanceof Bundle) {
            MGLog.i(TAG, "arg1 === " + arg1 + " , obj instanceof Bundle");
            return (Bundle) obj;
        }
        MGLog.i(TAG, "arg1 === " + arg1 + " , new Bundle");
        return new Bundle();
    }

    /**
     * Chooses a hardware decoder for native code. It scans every non-encoder codec whose supported
     * types match mimeType (ignoring case) and builds a CodecCandidate for each match. The highest
     * rank wins, and on a tie the earliest one is kept because the comparison is strict. A best
     * rank below 600 rejects all candidates. Example: ranks 400, 700 and 700 select the first 700.
     * Returns null below API 16, for an empty mime type, or when nothing qualifies. Only on
     * success does it record the choice in the static selected fields.
     */
    private static String selectCodec(IMGPlayer player, String mimeType, int profile, int level) {
        if (Build.VERSION.SDK_INT < 16) {
            return null;
        }
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        MGLog.i(TAG, String.format(Locale.US, "onSelectCodec: mime=%s, profile=%d, level=%d", mimeType,
                Integer.valueOf(profile), Integer.valueOf(level)));
        ArrayList<CodecCandidate> candidates = new ArrayList<>();
        int codecCount = MediaCodecList.getCodecCount();
        for (int i = 0; i < codecCount; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            MGLog.i(TAG, String.format(Locale.US, "found codec: %s", codecInfo.getName()));
            if (codecInfo.isEncoder()) {
                continue;
            }
            String[] supportedTypes = codecInfo.getSupportedTypes();
            if (supportedTypes == null) {
                continue;
            }
            for (String type : supportedTypes) {
                if (TextUtils.isEmpty(type)) {
                    continue;
                }
                MGLog.i(TAG, String.format(Locale.US, "    mime: %s", type));
                if (!type.equalsIgnoreCase(mimeType)) {
                    continue;
                }
                CodecCandidate candidate = CodecCandidate.create(codecInfo, mimeType);
                if (candidate != null) {
                    candidates.add(candidate);
                    MGLog.i(TAG, String.format(Locale.US, "candidate codec: %s rank=%d", codecInfo.getName(),
                            Integer.valueOf(candidate.rank)));
                    candidate.logProfileLevels(mimeType);
                }
            }
        }
        if (candidates.isEmpty()) {
            return null;
        }
        CodecCandidate best = candidates.get(0);
        for (CodecCandidate candidate : candidates) {
            if (candidate.rank > best.rank) {
                best = candidate;
            }
        }
        if (best.rank < 600) {
            MGLog.w(TAG, String.format(Locale.US, "unaccetable codec: %s", best.codecInfo.getName()));
            return null;
        }
        MGLog.i(TAG, String.format(Locale.US, "selected codec: %s rank=%d", best.codecInfo.getName(),
                Integer.valueOf(best.rank)));
        selectedMime = mimeType;
        selectedProfile = profile;
        selectedLevel = level;
        selectedCodecName = best.codecInfo.getName();
        return best.codecInfo.getName();
    }

    private String getIpsCached(String host) {
        if (host == null) {
            return "0;0";
        }
        String ips;
        synchronized (this.hostIpLock) {
            String ipList = hostIpMap.get(host);
            if (ipList == null || ipList.isEmpty()) {
                ips = resolveHostIp(host, 0, true);
            } else {
                ips = ipList;
            }
            hostIpMap.put(host, ips);
        }
        StringBuilder targetIps = new StringBuilder();
        if (ips != null) {
            String[] ipArray = ips.split(";");
            boolean hasIpv4 = false;
            boolean hasIpv6 = false;
            for (String ip : ipArray) {
                // Once both address families are found, the loop stops early. Later entries of
                // either family are ignored, so the first address of each family in the resolver's
                // order wins.
                if (hasIpv4 && hasIpv6) {
                    break;
                }
                if (HttpDnsResolver.isIpv4(ip)) {
                    if (!hasIpv4) {
                        hasIpv4 = true;
                        targetIps.append(ip);
                    }
                } else if (HttpDnsResolver.isIpv6(ip) && !hasIpv6) {
                    hasIpv6 = true;
                    targetIps.append(";");
                    targetIps.append(ip);
                }
            }
        }
        return targetIps.toString();
    }

    private void notifyVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        MGLog.i(TAG, "notifyOnVideoSizeChanged:" + this.playerListener);
        if (this.playerListener != null) {
            this.playerListener.onVideoSizeChanged(this, width, height, sarNum, sarDen);
        }
    }

    /**
     * Completes the error Bundle that came with MSG_MEDIA_ERROR by adding the error and detail
     * codes plus identity, media, proxy, session and fast-play fields, then dispatches it under id
     * 100. The caller's Bundle is modified in place.
     */
    private void sendMediaErrorEventToSqm(int arg1, int arg2, Bundle params) {
        if (!isSqmEnabled()) {
            return;
        }
        MGLog.i(TAG, "sendMediaErrorEventToSqm");
        params.putInt("Error_Code", arg1);
        params.putInt("Failed_Detail_Code", arg2);
        params.putString("PlaybackRate", String.valueOf(this.playbackRate));
        putPlayerIdentity(params);
        putMediaInfo(params);
        putHttpProxyParam(params);
        putSessionParams(params, false);
        putFastPlayParam(params);
        EventDispatcher.getInstance().dispatch(100, params);
    }

    /**
     * Reports one native info event. Identity and session fields are added first. The switch then
     * adds fields for specific codes or changes shared state, and the Bundle is dispatched under
     * the info code itself. Info code 3 returns early, with no dispatch, when updateSessionState
     * has left actionState at "6".
     */
    private void sendMediaInfoEventToSqm(int arg1, int arg2, Object obj) {
        if (!isSqmEnabled()) {
            return;
        }
        MGLog.i(TAG, "sendMediaInfoEventToSqm arg1 == " + arg1);
        Bundle params = toBundle(arg1, obj);
        putPlayerIdentity(params);
        sendEventWithSessionFlag(arg1, params);
        switch (arg1) {
            // First-frame statistics. This is the only place the first-frame time, render status,
            // URL time and CDN cache status are reported. The source id is regenerated here, so
            // events after the first frame carry a new SourceID.
            case 3:
                updateSessionState(params);
                if (this.actionState.equals("6")) {
                    return;
                }
                updateSourceId(this.dataSource);
                params.putInt("CurNetType", this.curNetType);
                params.putString("PlaybackRate", String.valueOf(this.playbackRate));
                params.putString("MG_MSG_START_TIME", String.valueOf(System.currentTimeMillis()));
                params.putInt("MG_MSG_FFRAME_TIME", this.firstFrameTime);
                params.putInt("Status", this.firstVideoRenderStatus);
                params.putLong("MG_MSG_GETURL_TIME", this.getUrlTime);
                params.putInt("cdnCacheStatus", this.cdnCacheStatus);
                params.putString("via", this.via);
                putPlayerIdentity(params);
                putMediaInfo(params);
                putHttpProxyParam(params);
                putFastPlayParam(params);
                break;
            // Buffering start. The start time, reason and current download speed are saved here
            // and reported when the matching 702 event arrives.
            case 701:
                this.bufferStartTime = System.currentTimeMillis();
                this.bufferReason = arg2;
                this.downloadSpeedAtBuffer = getDownloadSpeed();
                break;
            case 702:
                params.putString("Action", this.actionState);
                params.putLong("BeginTime", this.bufferStartTime);
                params.putInt("Reason", this.bufferReason);
                params.putInt("DownloadSpeed", this.downloadSpeedAtBuffer);
                params.putString("PlaybackRate", String.valueOf(this.playbackRate));
                putMediaInfo(params);
                putHttpProxyParam(params);
                break;
            case 10108:
            case 10109:
            case 10110:
            case 26100014:
                readSubSessionParams(params);
                break;
            // Quality switch complete. The native Bundle is replaced by buildStatsBundleForInfo,
            // which discards the identity and session fields added before the switch. Identity is
            // re-added, and the session comes from the ids stored by the last traffic-statistics
            // event. EventHandler updates dataSource only after this runs, so URL still holds the
            // previous source.
            case 10301:
                this.isProgressChanging = false;
                params = buildStatsBundleForInfo();
                params.putString("PlaybackRate", String.valueOf(this.playbackRate));
                putPlayerIdentity(params);
                params.putString("Session", this.sessionId);
                params.putString("Subsession", this.subSessionId);
                putMediaInfo(params);
                putHttpProxyParam(params);
                break;
            case 20000001:
                params.putString("PlaybackRate", String.valueOf(this.playbackRate));
                params.putBoolean("MG_MSG_PROGRESS_CHANGING", this.isProgressChanging);
                params.putInt("Failed_Detail_Code", arg2);
                putMediaInfo(params);
                putHttpProxyParam(params);
                break;
            case 20000002:
                recordDataUsage(params, getTotalDataUsage(), getMobileDataUsage());
                params.putString("PlaybackRate", String.valueOf(this.playbackRate));
                params.putInt("Failed_Detail_Code", arg2);
                putMediaInfo(params);
                putHttpProxyParam(params);
                break;
            // A negative Result in this event also triggers an error report under id 100 with code
            // 10005714 and the Result as detail. That report is dispatched before the info event
            // itself.
            case 26100005: {
                int result = params.getInt("Result");
                if (result < 0) {
                    params.putInt("Error_Code", 10005714);
                    params.putInt("Failed_Detail_Code", result);
                    sendMediaErrorCommonInfo(params, arg1);
                }
                break;
            }
            // Traffic statistics. Adds the bundle's dropped-frame count to the running total and
            // stamps action, network and rate. It then falls into the next case so the player
            // version is added too. Session ids for this code were already read from the Bundle by
            // sendEventWithSessionFlag.
            case 27000000: {
                int count = params.getInt("");
                this.droppedFrameCount += count;
                params.putString("Action", this.actionState);
                params.putInt("CurNetType", this.curNetType);
                params.putString("PlaybackRate", String.valueOf(this.playbackRate));
            }
            // fall through: the traffic statistics also carry the player version
            case 26100015:
                params.putString("MG_MSG_PLAYER_VERSION", MGVersion.playerVersion());
                break;
            case 26100017:
            case 26100021:
                readNodeIpProxy(params);
                break;
            case 26100024:
                putSeekStats(params);
                break;
            default:
                break;
        }
        EventDispatcher.getInstance().dispatch(arg1, params);
    }

    /**
     * Only traffic-statistics events (27000000) carry session ids in their own Bundle. For every
     * other code, putSessionParams asks native code.
     */
    private void sendEventWithSessionFlag(int arg1, Bundle params) {
        putSessionParams(params, 27000000 == arg1);
    }

    private void notifyAIInfo(int type, String content) {
        if (this.playerListener != null) {
            this.playerListener.onAIInfo(this, type, content);
        }
    }

    /**
     * Re-stores the seek counters under the same keys as strings. A key that is missing reads as 0
     * and becomes "0". Example: an int 1 under BufferSeek becomes the string "1".
     */
    private void putSeekStats(Bundle params) {
        int bufferSeek = params.getInt("BufferSeek");
        int seekInBuffer = params.getInt("SeekInBuffer");
        int accurateSeek = params.getInt("AccurateSeek");
        int currentPos = params.getInt("CurrentPos");
        int bufferSize = params.getInt("BufferSize");
        int consumed = params.getInt("Consumed");
        int avSeekResult = params.getInt("AvSeekResult");
        params.putString("BufferSeek", String.valueOf(bufferSeek));
        params.putString("SeekInBuffer", String.valueOf(seekInBuffer));
        params.putString("AccurateSeek", String.valueOf(accurateSeek));
        params.putString("CurrentPos", String.valueOf(currentPos));
        params.putString("BufferSize", String.valueOf(bufferSize));
        params.putString("Consumed", String.valueOf(consumed));
        params.putString("AvSeekResult", String.valueOf(avSeekResult));
    }

    /**
     * Adds error-level 2 and the originating info code as Common_Info, then dispatches under id
     * 100, the same id used by media-error reports.
     */
    private void sendMediaErrorCommonInfo(Bundle params, int arg1) {
        params.putString("PlaybackRate", String.valueOf(this.playbackRate));
        int level = Integer.parseInt("2");
        params.putInt("mg_err_level", level);
        params.putString("Common_Info", String.valueOf(arg1));
        putMediaInfo(params);
        putHttpProxyParam(params);
        putFastPlayParam(params);
        EventDispatcher.getInstance().dispatch(100, params);
    }

    /**
     * Splits the native totals into mobile and derived Wi-Fi usage and reports only the increase
     * since the previous call. Example: total 1000 and mobile 300 give Wi-Fi 700; if the last
     * values were mobile 100 and Wi-Fi 500, it reports 200 and 200. A counter lower than its
     * previous value reports 0 but still becomes the new baseline.
     */
    private void recordDataUsage(Bundle params, long totalDataUsage, long mobileDataUsage) {
        MGLog.i(TAG, "recordDataUsage: totalDataUsage = " + totalDataUsage + ", mobileDataUsage = " + mobileDataUsage);
        long wifiDataUsage = totalDataUsage - mobileDataUsage;
        if (wifiDataUsage < 0) {
            MGLog.e(TAG, "recordDataUsage: wifi data usage is negative");
            wifiDataUsage = 0;
        }
        long mobileIncremental = 0;
        long lastMobile = this.lastMobileDataUsage;
        if (mobileDataUsage >= lastMobile) {
            mobileIncremental = mobileDataUsage - lastMobile;
        }
        long wifiIncremental = 0;
        long lastWifi = this.lastWifiDataUsage;
        if (wifiDataUsage >= lastWifi) {
            wifiIncremental = wifiDataUsage - lastWifi;
        }
        this.lastMobileDataUsage = mobileDataUsage;
        this.lastWifiDataUsage = wifiDataUsage;
        params.putLong("MG_MSG_MOBILE_DATA_USAGE", mobileIncremental);
        params.putLong("MG_MSG_WIFI_DATA_USAGE", wifiIncremental);
    }

    /**
     * Fills Session and Subsession. Values come from the Bundle's "27000010" and "27000011"
     * entries when fromEvent is true, and those ids are also stored for later quality-switch
     * reports; otherwise they come from the native getters. Empty results fall back to the values
     * set by addSQMParameter. A null Bundle is ignored.
     */
    private void putSessionParams(Bundle params, final boolean fromEvent) {
        if (params == null) {
            return;
        }
        String session;
        if (fromEvent) {
            session = params.getString(String.valueOf(27000010));
            this.sessionId = session;
        } else {
            session = _getSession();
        }
        if (TextUtils.isEmpty(session)) {
            session = this.sessionParam;
        }
        String subSession;
        if (fromEvent) {
            subSession = params.getString(String.valueOf(27000011));
            this.subSessionId = subSession;
        } else {
            subSession = _getsubSession();
        }
        if (TextUtils.isEmpty(subSession)) {
            subSession = this.subSessionParam;
        }
        params.putString("Session", session);
        params.putString("Subsession", subSession);
    }

    private void notifyTimedText(MGTimedText text) {
        if (this.playerListener != null) {
            this.playerListener.onTimedText(this, text);
        }
    }

    /**
     * Used by setDataSourceUri when the asset descriptor declares a length. The player then reads
     * from a positioned-read data source instead of the whole file.
     */
    private void setDataSourceFromFd(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException, IllegalStateException {
        // Only [offset, offset + length) of the file is the media; the copy of fd outlives the caller's.
        final ParcelFileDescriptor rangeFd = ParcelFileDescriptor.dup(fd);
        setDataSource(new IMediaDataSource() {
            @Override
            public int readAt(long position, byte[] buffer, int bufferOffset, int size) throws IOException {
                // position is relative to the range start. Reads at or past length report end of
                // stream (-1), and the size is trimmed so a read never crosses the range end.
                // Example: offset 100, length 50, position 40, size 20 reads 10 bytes from file
                // position 140.
                if (position >= length) {
                    return -1;
                }
                try {
                    return Os.pread(rangeFd.getFileDescriptor(), buffer, bufferOffset, (int) Math.min(size, length - position), offset + position);
                } catch (ErrnoException e) {
                    throw new IOException(e);
                }
            }

            @Override
            public long getSize() {
                return length;
            }

            @Override
            public void close() throws IOException {
                rangeFd.close();
            }
        });
    }

    /**
     * Forwards the SeekInBuffer value of a buffer-seek event (info 26100024). A non-Bundle payload
     * is ignored.
     */
    private void notifyBufferSeek(Object obj) {
        if (obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            if (this.playerListener != null) {
                this.playerListener.onBufferSeek(this, bundle.getInt("SeekInBuffer"));
            }
        }
    }

    private void notifyHttpProxyError(String url, int error) {
        if (this.playerListener != null) {
            this.playerListener.onHttpProxyError(this, url, error);
        }
    }

    private void sendHttpDnsEventToSqm(String host, String result, long begin, long end, int reason, int isSuccess) {
        if (!isSqmEnabled()) {
            return;
        }
        MGLog.i(TAG, "sendHttpDnsEventToSqm");
        Bundle params = new Bundle();
        params.putString("Domain", host);
        params.putLong("Begin", begin);
        params.putLong("End", end);
        params.putString("", result);
        params.putInt("Reason", reason);
        params.putInt("Result", isSuccess);
        putPlayerIdentity(params);
        EventDispatcher.getInstance().dispatch(26100020, params);
    }

    private void notifyAudioRenderData(byte[] renderData) {
        if (this.playerListener != null) {
            this.playerListener.onAudioRenderDataCallback(this, renderData);
        }
    }

    /**
     * Returns the listener's answer. Without a listener the result is false, and in that case the
     * MSG_MEDIA_ERROR handler returns before calling this.
     */
    private boolean notifyError(int arg1, int arg2) {
        MGLog.i(TAG, "notifyOnError:" + this.playerListener);
        boolean result = false;
        if (this.playerListener != null) {
            result = this.playerListener.onError(this, arg1, arg2);
        }
        return result;
    }

    /**
     * Second error callback that also carries the level read from the error Bundle. It is invoked
     * after notifyError whenever the message carries a Bundle.
     */
    private boolean notifyErrorWithLevel(int arg1, int arg2, int level) {
        MGLog.i(TAG, "notifyOnError:" + this.playerListener);
        boolean result = false;
        if (this.playerListener != null) {
            result = this.playerListener.onError(this, arg1, arg2, level);
        }
        return result;
    }

    /**
     * Without a listener, the data is reported as not consumed (false).
     */
    private boolean notifyDataCallback(int type, int length, byte[] data) {
        return this.playerListener != null && this.playerListener.dataCallback(this, type, length, data);
    }

    private void setEndDotPoint(long value) {
        _setEndDotPoint(value);
    }

    /**
     * Adds a FastPlay entry to error and first-frame reports. A missing CDN config is logged, and
     * the entry is still written.
     */
    private void putFastPlayParam(Bundle params) {
        String fastPlay = "";
        MGPlayerConfig config = this.sdkConfig;
        if (config != null && config.getCDNConfig() != null) {
            String hostName = this.sdkConfig.getCDNConfig().hostname;
            if (!TextUtils.isEmpty(hostName)) {
                fastPlay = "";
            }
        } else {
            MGLog.e(TAG, "getHostNameParam: mSdkConfig =" + this.sdkConfig);
        }
        params.putString("FastPlay", fastPlay);
    }

    /**
     * The new id is the encrypted path plus "_" and the current milliseconds, so setting the same
     * URL twice still produces different ids.
     */
    private void updateSourceId(String path) {
        if (TextUtils.isEmpty(path)) {
            this.sourceId = INVALID_SOURCE_ID;
        } else {
            this.sourceId = RSAUtil.encrypt(path) + "_" + System.currentTimeMillis();
        }
    }

    private void notifySeiInfo(byte[] seiInfo) {
        if (this.playerListener != null) {
            this.playerListener.onSeiInfo(this, seiInfo);
        }
    }

    /**
     * Without a listener this returns false. EventHandler ignores the returned value.
     */
    private boolean notifyInfo(int what, int extra) {
        return this.playerListener != null && this.playerListener.onInfo(this, what, extra);
    }

    private void notifyBitrateChangeReq(int arg1, int arg2) {
        if (this.playerListener != null) {
            this.playerListener.onBitrateChangeReq(this, arg1, arg2);
        }
    }

    private void setEndDotPointAfterSeek(long value) {
        _setEndDotPointAfterSeek(value);
    }

    /**
     * Called for info codes 26100017 and 26100021. The proxy IP is recorded only while the node
     * proxy is active, which initConfig decides and a proxy failure switches off.
     */
    private void readNodeIpProxy(Bundle bundle) {
        if (this.hasNodeIpProxy) {
            this.nodeIpProxy = bundle.getString("nodeIPProxy");
        }
    }

    /**
     * arg1 of MSG_PREPARED is the first-frame time from native code. Time spent in inline HTTP-DNS
     * lookups is subtracted. Example: 800 ms with 120 ms of lookups is stored as 680, and the cost
     * counter restarts at 0. The adjustment is made only when statistics are enabled.
     */
    private void notifyPrepared(int firstFrameTime) {
        MGLog.i(TAG, "notifyOnPrepared:" + this.playerListener);
        if (this.playerListener != null) {
            this.playerListener.onPrepared(this);
        }
        if (isSqmEnabled()) {
            this.firstFrameTime = firstFrameTime - this.httpDnsCostMs;
            this.httpDnsCostMs = 0;
        }
    }

    /**
     * Runs on each first-frame event. A pending new-source flag resets the action to "0". When the
     * event carries a non-empty Session, a pending live seek sets "1" and a pending loading flag
     * sets "6"; loading is checked second, so it wins when both are pending.
     */
    private void updateSessionState(Bundle params) {
        if (this.isSetDataSourceDone) {
            this.actionState = "0";
            this.isSetDataSourceDone = false;
        }
        if (!TextUtils.isEmpty(params.getString("Session"))) {
            if (this.isLiveSeek) {
                this.actionState = "1";
                this.isLiveSeek = false;
            }
            if (this.isLoading) {
                this.actionState = "6";
                this.isLoading = false;
            }
        }
    }

    /**
     * first is true only for the final report sent from stop(), which must not schedule another
     * one.
     */
    private void sendPlayDurationAndMaybeSchedule(boolean first) {
        sendPlayDurationEventToSqm();
        if (!first) {
            schedulePlayDurationEvent();
        }
    }

    /**
     * arg1 0 means pre-completion. Any other value, including an error code passed from the error
     * handler, goes to onCompletion.
     */
    private void notifyCompletion(int arg1) {
        MGLog.i(TAG, "notifyOnCompletion:" + this.playerListener);
        if (this.playerListener != null) {
            if (arg1 == 0) {
                this.playerListener.onPreCompletion(this);
            } else {
                this.playerListener.onCompletion(this, arg1);
            }
        }
    }

    /**
     * Reads httpProxy from sdkConfig without a null check, so it needs initConfig to have run with
     * a property config. Dispatched under id 600, the same value as the message that triggers it.
     */
    private void sendMediaHttpProxyFailedEventToSqm(Bundle params) {
        if (!isSqmEnabled()) {
            return;
        }
        MGLog.i(TAG, "sendMediaHttpProxyFailedEventToSqm");
        params.putString("HttpProxy", this.sdkConfig.getPlayerPropertyConfig().httpProxy);
        putPlayerIdentity(params);
        putSessionParams(params, false);
        EventDispatcher.getInstance().dispatch(600, params);
    }

    /**
     * Stores the percentage that getBufferingPercentage returns. EventHandler has already clamped
     * it to 0..100.
     */
    private void notifyBufferingUpdate(int percent) {
        this.bufferingPercent = percent;
        if (this.playerListener != null) {
            this.playerListener.onBufferingUpdate(this, percent);
        }
    }

    /**
     * Adds codec, resolution, frame rate, bitrate and rotation of the selected video track, and
     * codec, channels and sample rate of the selected audio track. Every exception is caught and
     * printed, so any fields not yet written when a failure occurs are simply missing.
     */
    private void putMediaInfo(Bundle params) {
        Bundle bundle = params;
        try {
            ITrackInfo[] videoTrack = getVideoTracks();
            ITrackInfo[] audioTrack = getAudioTracks();
            ITrackInfo[] subTrack = getSubtitleTracks();
            String type = null;
            if (videoTrack != null && audioTrack != null) {
                type = "";
            }
            if (videoTrack != null && audioTrack == null) {
                type = "";
            }
            if (videoTrack == null && audioTrack != null) {
                type = "";
            }
            if (videoTrack != null || audioTrack != null) {
                if ("".equals(type)) {
                    int serviceId = bundle.getInt(String.valueOf(27000019));
                    if (serviceId > 0) {
                        int subCount = subTrack != null ? subTrack.length : 0;
                        type = "" + audioTrack.length + "" + subCount + "";
                    }
                }
                MGLog.i(TAG, "getMediaInfo: type = " + type);
                bundle.putString("MG_MSG_MEDIA_INFO_TYPE", type);
                if (videoTrack != null && videoTrack.length > 0) {
                    int index = getSelectedTrack(TRACK_TYPE_VIDEO);
                    MGLog.i(TAG, "videoSelectedIndex == " + index);
                    // An index past the end is clamped to the last track. Example: 2 tracks and a
                    // selected index of 5 use index 1. A negative index is not clamped here; the
                    // resulting exception ends in the catch below and the remaining entries are
                    // skipped.
                    if (index != 0 && index >= videoTrack.length) {
                        index = videoTrack.length - 1;
                    }
                    bundle.putString("MG_MSG_MEDIA_INFO_VIDEO_CODEC", videoTrack[index].getCodecName());
                    bundle.putString("MG_MSG_MEDIA_INFO_VIDEO_RESOLUTION", videoTrack[index].getVideoResolution());
                    bundle.putString("MG_MSG_MEDIA_INFO_VIDEO_FRAMERATE", videoTrack[index].getVideoFrameRate());
                    // The bitrate property is divided by 1000 with integer division, so 2,500,500
                    // is reported as 2500.
                    bundle.putInt("MG_MSG_MEDIA_INFO_VIDEO_BITRATE", getVideoBitrate() / 1000);
                    bundle.putInt("MG_MSG_MEDIA_INFO_VIDEO_ROTATION", videoTrack[index].getRotation());
                }
                if (audioTrack != null) {
                    int audioIndex = getSelectedTrack(TRACK_TYPE_AUDIO);
                    MGLog.i(TAG, "audioSelectedIndex == " + audioIndex);
                    if (audioIndex != 0 && audioIndex >= audioTrack.length) {
                        audioIndex = audioTrack.length - 1;
                    }
                    bundle.putString("MG_MSG_MEDIA_INFO_AUDIO_CODEC", audioTrack[audioIndex].getCodecName());
                    bundle.putInt("MG_MSG_MEDIA_INFO_AUDIO_CHANNELS", audioTrack[audioIndex].getAudioChannels());
                    bundle.putInt("MG_MSG_MEDIA_INFO_AUDIO_SAMPLERATE", audioTrack[audioIndex].getAudioSampleRate());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The scene count is passed to native code unchanged. The only caller asks for 5.
     */
    private Bundle queryAvDiffContext(int sceneCount) {
        return _queryAvDiffContext(sceneCount);
    }

    /**
     * A non-empty request URL is saved. The IP becomes the node proxy IP when the proxy is active,
     * or the event's IP when it is non-empty. Otherwise the previous sub-session IP is kept.
     */
    private void readSubSessionParams(Bundle bundle) {
        String url = bundle.getString("http_request");
        String host = bundle.getString("ip_address");
        MGLog.i(TAG, "getSubSessionParams(): subSessionServiceUrl = " + url + ", subSessionServiceIp = " + host);
        if (!TextUtils.isEmpty(url)) {
            this.subSessionUrl = url;
        }
        if (this.hasNodeIpProxy) {
            host = this.nodeIpProxy;
        } else if (TextUtils.isEmpty(host)) {
            return;
        }
        this.subSessionIp = host;
    }

    // Called from native code by name.
    private static String getIpsByHttpDns(Object weakThiz, String host) {
        // Runs on a native thread while playback waits for an answer. A null result means no
        // player could be found.
        if (weakThiz == null) {
            MGLog.e(TAG, "getIpsByHttpDns weakThiz == null");
            return null;
        }
        MGMediaPlayer mp = (MGMediaPlayer) ((WeakReference) weakThiz).get();
        if (mp == null) {
            MGLog.e(TAG, "getIpsByHttpDns mp == null");
            return null;
        }
        String ips = mp.getIpsCached(host);
        // After the lookup, a background refresh of every cached host is posted once the last
        // resolve is at least the configured interval old. Example: with a 300 s interval, a call
        // 301,000 ms after the last resolve posts reason 1. Each later call posts again until a
        // resolve updates lastHttpDnsTime.
        if (mp.lastHttpDnsTime != -1L) {
            MGPlayerConfig config = mp.sdkConfig;
            if (config != null && config.getPlayerPropertyConfig() != null && System.currentTimeMillis() - mp.lastHttpDnsTime
                    >= mp.sdkConfig.getPlayerPropertyConfig().getHttpDnsRefreshTimeintervalSec() * 1000) {
                Handler handler = mp.httpDnsHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        }
        return ips;
    }

    /**
     * Reports the configured proxy and a "0" or "1" flag for whether one is set. Without a
     * property config, the proxy is reported as an empty string.
     */
    private void putHttpProxyParam(Bundle params) {
        String useHttpProxy;
        String httpProxy = "";
        MGPlayerConfig config = this.sdkConfig;
        if (config != null && config.getPlayerPropertyConfig() != null) {
            httpProxy = this.sdkConfig.getPlayerPropertyConfig().httpProxy;
        } else {
            MGLog.e(TAG, "getHttpProxyParam: mSdkConfig =" + this.sdkConfig);
        }
        if (TextUtils.isEmpty(httpProxy)) {
            useHttpProxy = "0";
        } else {
            useHttpProxy = "1";
        }
        params.putString("httpProxy", httpProxy);
        params.putString("useHttpProxy", useHttpProxy);
    }

    /**
     * Dispatched under id 2 with the incremental data usage. arg1 0 marks the session as completed
     * before the flag is written.
     */
    private void sendMediaPlayBackCompleteEventToSqm(int arg1) {
        if (!isSqmEnabled()) {
            return;
        }
        MGLog.i(TAG, "sendMediaPlayBackCompleteEventToSqm");
        if (arg1 == 0) {
            this.isCompletion = true;
        }
        Bundle params = new Bundle();
        recordDataUsage(params, getTotalDataUsage(), getMobileDataUsage());
        params.putBoolean("MG_MSG_IS_COMPLETION", this.isCompletion);
        EventDispatcher.getInstance().dispatch(2, params);
    }

    /**
     * Identity fields shared by almost every statistics bundle. Values not yet known are written
     * as null.
     */
    private void putPlayerIdentity(Bundle params) {
        params.putString("PlayerID", this.playerId);
        params.putString("URL", this.dataSource);
        params.putString("SourceID", this.sourceId);
        params.putString("SubsessionServiceIP", this.subSessionIp);
        params.putString("SubsessionServiceURL", this.subSessionUrl);
    }

    /**
     * Posts the next play-duration message after the configured period in seconds, multiplied by
     * 1000. Example: a period of 30 waits 30000 ms, and the default is 15000. Nothing is posted
     * after cancelPlayDurationEvent or while statistics are disabled.
     */
    private void schedulePlayDurationEvent() {
        Handler handler = this.playDurationHandler;
        if (handler != null && isSqmEnabled()) {
            Message msg = new Message();
            msg.what = MSG_PLAY_DURATION_EVENT;
            int durationEventPeriodMillSecond = 15000;
            MGPlayerConfig config = this.sdkConfig;
            if (config != null && config.getPlayerPropertyConfig() != null) {
                durationEventPeriodMillSecond = this.sdkConfig.getPlayerPropertyConfig().playDurationEventPeriod * 1000;
            } else {
                MGLog.e(TAG, "sendPlayDurationEventMessage: mSdkConfig = " + this.sdkConfig);
            }
            this.playDurationHandler.sendMessageDelayed(msg, durationEventPeriodMillSecond);
        }
    }

    // Called from native code by name.
    private static boolean onNativeInvoke(Object weakThiz, int what, Bundle args) {
        MGLog.i(TAG, "onNativeInvoke" + what);
        // A non-WeakReference argument throws. Any WeakReference, even a cleared one, returns true
        // without further work.
        if (!(weakThiz instanceof WeakReference)) {
            throw new IllegalStateException("<null weakThiz>.onNativeInvoke()");
        }
        return true;
    }

    // Called from native code by name.
    private static String onSelectCodec(Object weakThiz, String mimeType, int profile, int level) {
        // Resolves the weak reference and delegates to selectCodec. A missing or collected player
        // makes native code fall back with null.
        if (!(weakThiz instanceof WeakReference)) {
            return null;
        }
        MGMediaPlayer mgp = (MGMediaPlayer) ((WeakReference) weakThiz).get();
        if (mgp == null) {
            return null;
        }
        return selectCodec(mgp, mimeType, profile, level);
    }

    /**
     * Object.toString gives the class name, "@" and the hex hash. The part after "@" joined with
     * the current milliseconds forms the id. Example: "MGMediaPlayer@1a2b3c" yields "1a2b3c_"
     * followed by the time.
     */
    private void initPlayerId() {
        String player = String.valueOf(this);
        String id = String.valueOf(System.currentTimeMillis());
        int index = player.indexOf("@");
        String hash = player.substring(index + 1);
        String str = hash + "_" + id;
        this.playerId = str;
        MGLog.i(TAG, "the playerid is " + str);
    }

    // Called from native code by name.
    private static void postEventFromNative(Object weakThiz, int what, int arg1, int arg2, Object obj) {
        // Runs on a native thread. A collected player drops the event.
        if (weakThiz == null) {
            return;
        }
        MGMediaPlayer mp = (MGMediaPlayer) ((WeakReference) weakThiz).get();
        if (mp == null) {
            return;
        }
        // Info event with arg1 2 starts playback right away on the native thread, before the event
        // is queued for EventHandler.
        if (what == MSG_MEDIA_INFO && arg1 == 2) {
            mp.start();
        }
        if (mp.mEventHandler != null) {
            Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mp.mEventHandler.sendMessage(m);
        }
    }

    private void logSdkVersion() {
        Log.i("Version", "======MGPlayerSDK=======");
        Log.i("Version", "PlayerSDKVersion:" + MGVersion.playerVersion());
        Log.i("Version", "========================");
    }

    /**
     * Sent as the "user-agent" format option by initNativeOptions.
     */
    private String getUserAgent() {
        return "MGPlayer4Android/" + MGVersion.playerVersion();
    }

    /**
     * Defaults installed at construction. The DRM device info and client id are read here, which
     * needs appContext to be set. soundtouch_enable is set only from API 23.
     */
    private void initNativeOptions() {
        setOptionString(OPTION_CATEGORY_FORMAT, "user-agent", getUserAgent());
        setOptionLong(OPTION_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0L);
        setOptionLong(OPTION_CATEGORY_PLAYER, "opensles", 0L);
        setOptionLong(OPTION_CATEGORY_PLAYER, "overlay-format", OVERLAY_FORMAT_FCC);
        setOptionLong(OPTION_CATEGORY_PLAYER, "framedrop", 1L);
        setOptionLong(OPTION_CATEGORY_PLAYER, "start-on-prepared", 0L);
        setOptionLong(OPTION_CATEGORY_FORMAT, "timeout", 30000000L);
        setOptionLong(OPTION_CATEGORY_FORMAT, "http-detect-range-support", 0L);
        setOptionLong(OPTION_CATEGORY_CODEC, "skip_loop_filter", -16L);
        setOptionLong(OPTION_CATEGORY_FORMAT, "hls_quick_start", 0L);
        setOptionString(OPTION_CATEGORY_PLAYER, "drm_device_info", DrmDeviceInfo.getInstance(this.appContext).getDeviceInfo());
        setOptionString(OPTION_CATEGORY_FORMAT, "drm_client_id", MGDRM.getClientId());
        if (Build.VERSION.SDK_INT >= 23) {
            setOptionLong(OPTION_CATEGORY_PLAYER, "soundtouch_enable", 0L);
        }
    }

    /**
     * EventHandler uses the calling thread's Looper, or the main Looper when the thread has none.
     * Native code receives only a WeakReference, so its callbacks do not keep the player alive.
     */
    private void initEventLooper() {
        EventHandler eventHandler;
        Looper myLooper = Looper.myLooper();
        if (myLooper != null) {
            eventHandler = new EventHandler(this, myLooper);
        } else {
            Looper looper = Looper.getMainLooper();
            if (looper != null) {
                eventHandler = new EventHandler(this, looper);
            } else {
                eventHandler = null;
            }
        }
        this.mEventHandler = eventHandler;
        native_setup(new WeakReference<>(this));
    }

    /**
     * Removes any pending duration message and then drops the handler. Clearing
     * durationEventScheduled lets a later prepared message try to schedule again, but with no
     * handler that attempt does nothing.
     */
    private void cancelPlayDurationEvent() {
        Handler handler = this.playDurationHandler;
        if (handler != null) {
            handler.removeMessages(MSG_PLAY_DURATION_EVENT);
            this.playDurationHandler = null;
            this.durationEventScheduled = false;
        }
    }

    private void releasePlayDurationEvent() {
        cancelPlayDurationEvent();
    }

    private void notifyIPv6FailedInfo() {
        if (this.playerListener != null) {
            this.playerListener.onIPv6FailedInfo();
        }
    }

    private void notifySeekComplete() {
        MGLog.i(TAG, "notifyOnBufferingUpdate:" + this.playerListener);
        if (this.playerListener != null) {
            this.playerListener.onSeekComplete(this);
        }
    }

    /**
     * Pushes the current network to native code as a mobile flag (1 only for NET_MOBILE) and a
     * NET_ code, and keeps a copy in curNetType. Called on connectivity changes and on info
     * 20000002 with a negative arg2.
     */
    private void notifyNativeNetworkType() {
        int networkType = getNetworkType(this.appContext);
        MGLog.d(TAG, "notifyNativeNetworkType: networkType = " + networkType);
        _setPropertyLong(PROP_IS_MOBILE_NETWORK, NET_MOBILE == networkType ? 1L : 0L);
        _setPropertyLong(PROP_NETWORK_TYPE, networkType);
        this.curNetType = networkType;
    }

    /**
     * Registers a connectivity receiver and a wired/Bluetooth headset receiver on appContext.
     * release() is where they are unregistered, so every constructed player must eventually be
     * released.
     */
    private void registerNetworkReceivers() {
        if (this.networkReceiver == null) {
            this.networkReceiver = new DataUsageReceiver();
        }
        IntentFilter netIntentFilter = new IntentFilter();
        netIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.appContext.registerReceiver(this.networkReceiver, netIntentFilter);
        if (this.headsetReceiver == null) {
            this.headsetReceiver = new HeadsetReceiver();
        }
        IntentFilter headsetIntentFilter = new IntentFilter();
        headsetIntentFilter.addAction("android.intent.action.HEADSET_PLUG");
        headsetIntentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        this.appContext.registerReceiver(this.headsetReceiver, headsetIntentFilter);
    }

    public native void _prepareAsync() throws IllegalStateException;

    /**
     * trackNumber is 1-based within the audio or video list. Example: 2 selects tracks[1] and
     * passes its native stream index. Other track types and out-of-range numbers do nothing, and
     * the method returns 0 in every case.
     */
    protected int enableTrack(int trackType, int trackNumber, boolean select) {
        ITrackInfo[] tracks;
        if (TRACK_TYPE_AUDIO == trackType) {
            tracks = getAudioTracks();
        } else if (trackType == TRACK_TYPE_VIDEO) {
            tracks = getVideoTracks();
        } else {
            tracks = null;
        }
        if (tracks != null && trackNumber > 0 && trackNumber <= tracks.length) {
            int trackIndex = tracks[trackNumber - 1].getTrackIndex();
            MGLog.i(TAG, "enableTrack, index = " + trackIndex);
            _setStreamSelected(trackIndex, select);
        }
        return 0;
    }

    public String getColorFormatName(int mediaCodecColorFormat) {
        return _getColorFormatName(mediaCodecColorFormat);
    }

    public void setSpeed(float speed) {
        _setPropertyFloat(PROP_FLOAT_SPEED, speed);
    }

    public void setOptionLong(int option_category, String name, long value) {
        _setOption(option_category, name, value);
    }

    public void setOptionString(int option_category, String name, String value) {
        _setOption(option_category, name, value);
    }

    /**
     * Values of zero or less are ignored, so the native default probe size stays in effect.
     */
    public void setProbeSize(long probeSize) {
        if (probeSize > 0) {
            setOptionLong(OPTION_CATEGORY_FORMAT, "probesize", probeSize);
        }
    }

    /**
     * file URIs go straight to the path overload. A content URI with the "settings" authority is
     * first resolved to the actual default ringtone. Otherwise an asset descriptor is opened: with
     * an unknown (negative) declared length the whole descriptor is used, and with a known length
     * only its range is used. When opening fails with SecurityException or IOException, the URI
     * string is passed to native code with the headers instead.
     */
    public void setDataSourceUri(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            setDataSource(uri.getPath());
            return;
        }
        if ("content".equals(scheme) && "settings".equals(uri.getAuthority())) {
            int type = RingtoneManager.getDefaultType(uri);
            Uri actualUri = RingtoneManager.getActualDefaultRingtoneUri(context, type);
            if (actualUri == null) {
                throw new FileNotFoundException("Failed to resolve default ringtone");
            }
            uri = actualUri;
        }
        AssetFileDescriptor fd = null;
        try {
            fd = context.getContentResolver().openAssetFileDescriptor(uri, "");
            if (fd == null) {
                return;
            }
            // Both descriptor paths duplicate the descriptor before use, which is why the
            // AssetFileDescriptor can be closed on return.
            if (fd.getDeclaredLength() < 0) {
                setDataSource(fd.getFileDescriptor());
            } else {
                setDataSourceFromFd(fd.getFileDescriptor(), fd.getStartOffset(), fd.getDeclaredLength());
            }
        } catch (SecurityException | IOException e) {
            if (fd != null) {
                fd.close();
            }
            MGLog.i(TAG, "Couldn't open file on client side, trying server side");
            setDataSourceWithHeaders(uri.toString(), headers);
            return;
        } catch (Throwable th) {
            if (fd != null) {
                fd.close();
            }
            throw th;
        }
        fd.close();
    }

    /**
     * Stores the configuration and translates it into native options. It must run before
     * prepareAsync for the options to take effect. The CDN, property and Dolby configs are
     * dereferenced without null checks, so all three must be present. Some defaults from
     * initNativeOptions are overwritten here.
     */
    public void initConfig(MGPlayerConfig config) {
        MGLog.i(TAG, "initConfig: config === " + config);
        this.sdkConfig = config;
        MGCDNConfig mgcdnConfig = config.getCDNConfig();
        Map<String, String> cdnDomain = mgcdnConfig.cdnDomain;
        Log.i("SDK_CONFIG", "======SDK_CONFIG values are following start====== ");
        Log.i("SDK_CONFIG", "====== List CDN Config Parameter ======");
        Log.i("SDK_CONFIG", this.sdkConfig.getCDNConfig().toString());
        redirectHostSet(cdnDomain);
        if (!TextUtils.isEmpty(mgcdnConfig.cdnList)) {
            setOptionString(OPTION_CATEGORY_FORMAT, "cdnlist", mgcdnConfig.cdnList);
        }
        if (!TextUtils.isEmpty(mgcdnConfig.hostname)) {
            setOptionString(OPTION_CATEGORY_FORMAT, "service_hostname", mgcdnConfig.hostname);
        }
        MGPlayerPropertyConfig mgPlayerPropertyConfig = this.sdkConfig.getPlayerPropertyConfig();
        Log.i("SDK_CONFIG", "====== List Player Config Parameter ====== ");
        Log.i("SDK_CONFIG", mgPlayerPropertyConfig.toString());
        setOptionLong(OPTION_CATEGORY_FORMAT, "addrFamilyPriority", mgPlayerPropertyConfig.addrFamilyPriority);
        setOptionLong(OPTION_CATEGORY_PLAYER, "buffer-seek", mgPlayerPropertyConfig.enableBufferSeek ? 1 : 0);
        setOptionString(OPTION_CATEGORY_FORMAT, "hls_key_path", mgPlayerPropertyConfig.hlsKeyPath);
        setOptionLong(OPTION_CATEGORY_PLAYER, "mediacodec-all-videos", mgPlayerPropertyConfig.isHwDecoder ? 1 : 0);
        setOptionLong(OPTION_CATEGORY_PLAYER, "enable-accurate-seek", mgPlayerPropertyConfig.accurateSeek ? 1 : 0);
        setOptionString(OPTION_CATEGORY_FORMAT, "url_to_ip", mgPlayerPropertyConfig.dnsCache);
        if (mgPlayerPropertyConfig.seiUuid != null) {
            setOptionString(OPTION_CATEGORY_CODEC, "", mgPlayerPropertyConfig.seiUuid);
            setOptionString(OPTION_CATEGORY_PLAYER, "", mgPlayerPropertyConfig.seiUuid);
        }
        setOptionLong(OPTION_CATEGORY_FORMAT, "live_start_index", mgPlayerPropertyConfig.liveStartIndex);
        setOptionLong(OPTION_CATEGORY_FORMAT, "hls_quick_start", mgPlayerPropertyConfig.hlsQuickStart ? 1 : 0);
        setOptionLong(OPTION_CATEGORY_FORMAT, "multiple_requests", mgPlayerPropertyConfig.httpKeepAlive ? 1 : 0);
        setOptionLong(OPTION_CATEGORY_FORMAT, "hls_multiple_req", mgPlayerPropertyConfig.httpKeepAlive ? 1 : 0);
        setOptionLong(OPTION_CATEGORY_FORMAT, "hls_quick_seek", mgPlayerPropertyConfig.isHlsQuickSeek ? 1 : 0);
        setOptionLong(OPTION_CATEGORY_FORMAT, "", mgPlayerPropertyConfig.hlsVodCacheEnabled ? 1 : 0);
        setOptionLong(OPTION_CATEGORY_FORMAT, "", mgPlayerPropertyConfig.hlsAutoGslbKey);
        setOptionLong(OPTION_CATEGORY_FORMAT, "connect_timeout", mgPlayerPropertyConfig.tcpOpenTimeoutUs);
        // The configured download rate is clamped into [min, max]. Example: with min 100 and max
        // 5000, a configured 50 sends 100 and 8000 sends 5000.
        int downloadRate = mgPlayerPropertyConfig.downloadRate < mgPlayerPropertyConfig.getMinDownloadRate() ? mgPlayerPropertyConfig.getMinDownloadRate() : mgPlayerPropertyConfig.downloadRate;
        if (downloadRate > mgPlayerPropertyConfig.getMaxDownloadRate()) {
            downloadRate = mgPlayerPropertyConfig.getMaxDownloadRate();
        }
        setOptionLong(OPTION_CATEGORY_FORMAT, "downloadRate", downloadRate);
        setOptionLong(OPTION_CATEGORY_PLAYER, "max_buffer_dur", mgPlayerPropertyConfig.bufferingTimeLimit);
        setOptionLong(OPTION_CATEGORY_PLAYER, "loading_timeout", mgPlayerPropertyConfig.loadingTimeout);
        setOptionLong(OPTION_CATEGORY_PLAYER, "buffering_timeout", mgPlayerPropertyConfig.bufferingTimeout);
        setOptionLong(OPTION_CATEGORY_FORMAT, "hls_timeout", mgPlayerPropertyConfig.reconnectTimeout);
        setOptionLong(OPTION_CATEGORY_PLAYER, "min_cached_segment_prepared", mgPlayerPropertyConfig.tsDownloadCntPrepared);
        setOptionLong(OPTION_CATEGORY_PLAYER, "bufferdata-prepared", mgPlayerPropertyConfig.bufferDataPrepared ? 1 : 0);
        setOptionLong(OPTION_CATEGORY_PLAYER, "min_cached_msec_seeking", mgPlayerPropertyConfig.minCachedMilliSecondWhenSeeking);
        setOptionLong(OPTION_CATEGORY_PLAYER, "mediacodec-auto-rotate", mgPlayerPropertyConfig.isAutoRotate ? 1 : 0);
        setOptionLong(OPTION_CATEGORY_PLAYER, "autorotate", mgPlayerPropertyConfig.isAutoRotate ? 1 : 0);
        if (mgPlayerPropertyConfig.httpProxy != null) {
            setOptionString(OPTION_CATEGORY_FORMAT, "http_proxy", mgPlayerPropertyConfig.httpProxy);
            // Only a non-empty proxy that does not start with "https" turns on the node-IP proxy
            // handling used by the sub-session statistics.
            if (!TextUtils.isEmpty(mgPlayerPropertyConfig.httpProxy) && !mgPlayerPropertyConfig.httpProxy.startsWith("https")) {
                this.hasNodeIpProxy = true;
            }
        }
        // A negative or zero retry count is sent as 0.
        int connectRetries = 0;
        if (mgPlayerPropertyConfig.httpConnectMaxRetryCount > 0) {
            connectRetries = mgPlayerPropertyConfig.httpConnectMaxRetryCount;
        }
        setOptionLong(OPTION_CATEGORY_FORMAT, "open_max_count", connectRetries);
        setOptionLong(OPTION_CATEGORY_PLAYER, "http_dns_enable", mgPlayerPropertyConfig.httpDnsReqEnable ? 1 : 0);
        // Initialises the resolver for the process only once, guarded by the static dnsInitDone,
        // and only when a context is available.
        if (mgPlayerPropertyConfig.httpDnsReqEnable && this.appContext != null && !dnsInitDone) {
            HttpDnsResolver.init(this.appContext, "", "", "", false, 1000);
            dnsInitDone = true;
        }
        // An ending-logo entry in the sequence config turns off auto-restart at end of file. The
        // flag is written back into the caller's property config object before it is sent as an
        // option.
        if (this.sdkConfig.getLogoConfig() != null) {
            List<MGSequenceConfig.SeqInfo> logoInfos = this.sdkConfig.getLogoConfig().logoInfos;
            Iterator<MGSequenceConfig.SeqInfo> it = logoInfos.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                MGSequenceConfig.SeqInfo info = it.next();
                if (MGSequenceConfig.SeqType.ENDING_LOGO == info.type) {
                    mgPlayerPropertyConfig.isAutoRestartAtEOF = false;
                    break;
                }
            }
        }
        setOptionLong(OPTION_CATEGORY_PLAYER, "auto_restart_at_eof", mgPlayerPropertyConfig.isAutoRestartAtEOF ? 1 : 0);
        setRtmpLowLatencyEnable(mgPlayerPropertyConfig.rtmpLowLatency);
        setPlaybackRate(mgPlayerPropertyConfig.playbackRate);
        setMutePlay(mgPlayerPropertyConfig.mutePlay);
        setProbeSize(mgPlayerPropertyConfig.probeSize);
        setFlvProbeSize(mgPlayerPropertyConfig.flvProbeSize);
        MGDolbyConfig mgDolbyConfig = this.sdkConfig.getDolbyConfig();
        Log.i("SDK_CONFIG", "====== List Dolby Parameter ======");
        Log.i("SDK_CONFIG", mgDolbyConfig.toString());
        // Endpoint, DAP switch, dialog gain and main index are applied in that order, and any
        // validation exception is printed. An invalid endpoint therefore skips the settings after
        // it. Dialog gain is set only when the DAP switch value is 1.
        try {
            setDolbyEndpoint(mgDolbyConfig.mDolbyEndPoint);
            setDolbyDapOnoff(mgDolbyConfig.mDolbyDapOnOff);
            if (mgDolbyConfig.mDolbyDapOnOff == 1) {
                setDolbyDialogEnhancementGain(mgDolbyConfig.mDolbyDialogEnhancementGain);
            }
            setDolbyMainIndex(mgDolbyConfig.mDolbyMainIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("SDK_CONFIG", "======SDK_CONFIG values are following end====== ");
    }

    /**
     * Each header becomes "key:value\r\n", or "key:\r\n" when the value is empty. The option is
     * rewritten after every entry with the text so far, so the last write holds all headers.
     * Example: {A=1, B=""} ends as "A:1\r\nB:\r\n". A null or empty map sets no header option.
     */
    public void setDataSourceWithHeaders(String uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (headers != null && !headers.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                sb.append(entry.getKey());
                sb.append(":");
                String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {
                    sb.append(entry.getValue());
                }
                sb.append("\r\n");
                setOptionString(OPTION_CATEGORY_FORMAT, "headers", sb.toString());
            }
        }
        setDataSource(uri);
    }

    public void setFirstFrameFlag(boolean isFirstFrameSent) {
        this.isFirstFrameSent = isFirstFrameSent;
    }

    /**
     * Validates the segment list and then plays it segment by segment. Each segment must have
     * non-negative bounds, begin < end, and begin strictly after the previous end. Example:
     * (0,5000),(5000,8000) is rejected because 5000 is not after 5000. When the duration is known,
     * no bound may exceed it. On success, the first segment starts at once and MSG_DOT_INFO plays
     * the rest. A null list clears the pending segments and end point and returns true. An empty
     * list returns false.
     */
    public boolean seekToDotInfo(List<MGPlayerDotInfo> playerDotInfos) {
        if (playerDotInfos != null) {
            MGLog.i(TAG, "seekToDotInfo playerDotInfos != null");
            if (playerDotInfos.size() == 0) {
                MGLog.e(TAG, "seekToDotInfo MGPlayerDotInfo size is zero!");
                return false;
            }
            MGLog.i(TAG, "seekToDotInfo playerDotInfos.size: " + playerDotInfos.size());
            long lastEndTime = -1;
            long lastStartTime = -1;
            for (MGPlayerDotInfo dot : playerDotInfos) {
                long beginInMs = dot.beginInMs;
                long endInMs = dot.endInMs;
                MGLog.i(TAG, "seekToDotInfo begin:" + beginInMs + ", end:" + endInMs);
                if (beginInMs >= 0 && endInMs >= 0 && beginInMs < endInMs && lastEndTime < beginInMs) {
                    if (getDuration() > 0 && (beginInMs > getDuration() || endInMs > getDuration())) {
                        MGLog.e(TAG, "seekToDotInfo(" + beginInMs + "" + endInMs + ")is bigger than duration(" + getDuration() + ")!");
                        return false;
                    }
                    lastStartTime = beginInMs;
                    lastEndTime = endInMs;
                    continue;
                }
                MGLog.e(TAG, "seekToDotInfo(" + lastStartTime + ", " + lastEndTime + "" + beginInMs + "," + endInMs + ")is invalid!");
                return false;
            }
            synchronized (this.dotInfoLock) {
                if (this.dotInfoList == null) {
                    this.dotInfoList = new ArrayList<>();
                }
                if (this.dotInfoList.size() > 0) {
                    this.dotInfoList.clear();
                }
                this.dotInfoList.addAll(playerDotInfos);
                // The old end point is cleared before seeking, and the new one is set only after
                // the seek has been requested. Removing the first entry leaves dotInfoList holding
                // only the segments not yet started.
                setEndDotPoint(-1L);
                seekTo(this.dotInfoList.get(0).beginInMs);
                setEndDotPointAfterSeek(this.dotInfoList.get(0).endInMs);
                this.dotInfoList.remove(0);
            }
        } else {
            MGLog.i(TAG, "seekToDotInfo playerDotInfos == null");
            synchronized (this.dotInfoLock) {
                setEndDotPoint(-1L);
                if (this.dotInfoList != null) {
                    this.dotInfoList.clear();
                }
            }
        }
        return true;
    }

    /**
     * Parses the native metadata into TrackInfo objects. "video", "audio" and "timedtext" streams
     * get the video, audio and subtitle types; any other stream keeps whatever default TrackInfo
     * assigns. A null bundle or stream list returns null.
     */
    public TrackInfo[] getTrackInfo() {
        MGLog.i(TAG, "getTrackInfo");
        Bundle bundle = getMediaMeta();
        if (bundle == null) {
            MGLog.i(TAG, "getTrackInfo bundle == null");
            return null;
        }
        MGLog.i(TAG, bundle.toString());
        MediaInfo2 mediaInfo = MediaInfo2.parse(bundle);
        if (mediaInfo == null || mediaInfo.getStreams() == null) {
            return null;
        }
        List<TrackInfo> trackInfoCollection = new ArrayList<>();
        for (MediaInfo2.StreamInfo streamInfo : mediaInfo.getStreams()) {
            TrackInfo tracInfo = new TrackInfo(streamInfo);
            if (streamInfo.type.equalsIgnoreCase("video")) {
                tracInfo.setTrackType(TRACK_TYPE_VIDEO);
            } else if (streamInfo.type.equalsIgnoreCase("audio")) {
                tracInfo.setTrackType(TRACK_TYPE_AUDIO);
            } else if (streamInfo.type.equalsIgnoreCase("timedtext")) {
                tracInfo.setTrackType(TRACK_TYPE_SUBTITLE);
            }
            trackInfoCollection.add(tracInfo);
        }
        return trackInfoCollection.toArray(new TrackInfo[0]);
    }

    /**
     * Stores the session value from the map and creates a fresh sub-session id from the current
     * time. Both serve only as fallbacks in putSessionParams. A null map leaves the previous
     * values in place.
     */
    @Override
    public void addSQMParameter(Map<String, String> parameverMap) {
        if (parameverMap == null) {
            return;
        }
        this.sessionParam = parameverMap.get("");
        MGLog.d(TAG, "addSQMParameter: addSqmParameterSession = " + this.sessionParam);
        this.subSessionParam = "subSession_" + System.currentTimeMillis();
        MGLog.d(TAG, "addSQMParameter: addSqmParameterSubSession = " + this.subSessionParam);
    }

    /**
     * Reads the speed property with a fixed fallback of 0. The defaultValue argument is not used.
     */
    public float getPropertyFloatForDecoder(float defaultValue) {
        return _getPropertyFloat(PROP_FLOAT_SPEED, 0.0f);
    }

    public int getPropertyIntForSeek() {
        return (int) _getPropertyLong(PROP_SEEK_STATE, 0L);
    }

    public void setFirstVideoRenderEventStatus(int status) {
        if (!isSqmEnabled()) {
            return;
        }
        MGLog.i(TAG, "setFirstVideoRenderEventStatus , status === " + status);
        this.firstVideoRenderStatus = status;
    }

    /**
     * The native loop count is 1 when looping is off and 0 when it is on. isLooping treats any
     * count other than 1 as looping.
     */
    public void setLooping(boolean looping) {
        int loopCount = !looping ? 1 : 0;
        setOptionLong(OPTION_CATEGORY_PLAYER, "loop", loopCount);
        _setLoopCount(loopCount);
    }

    public float getDisplayFPSProperty() {
        return _getPropertyFloat(PROP_FLOAT_DISPLAY_FPS, 0.0f);
    }

    public void setLaunchId(int id) {
        this.launchId = id;
    }

    public void setLoadingFlag(boolean flag) {
        this.isLoading = flag;
    }

    @Override
    public void closeDolby() {
        _closeDolby();
    }

    public native void configTVLogoInfo(float f, float f2, float f3, float f4, String str);

    public float getDecoderFPSProperty() {
        return _getPropertyFloat(PROP_FLOAT_DECODE_FPS, 0.0f);
    }

    @Override
    public boolean deselectTrack(int index) {
        return _setStreamSelected(index, false) >= 0;
    }

    public long getAudioRenderPropertyLong() {
        return _getPropertyLong(PROP_AUDIO_RENDER, 0L);
    }

    @Override
    public native void enableAccurateSeek(boolean z);

    public long getVideoRenderPropertyLong() {
        return _getPropertyLong(PROP_VIDEO_RENDER, 0L);
    }

    /**
     * Cancels the duration chain before native finalisation, so no delayed message can reach a
     * player whose native side is gone.
     */
    @Override
    protected void finalize() throws Throwable {
        releasePlayDurationEvent();
        super.finalize();
        native_finalize();
    }

    public long getAudioCacheBytes() {
        return _getPropertyLong(PROP_AUDIO_CACHE_BYTES, 0L);
    }

    @Override
    public float getAVDiff() {
        return _getPropertyFloat(PROP_FLOAT_AV_DIFF, 0.0f);
    }

    @Override
    public native double getAVq2dBaseTime();

    @Override
    public int getAudioBitrate() {
        return (int) _getPropertyLong(PROP_AUDIO_BITRATE, 0L);
    }

    @Override
    public long getAudioCachedDuration() {
        return _getPropertyLong(PROP_AUDIO_CACHED_DURATION, 0L);
    }

    @Override
    public int getAudioSession() {
        return getAudioSessionId();
    }

    public native int getAudioSessionId();

    /**
     * Computed once from getTrackInfo and cached. A source with no audio track returns null and is
     * queried again on the next call. reset() clears the cache so the next source is read again.
     */
    @Override
    public ITrackInfo[] getAudioTracks() {
        if (this.audioTrackInfos == null) {
            MGLog.v(TAG, "getAudioTracks");
            TrackInfo[] trackInfos = getTrackInfo();
            if (trackInfos == null) {
                return null;
            }
            List<TrackInfo> tracks = new ArrayList<>();
            for (TrackInfo trackInfo : trackInfos) {
                if (TRACK_TYPE_AUDIO == trackInfo.getTrackType()) {
                    tracks.add(trackInfo);
                }
            }
            if (tracks.size() > 0) {
                this.audioTrackInfos = tracks.toArray(new TrackInfo[0]);
            }
        }
        return this.audioTrackInfos;
    }

    @Override
    public long getBufferAvailMSec() {
        return _getPropertyLong(PROP_BUFFER_AVAIL_MSEC, 0L);
    }

    @Override
    public long getBufferAvailSize() {
        return _getPropertyLong(PROP_BUFFER_AVAIL_SIZE, 0L);
    }

    @Override
    public long getBufferTotalSize() {
        return _getPropertyLong(PROP_BUFFER_TOTAL_SIZE, 0L);
    }

    @Override
    public long getBufferUsedSize() {
        return _getPropertyLong(PROP_BUFFER_USED_SIZE, 0L);
    }

    @Override
    public int getBufferingPercentage() {
        return this.bufferingPercent;
    }

    public native int getCurDispSeqNo();

    /**
     * Bundles the current native PTS with the current display sequence number.
     */
    @Override
    public Bundle getCurrentMediaInfo() {
        Bundle st = new Bundle();
        long timestamp = getCurrentPTS();
        st.putLong("", timestamp);
        st.putInt("seqno", getCurDispSeqNo());
        return st;
    }

    @Override
    public native long getCurrentPTS();

    @Override
    public native long getCurrentPosition();

    @Override
    public int getCurrentSeq() {
        return getCurDispSeqNo();
    }

    /**
     * Grabs a scaled copy of the TextureView's current frame. It returns null when no view has
     * been set or either dimension is not positive.
     */
    @Override
    public Bitmap getCurrentSnapshot(int width, int height) {
        MGLog.i(TAG, "getSnapshot size " + width + " : " + height);
        if (this.textureView == null || width <= 0 || height <= 0) {
            return null;
        }
        return this.textureView.getBitmap(width, height);
    }

    @Override
    public String getDataSource() {
        return this.dataSource;
    }

    @Override
    public float getDecoderFPS() {
        return getDecoderFPSProperty();
    }

    @Override
    public float getDisplayFPS() {
        return getDisplayFPSProperty();
    }

    @Override
    public int getDownloadSpeed() {
        return (int) _getPropertyLong(PROP_DOWNLOAD_SPEED, 0L);
    }

    @Override
    public native long getDuration();

    @Override
    public long getFrameDropped() {
        return _getPropertyLong(PROP_FRAME_DROPPED, 0L);
    }

    /**
     * Maps the track type to its selected-stream property. Unknown types and a missing native
     * value both give -1.
     */
    @Override
    public int getSelectedTrack(int trackType) {
        int property;
        if (trackType != TRACK_TYPE_VIDEO) {
            if (trackType != TRACK_TYPE_AUDIO) {
                if (trackType != TRACK_TYPE_SUBTITLE) {
                    return -1;
                }
                property = PROP_SELECTED_SUBTITLE;
            } else {
                property = PROP_SELECTED_AUDIO;
            }
        } else {
            property = PROP_SELECTED_VIDEO;
        }
        return (int) _getPropertyLong(property, -1L);
    }

    @Override
    public Bundle getSnapshotInfo(int param) {
        return _getSnapshotInfo(param);
    }

    /**
     * Returns bytes and time downloaded since the previous call by subtracting the stored totals,
     * and then stores the new totals. Example: totals of 5000 and then 8000 bytes report 5000 and
     * then 3000.
     */
    @Override
    public Bundle getStatisticsPeriodDownloadInfos() {
        long totalBytes = _getPropertyLong(PROP_PERIOD_DOWNLOAD_BYTES, 0L);
        long totalTime = _getPropertyLong(PROP_PERIOD_DOWNLOAD_TIME, 0L);
        Bundle result = new Bundle();
        result.putLong("PeriodDownloadBytes", totalBytes - this.lastDownloadBytes);
        result.putLong("PeriodDownloadTime", totalTime - this.lastDownloadTime);
        this.lastDownloadBytes = totalBytes;
        this.lastDownloadTime = totalTime;
        return result;
    }

    /**
     * Same caching rule as getAudioTracks: it caches only a non-empty result, and reset() clears
     * it.
     */
    @Override
    public ITrackInfo[] getSubtitleTracks() {
        if (this.subtitleTrackInfos == null) {
            MGLog.v(TAG, "getSubtitleTracks");
            TrackInfo[] trackInfos = getTrackInfo();
            if (trackInfos == null) {
                return null;
            }
            List<TrackInfo> tracks = new ArrayList<>();
            for (TrackInfo trackInfo : trackInfos) {
                if (TRACK_TYPE_SUBTITLE == trackInfo.getTrackType()) {
                    tracks.add(trackInfo);
                }
            }
            if (tracks.size() > 0) {
                this.subtitleTrackInfos = tracks.toArray(new TrackInfo[0]);
            }
        }
        return this.subtitleTrackInfos;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return this.mSurfaceTexture;
    }

    @Override
    public native Bundle getTrafficDataStat(boolean z);

    @Override
    public int getVideoBitrate() {
        return (int) _getPropertyLong(PROP_VIDEO_BITRATE, 0L);
    }

    @Override
    public long getVideoCachedDuration() {
        return _getPropertyLong(PROP_VIDEO_CACHED_DURATION, 0L);
    }

    @Override
    public int getVideoHeight() {
        return this.videoHeight;
    }

    @Override
    public int getVideoSarDen() {
        return this.videoSarDen;
    }

    @Override
    public int getVideoSarNum() {
        return this.videoSarNum;
    }

    /**
     * Same caching rule as getAudioTracks, applied to video streams.
     */
    @Override
    public ITrackInfo[] getVideoTracks() {
        if (this.videoTrackInfos == null) {
            MGLog.i(TAG, "getVideoTracks");
            TrackInfo[] trackInfos = getTrackInfo();
            if (trackInfos == null) {
                return null;
            }
            List<TrackInfo> tracks = new ArrayList<>();
            for (TrackInfo trackInfo : trackInfos) {
                if (trackInfo.getTrackType() == TRACK_TYPE_VIDEO) {
                    tracks.add(trackInfo);
                }
            }
            if (tracks.size() > 0) {
                this.videoTrackInfos = tracks.toArray(new TrackInfo[0]);
            }
        }
        return this.videoTrackInfos;
    }

    @Override
    public int getVideoWidth() {
        return this.videoWidth;
    }

    @Override
    public float getWatchedDur() {
        return _getPropertyFloat(PROP_WATCHED_DURATION, 0.0f);
    }

    public long getVideoDecodeDelay() {
        return _getPropertyLong(PROP_VIDEO_DECODE_DELAY, 0L);
    }

    public Bundle getMediaMeta() {
        return _getMediaMeta();
    }

    @Override
    public boolean isLooping() {
        int loopCount = _getLoopCount();
        return loopCount != 1;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public native boolean isPlaying();

    @Override
    public boolean isSwitchingAudioTrack() {
        return _isSwitchingAudioTrack();
    }

    /**
     * Looks for the audio track whose native index equals the selected audio stream and tests its
     * lower-cased codec name. False when no track matches or there are no audio tracks.
     */
    @Override
    public boolean isUsingDolbyCodec() {
        ITrackInfo[] audioTrackInfoList = getAudioTracks();
        if (audioTrackInfoList != null) {
            for (ITrackInfo info : audioTrackInfoList) {
                if (getSelectedTrack(TRACK_TYPE_AUDIO) == info.getTrackIndex()) {
                    MGLog.i(TAG, "audio selected index: " + info.getTrackIndex() + " info: " + info.toString());
                    String codecName = info.getCodecName().toLowerCase();
                    return codecName.contains("");
                }
            }
        }
        return false;
    }

    public long getMobileDataUsage() {
        return _getPropertyLong(PROP_MOBILE_DATA_USAGE, 0L);
    }

    public long getTotalDataUsage() {
        return _getPropertyLong(PROP_TOTAL_DATA_USAGE, 0L);
    }

    /**
     * If a host is set, the texture is handed to the host's onFrameAvailable instead of being
     * released. The field is cleared in both cases, so a second call does nothing.
     */
    public void releaseSurfaceTexture() {
        if (this.mSurfaceTexture != null) {
            if (this.mSurfaceTextureHost != null) {
                this.mSurfaceTextureHost.onFrameAvailable(this.mSurfaceTexture);
            } else {
                this.mSurfaceTexture.release();
            }
            this.mSurfaceTexture = null;
        }
    }

    /**
     * Reports the decoder most recently chosen by selectCodec in any player instance, since the
     * fields read here are static.
     */
    public void sendDecoderSwitchEventToSqm() {
        if (!isSqmEnabled()) {
            return;
        }
        MGLog.i(TAG, "sendSqmDecoderSwitchEventToSqm");
        Bundle params = new Bundle();
        params.putString("CodecName", selectedCodecName);
        params.putString("mime_type", selectedMime);
        params.putString("profile", String.valueOf(selectedProfile));
        params.putString("level", String.valueOf(selectedLevel));
        putPlayerIdentity(params);
        EventDispatcher.getInstance().dispatch(26100018, params);
    }

    /**
     * Checks the ranges before calling native code: the associated index must be at least 0, the
     * preference must be in -32..32, and the switch must be 0 or 1. The first failing check
     * throws, and nothing is sent.
     */
    @Override
    public void mixAudioTracks(int asso_index, int main_asso_pref, int mix_switch) throws MGIllegalArgumentException {
        if (asso_index < 0) {
            throw new MGIllegalArgumentException("mixAudioTracks asso_index index is invalid asso_index=" + asso_index);
        } else if (main_asso_pref < -32 || main_asso_pref > 32) {
            throw new MGIllegalArgumentException("mixAudioTracks main_asso_pref index is invalid main_asso_pref=" + main_asso_pref);
        } else if (mix_switch != 0 && mix_switch != 1) {
            throw new MGIllegalArgumentException("mixAudioTracks mix_switch index is invalid mix_switch=" + mix_switch);
        } else {
            _setDolbyMixAudio(asso_index, main_asso_pref, mix_switch);
        }
    }

    @Override
    public void openDolby(String dbxPath) {
        if (dbxPath != null && !dbxPath.isEmpty()) {
            _openDolby(dbxPath);
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        _pause();
    }

    /**
     * A null mode ignores the call. Otherwise the URL time and source id are refreshed at once.
     * dataSource itself changes only when info 10301 reports the switch complete, which also
     * clears isProgressChanging.
     */
    @Override
    public void playQuality(String dataSource, IMGPlayer.MGChangeQualityMode mode) {
        if (mode != null) {
            _playQuality(dataSource, mode.getValue());
            this.getUrlTime = System.currentTimeMillis();
            this.isProgressChanging = true;
            updateSourceId(dataSource);
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (this.dataSource != null && this.dataSource.contains("")) {
            setOptionString(OPTION_CATEGORY_PLAYER, "iformat", "");
        }
        _prepareAsync();
    }

    /**
     * Joins the entries into "host#target|host#target" and sends that as the hostmapping option.
     * Example: {a.example=b.example} gives "a.example#b.example", and an empty target gives
     * "a.example#". An empty or null map sends nothing.
     */
    @Override
    public void redirectHostSet(Map<String, String> hostSet) {
        if (hostSet == null || hostSet.isEmpty()) {
            return;
        }
        MGLog.i(TAG, "redirectHostSet hostSet ==" + hostSet);
        StringBuilder hosts = new StringBuilder();
        for (Map.Entry<String, String> entry : hostSet.entrySet()) {
            if (hosts.toString().length() > 0) {
                hosts.append("|");
            }
            String key = entry.getKey();
            hosts.append(key).append("#");
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
                hosts.append(entry.getValue());
            }
        }
        setOptionString(OPTION_CATEGORY_PLAYER, "hostmapping", hosts.toString());
    }

    /**
     * Sends the release event first, while statistics can still be dispatched, then detaches the
     * surface and the listener and stops the duration chain. After that it frees the native
     * player, unregisters both receivers, drops pending DNS refreshes, and releases the resolver
     * if this instance registered it.
     */
    @Override
    public void release() {
        sendPlayerReleaseEventToSqm();
        releaseSurfaceTexture();
        setPlayerEventLisenter(null);
        releasePlayDurationEvent();
        _release();
        if (this.networkReceiver != null) {
            this.appContext.unregisterReceiver(this.networkReceiver);
            this.networkReceiver = null;
        }
        if (this.headsetReceiver != null) {
            this.appContext.unregisterReceiver(this.headsetReceiver);
            this.headsetReceiver = null;
        }
        Handler handler = this.httpDnsHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.httpDnsHandler = null;
        }
        if (this.isHttpDnsInited) {
            HttpDnsResolver.release(this.appContext);
        }
    }

    /**
     * Resets the native player and drops queued events, so messages from the old source do not
     * reach the listener. Video size and track caches are cleared so the next source is read
     * again.
     */
    @Override
    public void reset() {
        _reset();
        releaseSurfaceTexture();
        this.mEventHandler.removeCallbacksAndMessages(null);
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.videoTrackInfos = null;
        this.audioTrackInfos = null;
        this.subtitleTrackInfos = null;
    }

    @Override
    public native void seekTo(long j) throws IllegalStateException;

    @Override
    public boolean selectTrack(int index, int streamType) {
        return _setStreamSelected(index, true) >= 0;
    }

    @Override
    public native void sendBmpDataToNative(int i, int i2, int[] iArr);

    @Override
    public void setAudioRenderDataCallbackEnable(boolean enable) {
        _setAudioRenderDataCallbackEnable(enable);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setBandWidthCaclFreq(int freq, int duration) {
        _setPropertyLong(PROP_BANDWIDTH_FREQ, freq);
        _setPropertyLong(PROP_BANDWIDTH_INTERVAL, duration);
    }

    /**
     * Clamps brightness into [0, 1] but keeps -1, which WindowManager.LayoutParams treats as no
     * override (follow the system setting). Example: -0.5 becomes 0 and 1.3 becomes 1. context
     * must be an Activity, because it is cast to get the window.
     */
    @Override
    public void setBrightness(Context context, float brightness) {
        if (brightness < 0.0f && brightness != -1.0f) {
            brightness = 0.0f;
        }
        if (brightness > 1.0f) {
            brightness = 1.0f;
        }
        Window mywindow = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = mywindow.getAttributes();
        if (brightness == -1.0f) {
            lp.screenBrightness = -1.0f;
        } else {
            lp.screenBrightness = brightness;
        }
        mywindow.setAttributes(lp);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        setDataSourceUri(context, uri, null);
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) throws IllegalArgumentException, SecurityException, IllegalStateException {
        _setDataSource(mediaDataSource);
    }

    /**
     * Below API 12 the raw descriptor number is read by reflection from the FileDescriptor's
     * "descriptor" field. Later versions pass the number of a duplicate, which is closed when the
     * native call returns.
     */
    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        if (Build.VERSION.SDK_INT < 12) {
            int nativeFd;
            try {
                Field descField = fd.getClass().getDeclaredField("descriptor");
                descField.setAccessible(true);
                nativeFd = descField.getInt(fd);
            } catch (NoSuchFieldException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            _setDataSourceFd(nativeFd);
        } else {
            try (ParcelFileDescriptor modernFd = ParcelFileDescriptor.dup(fd)) {
                _setDataSourceFd(modernFd.getFd());
            }
        }
    }

    /**
     * Stores the URL, derives a new source id, hands the URL to native code without headers, and
     * then sends the statistics event that records getUrlTime.
     */
    @Override
    public void setDataSource(String dataSource) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        this.dataSource = dataSource;
        updateSourceId(dataSource);
        _setDataSource(dataSource, null, null);
        sendSetDataSourceEventToSqm();
    }

    /**
     * An associated index is applied by mixing it in with preference 0 and the mixer turned on.
     */
    @Override
    public void setDolbyAssociatedIndex(int asson_index) throws MGIllegalArgumentException {
        if (asson_index < 0) {
            throw new MGIllegalArgumentException("Association index is invalid associated_index=" + asson_index);
        }
        mixAudioTracks(asson_index, 0, 1);
    }

    /**
     * Only 0 and 1 are accepted. When DolbyFeatureUtils reports support, both the option and the
     * native call receive 0 whatever was requested.
     */
    @Override
    public void setDolbyDapOnoff(int onoff) throws MGIllegalArgumentException {
        MGLog.d(TAG, "" + DolbyFeatureUtils.isDolbySupported());
        if (onoff != 0 && onoff != 1) {
            throw new MGIllegalArgumentException("setDolbyDapOnOff dapOnOff index is invalid dapOnOff=" + onoff);
        }
        if (DolbyFeatureUtils.isDolbySupported()) {
            setOptionLong(OPTION_CATEGORY_CODEC, "daponoff", 0L);
            onoff = 0;
        } else {
            setOptionLong(OPTION_CATEGORY_CODEC, "daponoff", onoff);
        }
        _setDolbyDapOnoff(onoff);
    }

    /**
     * The gain must be in 0..12. It is stored as a codec option and also sent to native code
     * directly.
     */
    @Override
    public void setDolbyDialogEnhancementGain(int level) throws MGIllegalArgumentException {
        if (level < 0 || level > 12) {
            throw new MGIllegalArgumentException("setDolbyDialogEnhancementGain dialog_enhancement_gain index is invalid dialog_enhancement_gain=" + level);
        }
        setOptionLong(OPTION_CATEGORY_CODEC, "dialog_enhancement_gain", level);
        _setDolbyDialogEnhancementGain(level);
    }

    /**
     * Only the two endpoint constants are accepted. HeadsetReceiver calls this when a headset
     * connects or disconnects.
     */
    @Override
    public void setDolbyEndpoint(int endpoint) throws MGIllegalArgumentException {
        if (endpoint != DLB_DECODE_ENDP_STEREO_HEADPHONE && endpoint != DLB_DECODE_ENDP_STEREO_SPEAKER) {
            throw new MGIllegalArgumentException("setDolbyEndpoint endpoint index is invalid endpoint=" + endpoint);
        }
        MGLog.d(TAG, "[setDolbyEndpoint] endpoint = " + endpoint);
        setOptionLong(OPTION_CATEGORY_CODEC, "endpoint", endpoint);
        _setDolbyEndpoint(endpoint);
    }

    @Override
    public void setDolbyMainAssoPref(int main_asso_pref) throws MGIllegalArgumentException {
        if (main_asso_pref < -32 || main_asso_pref > 32) {
            throw new MGIllegalArgumentException("setDolbyMainAssoPref main_asso_pref index is invalid main_asso_pref=" + main_asso_pref);
        }
        setOptionLong(OPTION_CATEGORY_CODEC, "main_asso_pref", main_asso_pref);
        _setDolbyMainAssoPref(main_asso_pref);
    }

    @Override
    public void setDolbyMainIndex(int main_index) throws MGIllegalArgumentException {
        if (main_index < 0) {
            throw new MGIllegalArgumentException("setDolbyMainIndex main_index index is invalid main_index=" + main_index);
        }
        setOptionLong(OPTION_CATEGORY_CODEC, "main_index", main_index);
        _setDolbyMainIndex(main_index);
    }

    @Override
    public void setDolbyMixerSwitch(int mix_switch) throws MGIllegalArgumentException {
        if (mix_switch != 0 && mix_switch != 1) {
            throw new MGIllegalArgumentException("setDolbyMixerSwitch mixerSwitch index is invalid mixerSwitch=" + mix_switch);
        }
        setOptionLong(OPTION_CATEGORY_CODEC, "mixer_switch", mix_switch);
    }

    @Override
    public void setDolbyOutputWave(String pcmFile) {
        setOptionString(OPTION_CATEGORY_CODEC, "pcm_file", pcmFile);
    }

    @Override
    public void setDrmKeyPath(String path, int type) {
        MGLog.i(TAG, "setDrmKeyPath path=" + path);
        setOptionString(OPTION_CATEGORY_PLAYER, "drm_security_path", path);
        setOptionLong(OPTION_CATEGORY_FORMAT, "drm_session_type", type);
    }

    @Override
    public void setFlvProbeSize(int size) {
        _setFlvProbesize(size);
    }

    @Override
    public void setLivePlaySeekable(boolean seekable) {
        MGLog.i(TAG, "setLivePlaySeekable:" + seekable);
    }

    @Override
    public void setLiveSeek(boolean flag) {
        this.isLiveSeek = flag;
    }

    @Override
    public void setMutePlay(boolean isMutePlay) {
        _setMutePlay(isMutePlay);
    }

    @Override
    public boolean setNewGSLBUrl(String url) {
        return _setNewGSLBUrl(url);
    }

    /**
     * Rejects rates outside [0.5, 4.0] and any change while an audio track switch is in progress.
     * Example: 0.25 returns false and the stored rate stays the same. An accepted rate is also
     * kept for the statistics bundles.
     */
    @Override
    public boolean setPlaybackRate(float rate) {
        if (rate < MIN_PLAYBACK_RATE || rate > MAX_PLAYBACK_RATE || isSwitchingAudioTrack()) {
            return false;
        }
        this.playbackRate = rate;
        _setPlaybackRate(rate);
        return true;
    }

    @Override
    public void setPlayerEventLisenter(IMGPlayerListener listener) {
        MGLog.i(TAG, "setPlayerEventLisenter: " + listener);
        this.playerListener = listener;
    }

    @Override
    public void setRtmpLowLatencyEnable(boolean enable) {
        _setRtmpLowLatencyEnable(enable);
    }

    /**
     * A positive start position turns hls_quick_start off before the position is passed to native
     * code. Zero or a negative value leaves that option as it is.
     */
    @Override
    public void setSeekAtStart(long timestamp) {
        MGLog.i(TAG, "setSeekAtStart: " + timestamp);
        if (timestamp > 0) {
            setOptionLong(OPTION_CATEGORY_FORMAT, "hls_quick_start", 0L);
        }
        seekAtStart(timestamp);
    }

    @Override
    public void setSurface(Surface surface) {
        _setVideoSurface(surface);
    }

    /**
     * Setting the same texture again does nothing. A different one first releases the old texture,
     * or hands it to the host.
     */
    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (this.mSurfaceTexture != surfaceTexture) {
            releaseSurfaceTexture();
            this.mSurfaceTexture = surfaceTexture;
        }
    }

    @Override
    public void setSurfaceTextureHost(FrameAvailableListener surfaceTextureHost) {
        this.mSurfaceTextureHost = surfaceTextureHost;
    }

    @Override
    public void setTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    @Override
    public native void setVolume(float f, float f2);

    /**
     * Starts native playback and then reports a start command, but only until the first frame has
     * rendered.
     */
    @Override
    public void start() throws IllegalStateException {
        _start();
        sendPlayerStartCmdEventToSqm();
    }

    @Override
    public native int startRecording(String str);

    /**
     * Order matters here. The duration chain is cancelled before the final duration report, so
     * only one last event is sent, and the A/V and stop reports read native state before _stop.
     */
    @Override
    public void stop() throws IllegalStateException {
        cancelPlayDurationEvent();
        sendPlayDurationAndMaybeSchedule(true);
        sendAvDiffEventToSqm();
        sendMediaStopEventToSqm();
        _stop();
    }

    @Override
    public native void stopRecording();

    /**
     * Maps headset changes to the output endpoint. A wired plug or Bluetooth headset connection
     * selects the headphone endpoint, and disconnection selects the speaker. Validation errors
     * from setDolbyEndpoint are only printed.
     */
    private class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MGLog.d(MGMediaPlayer.TAG, "[HeadsetReceiver] action = " + action);
            if (action == null) {
                return;
            }
            if ("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {
                // Profile 1 is BluetoothProfile.HEADSET. State 0 is disconnected and 2 is
                // connected; connecting (1) and disconnecting (3) change nothing.
                int headsetState = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(1);
                MGLog.d(MGMediaPlayer.TAG, "[HeadsetReceiver] bluetoothState = " + headsetState);
                if (headsetState == 0) {
                    try {
                        MGMediaPlayer.this.setDolbyEndpoint(DLB_DECODE_ENDP_STEREO_SPEAKER);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (headsetState == 2) {
                    try {
                        MGMediaPlayer.this.setDolbyEndpoint(DLB_DECODE_ENDP_STEREO_HEADPHONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if ("android.intent.action.HEADSET_PLUG".equals(action)) {
                if (!intent.hasExtra("state")) {
                    MGLog.d(MGMediaPlayer.TAG, "[HeadsetReceiver][Headset] no state extra");
                    return;
                }
                int headsetState = intent.getIntExtra("state", -1);
                MGLog.d(MGMediaPlayer.TAG, "[HeadsetReceiver] headsetState = " + headsetState);
                // Shifting by one maps the plug state 0 (unplugged) to case 1 and state 1
                // (plugged) to case 2. Any other value, such as -1, is only logged.
                switch (headsetState + 1) {
                    case 1:
                        try {
                            MGMediaPlayer.this.setDolbyEndpoint(DLB_DECODE_ENDP_STEREO_SPEAKER);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    case 2:
                        try {
                            MGMediaPlayer.this.setDolbyEndpoint(DLB_DECODE_ENDP_STEREO_HEADPHONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    default:
                        MGLog.d(MGMediaPlayer.TAG, "[HeadsetReceiver][Headset] unknown state");
                        return;
                }
            }
        }
    }

    /**
     * On a connectivity change, refreshes the network type sent to native code and, once HTTP-DNS
     * has been used, posts a refresh of every cached host with reason 2.
     */
    private class DataUsageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                MGLog.e(MGMediaPlayer.TAG, "DataUsageReceiver intent == null");
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                MGMediaPlayer.this.notifyNativeNetworkType();
                if (MGMediaPlayer.this.isHttpDnsInited && MGMediaPlayer.this.httpDnsHandler != null) {
                    MGMediaPlayer.this.httpDnsHandler.sendEmptyMessage(2);
                }
            }
        }
    }

    /**
     * Runs native events on the Looper chosen in initEventLooper. It holds the player weakly and
     * drops messages once the player is collected or its native handle is 0.
     */
    private static class EventHandler extends Handler {
        private final WeakReference<MGMediaPlayer> mWeakPlayer;

        EventHandler(MGMediaPlayer mp, Looper looper) {
            super(looper);
            this.mWeakPlayer = new WeakReference<>(mp);
        }

        @Override
        public void handleMessage(Message msg) {
            MGMediaPlayer player = this.mWeakPlayer.get();
            if (player == null || player.mNativeMediaPlayer == 0L) {
                MGLog.e(MGMediaPlayer.TAG, "handleMessage: player is null");
                return;
            }
            switch (msg.what) {
                case MSG_PREPARED:
                    MGLog.i(MGMediaPlayer.TAG, "handleMessage: MEDIA_PREPARED msg.arg1 = " + msg.arg1);
                    if (!player.durationEventScheduled) {
                        player.durationEventScheduled = true;
                        player.schedulePlayDurationEvent();
                    }
                    player.notifyPrepared(msg.arg1);
                    return;
                case MSG_PLAYBACK_COMPLETE:
                    MGLog.d(MGMediaPlayer.TAG, "handleMessage: MEDIA_PLAYBACK_COMPLETE");
                    player.sendMediaPlayBackCompleteEventToSqm(msg.arg1);
                    player.notifyCompletion(msg.arg1);
                    return;
                // The percentage comes from arg2 and is clamped to 0..100 before it is stored and
                // forwarded.
                case MSG_BUFFERING_UPDATE: {
                    int percent = msg.arg2;
                    if (percent < 0) {
                        percent = 0;
                    }
                    if (percent > 100) {
                        percent = 100;
                    }
                    player.notifyBufferingUpdate(percent);
                    return;
                }
                case MSG_SEEK_COMPLETE:
                    MGLog.d(MGMediaPlayer.TAG, "handleMessage: MEDIA_SEEK_COMPLETE");
                    player.notifySeekComplete();
                    return;
                // Width and height come from arg1 and arg2. The listener receives them together
                // with the last sample aspect ratio values.
                case MSG_SET_VIDEO_SIZE:
                    MGLog.i(MGMediaPlayer.TAG, "handleMessage: MEDIA_SET_VIDEO_SIZE");
                    player.videoWidth = msg.arg1;
                    player.videoHeight = msg.arg2;
                    player.notifyVideoSizeChanged(player.videoWidth, player.videoHeight, player.videoSarNum, player.videoSarDen);
                    return;
                // Only types 0 and 1 are forwarded. The payload is decoded as UTF-8, and a missing
                // payload is sent as an empty string.
                case MSG_AI_INFO: {
                    int arg1 = msg.arg1;
                    if (arg1 == 0 || arg1 == 1) {
                        if (msg.obj == null) {
                            player.notifyAIInfo(msg.arg1, "");
                        } else {
                            byte[] data = (byte[]) msg.obj;
                            String content = "";
                            try {
                                content = new String(data, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            MGLog.d(MGMediaPlayer.TAG, "ad_info:" + content);
                            player.notifyAIInfo(msg.arg1, content);
                        }
                    }
                    return;
                }
                // A non-null payload becomes a timed text with the decoded UTF-8 string and a unit
                // rectangle. A null payload is forwarded as null.
                case MSG_TIMED_TEXT:
                    if (msg.obj == null) {
                        player.notifyTimedText(null);
                    } else {
                        byte[] data = (byte[]) msg.obj;
                        String text = "";
                        try {
                            text = new String(data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        player.notifyTimedText(new MGTimedText(new Rect(0, 0, 1, 1), text));
                    }
                    return;
                // Without a listener, nothing happens, not even the statistics report. If the
                // listener does not handle the error, the error code is passed to onCompletion. A
                // Bundle payload then also triggers the levelled callback and the error report.
                case MSG_MEDIA_ERROR: {
                    MGLog.e(MGMediaPlayer.TAG, "handleMessage: MEDIA_ERROR msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
                    if (player.playerListener == null) {
                        return;
                    }
                    if (!player.notifyError(msg.arg1, msg.arg2)) {
                        player.notifyCompletion(msg.arg1);
                    }
                    if (msg.obj instanceof Bundle) {
                        Bundle bundle = (Bundle) msg.obj;
                        int level = bundle.getInt("mg_err_level");
                        player.notifyErrorWithLevel(msg.arg1, msg.arg2, level);
                        player.sendMediaErrorEventToSqm(msg.arg1, msg.arg2, bundle);
                    }
                    return;
                }
                // The statistics report runs first for every info code. The switch then updates
                // player state. Only the codes listed here reach notifyInfo; any other code
                // returns from the default branch without notifying the listener.
                case MSG_MEDIA_INFO:
                    MGLog.i(MGMediaPlayer.TAG, "msg.arg1 ==" + msg.arg1 + " msg.arg2==" + msg.arg2 + " msg==" + msg);
                    Object obj = msg.obj;
                    player.sendMediaInfoEventToSqm(msg.arg1, msg.arg2, msg.obj);
                    switch (msg.arg1) {
                        case 3:
                            MGLog.i(MGMediaPlayer.TAG, "handleMessage: MEDIA_INFO_VIDEO_RENDERING_START msg.arg2 = " + msg.arg2 + ", player.mDataSource = " + player.dataSource);
                            player.setFirstFrameFlag(true);
                            break;
                        case 701:
                            MGLog.i(MGMediaPlayer.TAG, "handleMessage: MEDIA_INFO_BUFFERING_START");
                            player.bufferingPercent = 0;
                            break;
                        case 702:
                            MGLog.i(MGMediaPlayer.TAG, "handleMessage: MEDIA_INFO_BUFFERING_END");
                            player.bufferingPercent = 100;
                            break;
                        case 10002:
                        case 26100022:
                        case 26100023:
                            break;
                        case 10202:
                            MGLog.i(MGMediaPlayer.TAG, "handleMessage: MEDIA_INFO_HLS_STOP_SEQ msg.arg2 = " + msg.arg2);
                            break;
                        case 10301:
                            // Stores the new URL only after sendMediaInfoEventToSqm has run, so
                            // that report still names the previous source.
                            player.dataSource = (String) msg.obj;
                            MGLog.i(MGMediaPlayer.TAG, "handleMessage: MEDIA_INFO_QUALITY_SWITCH_COMPLETE msg.arg2 = " + msg.arg2 + ", player.mDataSource = " + player.dataSource);
                            break;
                        case 10401: {
                            // Only the first header starting with "Via:" or "via:" is classified.
                            // Storing it in player.via makes every later header skip
                            // classification, even one that matched no pattern.
                            String viaHeader = (String) msg.obj;
                            if (viaHeader != null && player.via == null
                                    && (viaHeader.startsWith("Via:") || viaHeader.startsWith("via:"))) {
                                if (viaHeader.contains("") || viaHeader.contains("")) {
                                    player.cdnCacheStatus = 1;
                                } else if (viaHeader.contains("") || viaHeader.contains("")) {
                                    player.cdnCacheStatus = 2;
                                } else if (viaHeader.contains("") || viaHeader.contains("")) {
                                    player.cdnCacheStatus = 3;
                                }
                                player.via = viaHeader;
                            }
                            MGLog.i(MGMediaPlayer.TAG, "handleMessage MEDIA_INFO_GET_CDN_CACHE_STATUS: " + viaHeader);
                            break;
                        }
                        case 10002001:
                            MGLog.d(MGMediaPlayer.TAG, "handleMessage: MG_MEDIA_SEEK_FAILED");
                            break;
                        case 20000002:
                            if (msg.arg2 < 0) {
                                player.notifyNativeNetworkType();
                            }
                            break;
                        case 20000006:
                            player.initCDRM();
                            break;
                        case 26100015:
                            player.avDiffPending = false;
                            break;
                        case 26100016:
                            player.avDiffPending = true;
                            break;
                        case 26100024:
                            player.notifyBufferSeek(obj);
                            break;
                        case 26100025:
                            player.notifyIPv6FailedInfo();
                            break;
                        // The logged values are read only for the log. actionState is then
                        // replaced by an integer read from the statistics Bundle.
                        case 27000000: {
                            Bundle stats = (Bundle) msg.obj;
                            if (stats != null) {
                                MGLog.i(MGMediaPlayer.TAG,
                                        "handleMessage: MGEVENT_TRAFFIC_STATISTICS\n======================\n27000010 : "
                                        + stats.getString(String.valueOf(27000010)) + ""
                                        + stats.getString(String.valueOf(27000011)) + ""
                                        + stats.getInt(String.valueOf(27000012)) + ""
                                        + stats.getInt(String.valueOf(27000013)) + ""
                                        + stats.getInt(String.valueOf(27000014)) + ""
                                        + stats.getInt(String.valueOf(27000015)) + ""
                                        + stats.getInt(String.valueOf(27000016)) + ""
                                        + stats.getString(String.valueOf(27000017)) + ""
                                        + stats.getInt(String.valueOf(27000018)) + ""
                                        + stats.getInt(String.valueOf(27000019))
                                        + "");
                                player.actionState = String.valueOf(stats.getInt(""));
                            }
                            break;
                        }
                        default:
                            return;
                    }
                    player.notifyInfo(msg.arg1, msg.arg2);
                    return;
                case MSG_SEI_INFO:
                    try {
                        if (msg.obj == null) {
                            player.notifySeiInfo(null);
                        } else {
                            player.notifySeiInfo((byte[]) msg.obj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                // Passes the rendered audio bytes to the listener and then calls
                // _resetAudioRenderCallback.
                case MSG_AUDIO_RENDER_DATA:
                    player.notifyAudioRenderData((byte[]) msg.obj);
                    player._resetAudioRenderCallback();
                    return;
                // arg1 0 marks the end of the current segment. With segments left, the next one
                // starts with the same clear-seek-set order as seekToDotInfo. With none left,
                // onDotSeekComplete fires. A null list ignores the event.
                case MSG_DOT_INFO:
                    MGLog.i(MGMediaPlayer.TAG, "MEDIA_DOT_INFO endTime: " + msg.arg2);
                    if (msg.arg1 != 0) {
                        return;
                    }
                    synchronized (player.dotInfoLock) {
                        if (player.dotInfoList != null) {
                            if (player.dotInfoList.size() == 0) {
                                if (player.playerListener != null) {
                                    MGLog.i(MGMediaPlayer.TAG, "MEDIA_DOT_INFO onDotSeekComplete");
                                    player.playerListener.onDotSeekComplete(player);
                                }
                            } else {
                                player.setEndDotPoint(-1L);
                                player.seekTo(player.dotInfoList.get(0).beginInMs);
                                player.setEndDotPointAfterSeek(player.dotInfoList.get(0).endInMs);
                                player.dotInfoList.remove(0);
                            }
                        }
                    }
                    return;
                // A proxy failure switches off the node-IP proxy, so later sub-session reports use
                // the IP from the event. The listener and the statistics report receive the
                // failing URL and error code only when a Bundle payload is present.
                case 600: {
                    MGLog.i(MGMediaPlayer.TAG, "handleMessage: MEDIA_HTTP_PROXY_FAILED msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
                    player.hasNodeIpProxy = false;
                    if (player.playerListener == null) {
                        return;
                    }
                    Bundle bundle = (Bundle) msg.obj;
                    if (bundle != null) {
                        player.notifyHttpProxyError(bundle.getString("URL"), bundle.getInt("httpProxyError"));
                        player.sendMediaHttpProxyFailedEventToSqm(bundle);
                    }
                    return;
                }
                // Stores the sample aspect ratio numerator and denominator and resends the current
                // size with them.
                case MSG_SET_VIDEO_SAR:
                    MGLog.i(MGMediaPlayer.TAG, "handleMessage: MEDIA_SET_VIDEO_SAR");
                    player.videoSarNum = msg.arg1;
                    player.videoSarDen = msg.arg2;
                    player.notifyVideoSizeChanged(player.videoWidth, player.videoHeight, player.videoSarNum, player.videoSarDen);
                    return;
                case 28000000:
                    player.notifyBitrateChangeReq(msg.arg1, msg.arg2);
                    return;
                default:
                    MGLog.e(MGMediaPlayer.TAG, "handleMessage: Unknown message type " + msg.what);
                    return;
            }
        }
    }

    public static native boolean _checkSDKPermission(Context context);

    private native void _closeDolby();

    private native String _getAudioCodecInfo();

    private static native String _getColorFormatName(int i);

    private native int _getLoopCount();

    private native Bundle _getMediaMeta();

    /**
     * The second argument is the fallback value supplied by the caller. Callers here pass 0,
     * except getSelectedTrack, which passes -1.
     */
    private native float _getPropertyFloat(int i, float f);

    private native long _getPropertyLong(int i, long j);

    private native String _getSession();

    private native Bundle _getSnapshotInfo(int i);

    private native String _getVideoCodecInfo();

    private native String _getsubSession();

    private native void _initCDRM(Context context);

    private native boolean _isSwitchingAudioTrack();

    private native void _openDolby(String str);

    private native void _pause() throws IllegalStateException;

    private native void _playQuality(String str, int i);

    private native Bundle _queryAvDiffContext(int i);

    private native void _release();

    private native void _reset();

    private native void _resetAudioRenderCallback();

    private native void _setAudioRenderDataCallbackEnable(boolean z);

    private native void _setDataSource(IMediaDataSource iMediaDataSource) throws IllegalArgumentException, SecurityException, IllegalStateException;

    private native void _setDataSource(String path, String[] keys, String[] values) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    private native void _setDataSourceFd(int fd) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    private native void _setDolbyDapOnoff(int i);

    private native void _setDolbyDialogEnhancementGain(int i);

    private native void _setDolbyEndpoint(int i);

    private native void _setDolbyMainAssoPref(int i);

    private native void _setDolbyMainIndex(int i);

    private native void _setDolbyMixAudio(int i, int i2, int i3);

    private native void _setEndDotPoint(long j);

    private native void _setEndDotPointAfterSeek(long j);

    private native void _setFlvProbesize(int i);

    private native void _setLoopCount(int i);

    private native void _setMutePlay(boolean z);

    private native boolean _setNewGSLBUrl(String str);

    /**
     * Both overloads write into the option table named by category, one of the OPTION_CATEGORY_
     * constants. setOptionLong and setOptionString are the only callers.
     */
    private native void _setOption(int category, String name, long value);

    private native void _setOption(int category, String name, String value);

    private native void _setPlaybackRate(float f);

    private native void _setPropertyFloat(int i, float f);

    private native void _setPropertyLong(int i, long j);

    private native void _setRtmpLowLatencyEnable(boolean z);

    private native int _setStreamSelected(int index, boolean select);

    private native void _setVideoSurface(Surface surface);

    private native void _start() throws IllegalStateException;

    private native void _stop() throws IllegalStateException;

    private native void native_finalize();

    private static native void native_init();

    private native void native_message_loop(Object obj);

    public static native void native_profileBegin(String str);

    public static native void native_profileEnd();

    public static native void native_setLogLevel(int i);

    public static native void native_setLogOutput(String str);

    /**
     * Receives the WeakReference created in initEventLooper. The static callbacks later get that
     * same object back as weakThiz.
     */
    private native void native_setup(Object obj);

    /**
     * Called by setSeekAtStart after it has adjusted hls_quick_start.
     */
    private native void seekAtStart(long timestamp);
}
