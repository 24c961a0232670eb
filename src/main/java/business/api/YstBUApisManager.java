/*
 * Lazily creates and caches one Retrofit service for each backend, and rebuilds a service only
 * when the host it should point at has changed since the last call. The business-hall and settings
 * services both read the BIMS_MOBILE_UCS value, each through its own helper. The WeChat login
 * service takes its host from a system property with a fixed default.
 */
package business.api;

import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videoplus.client.screensdk.util.BimsUtils;
import com.zalritix.common.network.YstRetrofitClient;
import com.zalritix.videosdk.ui.util.YstBimsUtils;

public class YstBUApisManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static YstBUApisManager util;
    /**
     * 业务大厅domain
     */
    private String businessHallHost = "";
    private YstBusinessHallApi ystBusinessHallApi;

    /**
     * UMS接口地址
     */
    private String settingHost;
    private YstSettingApi ystSettingApi;

    //微信授权接口
    private String wxLoginHost;
    private YstWxLoginApi ystWxLoginApi;

    public static YstBUApisManager getInstance() {
        if (util == null) {
            util = new YstBUApisManager();
        }
        return util;
    }

    /**
     * 业务大厅地址不变使用同一对象
     *
     * @return YstBusinessHallApi
     */
    public YstBusinessHallApi businessHallApi() {
        String bimsUserUrl = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_UCS");
        // Rebuilds when no service exists yet or the configured host differs. For example, if the
        // value moves from host A to host B, the next call returns a new service bound to B.
        if (ystBusinessHallApi == null || !businessHallHost.equals(bimsUserUrl)) {
            businessHallHost = bimsUserUrl;
            YstLogUtils.d("YstApiManager+YstBUApisManager", "businessHallApi:" + businessHallHost);
            ystBusinessHallApi = YstRetrofitClient.getInstance().create(businessHallHost, YstBusinessHallApi.class);
        }
        return ystBusinessHallApi;
    }

    public YstSettingApi settingApi() {
        String domain = BimsUtils.getInstance().getValue("BIMS_MOBILE_UCS");
        // Works the same way as businessHallApi, but keeps its own cached host, so the two
        // services are rebuilt independently.
        if (ystSettingApi == null || !settingHost.equals(domain)) {
            settingHost = domain;
            YstLogUtils.d("YstApiManager+YstBUApisManager", "settingApi:" + settingHost);
            ystSettingApi = YstRetrofitClient.getInstance().create(settingHost, YstSettingApi.class);
        }
        return ystSettingApi;
    }


    public YstWxLoginApi wxLoginApi() {
        // Retrofit needs a base URL that ends in a slash. Appending "sns/" makes paths like
        // oauth2/access_token resolve under the sns segment of the chosen host.
        String host = System.getProperty("magicbox.backend", "https://api.weixin.qq.com/") + "sns/";
        if (ystWxLoginApi == null || !wxLoginHost.equals(host)) {
            wxLoginHost = host;
            YstLogUtils.d("YstApiManager+YstBUApisManager", "wxLoginApi:" + wxLoginHost);
            ystWxLoginApi = YstRetrofitClient.getInstance().create(wxLoginHost, YstWxLoginApi.class);
        }
        return ystWxLoginApi;
    }


}
