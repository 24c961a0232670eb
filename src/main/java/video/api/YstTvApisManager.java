/*
 * Hands out Retrofit service instances for the screen-filter, live, Jarvis and VGS back ends from
 * one shared object. The three getters other than apiVgs each read the current base URL, compare
 * it with the host they last built for, and rebuild the service only when that URL has changed. A
 * configuration change of host therefore takes effect on the next call, while repeated calls with
 * the same host reuse the cached service. The cached hosts start empty, and a null service also
 * forces a build.
 */
package video.api;

import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.network.YstRetrofitClient;

import video.util.YstMbhBimsUtils;
import video.util.YstSyncScreenManager;

public class YstTvApisManager {

    /**
     * Each cached service is paired with the host string it was built for, and the two are always
     * replaced together.
     */
    private YstScreenApi ystScreenApi;
    private YstILiveApi mApiLive;
    private YstTvJarvisApi mApiJarvis;
    private String screenHost = "";
    private String liveHost = "";
    private String jarvisHost = "";
    private static YstTvApisManager util;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static YstTvApisManager getInstance() {
        if (util == null) {
            util = new YstTvApisManager();
        }
        return util;
    }

    /**
     * 筛选接口，地址变化时重新创建
     */
    public YstScreenApi screenApi() {
        String mScreenUrl = YstMbhBimsUtils.getInstance().getValue("BIMS_MOBILE_SEARCH");
        YstLogUtils.d("screenApi" + mScreenUrl);
        // Example: with "a/" cached and BIMS now returning "b/", equals fails, so a service is
        // built for "b/" and both fields are updated; a second call with "b/" returns that service
        // unchanged.
        if (ystScreenApi == null || !screenHost.equals(mScreenUrl)) {
            screenHost = mScreenUrl;
            ystScreenApi = YstRetrofitClient.getInstance().create(screenHost, YstScreenApi.class);
        }
        return ystScreenApi;
    }

    /**
     * 直播
     */
    public YstILiveApi apiLive() {
        String mLiveUrl = YstMbhBimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_EPG");
        if (mApiLive == null || !liveHost.equals(mLiveUrl)) {
            liveHost = mLiveUrl;
            mApiLive = YstRetrofitClient.getInstance().create(liveHost, YstILiveApi.class);
        }
        return mApiLive;
    }

    /**
     * Jarvis 接口
     */
    public YstTvJarvisApi apiJarvis() {
        // Jarvis paths already start with api/ or jarvis-program-api/, so api/ is stripped from
        // the host to let both prefixes resolve.
        // Before a TV link sets the listener the host comes from BIMS, the same key the TV part reads.
        String jarvisHost = YstSyncScreenManager.getInstance().getJarvisHost();
        // Only null triggers the BIMS fallback; an empty string from the sync manager is used as
        // it is.
        if (jarvisHost == null) {
            jarvisHost = YstMbhBimsUtils.getInstance().getSpValue("BIMS_MOBILE_JARVIS", "");
        }
        String newHost = jarvisHost.replace("api/", "");
        // The field this.jarvisHost holds the last stripped host, while the local jarvisHost
        // shadows it with the raw value. Because the comparison uses the stripped host, raw hosts
        // that differ only by api/ reuse the same service.
        if (mApiJarvis == null || !this.jarvisHost.equals(newHost)) {
            this.jarvisHost = newHost;
            mApiJarvis = YstRetrofitClient.getInstance().create(newHost, YstTvJarvisApi.class);
        }
        return mApiJarvis;
    }


    /**
     * VGS 接口，每次调用都新建实例
     */
    public YstTvVgsApi apiVgs() {
        // The base URL is read from the magicbox.backend system property on every call, and the
        // built-in default is used when that property is unset.
        return YstRetrofitClient.getInstance().create(System.getProperty("magicbox.backend", "http://vgsapi.example:8087/vgs-gw/"), YstTvVgsApi.class);
    }


}
