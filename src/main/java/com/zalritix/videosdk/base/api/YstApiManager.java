/*
 * Hands out Retrofit service proxies for the SDK's backends from one lazily created instance. Most
 * getters look up their base URL in YstBimsUtils under a fixed key on every call and compare it
 * with the URL they last used. They build a new proxy through YstRetrofitClient only when none
 * exists yet or the URL has changed; otherwise they return the cached proxy. apiBims and
 * personTvCenterApi take their URL from a JVM system property with a built-in default instead.
 */
package com.zalritix.videosdk.base.api;

import com.zalritix.common.network.YstRetrofitClient;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.ui.util.YstBimsUtils;

/**
 * <p>class: YstApiManager</p>
 */
public class YstApiManager {
    private static YstApiManager util;
    /**
     * Host fields start as empty strings, so the stored side of each comparison is never null. The
     * first call rebuilds anyway because the proxy is still null.
     */
    private String ndmsHost = "";
    private String watchListHost = "";
    private String cosHost = "";
    private String searchHost = "";
    private String cndIpHost = "";
    /**
     * ubHost and ubTvHost are tracked separately, so the two YstPersonCenterApi proxies can point
     * at different hosts without invalidating each other.
     */
    private String ubHost = "", ubTvHost = "";
    private String vasHost = "";
    private String liveHost = "";
    private String ucsHost = "";
    private YstIVasApi mApiVas;
    private YstIUcsApi mApiUcs;
    private YstINdmsApi mApiNdms;
    private YstWatchListApi mApiWatchList;
    private YstICosApi mApiCos;
    private YstIBimsApi mApiBims;
    private YstSearchApi programSearchApi; // 节目搜索
    private YstSearchApi programSearchCategoryApi; // 节目搜索
    private YstSearchApi ystSearchApi; // 搜索关注列表
    private YstPersonCenterApi personCenterApi; // 用户中心
    private YstPersonCenterApi personTvCenterApi; // 用户中心
    private YstHwAuthApi hwAuthApi;
    private YstILiveApi mApiLive;

    public static YstApiManager getInstance() {
        if (util == null) {
            util = new YstApiManager();
        }
        return util;
    }

    public YstIBimsApi apiBims() {
        // Built once and then kept, so later changes to the system property do not rebuild this
        // proxy. personTvCenterApi differs: it reads the same property on every call, with a
        // different default.
        if (mApiBims == null) {
            mApiBims = YstRetrofitClient.getInstance().create(
                    System.getProperty("magicbox.backend", "https://bims.example:8081/"), YstIBimsApi.class);
        }
        return mApiBims;
    }

    public YstINdmsApi apiNdms() {
        String newNdmsHost = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_NDMS");
        // Here the looked-up value is the receiver of equals, so the lookup must not return null.
        // Example: if the key yields host A on the first call, the proxy is built for A. A later
        // call that still yields A returns the same proxy, while one yielding B rebuilds it, and
        // callers still holding the A proxy keep using A.
        if (mApiNdms == null || !newNdmsHost.equals(ndmsHost)) {
            ndmsHost = newNdmsHost;
            YstLogUtils.d("YstApiManager","apiNdms:"+ndmsHost);
            mApiNdms = YstRetrofitClient.getInstance().create(ndmsHost, YstINdmsApi.class);
        }
        return mApiNdms;
    }

    /**
     * Behaves like apiNdms(). mbhType is only written to the log, and the log shows the previous
     * host from before any update.
     */
    public YstINdmsApi apiNdms(int mbhType) {
        String newNdmsHost = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_NDMS");
        YstLogUtils.d("YstApiManager",mbhType+ "apiNdms2: " + ndmsHost);
        if (mApiNdms == null || !newNdmsHost.equals(ndmsHost)) {
            ndmsHost = newNdmsHost;
            mApiNdms = YstRetrofitClient.getInstance().create(ndmsHost, YstINdmsApi.class);
        }
        return mApiNdms;
    }

    public YstWatchListApi apiWatchList() {
        String newWatchListHost = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_RECOMMAND");
        if (mApiWatchList == null || !watchListHost.equals(newWatchListHost)) {
            watchListHost = newWatchListHost;
            YstLogUtils.d("YstApiManager","apiWatchList:"+watchListHost);
            mApiWatchList = YstRetrofitClient.getInstance().create(watchListHost, YstWatchListApi.class);
        }
        return mApiWatchList;
    }

    /**
     * Each getter pairs one lookup key with one host field and one proxy field, so adding a
     * backend means adding all three and repeating this compare-and-rebuild step.
     */
    public YstICosApi apiCos() {
        String newCOSHost = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_COS");
        if (mApiCos == null || !cosHost.equals(newCOSHost)) {
            cosHost = newCOSHost;
            YstLogUtils.d("YstApiManager","apiCos:"+cosHost);
            mApiCos = YstRetrofitClient.getInstance().create(cosHost, YstICosApi.class);
        }
        return mApiCos;
    }

    public YstIVasApi apiVas() {
        String newVasHost = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_NVAS");
        if (mApiVas == null || !vasHost.equals(newVasHost)) {
            vasHost = newVasHost;
            YstLogUtils.d("YstApiManager","apiVas:"+vasHost);
            mApiVas = YstRetrofitClient.getInstance().create(vasHost, YstIVasApi.class);
        }
        return mApiVas;
    }

    public YstIUcsApi apiUcs() {
        String newUcsHost = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_UCS");
        YstLogUtils.e("apiUcs", "apiUcs: " + ucsHost);
        if (mApiUcs == null || !ucsHost.equals(newUcsHost)) {
            ucsHost = newUcsHost;
            YstLogUtils.d("YstApiManager","apiUcs:"+ucsHost);
            mApiUcs = YstRetrofitClient.getInstance().create(ucsHost, YstIUcsApi.class);
        }
        return mApiUcs;
    }

    public YstILiveApi apiLive() {
        String newLiveHost = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_EPG");
        YstLogUtils.d("apiLive:", liveHost);
        if (mApiLive == null||!liveHost.equals(newLiveHost)) {
            liveHost = newLiveHost;
            YstLogUtils.d("YstApiManager","apiUcs:"+ucsHost);
            mApiLive = YstRetrofitClient.getInstance().
                    create(liveHost, YstILiveApi.class);
        }
        return mApiLive;
    }

    /**
     * 用户中心
     */
    public YstPersonCenterApi personCenterApi() {
        String newUbHost = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_UB");
        if (personCenterApi == null || !ubHost.equals(newUbHost)) {
            ubHost = newUbHost;
            YstLogUtils.d("YstApiManager","personCenterApi:"+ubHost);
            personCenterApi = YstRetrofitClient.getInstance().create(ubHost, YstPersonCenterApi.class);
        }
        return personCenterApi;
    }

    /**
     * 用户中心
     */
    public YstPersonCenterApi personTvCenterApi() {
        // Re-read on every call, so a runtime change to the property takes effect on the next
        // call. If the property is unset, the default address is used.
        String newUbHost = System.getProperty("magicbox.backend", "http://203.0.113.10:10061/box_api/");
        if (personTvCenterApi == null || !ubTvHost.equals(newUbHost)) {
            ubTvHost = newUbHost;
            YstLogUtils.d("ubHost", newUbHost);
            personTvCenterApi = YstRetrofitClient.getInstance().create(ubTvHost, YstPersonCenterApi.class);
        }
        return personTvCenterApi;
    }

    public YstHwAuthApi hwAuthApi() {
        String newCndIpHost = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_HW_AUTH");
        YstLogUtils.e("cndIpHost", "hwAuthApi: " + cndIpHost);
        if (hwAuthApi == null || !cndIpHost.equals(newCndIpHost)) {
            cndIpHost = newCndIpHost;
            YstLogUtils.d("YstApiManager","hwAuthApi:"+cndIpHost);
            hwAuthApi = YstRetrofitClient.getInstance().create(cndIpHost, YstHwAuthApi.class);
        }
        return hwAuthApi;
    }

    /**
     * 搜索
     */
    public YstSearchApi searchTipsApi() {
        String newSearchHost = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_SEARCH");
        if (ystSearchApi == null || !searchHost.equals(newSearchHost)) {
            searchHost = newSearchHost;
            YstLogUtils.d("YstApiManager","searchTipsApi:"+searchHost);
            ystSearchApi = YstRetrofitClient.getInstance().create(searchHost, YstSearchApi.class);
        }
        return ystSearchApi;
    }
}
