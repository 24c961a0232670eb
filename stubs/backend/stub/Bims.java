package stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * BIMS stand-in: register and boot. The boot config it hands out points every host key at the
 * backend stand-in itself, so the app reaches each of its servers there.
 */
final class Bims {
    /** BIMS keys whose value is a server address. */
    static final String[] HOST_KEYS = {
            "BIMS_MOBILE_UCS", "BIMS_MOBILE_UB", "BIMS_MOBILE_NDMS", "BIMS_MOBILE_NVAS", "BIMS_MOBILE_COS",
            "BIMS_MOBILE_SEARCH", "BIMS_MOBILE_DMS", "BIMS_MOBILE_MSG", "BIMS_MOBILE_LIVE_EPG", "BIMS_MOBILE_JARVIS",
            "BIMS_MOBILE_MYLOOKCENTER", "BIMS_MOBILE_BIGDATA_LOGGER", "BIMS_MOBILE_HW_AUTH", "BIMS_MOBILE_DOMAIN",
            "BIMS_EPGVIPER", "BIMS_SEARCH", "BIMS_SEARCH_COS_PROGRAMSERIES", "BIMS_MYLOOK_NEW", "BIMS_LIVE_EPG",
            "BIMS_MULTISCREEN", "BIMS_SOCIAL_ADDR", "BIMS_ZALRITIX_PAY", "BIMS_FACADE", "BIMS_UIC", "BIMS_BSS_USER_URL",
            "BIMS_CLOUD_ALBUMS", "BIMS_CLOUD_ALBUMS_UPLOAD_URL", "BIMS_CLOUD_SERVICE", "BIMS_BIGDATA_LOGGER",
            "BIMS_VIDEO_SHARE_SERVICE", "BIMS_HOT_VIDEO_SHARE_SERVICE", "BIMS_HOT_VIDEO_PRODUCT", "BIMS_XMPP_REGION",
            "BIMS_APK_UPDATE", "BIMS_CHANNEL"};

    private Bims() {
    }

    static void register(Backend backend) {
        for (String key : HOST_KEYS) {
            backend.bims.put(key, backend.url());
        }
        backend.route("yst-bims-mobile-api/mobile/boot.json", request -> boot(backend));
        backend.route("yst-bims-mobile-api/mobile/register.json", request -> {
            Map<String, String> result = new LinkedHashMap<>();
            result.put("resultcode", "000");
            result.put("resultdesc", "success");
            return result;
        });
    }

    private static Map<String, Object> boot(Backend backend) {
        List<Map<String, String>> sysconfig = new ArrayList<>();
        synchronized (backend.bims) {
            for (Map.Entry<String, String> e : backend.bims.entrySet()) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("key", e.getKey());
                item.put("text", e.getValue());
                sysconfig.add(item);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("resultcode", "000");
        result.put("resultdesc", "success");
        result.put("sysconfig", sysconfig);
        return result;
    }
}
