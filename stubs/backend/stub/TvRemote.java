package stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Jarvis endpoints of the TV remote: the user-box binding the phone records after binding a TV by
 * its QR code (api/user/bind, api/user/unbind) and the status texts the phone sends to the linked
 * TV (api/jarvis/v1/sendMsg, shown on the box). State: who is bound to which box, and the texts
 * each box received.
 */
public final class TvRemote {
    /** phoneUid to the boxes (mac, upper case) bound to it, with the phone's push client id. */
    static final Map<String, Map<String, String>> BINDINGS = new ConcurrentHashMap<>();
    /** mac (upper case) to the texts the box showed, oldest first. */
    static final Map<String, List<String>> TEXTS = new ConcurrentHashMap<>();

    private TvRemote() {
    }

    static void register(Backend b) {
        b.route("api/user/bind", r -> bind(r.json()));
        b.route("api/user/unbind", r -> unbind(r.json()));
        b.route("api/jarvis/v1/sendMsg", r -> sendMsg(r.query));
    }

    /** The boxes bound to a phone user at Jarvis. */
    public static List<String> boundMacs(String phoneUid) {
        Map<String, String> boxes = BINDINGS.get(phoneUid);
        return boxes == null ? new ArrayList<>() : new ArrayList<>(boxes.keySet());
    }

    /** The texts a box has shown. */
    public static List<String> texts(String mac) {
        List<String> list = TEXTS.get(mac.toUpperCase());
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private static Map<String, String> bind(JsonObject body) {
        String uid = str(body, "phoneUid");
        String mac = str(body, "mac");
        if (uid.isEmpty() || mac.isEmpty()) {
            return result("001", "phoneUid and mac are required");
        }
        BINDINGS.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).put(mac.toUpperCase(), str(body, "cid"));
        return result("000", "success");
    }

    private static Map<String, String> unbind(JsonObject body) {
        String uid = str(body, "phoneUid");
        if (uid.isEmpty() || BINDINGS.remove(uid) == null) {
            return result("002", "not bound");
        }
        return result("000", "success");
    }

    /** A status text for a box (by mac): the box shows it. */
    private static Map<String, String> sendMsg(Map<String, String> query) {
        String mac = query.getOrDefault("mac", "").toUpperCase();
        String text = query.getOrDefault("text", "");
        if (mac.isEmpty() || text.isEmpty()) {
            return result("001", "mac and text are required");
        }
        TEXTS.computeIfAbsent(mac, k -> new CopyOnWriteArrayList<>()).add(text);
        return result("000", "success");
    }

    private static Map<String, String> result(String code, String message) {
        Map<String, String> result = new LinkedHashMap<>();
        result.put("resultCode", code);
        result.put("resultMessage", message);
        return result;
    }

    private static String str(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }
}
