package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the analytics SDK's servers: the collector (aquireToken, dataCollectionService,
 * dataEventService and fork addresses, dataIncorrentService) and the config centre
 * (configInfo/refresh). The token service is a licence server and always refuses, so it issues no
 * token; the collector accepts an upload only with a token it issued and a sign that is the MD5 of
 * the body, and keeps what it accepts. The config centre hands each app key the config set for it
 * (else the default one, key "*") and keeps the devices that asked.
 */
public final class Analytics {

    private static final Map<String, JsonObject> configs = new LinkedHashMap<>();
    private static final Map<String, Set<String>> configDevices = new LinkedHashMap<>();
    /** Tokens issued; the token service refuses every app, so none are. */
    private static final Set<String> tokens = new LinkedHashSet<>();
    private static final Map<String, List<String>> collected = new LinkedHashMap<>();

    private Analytics() {
    }

    static void register(Backend backend) {
        backend.route("aquireToken", Analytics::aquireToken);
        backend.route("configInfo/refresh", Analytics::config);
        backend.route("legacy/shm_video_interface/dataCollectionService", Analytics::collect);
        backend.route("legacy/shm_video_interface/dataEventService", Analytics::collect);
        backend.route("legacy/shm_video_interface/dataIncorrentService", Analytics::collect);
    }

    /** Sets the config the centre hands the app key ("*" for every key without its own); null removes it. */
    public static synchronized void setConfig(String appKey, JsonObject configInfo) {
        if (configInfo == null) {
            configs.remove(appKey);
        } else {
            configs.put(appKey, configInfo);
            // the fork addresses of the config are collector paths too
            if (configInfo.has("forkStreamConfig")) {
                for (JsonElement fork : configInfo.getAsJsonArray("forkStreamConfig")) {
                    Backend.start().route(fork.getAsJsonObject().get("addr").getAsString(), Analytics::collect);
                }
            }
        }
    }

    /** The UDIDs that fetched the config of an app key (as the app sent it). */
    public static synchronized Set<String> configDevices(String appKey) {
        return new LinkedHashSet<>(configDevices.getOrDefault(appKey, Set.of()));
    }

    /** Uploads the collector accepted at a path, decoded. */
    public static synchronized List<String> collected(String pathSuffix) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : collected.entrySet()) {
            if (e.getKey().endsWith(pathSuffix)) {
                out.addAll(e.getValue());
            }
        }
        return out;
    }

    private static Object aquireToken(Backend.Request request) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("resultCode", "FAIL");
        result.put("errorCode", "LICENSE_DENIED");
        result.put("errorMsg", "no licence for app key " + request.param("appKey"));
        return result;
    }

    private static synchronized Object config(Backend.Request request) {
        String appKey = String.valueOf(request.query.get("appkey"));
        String udid = request.query.get("UDID");
        configDevices.computeIfAbsent(appKey, k -> new LinkedHashSet<>()).add(udid);
        JsonObject config = configs.containsKey(appKey) ? configs.get(appKey) : configs.get("*");
        Map<String, Object> result = new LinkedHashMap<>();
        if (config == null) {
            result.put("resultCode", "FAIL");
            result.put("errorCode", "NO_CONFIG");
            return result;
        }
        result.put("resultCode", "SUCCESS");
        result.put("configInfo", config);
        return result;
    }

    private static synchronized Object collect(Backend.Request request) {
        String body = request.text();
        Map<String, Object> result = new LinkedHashMap<>();
        if (!md5(body).equals(request.query.get("sign"))) {
            result.put("resultCode", "FAIL");
            result.put("errorCode", "SIGN_ERROR");
            return result;
        }
        String token = request.header("token");
        if (token == null || !tokens.contains(token)) {
            result.put("resultCode", "FAIL");
            result.put("errorCode", "TOKEN_EXPIRED");
            return result;
        }
        String data = body.trim().startsWith("{") ? body
                : new String(Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8);
        collected.computeIfAbsent(request.path, k -> new ArrayList<>()).add(data);
        result.put("resultCode", "SUCCESS");
        return result;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
