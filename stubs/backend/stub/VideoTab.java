package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the servers of the TV-interaction tab (package video):
 * <ul>
 * <li>NDMS for the TV box: a desktop asked for with the box's ability string (it lists the
 * "cp-TENCENT" ability) or by one of the box desktop ids gets the box desktop (tabs 推荐, 点播, 直播,
 * 少儿, a greeting campaign and the MG desktop), its flows and topics; every other NDMS request goes
 * on to the home feed's stand-in;</li>
 * <li>the search host's filter: label.json (categories, their conditions and sorts) and ns.json
 * (one page of programme series filtered by key1/value1 ..., sorted and paged by start/limit);</li>
 * <li>the live EPG: lvps/getAllProgramlist (a channel's programmes of the asked days: twelve
 * two-hour slots a day) and lvps/psdetail (a programme's detail);</li>
 * <li>VGS live/base-play-bill (the play bill of one programme, found by channel and start);</li>
 * <li>Jarvis userProgram add/update/list/judge/delete: the subscriptions each TV user holds.</li>
 * </ul>
 */
public final class VideoTab {
    public static final String DESKTOP = "desk-tv";
    public static final String DESKTOP_MG = "desk-tv-mg";
    /** The ability string of the TV box; the box's content-provider ability marks its requests. */
    static final String BOX_ABILITY = "{\"abilities\":[\"4K-1|cp-TENCENT\",\"NxM\",\"timeShift\"],\"deviceGroupIds\":[\"5697\"],\"districtCode\":\"321300\"}";
    private static final String[] AREAS = {"内地", "香港", "美国"};
    private static final String[] YEARS = {"2023", "2022", "2021"};
    private static final int SLOT_HOURS = 2;

    private static final Object lock = new Object();
    private static final Map<String, Map<String, Object>> topics = new LinkedHashMap<>();
    private static final Map<String, List<String>> flowTopics = new LinkedHashMap<>();
    private static final List<Map<String, Object>> series = new ArrayList<>();
    private static final List<Map<String, Object>> userPrograms = new ArrayList<>();
    private static final List<Map<String, Object>> marketings = new ArrayList<>();
    private static int nextProgramId = 1;
    private static String base;

    private VideoTab() {
    }

    static void register(Backend b) {
        base = b.url();
        synchronized (b.bims) {
            b.bims.put("BIMS_MOBILE_BOXTV_ABILITYSTR", BOX_ABILITY);
            // the Jarvis host as the box's config gives it; the app strips "api/" from it
            b.bims.put("BIMS_MOBILE_JARVIS", b.url() + "api/");
            b.bims.put("BIMS_MOBILE_EPG_GROUPID", "epg-tv");
            b.bims.put("BIMS_MOBILE_LIVE_TEMPLATEID", "live-tv");
        }
        catalogue();
        // NDMS: the box desktop here, the rest to the home feed's handlers registered before
        final Backend.Handler desktop = registered(b, "v2/mobileDesktop");
        final Backend.Handler flow = registered(b, "v2/mobileFlow");
        final Backend.Handler topic = registered(b, "v2/mobileTopic");
        b.route("v2/mobileDesktop", r -> isBox(r.query) ? unlessDown(desktop, r, desktop(r.query)) : forward(desktop, r));
        b.route("v2/mobileFlow", r -> isBox(r.query) ? unlessDown(flow, r, flow(r.query)) : forward(flow, r));
        b.route("v2/mobileTopic", r -> String.valueOf(r.query.get("topicId")).startsWith("tv-")
                ? unlessDown(topic, r, topic(r.query)) : forward(topic, r));
        // search host
        b.route("label.json", r -> labels());
        b.route("ns.json", r -> Backend.json(screen(r.query)));
        // live EPG
        b.route("lvps/getAllProgramlist", r -> programList(r.query));
        b.route("lvps/psdetail", r -> psDetail(r.query.get("psId")));
        // VGS
        b.route("live/base-play-bill", r -> playBill(r.query));
        // Jarvis subscriptions
        b.route("jarvis-program-api/v1/userProgram/add", r -> addProgram(r.json(), null));
        b.route("jarvis-program-api/v1/userProgram/update", r -> addProgram(r.json(), str(r.json(), "originalId")));
        b.route("jarvis-program-api/v1/userProgram/list", r -> listPrograms(r.query));
        b.route("jarvis-program-api/v1/userProgram/judge", r -> judgeProgram(r.query));
        b.route("jarvis-program-api/v1/userProgram/delete", r -> deleteProgram(r.query));
    }

    // ---------------------------------------------------------------- state set up by tests

    /** Replaces the greeting campaigns of the box desktop (start and end as yyyy-MM-dd HH:mm:ss). */
    public static void setMarketing(String actionType, String imageId, int showTimes, long startMillis, long endMillis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        synchronized (lock) {
            marketings.clear();
            if (actionType != null) {
                marketings.add(map("type", "greet", "actionType", actionType, "actionUrl", base + "yst/img?id=" + imageId,
                        "actionUrlNew", base + "yst/page?name=" + imageId, "showTimes", showTimes,
                        "startTime", f.format(new Date(startMillis)), "endTime", f.format(new Date(endMillis))));
            }
        }
    }

    /** The subscriptions Jarvis holds, oldest first (copies). */
    public static List<Map<String, Object>> userPrograms() {
        synchronized (lock) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : userPrograms) {
                out.add(new LinkedHashMap<>(p));
            }
            return out;
        }
    }

    /** Start (seconds) of the programme slot of a channel on a day (yyyyMMdd), slot 0 at midnight. */
    public static long slotStart(String day, int slot) {
        return dayStart(day) / 1000 + slot * SLOT_HOURS * 3600L;
    }

    // ---------------------------------------------------------------- NDMS

    private static boolean isBox(Map<String, String> q) {
        String desktopId = q.get("desktopId");
        if (desktopId != null && !desktopId.isEmpty()) {
            return desktopId.startsWith(DESKTOP);
        }
        return String.valueOf(q.get("abilityString")).contains("cp-TENCENT");
    }

    /** NDMS is one server: while the home feed's stand-in answers it is down, so is the box's part. */
    private static Object unlessDown(Backend.Handler before, Backend.Request r, Object answer) throws Exception {
        Object other = before == null ? null : before.handle(r);
        return other instanceof Backend.Response && ((Backend.Response) other).status >= 500 ? other : answer;
    }

    private static Object forward(Backend.Handler before, Backend.Request r) throws Exception {
        return before == null ? map("resultCode", "NDMS-404", "message", "not found") : before.handle(r);
    }

    private static Object desktop(Map<String, String> q) {
        boolean mg = DESKTOP_MG.equals(q.get("desktopId"));
        String desktopId = mg ? DESKTOP_MG : DESKTOP;
        List<Object> flows = new ArrayList<>();
        synchronized (lock) {
            for (Map.Entry<String, List<String>> f : flowTopics.entrySet()) {
                String[] parts = f.getKey().split("\\|");
                if (!mg || parts[0].equals("flow-tv-rec") || parts[0].equals("flow-tv-live")) {
                    flows.add(map("flowId", parts[0], "title", parts[1], "flowType", "MOBILE_FLOW", "desktopId", desktopId));
                }
            }
            List<Object> desktops = new ArrayList<>();
            desktops.add(map("desktopId", DESKTOP, "panelType", "TV"));
            desktops.add(map("desktopId", DESKTOP_MG, "panelType", "MG"));
            return map("resultCode", "000", "message", "success", "data", map("desktopId", desktopId, "flows", flows,
                    "desktops", desktops, "marketings", new ArrayList<>(marketings), "extraFlows", new ArrayList<>()));
        }
    }

    private static Object flow(Map<String, String> q) {
        String flowId = q.get("flowId");
        synchronized (lock) {
            for (Map.Entry<String, List<String>> f : flowTopics.entrySet()) {
                if (f.getKey().startsWith(flowId + "|")) {
                    List<Object> ids = new ArrayList<>();
                    for (String id : f.getValue()) {
                        ids.add(map("topicId", id));
                    }
                    return map("resultCode", "000", "data", map("flowId", flowId, "desktopId", q.get("desktopId"),
                            "backgroundColor", "#17202D", "topicTitleColor", "#FFFFFF",
                            "contentTitleColor", "#FFFFFF", "contentSubTitleColor", "#8A8F95", "topics", ids));
                }
            }
        }
        return map("resultCode", "NDMS-404", "message", "flow not found");
    }

    private static Object topic(Map<String, String> q) {
        List<Object> data = new ArrayList<>();
        synchronized (lock) {
            for (String id : q.get("topicId").split(",")) {
                Map<String, Object> t = topics.get(id.trim());
                if (t != null) {
                    Map<String, Object> copy = new LinkedHashMap<>(t);
                    copy.put("flowId", q.get("flowId") == null ? "" : q.get("flowId"));
                    data.add(copy);
                }
            }
        }
        String back = q.get("seriesNumberBack");
        return map("resultCode", "000", "seriesNumberBack", back == null ? "" : back, "data", data);
    }

    // ---------------------------------------------------------------- search: filter

    private static Object labels() {
        List<Object> sorts = Arrays.asList(map("key", "sort", "value", "views_desc", "title", "最热"),
                map("key", "sort", "value", "date_desc", "title", "最新"));
        List<Object> out = new ArrayList<>();
        for (String type : new String[]{"电影", "电视剧", "少儿"}) {
            out.add(map("key", "programType", "value", type,
                    "condition", Arrays.asList(map("key", "area", "value", String.join(",", AREAS)),
                            map("key", "year", "value", String.join(",", YEARS))),
                    // children's programmes have no sort options
                    "sort", "少儿".equals(type) ? new ArrayList<>() : sorts));
        }
        return Backend.json(out);
    }

    /** key1/value1, key2/value2 ... filter the series (sort orders them); start/limit page them. */
    private static Map<String, Object> screen(Map<String, String> q) {
        String sort = "views_desc";
        List<Map<String, Object>> hits = new ArrayList<>();
        synchronized (lock) {
            hits.addAll(series);
        }
        for (int i = 1; q.containsKey("key" + i); i++) {
            String key = q.get("key" + i);
            String value = q.get("value" + i);
            if ("sort".equals(key)) {
                sort = value;
                continue;
            }
            hits.removeIf(s -> !String.valueOf(s.get(key)).equals(value));
        }
        Comparator<Map<String, Object>> order;
        if ("date_desc".equals(sort)) {
            order = Comparator.comparing(s -> (String) s.get("date"));
        } else {
            order = Comparator.comparing(s -> (Integer) s.get("views"));
        }
        hits.sort(order.reversed());
        int start = parseInt(q.get("start"), 0);
        int limit = parseInt(q.get("limit"), 48);
        List<Object> page = new ArrayList<>();
        for (int i = start; i < Math.min(hits.size(), start + limit); i++) {
            Map<String, Object> s = hits.get(i);
            Map<String, Object> out = map("id", s.get("id"), "name", s.get("name"), "searchType", "vod",
                    "verticalPosterAddr", base + "yst/img?id=" + s.get("id"), "extInfo", "");
            if ((Boolean) s.get("vip")) {
                out.put("corner", Arrays.asList(map("position", 3, "cornerImg", base + "yst/img?id=vip")));
            }
            page.add(out);
        }
        return map("programSeries", page);
    }

    // ---------------------------------------------------------------- live EPG and VGS

    private static Object programList(Map<String, String> q) {
        String uuid = q.get("uuid");
        String from = q.get("startDate");
        String to = q.get("endDate") == null ? from : q.get("endDate");
        if (uuid == null || uuid.isEmpty() || dayStart(from) < 0 || dayStart(to) < 0) {
            return map("resultCode", "LVPS-400", "resultMessage", "bad request", "content", new ArrayList<>());
        }
        List<Object> programs = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart(from));
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        for (int d = 0; d < 7 && c.getTimeInMillis() <= dayStart(to); d++) {
            String day = f.format(c.getTime());
            for (int slot = 0; slot < 24 / SLOT_HOURS; slot++) {
                programs.add(program(uuid, day, slot));
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return map("resultCode", "000", "content", Arrays.asList(map("programs", programs)));
    }

    private static Map<String, Object> program(String uuid, String day, int slot) {
        long start = slotStart(day, slot);
        return map("programId", Math.floorMod(uuid.hashCode(), 1000) * 1000000 + Integer.parseInt(day.substring(4)) * 100 + slot, "programName", uuid + " " + day.substring(4) + " 第" + (slot + 1) + "档",
                "psId", "lps-" + uuid + "-" + day + "-" + slot, "uuid", uuid,
                "startTime", start, "endTime", start + SLOT_HOURS * 3600L,
                "resolution", Arrays.asList(map("poster", Arrays.asList(map("posterType", 100,
                        "posterUrl", base + "yst/img?id=" + uuid + "-" + slot)))));
    }

    /** The programme a psId (lps-uuid-day-slot) names, or null. */
    private static Map<String, Object> programOf(String psId) {
        if (psId == null || !psId.startsWith("lps-")) {
            return null;
        }
        String[] p = psId.substring(4).split("-");
        if (p.length < 3 || dayStart(p[p.length - 2]) < 0) {
            return null;
        }
        String uuid = String.join("-", Arrays.copyOf(p, p.length - 2));
        int slot = parseInt(p[p.length - 1], -1);
        return slot < 0 || slot >= 24 / SLOT_HOURS ? null : program(uuid, p[p.length - 2], slot);
    }

    private static Object psDetail(String psId) {
        Map<String, Object> p = programOf(psId);
        if (p == null) {
            return map("resultCode", "LVPS-404", "resultMessage", "program not found");
        }
        return map("resultCode", "000", "content", map("psId", psId, "name", p.get("programName"),
                "information", p.get("programName") + " 节目简介",
                "poster", Arrays.asList(map("posterType", 100, "posterUrl", base + "yst/img?id=" + psId),
                        map("posterType", 101, "posterUrl", base + "yst/img?id=" + psId + "-v"))));
    }

    private static Object playBill(Map<String, String> q) {
        String uuid = q.get("uuid");
        long start = parseLong(q.get("startTime"));
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String day = f.format(new Date(start * 1000L));
        long offset = start - dayStart(day) / 1000;
        if (uuid == null || uuid.isEmpty() || offset % (SLOT_HOURS * 3600L) != 0) {
            return map("code", "VGS-404", "message", "no play bill", "result", null);
        }
        int slot = (int) (offset / (SLOT_HOURS * 3600L));
        String psId = "lps-" + uuid + "-" + day + "-" + slot;
        return map("code", "0", "message", "success", "result", map("programSetId", psId,
                "desc", uuid + " 第" + (slot + 1) + "档 每日更新", "playCycle", String.format(Locale.ROOT, "每日 %02d:00", slot * SLOT_HOURS),
                "vposter", base + "yst/img?id=" + psId + "-v", "hposter", base + "yst/img?id=" + psId));
    }

    // ---------------------------------------------------------------- Jarvis subscriptions

    private static Object addProgram(JsonObject body, String originalId) {
        String uid = str(body, "uid");
        if (uid.isEmpty()) {
            return map("code", "1", "message", "uid empty");
        }
        Map<String, Object> p = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive()) {
                p.put(e.getKey(), v.getAsJsonPrimitive().isNumber() ? (Object) v.getAsLong() : v.getAsString());
            } else if (!v.isJsonNull()) {
                p.put(e.getKey(), v);
            }
        }
        p.remove("originalId");
        p.remove("abilityStr");
        if (p.get("tvStartTime") instanceof Long) {
            p.put("playDay", new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date((Long) p.get("tvStartTime") * 1000L)));
        }
        synchronized (lock) {
            if (originalId != null) {
                Map<String, Object> old = byId(originalId);
                if (old == null) {
                    return map("code", "2", "message", "subscription not found");
                }
                userPrograms.remove(old);
                p.put("id", originalId);
            } else {
                for (Map<String, Object> o : userPrograms) {
                    if (same(o, uid, String.valueOf(p.get("objectId")), p.get("tvStartTime"))) {
                        return map("code", "3", "message", "already subscribed", "data", o);
                    }
                }
                p.put("id", String.valueOf(nextProgramId++));
            }
            p.put("createTime", String.valueOf(System.currentTimeMillis()));
            p.put("originalId", p.get("id"));
            userPrograms.add(p);
            return map("code", "0", "message", "success", "data", p);
        }
    }

    private static Object listPrograms(Map<String, String> q) {
        String uid = q.get("uid");
        String days = q.get("playDays");
        List<Object> out = new ArrayList<>();
        synchronized (lock) {
            for (Map<String, Object> p : userPrograms) {
                if (String.valueOf(p.get("uid")).equals(uid)
                        && (days == null || days.isEmpty() || p.get("playDay") == null
                        || Arrays.asList(days.split(",")).contains(String.valueOf(p.get("playDay"))))) {
                    out.add(p);
                }
            }
        }
        return map("code", "0", "message", "success", "data", out);
    }

    private static Object judgeProgram(Map<String, String> q) {
        synchronized (lock) {
            for (Map<String, Object> p : userPrograms) {
                if (same(p, q.get("uid"), q.get("objectId"), q.containsKey("tvStartTime") ? parseLong(q.get("tvStartTime")) : null)) {
                    return map("code", "0", "data", map("result", "1", "userProgram", p));
                }
            }
        }
        return map("code", "0", "data", map("result", "0"));
    }

    private static Object deleteProgram(Map<String, String> q) {
        synchronized (lock) {
            Map<String, Object> p = q.get("originalId") != null ? byId(q.get("originalId")) : null;
            if (p == null) {
                for (Map<String, Object> o : userPrograms) {
                    if (same(o, q.get("uid"), q.get("objectId"), null)
                            && (q.get("playDay") == null || q.get("playDay").equals(o.get("playDay")))) {
                        p = o;
                        break;
                    }
                }
            }
            if (p == null || !String.valueOf(p.get("uid")).equals(q.get("uid"))) {
                return map("code", "2", "message", "subscription not found");
            }
            userPrograms.remove(p);
            return map("code", "0", "message", "success");
        }
    }

    private static Map<String, Object> byId(String id) {
        for (Map<String, Object> p : userPrograms) {
            if (id.equals(p.get("id"))) {
                return p;
            }
        }
        return null;
    }

    private static boolean same(Map<String, Object> p, String uid, String objectId, Object tvStartTime) {
        return String.valueOf(p.get("uid")).equals(uid) && String.valueOf(p.get("objectId")).equals(objectId)
                && (tvStartTime == null || tvStartTime.equals(p.get("tvStartTime")));
    }

    // ---------------------------------------------------------------- catalogue

    private static void catalogue() {
        synchronized (lock) {
            if (!topics.isEmpty()) {
                return;
            }
            long now = System.currentTimeMillis();
            long hour = 3600_000L;
            topic("tv-banner", "", 10001, item("tv-i-b1", content("tv-c-b1", "山海情", "ps", "ps-1001")),
                    item("tv-i-b2", content("tv-c-b2", "流浪地球", "ps", "ps-1002")));
            topic("tv-like", "猜你喜欢", 10003, item("tv-i-l1", content("tv-c-l1", "山海情", "ps", "ps-1001"),
                    content("tv-c-l2", "流浪地球", "ps", "ps-1002"), content("tv-c-l3", "觉醒年代", "ps", "ps-1003")));
            Map<String, Object> live = content("tv-c-lr1", "中超联赛", "channel", "ch-cctv5");
            live.put("liveStartTimestamp", String.valueOf(now + 2 * hour));
            live.put("liveEndTimestamp", String.valueOf(now + 4 * hour));
            live.put("channelName", "CCTV-5 体育");
            topic("tv-live", "直播预约", 10006, item("tv-i-lr1", live));
            topic("tv-recommend", "热播推荐", 10004, item("tv-i-r1", content("tv-c-r1", "觉醒年代", "ps", "ps-1003")),
                    item("tv-i-r2", content("tv-c-r2", "流浪地球", "ps", "ps-1002")));
            topic("tv-3xn", "电影", 10015, item("tv-i-n1", content("tv-c-n1", "流浪地球", "ps", "ps-1002")),
                    item("tv-i-n2", content("tv-c-n2", "山海情", "ps", "ps-1001")), item("tv-i-n3", content("tv-c-n3", "觉醒年代", "ps", "ps-1003")));
            topic("tv-topic2", "专题", 10013, item("tv-i-tp1", content("tv-c-tp1", "流浪地球", "ps", "ps-1002")),
                    item("tv-i-tp2", content("tv-c-tp2", "山海情", "ps", "ps-1001"), content("tv-c-tp3", "觉醒年代", "ps", "ps-1003")));
            topic("tv-gallery", "精彩专题", 10011, item("tv-i-g1", content("tv-c-g1", "山海情", "ps", "ps-1001")),
                    item("tv-i-g2", content("tv-c-g2", "流浪地球", "ps", "ps-1002")));
            topic("tv-short", "短视频", 10005, item("tv-i-sv1", content("tv-c-sv1", "进球集锦", "ps", "ps-1002")),
                    item("tv-i-sv2", content("tv-c-sv2", "幕后花絮", "ps", "ps-1001")));
            List<String> rec = new ArrayList<>(topics.keySet());
            // a second page: the recommend flow holds more topics than one page of ten
            for (int i = 1; i <= 6; i++) {
                String id = "tv-more-" + i;
                topic(id, "更多推荐 " + i, 10004, item(id + "-i1", content(id + "-c1", "推荐 " + i + "-1", "ps", "ps-20" + i)),
                        item(id + "-i2", content(id + "-c2", "推荐 " + i + "-2", "ps", "ps-21" + i)));
                rec.add(id);
            }
            topic("tv-kids", "少儿精选", 10004, item("tv-i-k1", content("tv-c-k1", "小猪佩奇", "ps", "ps-3001")),
                    item("tv-i-k2", content("tv-c-k2", "汪汪队", "ps", "ps-3002")));
            flowTopics.put("flow-tv-rec|推荐", rec);
            flowTopics.put("flow-tv-vod|点播", new ArrayList<>());
            flowTopics.put("flow-tv-live|直播", new ArrayList<>());
            flowTopics.put("flow-tv-kids|少儿", Arrays.asList("tv-kids", "tv-banner"));
            // the filter's catalogue: 60 films (more than one page of 48), 12 series, 6 for children
            int n = 0;
            for (Object[] type : new Object[][]{{"电影", 60}, {"电视剧", 12}, {"少儿", 6}}) {
                for (int i = 0; i < (Integer) type[1]; i++, n++) {
                    series.add(map("id", "fs-" + n, "name", type[0] + " " + (i + 1), "programType", type[0],
                            "area", AREAS[i % AREAS.length], "year", YEARS[(i / AREAS.length) % YEARS.length],
                            "views", (i * 37) % 101, "date", String.format(Locale.ROOT, "2023%04d", 1231 - i), "vip", i % 4 == 0));
                }
            }
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            marketings.add(map("type", "greet", "actionType", "h5", "actionUrl", base + "yst/img?id=greet",
                    "actionUrlNew", base + "yst/page?name=greet", "showTimes", 2,
                    "startTime", f.format(new Date(now - 24 * hour)), "endTime", f.format(new Date(now + 30 * 24 * hour))));
        }
    }

    @SafeVarargs
    private static void topic(String id, String title, int layoutType, Map<String, Object>... items) {
        topics.put(id, map("topicId", id, "title", title, "layoutType", layoutType, "lineNumber", 1,
                "isShowChange", false, "titleExtendItemList", new ArrayList<>(), "items", Arrays.asList(items)));
    }

    @SafeVarargs
    private static Map<String, Object> item(String id, Map<String, Object>... contents) {
        return map("itemId", id, "title", contents[0].get("title"), "subTitle", "", "contents", Arrays.asList(contents));
    }

    private static Map<String, Object> content(String id, String title, String actionType, String actionUrl) {
        Map<String, Object> c = map("contentId", id, "contentName", title, "title", title, "subTitle", title + " 简介",
                "contentImage", base + "yst/img?id=" + id, "actionType", actionType, "actionUrl", actionUrl,
                "appData", map("apkUrl", ""), "programSeriesScore", "8.6", "heatValue", "9999",
                "liveStartTimestamp", "0", "liveEndTimestamp", "0", "showTime", "10");
        if ("ps".equals(actionType)) {
            c.put("programSetId", actionUrl);
        }
        return c;
    }

    // ---------------------------------------------------------------- helpers

    /** Midnight (local time) of a yyyyMMdd day in milliseconds, or -1. */
    private static long dayStart(String day) {
        if (day == null || !day.matches("\\d{8}")) {
            return -1;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            f.setLenient(false);
            return f.parse(day).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** The handler registered before for a suffix (another part's), so requests can go on to it. */
    private static Backend.Handler registered(Backend b, String suffix) {
        try {
            Field f = Backend.class.getDeclaredField("routes");
            f.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<String, Backend.Handler> routes = (Map<String, Backend.Handler>) f.get(b);
            return routes.get("/" + suffix);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return -1;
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
