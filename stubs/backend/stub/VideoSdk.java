package stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the video SDK home feed's servers (package com.zalritix.videosdk): NDMS (the home
 * desktop, its attributes, the flow and its topics, paged by topic id), the emergency feed file the
 * app falls back to, the posters the feed shows, and the UCS phone login.
 * NDMS serves one in-memory catalogue: desktop "desk-home" with flow "flow-home", whose topics are
 * returned by the ids the app asks for (in the order asked, echoing seriesNumberBack). Signed-in
 * users (uid above 0) get the personal-centre and directional-flow entries with their desktop;
 * the desktop's grey switch (BLACKANDWHITE) is state that tests turn with {@link #setGrey}.
 * UCS gives each valid phone number one uid, the first time it logs in.
 */
public final class VideoSdk {
    static final String DESKTOP = "desk-home";
    static final String FLOW = "flow-home";
    /** Ability string of this phone's region, handed out in the BIMS boot config. */
    static final String ABILITY = "{\"abilities\":[\"4K-1\",\"NxM\",\"timeShift\"],\"deviceGroupIds\":[\"5697\"],\"districtCode\":\"321300\"}";

    private static final Object lock = new Object();
    private static final Map<String, Map<String, Object>> topics = new LinkedHashMap<>();
    private static final Map<String, Long> uidByPhone = new LinkedHashMap<>();
    private static final Map<String, String> screenIdByPhone = new LinkedHashMap<>();
    private static boolean grey;
    private static boolean ndmsDown;
    private static String base;

    private VideoSdk() {
    }

    static void register(Backend b) {
        base = b.url();
        synchronized (b.bims) {
            b.bims.put("BIMS_MOBILE_ZT_ABILITYSTR", ABILITY);
            b.bims.put("BIMS_MOBILE_RECOMMAND", b.url());
            b.bims.put("BIMS_MOBILE_EMERGENCY_DATA", b.url() + "jsdk/fllowdefault.json");
            // the event logger is a full address (the app's default names the path), not a host
            b.bims.put("BIMS_MOBILE_BIGDATA_LOGGER", b.url() + "logger/stb/logup.action");
        }
        catalogue();
        // NDMS
        b.route("v2/mobileDesktop", r -> desktop(r.query));
        b.route("v2/desktopAttribute", r -> attribute(r.query));
        b.route("v2/mobileFlow", r -> flow(r.query));
        b.route("v2/mobileTopic", r -> topic(r.query));
        b.route("jsdk/fllowdefault.json", r -> emergency());
        b.route("yst/img", r -> new Backend.Response(200, "image/png", poster(r.query.get("id"))));
        b.route("yst/page", r -> new Backend.Response(200, "text/html;charset=utf-8",
                ("<html><head><title>" + r.query.get("name") + "</title></head><body>" + r.query.get("name")
                        + "</body></html>").getBytes(StandardCharsets.UTF_8)));
        // UCS
        b.route("v2/mobile/doLoginByPhoneNo", r -> login(multipart(r)));
    }

    /** Turns the home desktop's grey (mourning) mode on or off. */
    public static void setGrey(boolean on) {
        synchronized (lock) {
            grey = on;
        }
    }

    /** While down, every NDMS call answers 503, so the app falls back to its cache or emergency file. */
    public static void setNdmsDown(boolean down) {
        synchronized (lock) {
            ndmsDown = down;
        }
    }

    // ---------------------------------------------------------------- NDMS

    private static Object down() {
        return new Backend.Response(503, "text/plain", "NDMS unavailable".getBytes(StandardCharsets.UTF_8));
    }

    private static Object desktop(Map<String, String> q) {
        synchronized (lock) {
            if (ndmsDown) {
                return down();
            }
        }
        long uid = parseLong(q.get("uid"));
        List<Object> extra = new ArrayList<>();
        if (uid > 0) {
            extra.add(map("flowId", "flow-personal", "title", "我的", "flowType", "MOBILE_PERSONAL_CENTER", "desktopId", DESKTOP));
            extra.add(map("flowId", "flow-orient", "title", "定向流量", "flowType", "MOBILE_DIRECTIONAL_FLOW", "desktopId", DESKTOP));
        }
        List<Object> flows = new ArrayList<>();
        flows.add(map("flowId", FLOW, "title", "首页", "flowType", "MOBILE_FLOW", "desktopId", DESKTOP));
        return map("resultCode", "000", "message", "success",
                "data", map("desktopId", DESKTOP, "flows", flows, "extraFlows", extra));
    }

    private static Object attribute(Map<String, String> q) {
        if (!DESKTOP.equals(q.get("desktopId"))) {
            return map("resultCode", "NDMS-404", "message", "desktop not found");
        }
        boolean on;
        synchronized (lock) {
            if (ndmsDown) {
                return down();
            }
            on = grey;
        }
        return map("resultCode", "000", "data", map("version", "1",
                "attributes", map("BLACKANDWHITE", on ? "1" : "0")));
    }

    private static Object flow(Map<String, String> q) {
        synchronized (lock) {
            if (ndmsDown) {
                return down();
            }
            if (!DESKTOP.equals(q.get("desktopId")) || !FLOW.equals(q.get("flowId"))) {
                return map("resultCode", "NDMS-404", "message", "flow not found");
            }
            List<Object> ids = new ArrayList<>();
            for (String id : topics.keySet()) {
                ids.add(map("topicId", id));
            }
            return map("resultCode", "000", "data", map("flowId", FLOW, "desktopId", DESKTOP,
                    "backgroundColor", "#F5F7FA", "topicTitleColor", "#222222",
                    "contentTitleColor", "#333333", "contentSubTitleColor", "#888888", "topics", ids));
        }
    }

    /** topicId is a comma-separated list; the topics come back in that order, unknown ids left out. */
    private static Object topic(Map<String, String> q) {
        String ids = q.get("topicId");
        if (ids == null || ids.isEmpty()) {
            return map("resultCode", "NDMS-400", "message", "topicId empty");
        }
        List<Object> data = new ArrayList<>();
        synchronized (lock) {
            if (ndmsDown) {
                return down();
            }
            for (String id : ids.split(",")) {
                Map<String, Object> t = topics.get(id.trim());
                if (t != null) {
                    data.add(withFlow(t, q.get("flowId")));
                }
            }
        }
        String back = q.get("seriesNumberBack");
        return map("resultCode", "000", "seriesNumberBack", back == null ? "" : back, "data", data);
    }

    /** The emergency feed: the catalogue's first page as it stands. */
    private static Object emergency() {
        List<Object> data = new ArrayList<>();
        synchronized (lock) {
            for (Map<String, Object> t : topics.values()) {
                if (data.size() == 10) {
                    break;
                }
                data.add(withFlow(t, FLOW));
            }
        }
        return Backend.json(data);
    }

    private static Map<String, Object> withFlow(Map<String, Object> t, String flowId) {
        Map<String, Object> copy = new LinkedHashMap<>(t);
        copy.put("flowId", flowId == null ? "" : flowId);
        return copy;
    }

    // ---------------------------------------------------------------- UCS

    private static Object login(Map<String, String> p) {
        String phone = p.get("phoneNo");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return map("resultCode", "UCS-001", "resultMessage", "手机号错误");
        }
        long uid;
        synchronized (lock) {
            uid = uidByPhone.computeIfAbsent(phone, k -> 30000001L + uidByPhone.size());
            String screenId = p.get("screenId");
            if (screenId != null && !screenId.isEmpty()) {
                screenIdByPhone.put(phone, screenId);
            }
        }
        return map("resultCode", "000", "resultMessage", "success",
                "data", map("uid", uid, "phoneNo", phone, "screenId", screenIdByPhone.getOrDefault(phone, "")));
    }

    /** Text parts of a multipart/form-data body, by part name. */
    static Map<String, String> multipart(Backend.Request r) {
        Map<String, String> parts = new LinkedHashMap<>();
        String type = r.header("Content-Type");
        int i = type == null ? -1 : type.indexOf("boundary=");
        if (i < 0) {
            return r.form();
        }
        String boundary = "--" + type.substring(i + 9).replace("\"", "").trim();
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
            parts.put(key, value);
        }
        return parts;
    }

    // ---------------------------------------------------------------- catalogue

    private static void catalogue() {
        synchronized (lock) {
            if (!topics.isEmpty()) {
                return;
            }
            long now = System.currentTimeMillis();
            long hour = 60L * 60 * 1000;
            topic("t-banner", "", 10001, item("i-b1", content("c-b1", "山海情", "ps", "ps-1001"),
                    content("c-b2", "流浪地球", "ps", "ps-1002"), content("c-b3", "CCTV-5 体育", "channel", "ch-cctv5")));
            topic("t-feature", "", 10002, item("i-f1", content("c-f1", "电视剧", "ps", "ps-1001")),
                    item("i-f2", content("c-f2", "电影", "ps", "ps-1002")), item("i-f3", content("c-f3", "直播", "channel", "ch-cctv1")),
                    item("i-f4", content("c-f4", "活动", "OpenUrl", base + "yst/page?name=activity")));
            topic("t-like", "猜你喜欢", 10003, item("i-l1", content("c-l1", "山海情", "ps", "ps-1001"),
                    content("c-l2", "流浪地球", "ps", "ps-1002"), content("c-l3", "咪咕精选", "JUMP_DETAIL_PAGE", "s2001e1")));
            Map<String, Object> live1 = content("c-lr1", "中超联赛", "channel", "ch-cctv5");
            live1.put("liveStartTimestamp", String.valueOf(now + 2 * hour));
            live1.put("liveEndTimestamp", String.valueOf(now + 4 * hour));
            live1.put("channelName", "CCTV-5 体育");
            Map<String, Object> live2 = content("c-lr2", "新闻联播", "channel", "ch-cctv1");
            live2.put("liveStartTimestamp", String.valueOf(now - hour));
            live2.put("liveEndTimestamp", String.valueOf(now + hour));
            live2.put("channelName", "CCTV-1 综合");
            topic("t-live", "直播预约", 10006, item("i-lr1", live1), item("i-lr2", live2));
            topic("t-recommend", "热播推荐", 10004, item("i-r1", content("c-r1", "山海情", "ps", "ps-1001")),
                    item("i-r2", content("c-r2", "流浪地球", "ps", "ps-1002")), item("i-r3", content("c-r3", "江苏卫视", "channel", "ch-jsws")),
                    item("i-r4", content("c-r4", "山海情 第2集", "ps", "ps-1001")));
            topic("t-gallery", "精彩专题", 10011, item("i-g1", content("c-g1", "山海情", "ps", "ps-1001")),
                    item("i-g2", content("c-g2", "流浪地球", "ps", "ps-1002")));
            topic("t-3xn", "电影", 10015, item("i-n1", content("c-n1", "流浪地球", "ps", "ps-1002")),
                    item("i-n2", content("c-n2", "山海情", "ps", "ps-1001")), item("i-n3", content("c-n3", "咪咕精选", "JUMP_DETAIL_PAGE", "s2001e1")));
            topic("t-1add2", "电视剧", 10016, item("i-a1", content("c-a1", "山海情", "ps", "ps-1001")),
                    item("i-a2", content("c-a2", "山海情 花絮", "ps", "ps-1001")), item("i-a3", content("c-a3", "流浪地球", "ps", "ps-1002")));
            topic("t-scroll", "", 10018, item("i-s1", content("c-s1", "今晚 8 点中超直播", "channel", "ch-cctv5"),
                    content("c-s2", "山海情 全集上线", "ps", "ps-1001")));
            topic("t-ad", "", 10009, item("i-ad1", content("c-ad1", "会员活动", "OpenUrl", base + "yst/page?name=vip")));
            topic("t-topic2", "专题", 10013, item("i-tp1", content("c-tp1", "流浪地球", "ps", "ps-1002")),
                    item("i-tp2", content("c-tp2", "山海情", "ps", "ps-1001"), content("c-tp3", "江苏卫视", "channel", "ch-jsws")));
            topic("t-short", "短视频", 10005, item("i-sv1", content("c-sv1", "进球集锦", "ps", "ps-1002")),
                    item("i-sv2", content("c-sv2", "幕后花絮", "ps", "ps-1001")));
        }
    }

    @SafeVarargs
    private static void topic(String id, String title, int layoutType, Map<String, Object>... items) {
        topics.put(id, map("topicId", id, "title", title, "layoutType", layoutType, "lineNumber", 1,
                "isShowChange", false, "titleExtendItemList", new ArrayList<>(), "items", Arrays.asList(items)));
    }

    @SafeVarargs
    private static Map<String, Object> item(String id, Map<String, Object>... contents) {
        return map("itemId", id, "title", ((String) contents[0].get("title")), "subTitle", "",
                "contents", Arrays.asList(contents));
    }

    private static Map<String, Object> content(String id, String title, String actionType, String actionUrl) {
        Map<String, Object> c = map("contentId", id, "contentName", title, "title", title, "subTitle", title + " 简介",
                "contentImage", base + "yst/img?id=" + id, "actionType", actionType, "actionUrl", actionUrl,
                "appData", map("apkUrl", ""), "programSeriesScore", "8.6", "heatValue", "9999",
                "liveStartTimestamp", "0", "liveEndTimestamp", "0", "showTime", "10");
        if ("ps".equals(actionType)) {
            c.put("programSetId", actionUrl);
        }
        if ("channel".equals(actionType)) {
            c.put("channelSort", TvSdk.assortName(actionUrl));
        }
        if (actionType.startsWith("JUMP_")) {
            // a programme of the MGSV stand-in, on its programme page
            c.put("mobilePageId", MgsvComponents.DETAIL_PAGE);
            c.put("mobileContentId", actionUrl);
            c.put("mobileDetailPageId", "detail-" + actionUrl);
            c.put("mobileDetailPageType", "1");
        }
        return c;
    }

    /** A poster: one solid colour made from the poster's name. */
    private static byte[] poster(String id) {
        int rgb = String.valueOf(id).hashCode() & 0x7F7F7F | 0x404040;
        int w = 64;
        int h = 36;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, o = 0; y < h; y++) {
            raw[o++] = 0;
            for (int x = 0; x < w; x++) {
                raw[o++] = (byte) (rgb >> 16);
                raw[o++] = (byte) (rgb >> 8);
                raw[o++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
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
