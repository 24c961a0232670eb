package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the servers of the TV console and its pages (com.zalritix.tvinteraction):
 * <ul>
 * <li>the comment host (jarvis-comment): a programme set's comments and their replies (hot first,
 * paged), likes and unlikes per user; on-demand danmu by play position (barrage/vod/send and
 * lookback); the live chat room of a channel (barrage/live/topic gives its MQTT topic,
 * barrage/live/send stores a message and publishes it there as LIVE_BARRAGE) and its replay
 * (barrage/live/playbill/lookback by the time within the programme);</li>
 * <li>EPG v5/label: the labels of a programme set and the programme sets of a label, over the COS
 * catalogue of the video SDK's stand-in (its programme classes are the labels);</li>
 * <li>Jarvis message centre (api/jarvis/v1/messagelist, readstatus, messageRead, messageDelete)
 * over the system messages Jarvis has for a user (pushMessage puts one there, as Jarvis
 * does);</li>
 * <li>order v3/sdk/queryPrice: a programme with products to order is never ordered (nothing can
 * be bought here: VAS-201004, its trial applies); one without products is free (VAS-000);</li>
 * <li>the watch list's foryou/getRecommendList: the catalogue's other programme sets.</li>
 * </ul>
 * Subscriptions (Jarvis userProgram) and the VGS play bill are VideoTab's; favourites VideoScreens'.
 */
public final class TvConsole {
    private static final Object lock = new Object();
    /** programSetId -> first-level comments, oldest first; each holds its "replayList". */
    private static final Map<String, List<Map<String, Object>>> comments = new LinkedHashMap<>();
    /** comment id -> the comment (first level or reply). */
    private static final Map<String, Map<String, Object>> commentsById = new LinkedHashMap<>();
    /** comment id -> uids that like it. */
    private static final Map<String, Set<String>> likes = new LinkedHashMap<>();
    /** programId -> on-demand danmu, oldest first. */
    private static final Map<String, List<Map<String, Object>>> vodDanmu = new LinkedHashMap<>();
    /** channelUuid -> live and replay messages, oldest first. */
    private static final Map<String, List<Map<String, Object>>> liveDanmu = new LinkedHashMap<>();
    /** system messages, newest first. */
    private static final List<Map<String, Object>> messages = new ArrayList<>();
    private static int nextId = 1;
    private static Backend backend;

    private TvConsole() {
    }

    static void register(Backend b) {
        backend = b;
        // comment host
        b.route("jarvis-comment/comment", r -> "POST".equals(r.method) ? sendComment(r.json()) : comments(r.query));
        b.route("jarvis-comment/comment/like", r -> like(str(r.json(), "commentId"), str(r.json(), "uid"),
                !"0".equals(str(r.json(), "likeType"))));
        b.route("jarvis-comment/comment/unlike", r -> {
            Map<String, String> form = multipart(r);
            return like(form.get("commentId"), form.get("uid"), false);
        });
        b.route("jarvis-comment/barrage/vod/send", r -> vodSend(r.json()));
        b.route("jarvis-comment/barrage/vod/lookback", r -> vodLookback(r.query));
        b.route("jarvis-comment/barrage/live/topic", r -> topic(r.query.get("channelUuid")));
        b.route("jarvis-comment/barrage/live/send", r -> liveSend(r.json()));
        b.route("jarvis-comment/barrage/live/playbill/lookback", r -> liveLookback(r.query));
        // EPG labels
        b.route("v5/label/getLabelList", r -> labels(r.query.get("psId")));
        b.route("v5/label/getLabelAndPsList", r -> labelPrograms(r.query.get("labelName")));
        // Jarvis message centre
        b.route("api/jarvis/v1/messagelist", r -> messageList(r.query));
        b.route("api/jarvis/v1/readstatus", r -> readStatus(r.query));
        b.route("api/jarvis/v1/messageRead", r -> readMessage(r.query.get("msgId")));
        b.route("api/jarvis/v1/messageDelete", r -> deleteMessage(r.query.get("msgId")));
        // order
        b.route("v3/sdk/queryPrice", r -> queryPrice(r.json()));
        // watch list
        b.route("foryou/getRecommendList", r -> recommend(r.query.get("programSeriesId")));
    }

    // ---------------------------------------------------------------- state set up by tests

    /** Jarvis has a system message for a user (by phone uid; mac: the TV it is about, or null). */
    public static String pushMessage(String uid, String mac, String text, String posterUrl) {
        synchronized (lock) {
            String id = "msg-" + nextId++;
            messages.add(0, map("msgId", id, "uid", uid, "mac", mac, "type", "system", "icon", "",
                    "posterUrl", posterUrl == null ? "" : posterUrl, "text", text, "createTime", now(), "hasRead", false));
            return id;
        }
    }

    /** The comments of a programme set as stored (copies of the first level, replies inside). */
    public static List<Map<String, Object>> comments(String programSetId) {
        synchronized (lock) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : comments.getOrDefault(programSetId, Collections.emptyList())) {
                out.add(withLikes(c));
            }
            return out;
        }
    }

    // ---------------------------------------------------------------- comments

    private static Object comments(Map<String, String> q) {
        String programSetId = q.get("programSetId");
        if (isEmpty(programSetId)) {
            return map("code", "400", "msg", "programSetId is required");
        }
        int pageNum = Math.max(1, parseInt(q.get("pageNum"), 1));
        int pageSize = Math.max(1, parseInt(q.get("pageSize"), 10));
        synchronized (lock) {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> c : comments.getOrDefault(programSetId, Collections.emptyList())) {
                all.add(withLikes(c));
            }
            if ("hot".equals(q.get("showType"))) {
                all.sort((a, b) -> Integer.compare((int) b.get("likeCount"), (int) a.get("likeCount")));
            } else {
                Collections.reverse(all);
            }
            int from = Math.min(all.size(), (pageNum - 1) * pageSize);
            int to = Math.min(all.size(), from + pageSize);
            return map("code", "200", "msg", "success", "total", all.size(), "data", new ArrayList<>(all.subList(from, to)));
        }
    }

    private static Map<String, Object> withLikes(Map<String, Object> comment) {
        Map<String, Object> copy = new LinkedHashMap<>(comment);
        copy.put("likeCount", likes.getOrDefault(String.valueOf(comment.get("id")), Collections.emptySet()).size());
        Object replies = comment.get("replayList");
        if (replies instanceof List) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object reply : (List<?>) replies) {
                @SuppressWarnings("unchecked")
                Map<String, Object> r = (Map<String, Object>) reply;
                list.add(withLikes(r));
            }
            copy.put("replayList", list);
        }
        return copy;
    }

    private static Object sendComment(JsonObject body) {
        String programSetId = str(body, "programSetId");
        String msg = str(body, "msg");
        String uid = str(body, "uid");
        if (isEmpty(programSetId) || isEmpty(msg) || isEmpty(uid)) {
            return map("code", "400", "msg", "programSetId, msg and uid are required");
        }
        int level = parseInt(str(body, "level"), 1);
        synchronized (lock) {
            Map<String, Object> parent = null;
            if (level > 1) {
                parent = commentsById.get(str(body, "pId"));
                if (parent == null || !"1".equals(String.valueOf(parent.get("level")))) {
                    return map("code", "404", "msg", "comment not found: " + str(body, "pId"));
                }
            }
            String id = String.valueOf(nextId++);
            Map<String, Object> comment = map("id", id, "uid", uid, "username", str(body, "username"),
                    "userIcon", str(body, "userIcon"), "msg", msg, "createTime", now(), "programSetId", programSetId,
                    "programSetName", str(body, "programSetName"), "pId", level > 1 ? str(body, "pId") : "",
                    "pUid", str(body, "pUid"), "pUsername", str(body, "pUsername"), "source", str(body, "source"),
                    "level", level > 1 ? 2 : 1, "likeCount", 0);
            if (parent == null) {
                comment.put("replayList", new ArrayList<Map<String, Object>>());
                comments.computeIfAbsent(programSetId, k -> new ArrayList<>()).add(comment);
            } else {
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> replies = (List<Map<String, Object>>) parent.get("replayList");
                replies.add(comment);
            }
            commentsById.put(id, comment);
            return map("code", "200", "msg", "success", "data", withLikes(comment));
        }
    }

    private static Object like(String commentId, String uid, boolean like) {
        if (isEmpty(commentId) || isEmpty(uid)) {
            return map("code", 400, "msg", "commentId and uid are required");
        }
        synchronized (lock) {
            if (!commentsById.containsKey(commentId)) {
                return map("code", 404, "msg", "comment not found");
            }
            Set<String> users = likes.computeIfAbsent(commentId, k -> new LinkedHashSet<>());
            boolean changed = like ? users.add(uid) : users.remove(uid);
            if (!changed) {
                return map("code", 409, "msg", like ? "already liked" : "not liked");
            }
            return map("code", 200, "msg", "success", "data", users.size());
        }
    }

    // ---------------------------------------------------------------- danmu and chat room

    private static Object vodSend(JsonObject body) {
        String programId = str(body, "programId");
        String msg = str(body, "msg");
        if (isEmpty(programId) || isEmpty(msg)) {
            return map("code", 400, "msg", "programId and msg are required");
        }
        synchronized (lock) {
            vodDanmu.computeIfAbsent(programId, k -> new ArrayList<>()).add(map("uid", str(body, "uid"),
                    "username", str(body, "username"), "userIcon", str(body, "userIcon"), "msg", msg,
                    "playTime", parseLong(str(body, "playTime")), "programSetId", str(body, "programSetId")));
        }
        return map("code", 200, "msg", "success");
    }

    /** The danmu of the ten seconds from the play position (ms). */
    private static Object vodLookback(Map<String, String> q) {
        long from = parseLong(q.get("playTime"));
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (lock) {
            for (Map<String, Object> d : vodDanmu.getOrDefault(q.get("programId"), Collections.emptyList())) {
                long t = (long) d.get("playTime");
                if (t >= from && t < from + 10000) {
                    out.add(new LinkedHashMap<>(d));
                }
            }
        }
        return map("code", 200, "msg", "success", "data", out);
    }

    /** A channel's chat room topic (without the user's topic prefix). */
    private static String topicOf(String channelUuid) {
        return "chatroom/" + channelUuid;
    }

    private static Object topic(String channelUuid) {
        if (isEmpty(channelUuid) || "null".equals(channelUuid)) {
            return map("code", 400, "msg", "channelUuid is required");
        }
        return map("code", 200, "msg", "success", "data", topicOf(channelUuid));
    }

    private static Object liveSend(JsonObject body) {
        String channelUuid = str(body, "channelUuid");
        String msg = str(body, "msg");
        if (isEmpty(channelUuid) || isEmpty(msg)) {
            return map("code", 400, "msg", "channelUuid and msg are required");
        }
        if (!topicOf(channelUuid).equals(str(body, "topic"))) {
            return map("code", 403, "msg", "not in the chat room of " + channelUuid);
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"channelUuid", "msg", "playType", "playbillName", "topic", "uid", "userIcon", "username"}) {
            data.addProperty(key, str(body, key));
        }
        long timestamp = parseLong(str(body, "timestamp"));
        data.addProperty("timestamp", timestamp);
        data.addProperty("playbillStartTime", parseLong(str(body, "playbillStartTime")));
        data.addProperty("playbillEndTime", parseLong(str(body, "playbillEndTime")));
        synchronized (lock) {
            liveDanmu.computeIfAbsent(channelUuid, k -> new ArrayList<>()).add(map("uid", str(body, "uid"),
                    "username", str(body, "username"), "userIcon", str(body, "userIcon"), "msg", msg, "timestamp", timestamp));
        }
        // everyone in the room hears it on the room's topic
        JsonObject message = new JsonObject();
        message.addProperty("action", "LIVE_BARRAGE");
        message.addProperty("sequenceId", String.valueOf(System.nanoTime()));
        message.add("actionData", data);
        TvSdk.push(TvSdk.TOPIC_PREFIX + topicOf(channelUuid), message);
        return map("code", 200, "msg", "success");
    }

    /** The messages of the ten seconds from the position within the programme (ms). */
    private static Object liveLookback(Map<String, String> q) {
        long from = parseLong(q.get("playbillStartTime")) + parseLong(q.get("playbillPlayTime"));
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (lock) {
            for (Map<String, Object> d : liveDanmu.getOrDefault(q.get("channelUuid"), Collections.emptyList())) {
                long t = (long) d.get("timestamp");
                if (t >= from && t < from + 10000) {
                    out.add(new LinkedHashMap<>(d));
                }
            }
        }
        return map("code", 200, "msg", "success", "data", out);
    }

    // ---------------------------------------------------------------- EPG labels over the COS catalogue

    /** A programme set of the COS catalogue (VideoScreens'), or null. */
    private static JsonObject programSet(String psId) {
        JsonObject detail = call("epg/getDetail.shtml", map("psId", psId));
        return detail != null && detail.has("data") && detail.get("data").isJsonObject() ? detail.getAsJsonObject("data") : null;
    }

    /** Every programme set id of the catalogue. */
    private static List<String> catalogue() {
        List<String> ids = new ArrayList<>();
        JsonObject all = call("vod/getRelevantList", map("programSeriesId", ""));
        if (all != null && all.has("resultList")) {
            for (JsonElement e : all.getAsJsonArray("resultList")) {
                ids.add(e.getAsJsonObject().getAsJsonArray("content").get(0).getAsJsonObject()
                        .getAsJsonObject("contentInfo").get("programSeriesId").getAsString());
            }
        }
        return ids;
    }

    private static List<String> labelsOf(JsonObject set) {
        List<String> labels = new ArrayList<>();
        if (set != null && set.has("programClass")) {
            for (String label : set.get("programClass").getAsString().split("\\|")) {
                if (!label.isEmpty()) {
                    labels.add(label);
                }
            }
        }
        return labels;
    }

    private static Object labels(String psId) {
        JsonObject set = isEmpty(psId) ? null : programSet(psId);
        if (set == null) {
            return map("resultCode", "404", "resultMessage", "programme set not found: " + psId);
        }
        List<Object> content = new ArrayList<>();
        for (String label : labelsOf(set)) {
            content.add(map("labelId", "label-" + Math.abs(label.hashCode()), "labelName", label));
        }
        return map("resultCode", "000", "resultMessage", "success", "content", content);
    }

    private static Object labelPrograms(String labelName) {
        if (isEmpty(labelName)) {
            return map("resultCode", "400", "resultMessage", "labelName is required");
        }
        List<Object> programSeries = new ArrayList<>();
        for (String id : catalogue()) {
            JsonObject set = programSet(id);
            if (labelsOf(set).contains(labelName)) {
                programSeries.add(map("psId", id, "psName", set.get("name").getAsString(),
                        "hImg", set.get("hImg").getAsString(), "vImg", set.get("vImg").getAsString(), "corner", new ArrayList<>()));
            }
        }
        return map("resultCode", "000", "resultMessage", "success",
                "content", map("labelName", labelName, "programSeries", programSeries));
    }

    // ---------------------------------------------------------------- message centre

    private static boolean isFor(Map<String, Object> message, Map<String, String> q) {
        String mac = q.get("mac");
        return String.valueOf(message.get("uid")).equals(q.get("uid"))
                || (!isEmpty(mac) && mac.equalsIgnoreCase(String.valueOf(message.get("mac"))));
    }

    private static Object messageList(Map<String, String> q) {
        if (isEmpty(q.get("uid"))) {
            return map("resultCode", "001", "message", "uid is required");
        }
        List<Object> data = new ArrayList<>();
        synchronized (lock) {
            for (Map<String, Object> m : messages) {
                if (isFor(m, q)) {
                    data.add(new LinkedHashMap<>(m));
                }
            }
        }
        return map("resultCode", "000", "message", "success", "data", data);
    }

    private static Object readStatus(Map<String, String> q) {
        int unread = 0;
        synchronized (lock) {
            for (Map<String, Object> m : messages) {
                if (isFor(m, q) && !(boolean) m.get("hasRead")) {
                    unread++;
                }
            }
        }
        return map("resultCode", "0", "message", "ok", "msgStatus", unread > 0, "unReadMsgCount", String.valueOf(unread));
    }

    private static Object readMessage(String msgId) {
        synchronized (lock) {
            for (Map<String, Object> m : messages) {
                if (m.get("msgId").equals(msgId)) {
                    m.put("hasRead", true);
                    return map("resultCode", "000");
                }
            }
        }
        return map("resultCode", "404");
    }

    private static Object deleteMessage(String msgId) {
        synchronized (lock) {
            return map("resultCode", messages.removeIf(m -> m.get("msgId").equals(msgId)) ? "000" : "404");
        }
    }

    // ---------------------------------------------------------------- order

    private static Object queryPrice(JsonObject body) {
        JsonObject data;
        try {
            data = JsonParser.parseString(str(body, "data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return map("result", "VAS-400", "message", "bad data");
        }
        JsonObject user = data.has("userInfo") && data.get("userInfo").isJsonObject() ? data.getAsJsonObject("userInfo") : null;
        if (user == null || !user.has("uid") || isEmpty(user.get("uid").getAsString())) {
            return map("result", "VAS-401", "message", "not logged in");
        }
        boolean products = false;
        try {
            String inquiry = URLDecoder.decode(data.get("cosInquiryInfo").getAsString(), StandardCharsets.UTF_8.name());
            JsonElement list = JsonParser.parseString(inquiry);
            if (list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonElement ids = e.getAsJsonObject().get("productIdList");
                    products |= ids != null && ids.isJsonArray() && ids.getAsJsonArray().size() > 0;
                }
            }
        } catch (Exception e) {
            return map("result", "VAS-400", "message", "bad cosInquiryInfo");
        }
        // nothing can be bought here: a programme that needs a product is not ordered
        return products ? map("result", "VAS-201004", "message", "not ordered, trial only")
                : map("result", "VAS-000", "message", "free");
    }

    // ---------------------------------------------------------------- recommendations

    private static Object recommend(String programSeriesId) {
        JsonObject current = isEmpty(programSeriesId) ? null : programSet(programSeriesId);
        String reason = current == null ? "为你推荐" : "看过《" + current.get("name").getAsString() + "》的人也在看";
        JsonObject others = call("vod/getRelevantList", map("programSeriesId", programSeriesId == null ? "" : programSeriesId));
        JsonArray list = others != null && others.has("resultList") ? others.getAsJsonArray("resultList") : new JsonArray();
        for (JsonElement e : list) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("content")) {
                c.getAsJsonObject().addProperty("recommendation", reason);
                c.getAsJsonObject().addProperty("contentType", "vod");
            }
        }
        JsonObject result = new JsonObject();
        result.add("resultList", list);
        return result.toString();
    }

    // ---------------------------------------------------------------- helpers

    /** Asks another part's endpoint of this backend (by its route) and reads its JSON answer. */
    private static JsonObject call(String suffix, Map<String, Object> query) {
        try {
            Field f = Backend.class.getDeclaredField("routes");
            f.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<String, Backend.Handler> routes = (Map<String, Backend.Handler>) f.get(backend);
            Backend.Handler handler = routes.get("/" + suffix);
            if (handler == null) {
                return null;
            }
            Map<String, String> q = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : query.entrySet()) {
                q.put(e.getKey(), String.valueOf(e.getValue()));
            }
            Object answer = handler.handle(new Backend.Request("GET", "/" + suffix, q, new LinkedHashMap<>(), new byte[0]));
            String json = answer instanceof String ? (String) answer : Backend.json(answer);
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The fields of a multipart/form-data body. */
    private static Map<String, String> multipart(Backend.Request r) {
        Map<String, String> fields = new LinkedHashMap<>();
        String type = r.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return r.form();
        }
        String boundary = "--" + type.substring(b + "boundary=".length()).replace("\"", "").trim();
        for (String part : r.text().split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            fields.put(key, value);
        }
        return fields;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }
}
