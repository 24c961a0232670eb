/*
 * Keeps one YstBimsUtils subclass instance, created on the first getInstance call and returned on
 * every later call.
 */
package video.util;

import com.zalritix.videosdk.ui.util.YstBimsUtils;

public class YstMbhBimsUtils extends YstBimsUtils {

    private static YstMbhBimsUtils instance;

    public static YstMbhBimsUtils getInstance() {
        if (null == instance) {
            instance = new YstMbhBimsUtils();
        }
        return instance;
    }
}
