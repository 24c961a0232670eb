/*
 * Hands out Retrofit service clients from one shared instance, building each client on first
 * request and caching it in its own field. Every accessor except apiBIMS reads its base URL
 * through BimsUtils by key on each call, but that value is used only while the field is null.
 * After that, the cached client keeps the URL it was built with. clearCache nulls every cached
 * field, so calling it after the BIMS values change makes the next accessor calls build clients
 * against the new URLs. Several accessors read the same key, such as BIMS_MOBILE_UCS, yet each
 * keeps a separate client.
 */
package com.zalritix.videoplus.client.screensdk.retrofit;

import com.zalritix.videoplus.client.screensdk.RetrofitClient;
import com.zalritix.videoplus.client.screensdk.util.BimsUtils;

public class ApiManager {

    /**
     * Uses the magicbox.backend system property when it is set, otherwise the built-in default. It
     * is evaluated once at class initialization, so setting the property later has no effect.
     */
    public static final String BOOT_URL = System.getProperty("magicbox.backend", "https://boot-a.example:8081/");
    public static final String BOOT_URL_FJ = "https://boot-b.example:8099/";
    public static final String BOOT_URL_JS = "https://boot-c.example:8084/";
    private static ApiManager util;
    private IBIMSApi mApiBims;
    private IVodApi mApiVod;
    private IAMSApi mApiAms;
    private IUserCenterApi mApiUserCenter;
    private IUserCenterApi mBssUser;
    private IMCApi mApiMC;
    private IBananaMsgApi mApiMsg;
    private WatchListApi mApiWatchList;
    private IFriendShareApi mApiFriendShare;
    private IChannelApi mApiChannel;
    private IUBApi mApiUb;
    private ISTBApi mISTBApi;
    private IHwAuthApi mHwAuthApi;
    private IJarvisApi mApiJarvis;
    private IMagicBoxApi mApiMagicBox;
    private ILiveApi mApiLive;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ApiManager getInstance() {
        if (util == null) {
            util = new ApiManager();
        }
        return util;
    }

    public IBananaMsgApi apiMsg() {
        // The lookup runs on every call, but a client that is already built keeps the URL it was
        // created with until clearCache.
        String BIMS_MOBILE_UCS = BimsUtils.getInstance().getValue("BIMS_MOBILE_UCS");
        if (mApiMsg == null) {
            mApiMsg = RetrofitClient.getInstance().create(BIMS_MOBILE_UCS, IBananaMsgApi.class);
        }
        return mApiMsg;
    }

    /**
     * This is the only accessor with a constant base URL instead of a BimsUtils lookup, so a
     * client rebuilt after clearCache targets the same base.
     */
    public IBIMSApi apiBIMS() {
        if (mApiBims == null) {
            mApiBims = RetrofitClient.getInstance().create(BOOT_URL, IBIMSApi.class);
        }
        return mApiBims;
    }

    public WatchListApi apiWatchList() {
        String bims_mylook_new = BimsUtils.getInstance().getValue("BIMS_MYLOOK_NEW");
        if (mApiWatchList == null) {

            mApiWatchList = RetrofitClient.getInstance().create(bims_mylook_new, WatchListApi.class);
        }
        return mApiWatchList;
    }

    public IUserCenterApi apiUserCenter() {
        // apiMC, apiMagicBox and apiMsg read this same key, yet each caches its own client under a
        // different interface.
        String bims_mobile_ucs = BimsUtils.getInstance().getValue("BIMS_MOBILE_UCS");
        if (mApiUserCenter == null) {
            mApiUserCenter = RetrofitClient.getInstance().create(bims_mobile_ucs, IUserCenterApi.class);
        }
        return mApiUserCenter;
    }

    public IMCApi apiMC() {
        String bims_mobile_ucs = BimsUtils.getInstance().getValue("BIMS_MOBILE_UCS");
        if (mApiMC == null) {
            mApiMC = RetrofitClient.getInstance().create(bims_mobile_ucs, IMCApi.class);
        }
        return mApiMC;
    }

    /**
     * Uses the same service interface as apiUserCenter, but builds it against BIMS_BSS_USER_URL
     * and caches it in mBssUser, so the two clients never share a base URL or an instance.
     */
    public IUserCenterApi apiUserCenterJs() {
        String BIMS_BSS_USER_URL = BimsUtils.getInstance().getValue("BIMS_BSS_USER_URL");
        if (mBssUser == null) {
            mBssUser = RetrofitClient.getInstance().create(BIMS_BSS_USER_URL, IUserCenterApi.class);
        }
        return mBssUser;
    }

    public IVodApi apiVod() {
        String bims_epgviper = BimsUtils.getInstance().getValue("BIMS_EPGVIPER");
        if (mApiVod == null) {
            mApiVod = RetrofitClient.getInstance().create(bims_epgviper, IVodApi.class);
        }
        return mApiVod;
    }

    /**
     * Reads the same BIMS_EPGVIPER key as apiVod but builds a separate IAMSApi client.
     */
    public IAMSApi apiAms() {
        String bims_epgviper = BimsUtils.getInstance().getValue("BIMS_EPGVIPER");
        if (mApiAms == null) {
            mApiAms = RetrofitClient.getInstance().create(bims_epgviper, IAMSApi.class);
        }
        return mApiAms;
    }
    public IFriendShareApi apiFriendShare() {
        String api = BimsUtils.getInstance().getValue("BIMS_HOT_VIDEO_SHARE_SERVICE");
        if (mApiFriendShare == null) {
            mApiFriendShare = RetrofitClient.getInstance().create(api, IFriendShareApi.class);
        }
        return mApiFriendShare;
    }

    public IChannelApi apiChannel() {
        String channelVideo = BimsUtils.getInstance().getValue("BIMS_EPG_CHANNEL");
        if (null == mApiChannel) {
            mApiChannel = RetrofitClient.getInstance().create(channelVideo, IChannelApi.class);
        }
        return mApiChannel;
    }

    public IUBApi apiUB() {
        // The BIMS_BEHAVIOR_SWITCH value serves as the base URL for the IUBApi client.
        String ubServer = BimsUtils.getInstance().getValue("BIMS_BEHAVIOR_SWITCH");
        if (null == mApiUb) {
            mApiUb = RetrofitClient.getInstance().create(ubServer, IUBApi.class);
        }
        return mApiUb;
    }

    public ISTBApi apiSTB() {
        String value = BimsUtils.getInstance().getValue("BIMS_STB_STBINFO");
        if (null == mISTBApi) {
            mISTBApi = RetrofitClient.getInstance().create(value, ISTBApi.class);
        }
        return mISTBApi;
    }
    public IJarvisApi apiJarvis() {
        String bims_mobile_jarvis = BimsUtils.getInstance().getValue("BIMS_MOBILE_JARVIS");
        if (mApiJarvis == null) {
            mApiJarvis = RetrofitClient.getInstance().create(bims_mobile_jarvis, IJarvisApi.class);
        }
        return mApiJarvis;
    }

    public IMagicBoxApi apiMagicBox() {
        String bims_mobile_ucs = BimsUtils.getInstance().getValue("BIMS_MOBILE_UCS");
        if (mApiMagicBox == null) {
            mApiMagicBox = RetrofitClient.getInstance().create(bims_mobile_ucs, IMagicBoxApi.class);
        }
        return mApiMagicBox;
    }

    public ILiveApi apiLive() {
        String api = BimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_EPG");
        if (mApiLive == null) {
            mApiLive = RetrofitClient.getInstance().create(api, ILiveApi.class);
        }
        return mApiLive;
    }

    public IHwAuthApi apiHwAuth() {
        String value = BimsUtils.getInstance().getValue("BIMS_MOBILE_HW_AUTH");
        if (null == mHwAuthApi) {
            mHwAuthApi = RetrofitClient.getInstance().create(value, IHwAuthApi.class);
        }
        return mHwAuthApi;
    }
    /**
     * Nulls the cached clients listed below. The next accessor call for each one rebuilds it from
     * the current BIMS value.
     */
    public void clearCache() {
        // A null check followed by a null assignment leaves each field null whether or not its
        // client was built, so calling this repeatedly has no further effect.
        if (mApiBims != null) {
            mApiBims = null;
        }

        if (mApiVod != null) {
            mApiVod = null;
        }

        if (mApiAms != null) {
            mApiAms = null;
        }

        if (mApiUserCenter != null) {
            mApiUserCenter = null;
        }

        if (mBssUser != null) {
            mBssUser = null;
        }

        if (mApiMC != null) {
            mApiMC = null;
        }
        if (mApiWatchList != null) {
            mApiWatchList = null;
        }

        if (mApiFriendShare != null) {
            mApiFriendShare = null;
        }

        if (mApiChannel != null) {
            mApiChannel = null;
        }

        if (mApiUb != null) {
            mApiUb = null;
        }

        if (mISTBApi != null) {
            mISTBApi = null;
        }

        if (mApiMsg != null) {
            mApiMsg = null;
        }

        if (mApiJarvis != null) {
            mApiJarvis = null;
        }

        if (mApiLive != null) {
            mApiLive = null;
        }

        if (null != mHwAuthApi) {
            mHwAuthApi = null;
        }

        if (mApiMagicBox != null) {
            mApiMagicBox = null;
        }
    }
}
