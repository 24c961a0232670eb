/*
 * Holds the shared constants of SQM event reporting: integer and string event codes, string status
 * values with integer twins, and the string keys under which report fields are stored in a
 * Map<String, String>. Nothing here runs, and every field is a compile-time constant, so callers
 * get the value inlined and must be recompiled after a change. Several names share one string,
 * such as STATE_2 and STATE_2_ALT, KEY_TOKEN_RESULT and KEY_RESULT, and KEY_REQUEST_IP_ADDRESS and
 * KEY_IP_ADDRESS, so each pair lands on the same map entry. SqmEventLogger.logEvent reads key
 * names: "type" becomes the event code, and keys containing TIME, Time, _START, _END, Begin or End
 * are parsed as epoch milliseconds.
 */
package com.ixvevik.player.sqm.constants;

/**
 * SQM 事件常量键名集合
 */
public class SqmKeys {

    // ==================== 基础数值常量 ====================

    /** 整数常量 - 值 100 */
    public static final int CODE_100 = 100;
    /** 整数常量 - 值 2 */
    public static final int CODE_2 = 2;
    /** 整数常量 - 值 600 */
    public static final int CODE_600 = 600;
    /** 整数常量 - 值 30000005 */
    public static final int CODE_30000005 = 30000005;
    /** 整数常量 - 值 30000006 */
    public static final int CODE_30000006 = 30000006;
    /** 整数常量 - 值 30000007 */
    public static final int CODE_30000007 = 30000007;
    /** 整数常量 - 值 30000008 */
    public static final int CODE_30000008 = 30000008;

    /**
     * Integer codes in the 261000xx range. The run skips 26100001, 26100014, 26100019 and 26100021
     * to 26100023, so only the values listed here exist as constants.
     */
    public static final int CODE_26100000 = 26100000;
    public static final int CODE_26100002 = 26100002;
    public static final int CODE_26100003 = 26100003;
    public static final int CODE_26100004 = 26100004;
    public static final int CODE_26100005 = 26100005;
    public static final int CODE_26100006 = 26100006;
    public static final int CODE_26100007 = 26100007;
    public static final int CODE_26100008 = 26100008;
    public static final int CODE_26100009 = 26100009;
    public static final int CODE_26100010 = 26100010;
    public static final int CODE_26100011 = 26100011;
    public static final int CODE_26100012 = 26100012;
    public static final int CODE_26100013 = 26100013;
    public static final int CODE_26100015 = 26100015;
    public static final int CODE_26100016 = 26100016;
    public static final int CODE_26100017 = 26100017;
    public static final int CODE_26100018 = 26100018;
    public static final int CODE_26100020 = 26100020;
    public static final int CODE_26100024 = 26100024;
    /**
     * Further integer codes outside the 261000xx run; as ints they compare with ==, unlike the
     * String codes below.
     */
    public static final int CODE_702 = 702;
    public static final int CODE_20000001 = 20000001;
    public static final int CODE_20000002 = 20000002;
    public static final int CODE_27000000 = 27000000;
    public static final int CODE_10301 = 10301;

    // ==================== 事件码 ====================

    public static final String CODE_56000004 = "56000004";
    /**
     * Event codes kept as String, so compare them with equals: a String built at run time with the
     * same digits is generally not the same object as this literal.
     */
    public static final String CODE_57000000 = "57000000";
    public static final String CODE_58000000 = "58000000";

    /**
     * The 561000xx series runs from 56100000 to 56100016, with a different value where 15 would
     * be.
     */
    public static final String CODE_56100000 = "56100000";
    public static final String CODE_56100001 = "56100001";
    public static final String CODE_56100002 = "56100002";
    public static final String CODE_56100003 = "56100003";
    public static final String CODE_56100004 = "56100004";
    public static final String CODE_56100005 = "56100005";
    public static final String CODE_56100006 = "56100006";
    public static final String CODE_56100007 = "56100007";
    public static final String CODE_56100008 = "56100008";
    public static final String CODE_56100009 = "56100009";
    public static final String CODE_56100010 = "56100010";
    public static final String CODE_56100011 = "56100011";
    public static final String CODE_56100012 = "56100012";
    public static final String CODE_56100013 = "56100013";
    public static final String CODE_56100014 = "56100014";
    /**
     * Name and value agree on 56000015, a 5600 value inside the 5610 run; no CODE_56100015 exists,
     * so a lookup of "56100015" finds no constant here.
     */
    public static final String CODE_56000015 = "56000015";
    public static final String CODE_56100016 = "56100016";

    /**
     * String codes 27000012 to 27000018, separate from the int CODE_27000000 above; an int and a
     * String never compare equal without conversion.
     */
    public static final String CODE_27000012 = "27000012";
    public static final String CODE_27000013 = "27000013";
    public static final String CODE_27000014 = "27000014";
    public static final String CODE_27000015 = "27000015";
    public static final String CODE_27000016 = "27000016";
    public static final String CODE_27000017 = "27000017";
    public static final String CODE_27000018 = "27000018";

    /** 80000000 (int) */
    public static final int CODE_80000000_INT = 80000000;

    /**
     * These four values step by 100000, from 60000000 to 60300000.
     */
    public static final String CODE_60000000 = "60000000";
    public static final String CODE_60100000 = "60100000";
    public static final String CODE_60200000 = "60200000";
    public static final String CODE_60300000 = "60300000";

    public static final String CODE_70000000 = "70000000";

    /**
     * CODE_80000000 is the String twin of CODE_80000000_INT;
     * Integer.valueOf(80000000).equals("80000000") is false, so pick the constant that matches the
     * field's type.
     */
    public static final String CODE_80000000 = "80000000";
    public static final String CODE_90000000 = "90000000";

    // ==================== 状态码 ====================

    /** 0 (String) - 状态0 */
    public static final String STATE_0 = "0";
    /** 1 (String) - 状态1 */
    public static final String STATE_1 = "1";
    /** 2 (String) - 状态2 */
    public static final String STATE_2 = "2";
    /** 2 (String) */
    public static final String STATE_2_ALT = "2";
    /** 3 (String) - 状态3 */
    public static final String STATE_3 = "3";
    /** 4 (String) - 状态4 */
    public static final String STATE_4 = "4";
    /** 5 (String) - 状态5 */
    public static final String STATE_5 = "5";
    /** 6 (String) - 状态6 */
    public static final String STATE_6 = "6";

    // ==================== 状态码整数值 ====================

    /** 0 (int) - 状态0 */
    public static final int STATE_0_INT = 0;
    /** 1 (int) - 状态1 */
    public static final int STATE_1_INT = 1;
    /** 2 (int) - 状态2 */
    public static final int STATE_2_INT = 2;
    /** 3 (int) - 状态3 */
    public static final int STATE_3_INT = 3;
    /** 5 (int) - 状态5 */
    public static final int STATE_5_INT = 5;

    // ==================== 公共参数 ====================

    /** APP 播放器 key */
    public static final String KEY_APP_PLAYER_KEY = "APP_PLAYER_KEY";
    /** 播放器版本号 */
    public static final String KEY_MG_MSG_PLAYER_VERSION = "MG_MSG_PLAYER_VERSION";
    /**
     * Keys for the subsession service address, one for the URL and one for the IP.
     */
    public static final String KEY_SUBSESSION_SERVICE_URL = "SubsessionServiceURL";
    public static final String KEY_SUBSESSION_SERVICE_IP = "SubsessionServiceIP";
    /** 播放器ID */
    public static final String KEY_PLAYER_ID = "PlayerID";
    /** 播放源ID */
    public static final String KEY_SOURCE_ID = "SourceID";
    /** 播放倍速 */
    public static final String KEY_PLAYBACK_RATE = "PlaybackRate";
    /** 当前网络类型 */
    public static final String KEY_CUR_NET_TYPE = "CurNetType";
    /** 下载速率 */
    public static final String KEY_DOWNLOAD_SPEED = "DownloadSpeed";
    /** 当前会话标识 */
    public static final String KEY_SESSION = "Session";
    /** 当前子会话标识 */
    public static final String KEY_SUBSESSION = "Subsession";
    /** 上一次会话标识 */
    public static final String KEY_LAST_SESSION = "LastSession";
    /** 丢帧 */
    public static final String KEY_DROP_FRAME = "dropFrame";
    /** 流量 */
    public static final String KEY_DATA_USAGE = "DataUsage";
    /** app name */
    public static final String KEY_APP_NAME = "APP_NAME";
    /** token */
    public static final String KEY_TOKEN = "Token";
    /**
     * Same text as KEY_RESULT, "Result"; in one params map, a put under either key replaces the
     * value stored under the other.
     */
    public static final String KEY_TOKEN_RESULT = "Result";
    /** Mg err level */
    public static final String KEY_MG_ERR_LEVEL = "mg_err_level";
    /** drm action */
    public static final String KEY_DRM_ACTION = "drm_action";
    /** drm error */
    public static final String KEY_DRM_ERROR = "drm_error";

    /**
     * Error and header keys; their values go into the same String map as every other field.
     */
    public static final String KEY_HTTP_HEADER = "HttpHeader";
    public static final String KEY_ERROR_CODE = "Error_Code";
    public static final String KEY_ERROR_ACTION = "Error_Action";
    public static final String KEY_COMMON_INFO = "Common_Info";
    public static final String KEY_FAILED_DETAIL_CODE = "Failed_Detail_Code";

    // ==================== 通用字段 ====================

    public static final String KEY_BEGIN_TIME = "BeginTime";
    /**
     * "EndTime" contains "Time" and "End", as "BeginTime" contains "Time" and "Begin", so
     * SqmEventLogger.logEvent parses both values with Long.valueOf and adds a formatted date line;
     * they must hold millisecond numbers as text.
     */
    public static final String KEY_END_TIME = "EndTime";
    public static final String KEY_NET_TYPE = "NetType";
    /**
     * "PlayDuration" contains none of the logger's time markers, so it is printed raw without a
     * date line.
     */
    public static final String KEY_PLAY_DURATION = "PlayDuration";
    public static final String KEY_HOST_IP = "HostIP";
    public static final String KEY_TRY_COUNT = "tryCount";
    public static final String KEY_HTTP_DNS = "HttpDns";
    /**
     * "TcpOpenTimeout" contains "Time", so the logger treats it like a timestamp and needs its
     * value to be numeric text.
     */
    public static final String KEY_TCP_OPEN_TIMEOUT = "TcpOpenTimeout";
    public static final String KEY_CACHED = "Cached";
    public static final String KEY_QUICK_START = "QuickStart";

    /**
     * "Begin" and "End" match the logger's markers exactly; "Duration" and "Result" do not.
     */
    public static final String KEY_BEGIN = "Begin";
    public static final String KEY_END = "End";
    public static final String KEY_DURATION = "Duration";
    /**
     * Shares the text "Result" with KEY_TOKEN_RESULT.
     */
    public static final String KEY_RESULT = "Result";

    // ==================== 统一上报常量 ====================

    /** action 字段 */
    public static final String KEY_ACTION = "Action";
    /** status 状态字段 */
    public static final String KEY_STATUS = "Status";

    // ==================== 消息字段 ====================

    public static final String KEY_MG_MSG_TIME = "MG_MSG_TIME";
    /**
     * HWDecoder and MG_EVENT_PERIOD carry no time marker; of the MG_MSG_*_TIME keys that follow,
     * the logger parses all but MG_MSG_FFRAME_TIME as timestamps.
     */
    public static final String KEY_HW_DECODER = "HWDecoder";
    public static final String KEY_MG_EVENT_PERIOD = "MG_EVENT_PERIOD";
    public static final String KEY_MG_MSG_START_TIME = "MG_MSG_START_TIME";
    /**
     * Contains "TIME" but is one of the four keys SqmEventLogger.logEvent exempts, so its value is
     * printed as is and need not be a long.
     */
    public static final String KEY_MG_MSG_FFRAME_TIME = "MG_MSG_FFRAME_TIME";
    public static final String KEY_MG_MSG_GETURL_TIME = "MG_MSG_GETURL_TIME";
    public static final String KEY_MG_MSG_AVDIFF_START_TIME = "MG_MSG_AVDIFF_START_TIME";
    public static final String KEY_MG_MSG_AVDIFF_END_TIME = "MG_MSG_AVDIFF_END_TIME";
    public static final String KEY_MG_MSG_AVDIFF_DURATION = "MG_MSG_AVDIFF_DURATION";
    /**
     * START_VALUE, END_VALUE and END_Reason contain _START or _END but are exempted by the logger,
     * so non-numeric values are allowed under them.
     */
    public static final String KEY_MG_MSG_AVDIFF_START_VALUE = "MG_MSG_AVDIFF_START_VALUE";
    public static final String KEY_MG_MSG_AVDIFF_END_VALUE = "MG_MSG_AVDIFF_END_VALUE";
    /**
     * The mixed case is part of the key: the logger's exemption uses exact equals, so a different
     * casing such as all capitals would be parsed as a timestamp.
     */
    public static final String KEY_MG_MSG_AVDIFF_END_REASON = "MG_MSG_AVDIFF_END_Reason";
    /**
     * No time marker, so the logger prints this value raw.
     */
    public static final String KEY_MG_MSG_AVDIFF_CPU_USAGE = "MG_MSG_AVDIFF_CPU_USAGE";

    /**
     * Codec and media-description keys; String keys compare case-sensitively, so "mime_type" or
     * "profile" differ from any capitalised spelling.
     */
    public static final String KEY_CODEC_ID = "CodecID";
    public static final String KEY_CODEC_NAME = "CodecName";
    public static final String KEY_MIME_TYPE = "mime_type";
    public static final String KEY_PROFILE = "profile";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_VIDEO_LENGTH = "video_length";
    public static final String KEY_QUIT_POINT = "quit_point";
    public static final String KEY_LOCATION = "Location";
    public static final String KEY_IP = "IP";
    public static final String KEY_REASON = "Reason";
    public static final String KEY_RESPONSE_CODE = "ResponseCode";
    public static final String KEY_PARSED_BYTES = "ParsedBytes";
    public static final String KEY_LAUNCH_ID = "LaunchID";
    public static final String KEY_DOWNLOAD_BYTES = "DownloadBytes";
    /**
     * "type" is the key SqmEventLogger.logEvent compares with equalsIgnoreCase to pick out the
     * event code; its value heads the log block and is not printed as a field line.
     */
    public static final String KEY_TYPE = "type";
    /**
     * STUCK_START and STUCK_END contain _START and _END, so their values must be numeric
     * millisecond text for the logger; STUCK_DURATION is printed raw.
     */
    public static final String KEY_MG_MSG_STUCK_START = "MG_MSG_STUCK_START";
    public static final String KEY_MG_MSG_STUCK_END = "MG_MSG_STUCK_END";
    public static final String KEY_MG_MSG_STUCK_DURATION = "MG_MSG_STUCK_DURATION";
    public static final String KEY_MG_MSG_MOBILE_DATA_USAGE = "MG_MSG_MOBILE_DATA_USAGE";
    public static final String KEY_MG_MSG_WIFI_DATA_USAGE = "MG_MSG_WIFI_DATA_USAGE";

    /**
     * MG_MSG_PROGRAM_URL and the MG_MSG_MEDIA_INFO_* keys carry no time marker, so the logger
     * prints their values unchanged.
     */
    public static final String KEY_MG_MSG_PROGRAM_URL = "MG_MSG_PROGRAM_URL";
    public static final String KEY_MG_MSG_MEDIA_INFO_TYPE = "MG_MSG_MEDIA_INFO_TYPE";
    public static final String KEY_MG_MSG_MEDIA_INFO_VIDEO_CODEC = "MG_MSG_MEDIA_INFO_VIDEO_CODEC";
    public static final String KEY_MG_MSG_MEDIA_INFO_VIDEO_RESOLUTION = "MG_MSG_MEDIA_INFO_VIDEO_RESOLUTION";
    public static final String KEY_MG_MSG_MEDIA_INFO_VIDEO_FRAMERATE = "MG_MSG_MEDIA_INFO_VIDEO_FRAMERATE";
    public static final String KEY_MG_MSG_MEDIA_INFO_VIDEO_BITRATE = "MG_MSG_MEDIA_INFO_VIDEO_BITRATE";
    public static final String KEY_MG_MSG_MEDIA_INFO_AUDIO_CODEC = "MG_MSG_MEDIA_INFO_AUDIO_CODEC";
    public static final String KEY_MG_MSG_MEDIA_INFO_AUDIO_CHANNELS = "MG_MSG_MEDIA_INFO_AUDIO_CHANNELS";
    public static final String KEY_MG_MSG_MEDIA_INFO_AUDIO_SAMPLERATE = "MG_MSG_MEDIA_INFO_AUDIO_SAMPLERATE";
    public static final String KEY_MG_MSG_MEDIA_INFO_VIDEO_ROTATION = "MG_MSG_MEDIA_INFO_VIDEO_ROTATION";

    // ==================== 网络相关 ====================

    /** 域名 */
    public static final String KEY_DOMAIN = "Domain";

    /**
     * An int code placed among the network String keys; it equals STATE_3_INT, while the STATE_3
     * String needs conversion to compare.
     */
    public static final int CODE_3 = 3;
    public static final String KEY_HTTP_PROXY = "HttpProxy";
    public static final String KEY_NODE_IP_PROXY = "nodeIPProxy";
    /**
     * KEY_REQUEST_IP_ADDRESS holds "ip_address", the same text as KEY_IP_ADDRESS, so both address
     * one map entry.
     */
    public static final String KEY_HTTP_REQUEST = "http_request";
    public static final String KEY_REQUEST_IP_ADDRESS = "ip_address";
    /**
     * Differs from KEY_HTTP_PROXY only in the case of the first letter; String keys compare with
     * case-sensitive equals, so "httpProxy" and "HttpProxy" are separate entries.
     */
    public static final String KEY_HTTP_PROXY_LOWER = "httpProxy";
    public static final String KEY_USE_HTTP_PROXY = "useHttpProxy";
    public static final String KEY_HTTP_PROXY_ERROR = "httpProxyError";

    public static final String KEY_URL = "URL";
    /** 地址族 */
    public static final String KEY_ADDR_FAMILY = "addrFamily";

    /** IP 地址 */
    public static final String KEY_IP_ADDRESS = "ip_address";

    public static final String KEY_MG_MSG_IS_COMPLETION = "MG_MSG_IS_COMPLETION";

    public static final String KEY_MG_MSG_PROGRESS_CHANGING = "MG_MSG_PROGRESS_CHANGING";

    /**
     * Seek and buffer keys; none contains a logger time marker, so their values print as given.
     */
    public static final String KEY_FAST_PLAY = "FastPlay";
    public static final String KEY_CDN_CACHE_STATUS = "cdnCacheStatus";
    public static final String KEY_VIA = "via";
    public static final String KEY_BUFFER_SEEK = "BufferSeek";
    public static final String KEY_SEEK_IN_BUFFER = "SeekInBuffer";
    public static final String KEY_ACCURATE_SEEK = "AccurateSeek";
    public static final String KEY_CONSUMED = "Consumed";
    /** 当前播放点 */
    public static final String KEY_CURRENT_POS = "CurrentPos";
    public static final String KEY_BUFFER_SIZE = "BufferSize";
    public static final String KEY_AV_SEEK_RESULT = "AvSeekResult";

} // end class SqmKeys
