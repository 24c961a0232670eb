package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

/**
 * Ad SDK servers: the ad server ("request/sdk10": the zip5x-encoded request names its ad unit,
 * the answer carries up to batch_cnt ads of that unit from the ad store, rc 70204 when the unit
 * has none, 71005-style refusal when the request has no appid), the tracking URLs the ads carry
 * ("ads/track", every hit counted per ad and event), each ad's generated image, video and landing
 * page (listed with their MD5 in "image_cache"), the APK files the download ads point at, and the
 * MGSV hosts: download info of an app id and the user-info call.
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
    private static Backend backend;

    private Ads() {
    }

    static void register(Backend b) {
        base = b.url();
        backend = b;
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
        ad.addProperty("image", asset("ads/img/" + adId + ".png"));
        ad.addProperty("icon", asset("ads/img/" + adId + "_icon.png"));
        asset("ads/landing/" + adId);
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
        v1.addProperty("url", asset("ads/video/v1.mp4"));
        JsonObject v2 = put("video-unit", "v2", 0, "redirect", base + "ads/landing/v2");
        v2.addProperty("material_style_2", 0);
        v2.addProperty("duration", "5");
        JsonObject b1 = put("banner-unit", "b1", 0, "redirect", base + "ads/landing/b1");
        b1.addProperty("mat", "content");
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
        JsonArray cache = new JsonArray();
        for (JsonElement e : batch) {
            cache.add(cached("imgUrl", e.getAsJsonObject().get("image").getAsString()));
            if (e.getAsJsonObject().has("url")) {
                cache.add(cached("videoUrl", e.getAsJsonObject().get("url").getAsString()));
            }
        }
        out.add("image_cache", cache);
        // single-ad answers (banner, full-screen, interstitial, HTML) read the first ad at the top
        for (Map.Entry<String, JsonElement> e : batch.get(0).getAsJsonObject().entrySet()) {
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

    /** Serves the generated file of a path (PNG, MP4, else the landing page of an ad or app); its URL. */
    private static String asset(String path) {
        backend.route(path, r -> {
            byte[] data = bytes(path);
            return data == null ? new Backend.Response(404, "text/plain", new byte[0]) : new Backend.Response(200,
                    path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4" : "text/html;charset=utf-8", data);
        });
        return base + path;
    }

    /** An entry of image_cache: the asset's URL under its kind and the MD5 of what it serves. */
    private static JsonObject cached(String kind, String url) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty(kind, asset(url.substring(base.length())));
        byte[] d = MessageDigest.getInstance("MD5").digest(bytes(url.substring(base.length())));
        o.addProperty("md5", String.format("%032x", new BigInteger(1, d)));
        return o;
    }

    /** A solid-colour PNG or a short MP4 (ftyp and mdat) made from the name; a landing page from the store. */
    private static byte[] bytes(String path) throws Exception {
        int seed = path.hashCode();
        if (path.endsWith(".png")) {
            BufferedImage img = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64 * 36; i++) {
                img.setRGB(i % 64, i / 64, seed);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        }
        if (path.endsWith(".mp4")) {
            ByteBuffer mp4 = ByteBuffer.allocate(24 + 8 + 4096);
            mp4.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(512)
                    .put("isommp41".getBytes(StandardCharsets.US_ASCII)).putInt(8 + 4096).put("mdat".getBytes(StandardCharsets.US_ASCII));
            for (int i = 0; i < 4096; i++) {
                mp4.put((byte) (seed + i * 31));
            }
            return mp4.array();
        }
        String id = path.substring(path.lastIndexOf('/') + 1);
        for (List<JsonObject> ads : STORE.values()) {
            for (JsonObject ad : ads) {
                if (ad.get("id").getAsString().equals(id)) {
                    return ("<html><head><title>" + ad.get("title").getAsString() + "</title></head><body><h1>"
                            + ad.get("title").getAsString() + "</h1><p>" + ad.get("sub_title").getAsString() + "</p><img src='"
                            + ad.get("image").getAsString() + "'/></body></html>").getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        String pkg = APPS.get(id);
        return pkg == null ? null : ("<html><head><title>" + pkg + "</title></head><body><h1>" + pkg + "</h1><a href='"
                + base + "ads/apk?name=" + pkg + ".apk'>download</a></body></html>").getBytes(StandardCharsets.UTF_8);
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
        data.put("downloadPage", asset("ads/landing/" + appId));
        data.put("downloadUrl", base + "ads/apk?name=" + pkg + ".apk");
        data.put("versionNumber", "1.0");
        data.put("switchBut", 0);
        out.put("code", 200);
        out.put("data", data);
        return out;
    }

    /** The user the headers name (userId, mobile, userToken); tokens the MGSV login did not issue are refused. */
    private static Object userInfo(Backend.Request r) {
        Map<String, Object> out = new LinkedHashMap<>();
        String userId = r.header("userId");
        if (MgsvComponents.session(r) == null) {
            out.put("code", 401);
            out.put("message", "unknown user token");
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
