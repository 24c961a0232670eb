package family.api;

import com.zalritix.videosdk.base.api.YstRetrofitClient;

public class YstApisManager {

    private static YstApisManager util;
    private String screenHost = "";


    /**
     * Created lazily on the first call and shared afterwards.
     */
    public static YstApisManager getInstance() {
        if (null == util) {
            util = new YstApisManager();
        }
        return util;
    }

    private YstAlbumApi ystAlbumApi;

    /**
     * The client is built only when absent or when the host differs; the host is fixed, so it is
     * built once.
     */
    public YstAlbumApi albumApi() {
        if (null == ystAlbumApi || !screenHost.equals("https://album-api.example/")) {
            screenHost = "https://album-api.example/";
            ystAlbumApi = YstRetrofitClient.getInstance().create(this.screenHost, YstAlbumApi.class);
        }
        return ystAlbumApi;
    }
}
