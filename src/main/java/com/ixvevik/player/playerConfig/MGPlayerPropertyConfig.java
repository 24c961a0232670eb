/*
 * Holds player tuning options as mostly public mutable fields that start at the defaults defined
 * near the end of the class. Other code reads and writes these fields directly. Only the HTTP DNS
 * refresh interval is private, and its setter enforces a 60-second floor. The minimum cache when
 * seeking is the one value chosen from the SDK flavor at construction. The download-rate bounds
 * are exposed through getters, but nothing here applies them to downloadRate.
 */
package com.ixvevik.player.playerConfig;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.MGVersion;

public class MGPlayerPropertyConfig {

    private static final String TAG = "MGPlayerPropertyConfig";

    public final static int kOnlyIPV6 = 0;    // only look up ipv6 address
    public final static int kOnlyIPV4 = 1;    // only look up ipv4 address
    public final static int kIPV4First = 2;   // look up ipv4 first, if no ipv4, try to look up ipv6
    public final static int kUnspec = 3;      // unspec
    public final static int kIPV6First = 4;   // look up ipv6 first, if no ipv6, try to look up ipv4

    /**
     * Floor checked by setHttpDnsRefreshTimeintervalSec; a smaller value is replaced by the
     * 300-second default (5 * 60), not by this floor.
     */
    private final static int MIN_HTTP_DNS_REFRESH_TIMEINTERVAL_SEC = 60;
    public final static int DEFAULT_HTTP_DNS_REFRESH_TIMEINTERVAL_SEC = 5 * 60;//过期时间5分钟

    /**
     * Meant to take one of the five lookup codes above; nothing here rejects other values.
     */
    public int addrFamilyPriority = kIPV6First;// used when parse domain name to ip address
    public String hlsKeyPath = null;
    public boolean isHwDecoder = false;
    public String dnsCache = null;
    public String seiUuid = null;
    public int liveStartIndex = 0;
    public boolean accurateSeek = false;

    public boolean hlsQuickStart = false;
    public boolean httpKeepAlive = false;
    public float playbackRate = 1.0f;
    public long bufferingTimeLimit = DEFAULT_VALUE_BUFFER_TIME;
    public long loadingTimeout = DEFAULT_VALUE_LOADING_TIMEOUT;
    /**
     * The constant's comment marks 60 * 1000 * 1000 as one minute, so this value is in
     * microseconds.
     */
    public long bufferingTimeout = DEFAULT_VALUE_BUFFERING_TIMEOUT;
    public boolean rtmpLowLatency = false;
    /**
     * Default is 30 * 1000 * 1000, written on the same scale as bufferingTimeout.
     */
    public int reconnectTimeout = DEFAULT_VALUE_RECONNECT_TIMEOUT;
    public boolean mutePlay = false;
    public int flvProbeSize = DEFAULT_VALUE_FLV_PROBE_SIZE;
    public long probeSize = DEFAULT_PROBE_SIZE;
    public boolean isHlsQuickSeek = true;
    /**
     * Default 20,000; getMinDownloadRate and getMaxDownloadRate report 10,000 and 80,000, but
     * direct assignment to this field is not checked against them.
     */
    public int downloadRate = DEFAULT_VALUE_DOWNLOAD_RATE;
    public int tsDownloadCntPrepared = 0;
    /**
     * Evaluated during instance initialization. The static defaults it returns are already set by
     * then, because static fields are initialized before any instance exists. The field ends up
     * holding the returned value.
     */
    public int minCachedMilliSecondWhenSeeking = getMinCachedMSecWhenSeeking();
    public boolean hlsVodCacheEnabled = false;
    public boolean bufferDataPrepared = true;

    // auto rotate
    public boolean isAutoRotate = true;

    // is auto restart at end of played stream
    public boolean isAutoRestartAtEOF = true;

    // play duration event period
    public int playDurationEventPeriod = DEFAULT_VALUE_PLAY_DURATION_EVENT_PERIOD;

    // http proxy
    public String httpProxy = null;

    //http connect max retry count
    public int httpConnectMaxRetryCount = DEFAULT_HTTP_CONNECT_MAX_RETRY_COUNT;

	//http dns refresh timeinterval sec
    private int httpDnsRefreshTimeintervalSec = DEFAULT_HTTP_DNS_REFRESH_TIMEINTERVAL_SEC;

    // http dns 开关, 默认是关闭
    public boolean httpDnsReqEnable = false;

	// auto gslb key for hls
    public int hlsAutoGslbKey = DEFAULT_HLS_AUTO_GSLB_KEY;

    // tcp open timeout us
    public long tcpOpenTimeoutUs = DEFAULT_TCP_OPEN_TIMEOUT_US;

    public boolean enableBufferSeek = false;

    /**
     * Protected, so outside this package only subclasses can create one; MGPlayerConfig builds one
     * per instance.
     */
    protected MGPlayerPropertyConfig() {
    }

    /**
     * Worked cases: the TV flavor returns 1,000, the phone flavor returns 3,000, and any other
     * flavor also falls through to 3,000. The field writes inside are superseded by the
     * initializer storing the returned value.
     */
    private int getMinCachedMSecWhenSeeking() {
        if (MGVersion.SdkFlavor.MGSDK_TV == MGVersion.getSdkFlavor()) {
            minCachedMilliSecondWhenSeeking = DEFAULT_VALUE_MIN_CACHE_SEEKING_TV;
            return DEFAULT_VALUE_MIN_CACHE_SEEKING_TV;
        } else if (MGVersion.SdkFlavor.MGSDK_PHONE == MGVersion.getSdkFlavor()) {
            minCachedMilliSecondWhenSeeking = DEFAULT_VALUE_MIN_CACHE_SEEKING_PHONE;
        }
        return  DEFAULT_VALUE_MIN_CACHE_SEEKING_PHONE;
    }

    public int getHttpDnsRefreshTimeintervalSec() {
        return httpDnsRefreshTimeintervalSec;
    }

    public int getMinDownloadRate() {
        return MIN_VALUE_DOWNLOAD_RATE;
    }

    public int getMaxDownloadRate() {
        return MAX_VALUE_DOWNLOAD_RATE;
    }

    /**
     * Worked cases: 30 logs a warning and stores 300, 60 is stored as given, and 900 is stored as
     * 900. There is no upper limit.
     */
    public void setHttpDnsRefreshTimeintervalSec(int interval) {
        if (interval < MIN_HTTP_DNS_REFRESH_TIMEINTERVAL_SEC) {
            MGLog.w(TAG, "http_dns_refresh_timeinterval_sec min value is "
                    + MIN_HTTP_DNS_REFRESH_TIMEINTERVAL_SEC + " sec!!!");
            httpDnsRefreshTimeintervalSec = DEFAULT_HTTP_DNS_REFRESH_TIMEINTERVAL_SEC;
        } else {
            httpDnsRefreshTimeintervalSec = interval;
        }
    }

    /**
     * Declared after the fields that use them. This is legal because static fields are initialized
     * before any instance initializer reads them.
     */
    private final static long DEFAULT_VALUE_BUFFER_TIME = 300L;
    private final static int DEFAULT_VALUE_RECONNECT_TIMEOUT = 30 * 1000 * 1000;
    private final static long DEFAULT_PROBE_SIZE = 0;
    private final static int DEFAULT_VALUE_DOWNLOAD_RATE = 20 * 1000;
    private final static int MIN_VALUE_DOWNLOAD_RATE = 10 * 1000;
    private final static int MAX_VALUE_DOWNLOAD_RATE = 80 * 1000;
    private final static int DEFAULT_VALUE_MIN_CACHE_SEEKING_PHONE = 3000;
    private final static int DEFAULT_VALUE_MIN_CACHE_SEEKING_TV = 1000;

    private final static float DEFAULT_VALUE_PLAYBACK_RATE = 1.0f;
    private final static int DEFAULT_VALUE_PLAY_DURATION_EVENT_PERIOD = 15;//默认15s
    private final static long DEFAULT_VALUE_BUFFERING_TIMEOUT = 60 * 1000 * 1000; //默认1分钟
    private final static long DEFAULT_VALUE_LOADING_TIMEOUT = 0;
    private final static int DEFAULT_VALUE_FLV_PROBE_SIZE = 512 * 1024;
    private final static int DEFAULT_HTTP_CONNECT_MAX_RETRY_COUNT = 3; // 默认3次

    private static final int DEFAULT_HLS_AUTO_GSLB_KEY = 1;
    /**
     * 5 * 1000000 microseconds is five seconds, matching the "Us" unit in tcpOpenTimeoutUs.
     */
    private static final int DEFAULT_TCP_OPEN_TIMEOUT_US = 5 * 1000000;
    /**
     * Lists the fields in declaration order but leaves out seiUuid and enableBufferSeek. String
     * fields are wrapped in single quotes, so a null prints as 'null'.
     */
    @Override
    public String toString() {
        return "MGPlayerPropertyConfig{" +
                "addrFamilyPriority=" + addrFamilyPriority +
                ", hlsKeyPath='" + hlsKeyPath + '\'' +
                ", isHwDecoder=" + isHwDecoder +
                ", dnsCache='" + dnsCache + '\'' +
                ", liveStartIndex=" + liveStartIndex +
                ", accurateSeek=" + accurateSeek +
                ", hlsQuickStart=" + hlsQuickStart +
                ", httpKeepAlive=" + httpKeepAlive +
                ", playbackRate=" + playbackRate +
                ", bufferingTimeLimit=" + bufferingTimeLimit +
                ", loadingTimeout=" + loadingTimeout +
                ", bufferingTimeout=" + bufferingTimeout +
                ", rtmpLowLatency=" + rtmpLowLatency +
                ", reconnectTimeout=" + reconnectTimeout +
                ", mutePlay=" + mutePlay +
                ", flvProbeSize=" + flvProbeSize +
                ", probeSize=" + probeSize +
                ", isHlsQuickSeek=" + isHlsQuickSeek +
                ", downloadRate=" + downloadRate +
                ", tsDownloadCntPrepared=" + tsDownloadCntPrepared +
                ", minCachedMilliSecondWhenSeeking=" + minCachedMilliSecondWhenSeeking +
                ", hlsVodCacheEnabled=" + hlsVodCacheEnabled +
                ", bufferDataPrepared=" + bufferDataPrepared +
                ", isAutoRotate=" + isAutoRotate +
                ", isAutoRestartAtEOF=" + isAutoRestartAtEOF +
                ", playDurationEventPeriod=" + playDurationEventPeriod +
                ", httpProxy='" + httpProxy + '\'' +
                ", httpConnectMaxRetryCount=" + httpConnectMaxRetryCount +
                ", httpDnsRefreshTimeintervalSec=" + httpDnsRefreshTimeintervalSec +
                ", httpDnsReqEnable=" + httpDnsReqEnable +
                ", hlsAutoGslbKey=" + hlsAutoGslbKey +
                ", tcpOpenTimeoutUs=" + tcpOpenTimeoutUs +
                '}';
    }
}
