package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

/**
 * Ad SDK servers: the ad server ("request/sdk10": the zip5x-encoded request names its ad unit,
 * the answer carries up to batch_cnt ads of that unit from the ad store, rc 70204 when the unit
 * has none, 71005-style refusal when the request has no appid), the tracking URLs the ads carry
 * ("ads/track", every hit counted per ad and event), the APK files the download ads point at, and
 * the MGSV hosts: download info of an app id and the user-info call.
 */
public final class Ads {
    /** Ads per ad unit, in the order they are served. */
    public static final Map<String, List<JsonObject>> STORE = new ConcurrentHashMap<>();
    /** Tracking hits: "adId:event" -> count. */
    public static final Map<String, Integer> HITS = new ConcurrentHashMap<>();
    /** Decoded bodies of the ad requests, oldest first. */
    public static final List<JsonObject> REQUESTS = new ArrayList<>();
    /** Apps the download host knows: app id -> package name. */
    public static final Map<String, String> APPS = new ConcurrentHashMap<>();
    /** Users seen by the user-info host: user id -> data. */
    public static final Map<String, JsonObject> USERS = new ConcurrentHashMap<>();

    private static String base;

    private Ads() {
    }

    static void register(Backend b) {
        base = b.url();
        seed();
        b.route("request/sdk10", Ads::request);
        b.route("ads/track", r -> {
            String key = r.query.get("ad") + ":" + r.query.get("ev");
            HITS.merge(key, 1, Integer::sum);
            return new Backend.Response(200, "text/plain", new byte[0]);
        });
        b.route("ads/apk", r -> apk(r.query.get("name")));
        b.route("gate/api/product/mgsvApplication/queryDownloadInfo", Ads::downloadInfo);
        b.route("user/v1/user-info/", Ads::userInfo);
    }

    /** Number of tracking hits of an ad's event ("impr", "click", "start", "first", "mid", "third", "over", ...). */
    public static int hits(String adId, String event) {
        Integer n = HITS.get(adId + ":" + event);
        return n == null ? 0 : n;
    }

    /** The tracking URL of an ad's event. */
    public static String track(String adId, String event) {
        return base + "ads/track?ad=" + adId + "&ev=" + event;
    }

    private static JsonArray urls(String adId, String event) {
        JsonArray a = new JsonArray();
        a.add(track(adId, event));
        return a;
    }

    /** Puts an ad into a unit's store; its tracking URLs point at this server. */
    public static JsonObject put(String unit, String adId, int style, String adtype, String landing) {
        JsonObject ad = new JsonObject();
        ad.addProperty("id", adId);
        ad.addProperty("material_style", style);
        ad.addProperty("adtype", adtype);
        ad.addProperty("title", "ad " + adId);
        ad.addProperty("sub_title", "about " + adId);
        ad.addProperty("image", base + "ads/img/" + adId + ".png");
        ad.addProperty("icon", base + "ads/img/" + adId + "_icon.png");
        ad.addProperty("landing_url", landing);
        ad.addProperty("duration", "15");
        ad.addProperty("admark", "AD");
        ad.add("impr_url", urls(adId, "impr"));
        ad.add("click_url", urls(adId, "click"));
        ad.add("inst_downstart_url", urls(adId, "downstart"));
        ad.add("inst_downsucc_url", urls(adId, "downsucc"));
        ad.add("inst_installstart_url", urls(adId, "installstart"));
        ad.add("inst_installsucc_url", urls(adId, "installsucc"));
        for (String ev : new String[]{"start", "firstquartile", "middle", "thirdquartile", "over", "pause",
                "resume", "mute", "unmute", "skip", "fullscreen", "exitfullscreen", "rewind"}) {
            ad.add(ev + "_url", urls(adId, ev));
        }
        STORE.computeIfAbsent(unit, k -> new ArrayList<>()).add(ad);
        return ad;
    }

    private static void seed() {
        put("native-unit", "n1", 0, "redirect", base + "ads/landing/n1");
        put("native-unit", "n2", 5, "redirect", base + "ads/landing/n2");
        put("native-unit", "n3", 0, "download", base + "ads/apk?name=n3.apk");
        JsonObject v1 = put("video-unit", "v1", 0, "redirect", base + "ads/landing/v1");
        v1.addProperty("material_style_2", 2);
        v1.addProperty("url", base + "ads/video/v1.mp4");
        JsonObject v2 = put("video-unit", "v2", 0, "redirect", base + "ads/landing/v2");
        v2.addProperty("material_style_2", 0);
        v2.addProperty("duration", "5");
        JsonObject b1 = put("banner-unit", "b1", 0, "redirect", base + "ads/landing/b1");
        b1.addProperty("mat", "img");
        b1.addProperty("ma", "<html><body><img src='" + base + "ads/img/b1.png'/></body></html>");
        APPS.put("app-video", "com.cmcc.valrerex");
    }

    private static Object request(Backend.Request r) throws Exception {
        JsonObject req = decode(r.body);
        synchronized (REQUESTS) {
            REQUESTS.add(req);
        }
        JsonObject out = new JsonObject();
        String unit = req.has("adunitid") ? req.get("adunitid").getAsString() : r.query.get("cid");
        if (!req.has("appid") || req.get("appid").getAsString().isEmpty()) {
            out.addProperty("rc", 70400);
            out.addProperty("info_en", "invalid appid");
            return out;
        }
        List<JsonObject> ads = unit == null ? null : STORE.get(unit);
        if (ads == null || ads.isEmpty()) {
            out.addProperty("rc", 70204);
            out.addProperty("info_en", "no fill");
            return out;
        }
        int count = 1;
        try {
            count = Math.max(1, Integer.parseInt(req.get("batch_cnt").getAsString()));
        } catch (Exception ignored) {
        }
        JsonArray batch = new JsonArray();
        for (int i = 0; i < Math.min(count, ads.size()); i++) {
            batch.add(ads.get(i));
        }
        out.addProperty("rc", 70200);
        out.addProperty("sessionid", "s" + REQUESTS.size());
        out.addProperty("batch_cnt", batch.size());
        out.add("batch_ma", batch);
        out.add("image_cache", new JsonArray());
        // single-ad answers (banner, full-screen, interstitial, HTML) read the first ad at the top
        for (Map.Entry<String, com.google.gson.JsonElement> e : batch.get(0).getAsJsonObject().entrySet()) {
            if (!out.has(e.getKey())) {
                out.add(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    /** zip5x: Base64 of the gzipped JSON; a plain JSON body is read as it is. */
    static JsonObject decode(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        try {
            byte[] zipped = Base64.getMimeDecoder().decode(text);
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                text = out.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception notZipped) {
            // plain JSON
        }
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    /** A generated APK-sized file, the same bytes for the same name. */
    private static Object apk(String name) {
        byte[] data = new byte[64 * 1024];
        int seed = name == null ? 0 : name.hashCode();
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (seed + i * 31);
        }
        return new Backend.Response(200, "application/vnd.android.package-archive", data);
    }

    private static Object downloadInfo(Backend.Request r) {
        String appId = r.param("appId");
        Map<String, Object> out = new LinkedHashMap<>();
        String pkg = appId == null ? null : APPS.get(appId);
        if (pkg == null) {
            out.put("code", 404);
            out.put("message", "unknown app " + appId);
            return out;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", appId);
        data.put("downloadPage", base + "ads/landing/" + appId);
        data.put("downloadUrl", base + "ads/apk?name=" + pkg + ".apk");
        data.put("versionNumber", "1.0");
        data.put("switchBut", 1);
        out.put("code", 200);
        out.put("data", data);
        return out;
    }

    /** The user the headers name (userId, mobile, userToken); unknown tokens are refused. */
    private static Object userInfo(Backend.Request r) {
        Map<String, Object> out = new LinkedHashMap<>();
        String token = r.header("userToken");
        String userId = r.header("userId");
        if (token == null || token.isEmpty() || userId == null || userId.isEmpty()) {
            out.put("code", 401);
            out.put("message", "no user token");
            return out;
        }
        JsonObject user = USERS.computeIfAbsent(userId, id -> {
            JsonObject u = new JsonObject();
            u.addProperty("userId", id);
            u.addProperty("nickName", "user" + id);
            return u;
        });
        user.addProperty("mobile", r.header("mobile"));
        user.addProperty("channel", r.header("channel"));
        JsonObject body = new JsonObject();
        body.add("data", user);
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.add("body", body);
        return result.toString();
    }
}
