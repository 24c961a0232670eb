package family.api;

import com.zalritix.common.network.YstRetrofitClient;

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
     * The client is built only when absent or when the host differs; the host (the album server,
     * or the "magicbox.backend" setting when it is given) rarely changes, so it is built once.
     */
    public YstAlbumApi albumApi() {
        String host = System.getProperty("magicbox.backend", "https://album-api.example/");
        if (null == ystAlbumApi || !screenHost.equals(host)) {
            screenHost = host;
            ystAlbumApi = YstRetrofitClient.getInstance().create(this.screenHost, YstAlbumApi.class);
        }
        return ystAlbumApi;
    }
}
