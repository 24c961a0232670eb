/*
 * Holds shared string constants: the play data bundle key, bundle flag keys, video type names and
 * page type tags for statistics.
 */
package com.zalritix.videosdk.ui.detail;

public class YstPlayerConstants {
    //直播列表传递的数据
    public static final String MEIDA_DATA = "PlayData";
    /**
     * Keys for flags stored in a bundle.
     */
    public static final String B_KEY_ISSCREEN = "isScreen";
    public static final String B_KEY_ISSEARCHHISTORY = "isSearchHistory";

    /**
     * Video type names, matched as plain strings.
     */
    public static final String VIDEO_TYPE_LIVE = "live";
    public static final String VIDEO_TYPE_VOD = "vod";
    public static final String VIDEO_TYPE_WATCHTV = "watchtv";
    public static final String VIDEO_TYPE_REPALY = "replay";
    public static final String VIDEO_TYPE_NONE = "none";

    /**
     * detail статистика page页面标志 普通
     */
    public static final String T_TYPE_NORMAL = "normal";
    /**
     * detail статистика page页面标志 chatroom
     */
    public static final String T_TYPE_CHATROOM = "chatroom";

    /**
     * detail статистика page页面标志 collection
     */
    public static final String T_TYPE_COLLECTION = "collection";

    /**
     * detail статистика page页面标志 observed
     */
    public static final String T_TYPE_WATCHED = "watched";

    /**
     * detail статистика page页面标志 kandan
     */
    public static final String T_TYPE_KANDAN = "kandan";

}
