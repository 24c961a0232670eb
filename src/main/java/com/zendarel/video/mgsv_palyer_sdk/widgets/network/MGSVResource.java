/*
 * Builds full request URLs for the player SDK's backend calls by joining a host to a fixed API
 * path. Each public getter picks a host getter. In developer mode that getter returns a fixed test
 * host; otherwise it reads a JVM system property with a release default and trims one trailing
 * slash. Most getters then pass the host and path to doCdnDomain, where a per-path host from the
 * CDN domain file cache can replace it. The only state is static constants plus that cache, and no
 * call order is required.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.network;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.mgsv.sdk.common.DeveloperUtils;
import com.zendarel.mgsv.sdk.utils.FileCache;

import java.util.HashMap;

/**
 * Every member is static, so the class needs no instance and holds no per-object state.
 */
public class MGSVResource {

    /**
     * Each path in this block is used twice by its builder: appended after the host, and as the
     * key doCdnDomain looks up, so editing a path also changes which cached host applies.
     */
    private static final String BALANCE_INFO = "/account/v1/balance-info";
    private static final String SALES_PRICING = "/order/v1/sales-pricing";
    private static final String DISPLAY_LAYOUT = "/display/v3/static/";
    private static final String DISPLAY_LAYOUT_PAGES = "/display/v1/layout/pages/";
    private static final String DISPLAY_LAYOUT_GROUPS = "/display/v1/data/groups/";
    private static final String DISPLAY_LAYOUT_COMPS = "/display/v1/data/comps/";
    private static final String PLAY_TIME = "/playtimes/v1/play-times/";
    private static final String PLAY_TIME_LIVE = "/playtimes/v1/live-play-times/";
    private static final String DISPLAY_PROVINCE_PAGEID = "/strategy-platform-client/v1/staticcache/config/perationParameter/";
    private static final String DISPLAY_PLAYER_PARAMTER = "/strategy-platform-client/v1/staticcache/config/functionParameter/";
    private static final String SETTINGS_LIST = "/app-management/v1/staticcache/settings/";
    private static final String PLAY_HISTORY = "/uic/v1/user-play-history/";
    private static final String LONGVIDEO_INFO = "/program/v2/relation/longvideo-info/";
    /**
     * Unlike the other paths, this one ends with a query key, so the returned URL needs the user
     * ids appended to be complete.
     */
    private static final String USER_INFO = "/user/v1/user-infos/?userIds=";
    private static final String VIPICONMSG = "/ability/v2/member-rights";
    private static final String HOT_RECOMMENDFEED = "/recommend/dataSource/v1/recommendFeed/plaza";
    private static final String ORDER_INFO = "/order/v1/order-info";

    private static final String API_OPEN_SEARCH = "/search/v3/open-search/";
    private static final String API_GET_CONTENT_DETAIL = "/program/v3/cont/content-info/";
    private static final String API_GET_PLAYING_INFO = "/program/v3/cont/playing-info/";
    private static final String API_GET_VIDEO_INFO = "/playurl/v1/play/playurl";
    /**
     * The login and logout paths are joined to their host without doCdnDomain, so no cached CDN
     * host ever replaces it for them.
     */
    private static final String IMPLICIT_LOGIN = "/mesh/v1/mesh-info/implicitLogin";
    private static final String LOGOUT = "/mesh/v1/mesh-info/logout";
    private static final String API_GET_SUB_CONTENT_INFO = "/program/v1/cont/subContent-info/";
    private static final String API_TV_PROGRAMS_DATA = "/live/v3/tv-programs-data/";
    private static final String API_SEARCH_RECOMMEND = "/recommend/search/v1/recommend-related-long/";
    private static final String API_TV_PROGRAMS_DATA_NEW="/live/v2/tv-programs-data/";
    private static final String API_TV_DATA = "/live/v2/tv-data/";
    private static final String API_TV_CATEGORY_ID = "/live/v2/live-info/";
    /**
     * These paths are public so other classes can read them; they hold only a path, with no host
     * attached.
     */
    public static final String API_PLAY_HISTORY = "/social-center/playHistory/getPlayHistoryList";
    public static final String API_DEL_COLLECTIONS = "/social-center/collection/deleteCollection";
    public static final String API_IS_COLLECTIONS = "/social-center/collection/isCollection";
    public static final String API_ADD_COLLECTIONS = "/social-center/collection/addCollection";
    public static final String API_COLLECTIONS = "/social-center/collection/getCollectionList";
    public static final String API_DEL_HISTORY = "/social-center/playHistory/deletePlayHistory";
    public static final String API_ADD_HISTORY = "/social-center/playHistory/addPlayHistory";
    private static final String API_CHECK_UPDATE = "/common/v1/app-update/Android/";
    private static final String API_CONFIG = "/gate/api/configure/mgsvConfgDistribution/getConfigInfo";
    private static final String API_DOWN = "/gate/api/product/mgsvApplication/queryDownloadInfo";
    private static final String USERINFO_BYUSERIDS = "/private/social/short-video/findUserInfoAndRelationsByUserIds";
    private static final String RECOMMEND_FEED = "/recommend/search/v1/recommendFeed";
    private static final String SHORT_WITH_LONG = "/recommend/dataSource/v1/recommendFeed/shortRelatedLongV2";
    /**
     * Seven builders return this same URL: all the play history and collection getters.
     */
    private static final String API_V2_MESH_INFO = "/mesh/v2/mesh-info";
    private static final String INDEX_CONTRACT = "/ability/v1/indexContract";
    private static final String API_MEMBER = "/transfer-server/transfer/memberV2";
    private static final String API_AUTH = "/gate/api/transfer/transfer/auth";

    /**
     * Release default for every host getter below when the system property is unset; getOpenSearch
     * is the one builder with a different default.
     */
    private static final String SDK_PREFIX = "https://mgsv.miguvideo.com"; //域名前缀

    /**
     * The development hosts are returned as they are when developer mode is on, so the system
     * property and the trailing-slash trim never apply to them.
     */
    private static final String SDK_PREFIX_SETTINGS_LIST_DEV = "https://test-api.example:8085"; //设置类接口域名前缀

    private static final String SDK_PREFIX_DEV = "https://test-api.example:8085"; //大部分是这个pre
    private static final String SDK_PREFIX_PLAYING_CONTENT_DEV = "http://test-api.example:8084"; //获取内容信息这块是8084
    private static final String CONTENT_HOST = "http://history-api.example:381"; ///播放历史/收藏二期服务地址

    /**
     * Used only by getVideoInfo; it picks its host the same way getSdkHost does.
     */
    private static String getMGSVDev() {
        if (DeveloperUtils.Companion.getDevMode()) return SDK_PREFIX_DEV;
        // The regex removes just one final slash. A property value ending in "/" loses it, so host
        // plus path has a single slash, but a value ending in "//" keeps one and the URL gets a
        // doubled slash.
        return System.getProperty("magicbox.backend", SDK_PREFIX).replaceAll("/$", "");
    }

    /**
     * Host for most builders, including the display layout, play time, live TV, update, config and
     * recommendation URLs.
     */
    private static String getSdkHost() {
        if (DeveloperUtils.Companion.getDevMode()) return SDK_PREFIX_DEV;
        return System.getProperty("magicbox.backend", SDK_PREFIX).replaceAll("/$", "");
    }

    /**
     * Used only by getSettingsList, which has its own development host.
     */
    private static String getSettingsListHost() {
        if (DeveloperUtils.Companion.getDevMode()) return SDK_PREFIX_SETTINGS_LIST_DEV;
        return System.getProperty("magicbox.backend", SDK_PREFIX).replaceAll("/$", "");
    }


    /**
     * Shared by the playing-info, content-detail and sub-content builders; in developer mode it
     * gives plain http on its own port.
     */
    private static String getPlayingContentHost() {
        if (DeveloperUtils.Companion.getDevMode()) return SDK_PREFIX_PLAYING_CONTENT_DEV;
        return System.getProperty("magicbox.backend", SDK_PREFIX).replaceAll("/$", "");
    }

    /**
     * Shared by the history, collection, sales pricing, balance, order, short-with-long, login and
     * logout builders.
     */
    private static String getHistoryAndCollectionHost() {
        if (DeveloperUtils.Companion.getDevMode()) {
            return CONTENT_HOST;
        }
        return System.getProperty("magicbox.backend", SDK_PREFIX).replaceAll("/$", "");
    }

    /**
     * Gives the property host or the release default whether or not developer mode is on.
     */
    private static String getPromotionWayHost() {
        if (DeveloperUtils.Companion.getDevMode())
            return System.getProperty("magicbox.backend", SDK_PREFIX).replaceAll("/$", "");
        else
            return System.getProperty("magicbox.backend", SDK_PREFIX).replaceAll("/$", "");
    }

    /**
     * 从CDN域名缓存中查找该接口对应的域名，没有则使用默认域名
     */
    private static String doCdnDomain(Context context, String defaultHost, String url) {
        // The cache is fetched on each URL build, and nothing in this class keeps the map between
        // calls.
        FileCache fileCache = FileCache.get(context, "mgsv_cdn_domain_key");
        HashMap<String, String> domainMap = fileCache.getCdnDomainCache();


        // A null map or a path with no entry falls through to the default host, so an empty cache
        // leaves every URL on its normal host.
        if (domainMap != null &&
                domainMap.containsKey(url)) {
            String host = domainMap.get(url);
            // A key that exists but maps to null or "" also falls back. For example, {path: ""}
            // gives the default host, not an empty host followed by the path.
            if (TextUtils.isEmpty(host)) {
                host = defaultHost;
            }
            // A cached host is returned without the trailing-slash trim, so a cached value ending
            // in "/" produces a doubled slash once the path is appended.
            return host;
        }

        return defaultHost;
    }

    public static String getProvincePageId(Context context) {
        // The same constant is passed as the cache key and appended afterwards; if the two
        // arguments differed, the override for one path would be applied to another.
        return doCdnDomain(context, getSdkHost(), DISPLAY_PROVINCE_PAGEID) + DISPLAY_PROVINCE_PAGEID;
    }

    public static String getSettingsList(Context context) {
        return doCdnDomain(context, getSettingsListHost(), SETTINGS_LIST) + SETTINGS_LIST;
    }

    public static String getPlayerFunctionParamters(Context context) {
        return doCdnDomain(context, getSdkHost(), DISPLAY_PLAYER_PARAMTER) + DISPLAY_PLAYER_PARAMTER;
    }

    public static String getDisplayLayout(Context context) {
        return doCdnDomain(context, getSdkHost(), DISPLAY_LAYOUT) + DISPLAY_LAYOUT;
    }

    /**
     * 获取Pages页面合约
     */
    public static String getDisplayLayoutPages(Context context) {
        return doCdnDomain(context, getSdkHost(), DISPLAY_LAYOUT_PAGES) + DISPLAY_LAYOUT_PAGES;
    }

    /**
     * 获取Groups区域
     */
    public static String getDisplayLayoutGroups(Context context) {
        return doCdnDomain(context, getSdkHost(), DISPLAY_LAYOUT_GROUPS) + DISPLAY_LAYOUT_GROUPS;
    }

    public static String getDisplayLayoutComps(Context context) {
        return doCdnDomain(context, getSdkHost(), DISPLAY_LAYOUT_COMPS) + DISPLAY_LAYOUT_COMPS;
    }

    public static String getPlayTime(Context context) {
        return doCdnDomain(context, getSdkHost(), PLAY_TIME) + PLAY_TIME;
    }

    public static String getPlayTimeLive(Context context) {
        return doCdnDomain(context, getSdkHost(), PLAY_TIME_LIVE) + PLAY_TIME_LIVE;
    }

    public static String getPlayHistory(Context context) {
        return doCdnDomain(context, getSdkHost(), PLAY_HISTORY) + PLAY_HISTORY;
    }

    /**
     * 播放历史/收藏二期服务地址
     */
    public static String getPlayHistoryUrl(Context context) {
        // This returns the same string as the delete, add and collection builders; nothing in the
        // URL tells the operations apart.
        return doCdnDomain(context, getHistoryAndCollectionHost(), API_V2_MESH_INFO) + API_V2_MESH_INFO;
    }

    /**
     * 删除播放历史/收藏二期服务地址
     */
    public static String getDeletePlayHistoryUrl(Context context) {
        return doCdnDomain(context, getHistoryAndCollectionHost(), API_V2_MESH_INFO) + API_V2_MESH_INFO;
    }

    public static String getVideoInfo(Context context) {
        // In release mode this resolves the same way as getSdkHost.
        return doCdnDomain(context, getMGSVDev(), API_GET_VIDEO_INFO) + API_GET_VIDEO_INFO;
    }

    public static String getPlayingInfo(Context context) {
        return doCdnDomain(context, getPlayingContentHost(), API_GET_PLAYING_INFO) + API_GET_PLAYING_INFO;
    }

    public static String getContentDetail(Context context) {
        return doCdnDomain(context, getPlayingContentHost(), API_GET_CONTENT_DETAIL) + API_GET_CONTENT_DETAIL;
    }

    public static String getSubContentInfo(Context context) {
        return doCdnDomain(context, getPlayingContentHost(), API_GET_SUB_CONTENT_INFO) + API_GET_SUB_CONTENT_INFO;
    }

    public static String getOpenSearch() {
        // Takes no Context, ignores developer mode and skips the CDN lookup, so only the system
        // property or this builder's own default decides the host.
        return System.getProperty("magicbox.backend", "https://jadeite.migu.cn").replaceAll("/$", "") + API_OPEN_SEARCH;
    }

    public static String getSearchRecommend(Context context) {
        return doCdnDomain(context, getSdkHost(), API_SEARCH_RECOMMEND) + API_SEARCH_RECOMMEND;
    }

    public static String getTVPorgramData(Context context) {
        return doCdnDomain(context, getSdkHost(), API_TV_PROGRAMS_DATA) + API_TV_PROGRAMS_DATA;
    }
    public static String getTVPorgramDataNew(Context context) {
        return doCdnDomain(context, getSdkHost(), API_TV_PROGRAMS_DATA_NEW) + API_TV_PROGRAMS_DATA_NEW;
    }

    public static String getCategoryId(Context context) {
        return doCdnDomain(context, getSdkHost(), API_TV_CATEGORY_ID) + API_TV_CATEGORY_ID;
    }

    public static String getTVData(Context context) {
        return doCdnDomain(context, getSdkHost(), API_TV_DATA) + API_TV_DATA;
    }

    public static String getUpdate(Context context) {
        return doCdnDomain(context, getSdkHost(), API_CHECK_UPDATE) + API_CHECK_UPDATE;
    }

    public static String getConfig(Context context) {
        return doCdnDomain(context, getSdkHost(), API_CONFIG) + API_CONFIG;
    }

    public static String getDown(Context context) {
        return doCdnDomain(context, getSdkHost(), API_DOWN) + API_DOWN;
    }

    public static String getMember(Context context) {
        return doCdnDomain(context, getSdkHost(), API_MEMBER) + API_MEMBER;
    }

    public static String getSalesPricing(Context context) {
        // Sales pricing, balance info and order info use the history host, so in developer mode
        // they go to that server rather than the main test host.
        return doCdnDomain(context, getHistoryAndCollectionHost(), SALES_PRICING) + SALES_PRICING;
    }

    public static String getBalanceInfo(Context context) {
        // queryBalance builds the same path on getSdkHost. In release mode both use the property
        // host, but in developer mode the two URLs point to different test hosts.
        return doCdnDomain(context, getHistoryAndCollectionHost(), BALANCE_INFO) + BALANCE_INFO;
    }

    public static String getOrderInfo(Context context) {
        return doCdnDomain(context, getHistoryAndCollectionHost(), ORDER_INFO) + ORDER_INFO;
    }

    public static String getAuth(Context context) {
        return doCdnDomain(context, getSdkHost(), API_AUTH) + API_AUTH;
    }

    public static String getRecommendFeed(Context context) {
        return doCdnDomain(context, getSdkHost(), RECOMMEND_FEED) + RECOMMEND_FEED;
    }

    public static String getUserInfo(Context context) {
        // The result ends with "userIds=", so ids must follow directly.
        return doCdnDomain(context, getSdkHost(), USER_INFO) + USER_INFO;
    }

    public static String getImplicitLogin(Context context) {
        // The Context parameter is not used, since this builder skips the CDN lookup.
        return getHistoryAndCollectionHost() + IMPLICIT_LOGIN;
    }

    public static String getLogout(Context context) {
        return getHistoryAndCollectionHost() + LOGOUT;
    }

    public static String getAddPlayHistoryUrl(Context context) {
        return doCdnDomain(context, getHistoryAndCollectionHost(), API_V2_MESH_INFO) + API_V2_MESH_INFO;
    }

    public static String getIsCollectionUrl(Context context) {
        return doCdnDomain(context, getHistoryAndCollectionHost(), API_V2_MESH_INFO) + API_V2_MESH_INFO;
    }

    public static String getAddCollectionUrl(Context context) {
        return doCdnDomain(context, getHistoryAndCollectionHost(), API_V2_MESH_INFO) + API_V2_MESH_INFO;
    }

    public static String getDeleteCollectionUrl(Context context) {
        return doCdnDomain(context, getHistoryAndCollectionHost(), API_V2_MESH_INFO) + API_V2_MESH_INFO;
    }

    public static String getCollectionsUrl(Context context) {
        return doCdnDomain(context, getHistoryAndCollectionHost(), API_V2_MESH_INFO) + API_V2_MESH_INFO;
    }

    public static String getShortWithLong(Context context) {
        // Short-with-long feeds use the history host, while getRecommendFeed and
        // getHotRecommendFeed use getSdkHost; they share a host only outside developer mode.
        return doCdnDomain(context, getHistoryAndCollectionHost(), SHORT_WITH_LONG) + SHORT_WITH_LONG;
    }

    public static String getIndexContract(Context context) {
        return doCdnDomain(context, getSdkHost(), INDEX_CONTRACT) + INDEX_CONTRACT;
    }

    public static String queryBalance(Context context) {
        return doCdnDomain(context, getSdkHost(), BALANCE_INFO) + BALANCE_INFO;
    }

    public static String getVipIconMsg(Context context) {
        return doCdnDomain(context, getSdkHost(), VIPICONMSG) + VIPICONMSG;
    }

    public static String getUserinfoByuserids(Context context) {
        return doCdnDomain(context, getSdkHost(), USERINFO_BYUSERIDS) + USERINFO_BYUSERIDS;
    }

    public static String getHotRecommendFeed(Context context) {
        return doCdnDomain(context, getSdkHost(), HOT_RECOMMENDFEED) + HOT_RECOMMENDFEED;
    }

    public static String getLongvideoInfo(Context context) {
        // Like the other sdk-host builders, this falls back to getSdkHost when the CDN cache has
        // no non-empty entry for the path.
        return doCdnDomain(context, getSdkHost(), LONGVIDEO_INFO) + LONGVIDEO_INFO;
    }

}
