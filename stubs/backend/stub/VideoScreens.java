/*
 * Keeps process-wide in-memory stores (catalogue, per-user history and favourites, data packages,
 * search counts, marquee messages and registered live channels) behind one shared lock, and serves
 * them through routes that register attaches to the given Backend. register must run before
 * anything else, because catalogue and the playlist routes rely on the backend and base URL it
 * stores. Every reply is built as an insertion-ordered map through the map helper, and the two
 * public setters let callers seed the data-package and marquee replies.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the servers of the video SDK's screens (packages com.zalritix.videosdk.ui.detail,
 * ui.tv, ui.search, ui.account): COS programme detail (epg/getDetail.shtml) over one in-memory
 * catalogue, with an HLS playlist per episode (vod/...m3u8, its length the episode's); the
 * related list (vod/getRelevantList); VAS authentication (a programme with products to order is
 * never ordered: there is no way to buy here, so its trial applies; one without is free); UCS
 * directional data packages (none until a test gives a phone one); NDMS marquee; UB watch history
 * and favourites per user id (added, listed, checked, deleted); HW live authentication
 * (EPG/Ott/jsp/Auth.jsp), whose AuthCode opens the channel's live playlist (live/uuid) on the CDN;
 * and the search host (hot words by how often they were searched, suggestions, categories and
 * results over the catalogue). The live channel lists are TvSdk's (lvps/...).
 */
public final class VideoScreens {
    private static final Object lock = new Object();
    private static final Map<String, Map<String, Object>> programSets = new LinkedHashMap<>();
    /** uid -> records, newest first; a record is keyed by businessType + objectId. */
    private static final Map<String, List<Map<String, Object>>> histories = new LinkedHashMap<>();
    private static final Map<String, List<Map<String, Object>>> collections = new LinkedHashMap<>();
    /** phone -> {specialTotal, specialRemain, specialUnit}. */
    private static final Map<String, String[]> dataPackages = new LinkedHashMap<>();
    private static final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    private static final List<String> marquee = new ArrayList<>(Collections.singletonList("欢迎使用，精彩节目持续更新"));
    private static final Set<String> liveRoutes = new LinkedHashSet<>();
    private static Backend backend;
    private static String base;

    private VideoScreens() {
    }

    static void register(Backend b) {
        backend = b;
        base = b.url();
        synchronized (b.bims) {
            // the CDN host (host:port) that replaces XXX.XXX.XXX.XXX:80 in play addresses; the app
            // probes the first as a URL, which a bare host:port is not, and then takes the standby
            String cdn = base.substring("http://".length(), base.length() - 1);
            b.bims.put("BIMS_MOBILE_CDN_IP", cdn);
            b.bims.put("BIMS_MOBILE_CDN_IP_STANDBY", cdn);
            b.bims.put("BIMS_MOBILE_LIVE_LOOK_GROUPID", "live-look");
        }
        catalogue();
        // COS, recommendation, VAS, UCS, NDMS
        b.route("epg/getDetail.shtml", r -> detail(r.query.get("psId")));
        b.route("vod/getRelevantList", r -> Backend.json(relevant(r.query.get("programSeriesId"))));
        b.route("vas/movieAuthentic", r -> authenticate(r.form().get("data")));
        b.route("v2/mobile/queryMobileFlow", r -> dataPackage(r.query.get("phoneNo")));
        b.route("v2/marquee", r -> marquee(r.query.get("uid")));
        // UB
        b.route("history/add", r -> add(histories, r.form(), true));
        b.route("history/query", r -> list(histories, r.query));
        b.route("history/querySingle", r -> single(r.query));
        b.route("history/delete", r -> delete(histories, r.form()));
        b.route("history/deleteAll", r -> deleteAll(r));
        b.route("collection/add", r -> add(collections, r.form(), false));
        b.route("collection/query", r -> list(collections, r.query));
        b.route("collection/check", r -> check(r.query));
        b.route("collection/delete", r -> delete(collections, r.form()));
        // HW live authentication
        b.route("EPG/Ott/jsp/Auth.jsp", r -> hwAuth(r.json()));
        // search host
        b.route("search/hotSearch", r -> hotSearch());
        b.route("search/searchTips", r -> searchTips(r.query.get("k")));
        b.route("search/programSearchCategory", r -> categories(r.query.get("keyword")));
        b.route("search/programSearch", r -> programSearch(r.query.get("keyword"), r.query.get("psType")));
    }

    /** Gives a phone a directional data package (sizes in unit, e.g. "MB"). */
    public static void setDataPackage(String phone, String total, String remain, String unit) {
        synchronized (lock) {
            dataPackages.put(phone, new String[]{total, remain, unit});
        }
    }

    /** Replaces the marquee messages. */
    public static void setMarquee(String... messages) {
        synchronized (lock) {
            marquee.clear();
            marquee.addAll(Arrays.asList(messages));
        }
    }

    // ---------------------------------------------------------------- catalogue

    private static void catalogue() {
        synchronized (lock) {
            if (!programSets.isEmpty()) {
                return;
            }
            programSet("ps-1001", "山海情", "电视剧", "11", "number", "剧情|年代", "孔笙|孙墨龙", "黄轩|张嘉益", "9.4",
                    "西海固移民搬迁的故事。", 45, 3, null, null);
            programSet("ps-1002", "流浪地球", "电影", "13", "number", "科幻|冒险", "郭帆", "吴京|屈楚萧", "7.9",
                    "太阳即将毁灭，人类带着地球逃离太阳系。", 125, 1, "6", "cp-vip-1002");
            programSet("ps-1003", "中国诗词大会", "综艺", "17", "periods", "文化|竞技", "颜芳", "董卿", "9.0",
                    "以诗词为题的文化竞技节目。", 90, 2, null, null);
        }
    }

    private static void programSet(String id, String name, String type, String typeCode, String anthologyMode,
                                   String programClass, String director, String actor, String grade, String information,
                                   int minutes, int episodes, String trialMinutes, String product) {
        List<Object> sources = new ArrayList<>();
        for (int i = 1; i <= episodes; i++) {
            String programId = id + "-" + i;
            String playlist = "vod/" + id + "/" + i + ".m3u8";
            final int length = minutes;
            backend.route(playlist, r -> vodPlaylist(length));
            Map<String, Object> source = map("id", programId, "cId", "c-" + programId, "uuid", programId,
                    "name", episodes > 1 ? name + " 第" + i + ("17".equals(typeCode) ? "期" : "集") : name,
                    "setNumber", String.valueOf(i), "programId", programId, "programSetId", id, "mediaType", "vod",
                    "actionUrl", base + playlist, "poster", base + "yst/img?id=" + programId,
                    "programLength", String.valueOf(minutes), "definition", "HD",
                    "fileSize", String.valueOf(minutes * 60L * 250_000L), "trialDurationM", trialMinutes == null ? "" : trialMinutes,
                    "startTime", "", "endTime", "", "channelUuid", "", "channelName", "", "cur", false,
                    "corner", new ArrayList<>(),
                    "ppvList", product == null ? new ArrayList<>() : Collections.singletonList(map("contentId", "c-" + programId,
                            "productIdList", Collections.singletonList(product), "idType", "0", "ppvId", "")));
            sources.add(source);
        }
        programSets.put(id, map("id", id, "name", name, "type", type, "typeCode", typeCode, "videoType", "vod",
                "contentType", "ps", "programClass", programClass, "tag", type, "zone", "内地", "releaseDate", "2021",
                "director", director, "actor", actor, "grade", grade, "playCounts", "1.2亿", "length", String.valueOf(minutes),
                "nowCount", String.valueOf(episodes), "programCount", String.valueOf(episodes),
                "programTotalCount", String.valueOf(episodes), "information", information, "anthologyMode", anthologyMode,
                "hImg", base + "yst/img?id=" + id + "-h", "vImg", base + "yst/img?id=" + id + "-v",
                "mimg", base + "yst/img?id=" + id + "-m", "sources", sources, "recommends", new ArrayList<>()));
    }

    private static Object detail(String psId) {
        synchronized (lock) {
            Map<String, Object> set = psId == null ? null : programSets.get(psId);
            if (set == null) {
                return map("code", "1", "message", "programme set not found: " + psId);
            }
            return map("code", "0", "message", "success", "data", set);
        }
    }

    private static Object vodPlaylist(int minutes) {
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (int s = 0; s < minutes * 6; s++) {
            m3u8.append("#EXTINF:10.0,\nseg-").append(s).append(".ts\n");
        }
        m3u8.append("#EXT-X-ENDLIST\n");
        return playlist(m3u8.toString());
    }

    private static Backend.Response playlist(String text) {
        return new Backend.Response(200, "application/vnd.apple.mpegurl", text.getBytes(StandardCharsets.UTF_8));
    }

    /** The other programme sets, as the "related" list of one. */
    private static Map<String, Object> relevant(String programSeriesId) {
        List<Object> list = new ArrayList<>();
        synchronized (lock) {
            for (Map<String, Object> set : programSets.values()) {
                if (set.get("id").equals(programSeriesId)) {
                    continue;
                }
                list.add(map("posterAddr", set.get("hImg"), "verticalPosterAddr", set.get("vImg"),
                        "content", Collections.singletonList(map("cause", "related:" + programSeriesId,
                                "contentInfo", map("programSeriesId", set.get("id"), "programSeriesName", set.get("name")),
                                "corner", new ArrayList<>()))));
            }
        }
        return map("resultList", list);
    }

    // ---------------------------------------------------------------- VAS, UCS, NDMS

    private static Object authenticate(String data) {
        JsonObject body;
        try {
            body = JsonParser.parseString(String.valueOf(data)).getAsJsonObject();
        } catch (RuntimeException e) {
            return map("result", "VAS-400", "message", "bad data");
        }
        JsonObject user = body.has("userInfo") && body.get("userInfo").isJsonObject() ? body.getAsJsonObject("userInfo") : null;
        if (user == null || !user.has("uid") || user.get("uid").getAsLong() <= 0) {
            return map("result", "VAS-401", "message", "not logged in");
        }
        boolean products = false;
        try {
            JsonArray inquiry = JsonParser.parseString(body.get("cosInquiryInfo").getAsString()).getAsJsonArray();
            for (JsonElement e : inquiry) {
                JsonElement ids = e.getAsJsonObject().get("productIdList");
                products |= ids != null && ids.isJsonArray() && ids.getAsJsonArray().size() > 0;
            }
        } catch (RuntimeException e) {
            return map("result", "VAS-400", "message", "bad cosInquiryInfo");
        }
        // nothing can be bought here, so a programme that needs a product is not ordered
        return products ? map("result", "VAS-002", "message", "not ordered") : map("result", "VAS-000", "message", "free");
    }

    private static Object dataPackage(String phone) {
        if (phone == null || phone.isEmpty()) {
            return map("resultCode", "UCS-400", "resultMessage", "phoneNo empty");
        }
        String[] p;
        synchronized (lock) {
            p = dataPackages.get(phone);
        }
        if (p == null) {
            p = new String[]{"0", "0", "MB"};
        }
        return map("resultCode", "000", "data", map("specialTotal", p[0], "specialRemain", p[1], "specialUnit", p[2]));
    }

    private static Object marquee(String uid) {
        if (uid == null) {
            return map("resultCode", "NDMS-400", "message", "uid empty");
        }
        List<Object> items = new ArrayList<>();
        synchronized (lock) {
            for (String text : marquee) {
                items.add(map("messageContent", text, "actionType", "", "displayPosition", "top"));
            }
        }
        return map("resultCode", "000", "data", map("marqueeMessage", map("intervalTime", 10,
                "rollRate", "1", "rollDirection", "left", "marqueeMessageItemList", items)));
    }

    // ---------------------------------------------------------------- UB

    private static Object add(Map<String, List<Map<String, Object>>> store, Map<String, String> form, boolean history) {
        String uid = form.get("uid");
        String objectId = form.get("objectId");
        if (isEmpty(uid) || isEmpty(objectId) || "-1".equals(uid) || "0".equals(uid)) {
            return map("code", "1", "message", "uid or objectId empty");
        }
        Map<String, Object> record = new LinkedHashMap<>(form);
        record.put("dateline", System.currentTimeMillis() / 1000);
        if (history) {
            record.put("endWatchTime", parseInt(form.get("endWatchTime")));
        }
        synchronized (lock) {
            Map<String, Object> set = programSets.get(objectId);
            if (set != null) {
                record.put("programType", set.get("typeCode"));
                record.put("programSeriesId", objectId);
                record.put("newSetNum", set.get("nowCount"));
                record.put("totalSeriesNumber", set.get("programTotalCount"));
            }
            record.put("expired", "0");
            List<Map<String, Object>> records = store.computeIfAbsent(uid, k -> new ArrayList<>());
            records.removeIf(r -> objectId.equals(r.get("objectId")));
            records.add(0, record);
        }
        return map("code", "0", "message", "success");
    }

    private static Object list(Map<String, List<Map<String, Object>>> store, Map<String, String> q) {
        String uid = q.get("uid");
        if (isEmpty(uid)) {
            return map("code", "1", "message", "uid empty");
        }
        String type = q.get("businessType");
        int pageNo = Math.max(1, parseInt(q.get("pageNo")));
        int pageSize = parseInt(q.get("pageSize")) > 0 ? parseInt(q.get("pageSize")) : 20;
        List<Object> page = new ArrayList<>();
        synchronized (lock) {
            List<Map<String, Object>> records = store.getOrDefault(uid, Collections.emptyList());
            int skip = (pageNo - 1) * pageSize;
            for (Map<String, Object> r : records) {
                if (!isEmpty(type) && !type.equalsIgnoreCase(String.valueOf(r.get("businessType")))) {
                    continue;
                }
                if (skip-- > 0) {
                    continue;
                }
                if (page.size() == pageSize) {
                    break;
                }
                page.add(new LinkedHashMap<>(r));
            }
        }
        return map("code", "0", "message", "success", "data", page);
    }

    private static Object single(Map<String, String> q) {
        String uid = q.get("uid");
        String objectId = q.get("objectId");
        synchronized (lock) {
            for (Map<String, Object> r : histories.getOrDefault(uid, Collections.emptyList())) {
                if (r.get("objectId").equals(objectId)) {
                    return map("code", "0", "message", "success", "data", new LinkedHashMap<>(r));
                }
            }
        }
        return map("code", "1", "message", "no record");
    }

    private static Object check(Map<String, String> q) {
        String uid = q.get("uid");
        String objectId = q.get("objectId");
        synchronized (lock) {
            for (Map<String, Object> r : collections.getOrDefault(uid, Collections.emptyList())) {
                if (r.get("objectId").equals(objectId)) {
                    return map("code", "0", "message", "collected");
                }
            }
        }
        return map("code", "1", "message", "not collected");
    }

    /** objectId may name several records, comma-separated. */
    private static Object delete(Map<String, List<Map<String, Object>>> store, Map<String, String> form) {
        String uid = form.get("uid");
        String objectIds = form.get("objectId");
        if (isEmpty(uid) || isEmpty(objectIds)) {
            return map("code", "1", "message", "uid or objectId empty");
        }
        List<String> ids = Arrays.asList(objectIds.split(","));
        boolean removed;
        synchronized (lock) {
            removed = store.getOrDefault(uid, new ArrayList<>()).removeIf(r -> ids.contains(String.valueOf(r.get("objectId"))));
        }
        return removed ? map("code", "0", "message", "success") : map("code", "1", "message", "no such record");
    }

    /** Clears the history of the users in "uids" (a JSON array or a comma-separated list). */
    private static Object deleteAll(Backend.Request r) {
        String raw = r.param("uids");
        List<String> uids = new ArrayList<>();
        if (raw != null && raw.startsWith("[")) {
            try {
                for (JsonElement e : JsonParser.parseString(raw).getAsJsonArray()) {
                    uids.add(e.getAsString());
                }
            } catch (RuntimeException e) {
                return map("code", "1", "message", "uids unreadable: " + raw);
            }
        } else if (!isEmpty(raw)) {
            uids.addAll(Arrays.asList(raw.split(",")));
        }
        if (uids.isEmpty()) {
            return map("code", "1", "message", "uids empty");
        }
        synchronized (lock) {
            for (String uid : uids) {
                histories.remove(uid.trim());
            }
        }
        return map("code", "0", "message", "success");
    }

    // ---------------------------------------------------------------- HW live authentication and CDN

    private static Object hwAuth(JsonObject body) {
        String channel = body.has("ContentID") ? body.get("ContentID").getAsString() : "";
        String user = body.has("UserID") ? body.get("UserID").getAsString() : "";
        if (isEmpty(channel) || isEmpty(user) || user.startsWith("-") || "0".equals(user)) {
            return map("Result", "1", "UserID", user, "Balance", 0);
        }
        synchronized (lock) {
            if (liveRoutes.add(channel)) {
                backend.route("live/" + channel, r -> livePlaylist(channel, r.query));
            }
        }
        return map("Result", "0", "UserID", user, "Balance", 0, "AuthCode", "AuthCode=" + TvSdk.md5(channel + "|" + user));
    }

    /** A live playlist (no end) when the AuthCode is the one HW gave this user for the channel. */
    private static Object livePlaylist(String channel, Map<String, String> q) {
        String code = q.get("AuthCode");
        if (code == null || !code.equals(TvSdk.md5(channel + "|" + q.get("UserName")))) {
            return new Backend.Response(403, "text/plain", "not authorised".getBytes(StandardCharsets.UTF_8));
        }
        long sequence = System.currentTimeMillis() / 10_000;
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:")
                .append(sequence).append('\n');
        for (long s = sequence; s < sequence + 3; s++) {
            m3u8.append("#EXTINF:10.0,\n").append(channel).append('-').append(s).append(".ts\n");
        }
        return playlist(m3u8.toString());
    }

    // ---------------------------------------------------------------- search

    private static List<Map<String, Object>> matches(String keyword) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (isEmpty(keyword)) {
            return out;
        }
        String k = keyword.toLowerCase(Locale.ROOT);
        for (Map<String, Object> set : programSets.values()) {
            String text = (set.get("name") + "|" + set.get("actor") + "|" + set.get("director")).toLowerCase(Locale.ROOT);
            if (text.contains(k)) {
                out.add(set);
            }
        }
        return out;
    }

    private static Object hotSearch() {
        List<Object> tips = new ArrayList<>();
        synchronized (lock) {
            List<Map.Entry<String, Integer>> counted = new ArrayList<>(searchCounts.entrySet());
            counted.sort(Comparator.comparing(Map.Entry<String, Integer>::getValue).reversed());
            Set<String> names = new LinkedHashSet<>();
            for (Map.Entry<String, Integer> e : counted) {
                names.add(e.getKey());
            }
            // the catalogue fills the list up when little has been searched yet
            for (Map<String, Object> set : programSets.values()) {
                names.add(String.valueOf(set.get("name")));
            }
            for (String name : names) {
                if (tips.size() == 10) {
                    break;
                }
                tips.add(map("name", name));
            }
        }
        return map("tipsList", tips);
    }

    private static Object searchTips(String k) {
        List<Object> tips = new ArrayList<>();
        synchronized (lock) {
            for (Map<String, Object> set : matches(k)) {
                tips.add(map("tip", set.get("name")));
            }
        }
        return map("k", k == null ? "" : k, "highLightTips", tips);
    }

    private static Object categories(String keyword) {
        Set<String> types = new LinkedHashSet<>();
        synchronized (lock) {
            if (!isEmpty(keyword)) {
                searchCounts.merge(keyword, 1, Integer::sum);
            }
            for (Map<String, Object> set : matches(keyword)) {
                types.add(String.valueOf(set.get("type")));
            }
        }
        List<Object> list = new ArrayList<>();
        for (String type : types) {
            list.add(map("psType", type));
        }
        return map("categoryList", list);
    }

    private static Object programSearch(String keyword, String psType) {
        List<Object> results = new ArrayList<>();
        synchronized (lock) {
            for (Map<String, Object> set : matches(keyword)) {
                if (!isEmpty(psType) && !psType.equals(set.get("type"))) {
                    continue;
                }
                results.add(map("name", set.get("name"), "verticalPosterAddr", set.get("vImg"),
                        "programType", set.get("type"),
                        "programClass", new ArrayList<>(Arrays.asList(String.valueOf(set.get("programClass")).split("\\|"))),
                        "showDate", set.get("releaseDate") + "-01-01", "director", set.get("director"),
                        "leadRoles", set.get("actor"), "corner", new ArrayList<>()));
            }
        }
        return map("resultList", results);
    }

    // ---------------------------------------------------------------- helpers

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
