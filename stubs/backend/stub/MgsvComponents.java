/*
 * Serves canned JSON for the component SDK's HTTP paths: register seeds the programme and page
 * catalogue, then binds each path to a handler that reads the request's params, headers or JSON
 * body and answers from shared static maps. Every handler that touches that state is synchronized
 * on the class, so test setup calls and requests see one consistent catalogue, account set and
 * balance table. Sign-in flows in a fixed order: addAccount must come first, implicitLogin then
 * turns the account's host token into a userToken valid for one day, and session accepts later
 * requests only when the userToken and userId headers match it and it has not expired. Mesh-info
 * history and collections, balance and order all require that session. A successful order takes
 * one ticket from the user's balance and records the programme as an entitlement, which entitled
 * and playUrl then check alongside the member phone set to choose between the full URL and the
 * trial URL.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * Stand-in for the MGSV component SDK's servers: member check, settings and CDN config, province
 * page ids and player parameters, display pages / groups / comps (the detail page holds one of
 * each component type), content search and related long programmes of a programme, and related
 * short videos, play URLs with trial and VIP
 * auth, content detail, play counts, implicit login and logout, play history and collections
 * (mesh-info, by "realpath"), pricing, ticket balance and ticket orders, and the token-to-phone
 * service whose RSA sign it checks. All of it works on in-memory state: a small catalogue of
 * programmes and pages, and the accounts, sessions, history, collections, balances and
 * entitlements that requests create.
 */
public final class MgsvComponents {

    /** Private key matching the public key in widgets.util.RSA (RSA 1024, PKCS#8, Base64). */
    private static final String PRIVATE_KEY = "MIICdAIBADANBgkqhkiG9w0BAQEFAASCAl4wggJaAgOYCuNHHJ+EcMfMXFNCOVIhg1iP+RgicxESfxUOohVsM3bcsphhc/cS/SrNTDnIUOuBUdbKWlPuGHs8tI9ZIMlfvUhoMmjsgMr28uzbBsv88OKjgVTOYDEQYFeKPLmHrtQY1SfULhQahWCxDKl+b8r53yJ7tbV76r7G3xdDgSsQi9qKdf5kHrWSGGRXkSGc2KAhT71TbJNynEpymQkfBNRPMUB1Ai4UjQgcBBtB4j8x0ICW9k5y7DSPoeXICK53t4+3Cua78JQ+j5yHI54YcLmoxG+Ade4eogcZTj0ycifhts9W8EUV82xjj6QycOckS8qDaeTi3lmZIhMpdz3BduqgVm/cpM47RHu14EfIcZKCOCLVDPuTVtqsjhw9PRzbYww+T5n6oKQbzsjVIpSfefs5fC8k2FnSWPn4uEWE/TA7paEfJ4qlLW7m1O17RSMkvzFKTXEIoAtB4GrCrAm3y+EBfqs7qr8wxjfltJVLPeMHW5MNyNAkhdHBBqb6OACZEE7LgKhMDGl6/DTREl2z/uMaqNSKHm5/3NnmJlU5BxNclCtXqbxksd4j9e4Wu6PsL7QMSv2BC0YXWCUBP/IA6DfqbCRB9W+GiRKgytnwpe2puY6opjHYSZzld1RxMwRM5NBaQrF/DIy/si3w3HYOlzRqKRfBxcpS7MK9XGtS/fLz5I2/tBk/SNeKEIlwPeNMvuhKVFegQc4OBCJkxa9OHj0qBHpGUeAEgPuXzoX07d9orTOj1KCbbZI7Eiu9R388bDRFHV5UUBWoj7m6DLyxU9biaaf8+UDONwP=";
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** The detail page, under the id MGSVSDK.jumpToPlay asks for (MGSVConfig.PAGE_ID_DETAIL_DEFAULT). */
    public static final String DETAIL_PAGE = "61fb7b0ec4c745bb97b90eb2b14b83c7";

    /** A programme of the catalogue. */
    public static final class Program {
        public final String id;
        public final String name;
        public final String programType;
        public final boolean vip;
        public final boolean ticket;
        public final int trySeeSeconds;
        public final List<String> episodes = new ArrayList<>();

        Program(String id, String name, String programType, boolean vip, boolean ticket, int trySeeSeconds) {
            this.id = id;
            this.name = name;
            this.programType = programType;
            this.vip = vip;
            this.ticket = ticket;
            this.trySeeSeconds = trySeeSeconds;
        }
    }

    private static final class Account {
        final String token;
        final String userId;
        final String phone;
        String userToken;
        long expiredOn;

        Account(String token, String userId, String phone) {
            this.token = token;
            this.userId = userId;
            this.phone = phone;
        }
    }

    private static final Map<String, Program> programs = new LinkedHashMap<>();
    /** pageId -> groups; a group is [groupId, name, comps...]; a comp is [compId, type, style(, ad unit)]. */
    private static final Map<String, List<String[]>> pages = new LinkedHashMap<>();
    /** compId -> programme ids shown by the comp. */
    private static final Map<String, List<String>> compData = new LinkedHashMap<>();
    private static final Map<String, String> provincePages = new LinkedHashMap<>();
    /** Pages a top navigation bar offers, by their menu titles. */
    private static final Map<String, String> pageTitles = new LinkedHashMap<>();
    /** Matches of the score and match-list comps: [id, round, team, score, team, score]. */
    private static final List<String[]> matches = new ArrayList<>();
    private static final Set<String> members = new LinkedHashSet<>();
    private static final Map<String, Account> accountsByToken = new LinkedHashMap<>();
    private static final Map<String, Account> sessions = new LinkedHashMap<>();
    private static final Map<String, Integer> playCounts = new LinkedHashMap<>();
    private static final Map<String, List<JsonObject>> history = new LinkedHashMap<>();
    private static final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private static final Map<String, Integer> ticketBalance = new LinkedHashMap<>();
    private static final Map<String, Set<String>> entitlements = new LinkedHashMap<>();

    private MgsvComponents() {
    }

    static void register(Backend b) {
        seed();
        b.route("transfer-server/transfer/memberV2", MgsvComponents::member);
        b.route("app-management/v1/staticcache/settings/", MgsvComponents::settings);
        b.route("gate/api/configure/mgsvConfgDistribution/getConfigInfo", r -> cdnConfig(b, r));
        b.route("strategy-platform-client/v1/staticcache/config/perationParameter/", MgsvComponents::provincePageIds);
        b.route("strategy-platform-client/v1/staticcache/config/functionParameter/", MgsvComponents::functionParameter);
        b.route("display/v1/layout/pages/", MgsvComponents::display);
        b.route("display/v1/data/groups/", MgsvComponents::display);
        b.route("display/v1/data/comps/", MgsvComponents::comps);
        b.route("recommend/dataSource/v1/recommendFeed/plaza", MgsvComponents::hotspot);
        b.route("recommend/dataSource/v1/recommendFeed/shortRelatedLongV2", MgsvComponents::shortWithLong);
        b.route("search/v3/open-search/", MgsvComponents::openSearch);
        b.route("recommend/search/v1/recommend-related-long/", MgsvComponents::relatedLong);
        b.route("playurl/v1/play/playurl", r -> playUrl(b, r));
        b.route("gate/api/transfer/transfer/auth", r -> auth(b, r));
        b.route("program/v3/cont/content-info/", MgsvComponents::contentInfo);
        b.route("playtimes/v1/play-times/", MgsvComponents::playTimes);
        b.route("mesh/v1/mesh-info/implicitLogin", MgsvComponents::implicitLogin);
        b.route("mesh/v1/mesh-info/logout", MgsvComponents::logout);
        b.route("mesh/v2/mesh-info", MgsvComponents::meshInfo);
        b.route("order/v1/sales-pricing", MgsvComponents::salesPricing);
        b.route("account/v1/balance-info", MgsvComponents::balance);
        b.route("order/v1/order-info", MgsvComponents::order);
        b.route("login/tokenforall", MgsvComponents::tokenForAll);
    }

    // ------------------------------------------------------------------ state set up by tests

    /** An account of the login service: the host's token, the user it stands for and the phone. */
    public static synchronized void addAccount(String token, String userId, String phone) {
        accountsByToken.put(token, new Account(token, userId, phone));
    }

    /** Makes a phone number a member (VIP) or not. */
    public static synchronized void setMember(String phone, boolean member) {
        if (member) {
            members.add(phone);
        } else {
            members.remove(phone);
        }
    }

    public static synchronized void setTickets(String userId, int count) {
        ticketBalance.put(userId, count);
    }

    public static synchronized int tickets(String userId) {
        return ticketBalance.getOrDefault(userId, 0);
    }

    public static synchronized List<JsonObject> history(String userId) {
        return new ArrayList<>(history.getOrDefault(userId, new ArrayList<>()));
    }

    public static synchronized List<JsonObject> collections(String userId) {
        return new ArrayList<>(collections.getOrDefault(userId, new ArrayList<>()));
    }

    /** A play-history entry of a user, as the player reports one after watching. */
    public static synchronized void addHistory(String userId, String contentId) {
        JsonObject o = new JsonObject();
        o.addProperty("mId", contentId);
        o.addProperty("contentId", contentId);
        o.addProperty("userId", userId);
        Program p = programs.get(contentId);
        o.addProperty("contName", p == null ? "" : p.name);
        o.addProperty("currTime", "60");
        history.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, o);
    }

    public static synchronized Program program(String id) {
        return programs.get(id);
    }

    private static synchronized void seed() {
        programs.clear();
        pages.clear();
        compData.clear();
        add(new Program("p1001", "山海之间", "MOVIE", false, false, 0));
        add(new Program("p1002", "星河远征", "MOVIE", true, false, 360));
        add(new Program("p1003", "午夜车站", "MOVIE", true, true, 300));
        Program series = add(new Program("s2001", "归途", "TV", false, false, 0));
        for (int i = 1; i <= 3; i++) {
            add(new Program("s2001e" + i, "归途 第" + i + "集", "TV", false, false, 0));
            series.episodes.add("s2001e" + i);
        }
        compData.put("c_banner", List.of("p1001", "p1002", "p1003"));
        compData.put("c_slider", List.of("s2001", "p1001", "p1002", "p1003"));
        compData.put("c_feed", List.of("p1001", "s2001e1", "s2001e2", "s2001e3", "p1002"));
        pages.put("page_home", List.of(
                new String[]{"g1", "推荐", "c_banner:BIG_CAROUSEL_IMG:BIG_CAROUSEL_IMG-03", "c_label:LABEL:LABEL-01"},
                new String[]{"g2", "热播", "c_slider:SLIDER_IMG:SLIDER_IMG-06"}));
        compData.put("c_nav", List.of("p1001", "p1002", "p1003", "s2001"));
        matches.clear();
        matches.add(new String[]{"m1", "半决赛", "红队", "2", "蓝队", "1"});
        matches.add(new String[]{"m2", "决赛", "绿队", "0", "黄队", "0"});
        // the detail page holds each component type the widget list renders
        pages.put(DETAIL_PAGE, List.of(new String[]{"g9", "猜你喜欢", "c_slider:SLIDER_IMG:SLIDER_IMG-06"},
                new String[]{"g10", "赛程", "c_match:MATCH_LIST:MATCH_LIST-01"},
                new String[]{"g11", "广告", "c_ad:AD:AD-01:native-unit"},
                new String[]{"g12", "推荐", "c_banner:BIG_CAROUSEL_IMG:BIG_CAROUSEL_IMG-03", "c_feed:LABEL:LABEL-01", "c_feed:BUTTON:BUTTON-01"},
                new String[]{"g13", "精选", "c_banner:TOP_IMG_BOTTOM_TXT:TOP_IMG_BOTTOM_TXT-01", "c_banner:BIG_STATIC_IMG:BIG_STATIC_IMG-01",
                        "c_feed:LEFT_TXT_RIGHT_IMG:LEFT_TXT_RIGHT_IMG-01", "c_feed:LEFT_IMG_RIGHT_TXT:LEFT_IMG_RIGHT_TXT-01"},
                new String[]{"g14", "视频", "c_banner:BIG_PLAY_IMG:BIG_PLAY_IMG-05", "c_feed:BIG_PLAY_IMG:BIG_PLAY_IMG-09"},
                new String[]{"g15", "频道", "c_nav:NAV_BAR:NAV_BAR-03", "c_nav:NAV_BAR:NAV_BAR-04"},
                new String[]{"g16", "公告", "c_feed:NOTICE_BOARD:NOTICE_BOARD-01", "c_score:SCORE:SCORE-01"},
                new String[]{"g17", "会员", "c_identity:USER_IDENTITY:USER_IDENTITY-01"},
                new String[]{"g19", "轮播", "c_banner:BIG_CAROUSEL_IMG:BIG_CAROUSEL_IMG-02"},
                new String[]{"g20", "大片", "c_feed:BIG_PLAY_IMG:BIG_PLAY_IMG-08", "c_banner:BIG_PLAY_IMG:BIG_PLAY_IMG-12"},
                new String[]{"g21", "片单", "c_slider:SLIDER_IMG:SLIDER_IMG-02", "c_slider:SLIDER_IMG:SLIDER_IMG-05", "c_slider:SLIDER_IMG:SLIDER_IMG-08"},
                new String[]{"g22", "比分", "c_score:SCORE:SCORE-02"},
                new String[]{"g18", "短视频", "c_feed:SHORT_WITH_LONG:SHORT_WITH_LONG-01"}));
        // a top navigation bar alone on its page: each menu shows a page
        pages.put("page_channel", List.<String[]>of(new String[]{"g30", "频道", "c_menus:NAV_BAR:NAV_BAR-01"}));
        // a top navigation bar with no menus set up yet
        pages.put("page_no_menus", List.<String[]>of(new String[]{"g31", "频道", "c_no_menus:NAV_BAR:NAV_BAR-01"}));
        pageTitles.put("page_home", "首页");
        pageTitles.put(DETAIL_PAGE, "精选");
        provincePages.put("area_home", "page_home");
    }

    private static Program add(Program p) {
        programs.put(p.id, p);
        return p;
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject ok(JsonObject body) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("message", "OK");
        o.add("body", body);
        return o;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject success(JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("resultCode", "SUCCESS");
        body.addProperty("resultDesc", "SUCCESS");
        if (data != null) {
            body.add("data", data);
        }
        return ok(body);
    }

    private static JsonObject pics(String id) {
        JsonObject pics = new JsonObject();
        pics.addProperty("lowResolutionV", "http://img.invalid/" + id + "_v.jpg");
        pics.addProperty("lowResolutionH", "http://img.invalid/" + id + "_h.jpg");
        pics.addProperty("highResolutionV", "http://img.invalid/" + id + "_V.jpg");
        pics.addProperty("highResolutionH", "http://img.invalid/" + id + "_H.jpg");
        return pics;
    }

    /** One display item for a programme, with the action that opens its detail page. */
    private static JsonObject item(Program p) {
        JsonObject o = new JsonObject();
        o.addProperty("pID", p.id);
        o.addProperty("name", p.name);
        o.addProperty("title", p.name);
        o.addProperty("programType", p.programType);
        o.addProperty("assetID", p.id);
        o.add("pics", pics(p.id));
        if (p.vip) {
            JsonObject tip = new JsonObject();
            tip.addProperty("code", "VIP");
            tip.addProperty("msg", "会员");
            o.add("tip", tip);
        }
        JsonObject action = new JsonObject();
        action.addProperty("type", "JUMP_DETAIL_PAGE");
        JsonObject params = new JsonObject();
        params.addProperty("pageID", DETAIL_PAGE);
        params.addProperty("contentID", p.id);
        action.add("params", params);
        o.add("action", action);
        return o;
    }

    private static String phoneOf(Backend.Request r) {
        String phone = r.param("phoneNumber");
        if (phone == null) {
            phone = r.header("mobile");
        }
        return phone;
    }

    static synchronized Account session(Backend.Request r) {
        Account a = sessions.get(r.header("userToken"));
        if (a == null || !a.userId.equals(r.header("userId")) || a.expiredOn < System.currentTimeMillis()) {
            return null;
        }
        return a;
    }

    private static synchronized boolean entitled(Backend.Request r, Program p) {
        if (!p.vip) {
            return true;
        }
        String phone = phoneOf(r);
        if (phone != null && members.contains(phone)) {
            return true;
        }
        Account a = session(r);
        return a != null && entitlements.getOrDefault(a.userId, new LinkedHashSet<>()).contains(p.id);
    }

    // ------------------------------------------------------------------ endpoints

    private static synchronized Object member(Backend.Request r) {
        JsonObject result = new JsonObject();
        String phone = r.param("phoneNumber");
        result.addProperty("resultCode", phone != null && members.contains(phone) ? "SUCCESS" : "FAIL");
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    private static Object settings(Backend.Request r) {
        JsonArray base = new JsonArray();
        for (String[] tag : new String[][]{{"VIP", "会员"}, {"TICKET", "用券"}, {"NEW", "新"}}) {
            JsonObject o = new JsonObject();
            o.addProperty("code", tag[0]);
            o.addProperty("msg", tag[1]);
            o.addProperty("url", "http://img.invalid/tag_" + tag[0] + ".png");
            base.add(o);
        }
        JsonObject value = new JsonObject();
        value.add("base", base);
        JsonObject body = new JsonObject();
        body.addProperty("paramKey", r.param("paramKey"));
        body.addProperty("type", "IMG");
        body.addProperty("status", "1");
        body.addProperty("paramValue", value.toString());
        return ok(body);
    }

    /** Every API path the components call is served by this host. */
    private static Object cdnConfig(Backend b, Backend.Request r) {
        String host = b.url().substring(0, b.url().length() - 1);
        JsonArray paths = new JsonArray();
        for (String p : new String[]{"/playurl/v1/play/playurl", "/display/v1/data/comps/", "/display/v1/layout/pages/",
                "/display/v1/data/groups/", "/playtimes/v1/play-times/", "/program/v3/cont/content-info/"}) {
            paths.add(p);
        }
        JsonObject domains = new JsonObject();
        domains.add(host, paths);
        JsonObject body = new JsonObject();
        body.add("cdnDomains", domains);
        return ok(body);
    }

    private static synchronized Object provincePageIds(Backend.Request r) {
        JsonObject ids = new JsonObject();
        for (Map.Entry<String, String> e : provincePages.entrySet()) {
            ids.addProperty(e.getKey(), e.getValue());
        }
        JsonObject body = new JsonObject();
        body.add("pageIds", ids);
        return ok(body);
    }

    private static Object functionParameter(Backend.Request r) {
        String key = r.param("channelId") + "_provincialsdk_" + r.param("terminalId");
        JsonObject maxRate = new JsonObject();
        maxRate.addProperty("rateDesc", "1080P");
        maxRate.addProperty("rateType", 5);
        JsonObject revRate = new JsonObject();
        revRate.addProperty("rateDesc", "高清");
        revRate.addProperty("rateType", 3);
        JsonObject play = new JsonObject();
        play.addProperty("maxRate", maxRate.toString());
        play.addProperty("revRate", revRate.toString());
        JsonObject ad = new JsonObject();
        // page ads ("OTHERS") on; no player ad slot is open
        ad.addProperty("supportAD", true);
        ad.add("ADType", new JsonArray());
        JsonObject body = new JsonObject();
        body.add(key + "_play", play);
        body.add(key + "_ad", ad);
        return ok(body);
    }

    /** Pages (pageId) and, with a groupId, the data of one group of the page. */
    private static synchronized Object display(Backend.Request r) {
        List<String[]> groups = pages.get(r.param("pageId"));
        if (groups == null) {
            return fail(404, "page not found");
        }
        String groupId = r.param("groupId");
        if (groupId == null) {
            JsonArray arr = new JsonArray();
            for (String[] g : groups) {
                JsonObject go = new JsonObject();
                go.addProperty("id", g[0]);
                go.addProperty("name", g[1]);
                go.addProperty("title", g[1]);
                JsonArray comps = new JsonArray();
                for (int i = 2; i < g.length; i++) {
                    String[] c = g[i].split(":");
                    JsonObject co = new JsonObject();
                    co.addProperty("id", c[0]);
                    co.addProperty("name", g[1]);
                    co.addProperty("title", g[1]);
                    co.addProperty("compType", c[1]);
                    co.addProperty("compStyle", c[2]);
                    co.addProperty("displayCount", 6);
                    JsonObject extra = new JsonObject();
                    extra.addProperty("title", g[1]);
                    String key = Map.of("LABEL", "labels", "BUTTON", "buttons", "NOTICE_BOARD", "notices", "SCORE", "matches",
                            "MATCH_LIST", "matches").get(c[1]);
                    if (key != null) {
                        extra.add(key, key.equals("matches") ? matches() : entries(c[0]));
                    }
                    if (c[2].equals("NAV_BAR-01")) {
                        extra.add("menus", c[0].equals("c_no_menus") ? new JsonArray() : menus());
                    }
                    co.add("extraData", extra);
                    if (c[1].equals("SHORT_WITH_LONG")) {
                        co.addProperty("dataSource", "SHORT_WITH_LONG_FEED");
                    }
                    if (c.length > 3) {
                        JsonObject ad = new JsonObject();
                        ad.add("adID", array(c[3]));
                        ad.add("materialStyle", array("0"));
                        co.add("adInfo", ad);
                    }
                    comps.add(co);
                }
                go.add("components", comps);
                arr.add(go);
            }
            JsonObject body = new JsonObject();
            body.addProperty("id", r.param("pageId"));
            body.add("groups", arr);
            return ok(body);
        }
        for (String[] g : groups) {
            if (g[0].equals(groupId)) {
                JsonArray comps = new JsonArray();
                for (int i = 2; i < g.length; i++) {
                    comps.add(compBody(g[i].split(":")[0], 1, 20));
                }
                JsonObject body = new JsonObject();
                body.addProperty("id", g[0]);
                body.addProperty("name", g[1]);
                body.add("components", comps);
                return ok(body);
            }
        }
        return fail(404, "group not found");
    }

    /** Labels, buttons or notices: one a programme of the comp, opening its detail page. */
    private static JsonArray entries(String compId) {
        JsonArray out = new JsonArray();
        for (String id : compData.getOrDefault(compId, new ArrayList<>())) {
            JsonObject o = item(programs.get(id));
            o.addProperty("defaultTextColor", "#333333");
            out.add(o);
        }
        return out;
    }

    /** One menu a page: its title and the action that shows the page. */
    private static JsonArray menus() {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String> e : pageTitles.entrySet()) {
            JsonObject params = new JsonObject();
            params.addProperty("pageID", e.getKey());
            JsonObject action = new JsonObject();
            action.addProperty("type", "JUMP_INNER_NEW_PAGE");
            action.add("params", params);
            JsonObject m = new JsonObject();
            m.addProperty("id", e.getKey());
            m.addProperty("title", e.getValue());
            m.add("action", action);
            out.add(m);
        }
        return out;
    }

    /** The matches, played from an hour ago to an hour from now; each opens the first programme. */
    private static JsonArray matches() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JsonArray out = new JsonArray();
        for (String[] m : matches) {
            JsonObject o = item(programs.values().iterator().next());
            o.addProperty("id", m[0]);
            o.addProperty("category", "VS");
            o.addProperty("title", m[1]);
            o.addProperty("round", m[1]);
            o.addProperty("startTime", f.format(System.currentTimeMillis() - DAY / 24));
            o.addProperty("endTime", f.format(System.currentTimeMillis() + DAY / 24));
            JsonArray teams = new JsonArray();
            for (int i = 2; i < 6; i += 2) {
                JsonObject t = new JsonObject();
                t.addProperty("teamName", m[i]);
                t.addProperty("teamLogo", "http://img.invalid/" + m[i] + ".png");
                t.addProperty("score", m[i + 1]);
                teams.add(t);
            }
            o.add("teams", teams);
            out.add(o);
        }
        return out;
    }

    private static JsonArray array(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    private static JsonObject compBody(String compId, int pageNo, int pageSize) {
        List<String> ids = compData.getOrDefault(compId, new ArrayList<>());
        JsonObject body = new JsonObject();
        body.addProperty("id", compId);
        body.addProperty("name", compId);
        body.addProperty("totalCount", ids.size());
        body.addProperty("totalPage", (ids.size() + pageSize - 1) / pageSize);
        JsonArray data = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i >= 0 && i < ids.size() && i < pageNo * pageSize; i++) {
            data.add(item(programs.get(ids.get(i))));
        }
        body.add("data", data);
        return body;
    }

    private static synchronized Object comps(Backend.Request r) {
        String compId = r.param("compId");
        if (compId == null || !compData.containsKey(compId)) {
            return fail(404, "comp not found");
        }
        int pageNo = r.param("pageNo") == null ? 1 : Integer.parseInt(r.param("pageNo"));
        return ok(compBody(compId, pageNo, 10));
    }

    /** The next programmes after the one being watched, for the vertical swipe player. */
    private static synchronized Object hotspot(Backend.Request r) {
        List<String> ids = new ArrayList<>(programs.keySet());
        int from = Math.max(ids.indexOf(r.param("contId")) + 1, 0);
        JsonArray data = new JsonArray();
        for (int i = from; i < ids.size() && data.size() < 3; i++) {
            data.add(item(programs.get(ids.get(i))));
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        return ok(body);
    }

    /** The short videos of a comp, one a programme, as the related-feed host lists them. */
    private static synchronized Object shortWithLong(Backend.Request r) {
        JsonArray data = new JsonArray();
        for (String id : compData.getOrDefault(r.param("compId"), new ArrayList<>())) {
            JsonObject o = item(programs.get(id));
            o.addProperty("duration", "60");
            JsonObject name = new JsonObject();
            name.addProperty("first", programs.get(id).name);
            o.add("displayName", name);
            data.add(o);
        }
        JsonObject comp = new JsonObject();
        comp.add("shortVideoData", data);
        JsonArray comps = new JsonArray();
        comps.add(comp);
        JsonObject body = new JsonObject();
        body.add("components", comps);
        return ok(body);
    }

    /** Content search: the programmes whose name holds the key, but the one being watched (curPID). */
    private static synchronized Object openSearch(Backend.Request r) {
        String key = String.valueOf(r.param("key"));
        JsonArray found = new JsonArray();
        for (Program p : programs.values()) {
            if (p.name.contains(key) && !p.id.equals(r.param("curPID"))) {
                found.add(item(p));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("totalCount", found.size());
        body.addProperty("totalPage", 1);
        body.add("shortMediaAssetList", found);
        return ok(body);
    }

    /** Long programmes related to one (contId): the others of its programme type; none for an unknown one. */
    private static synchronized Object relatedLong(Backend.Request r) {
        Program of = programs.get(r.param("contId"));
        JsonArray data = new JsonArray();
        for (Program p : programs.values()) {
            if (of != null && p != of && p.programType.equals(of.programType)) {
                data.add(item(p));
            }
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        return ok(body);
    }

    /**
     * A full play URL when the caller may watch the programme; for VIP programmes the others get
     * the trial URL and its length, and auth FAIL.
     */
    private static synchronized Object playUrl(Backend b, Backend.Request r) {
        Program p = programs.get(r.param("contId"));
        if (p == null) {
            return fail(404, "content not found");
        }
        playCounts.merge(p.id, 1, Integer::sum);
        boolean full = entitled(r, p);
        int rateType = r.param("rateType") == null ? 3 : Integer.parseInt(r.param("rateType"));
        JsonObject content = new JsonObject();
        content.addProperty("contId", p.id);
        content.addProperty("contName", p.name);
        content.addProperty("needAuth", p.vip);
        content.addProperty("duration", 5400);
        content.addProperty("playerType", "NORMAL");
        content.addProperty("assetId", p.id);
        if (p.vip) {
            JsonObject tip = new JsonObject();
            tip.addProperty("code", p.ticket ? "TICKET" : "VIP");
            tip.addProperty("msg", p.ticket ? "用券" : "会员");
            content.add("tip", tip);
        }
        JsonObject urlInfo = new JsonObject();
        urlInfo.addProperty("urlType", full ? "full" : "trial");
        urlInfo.addProperty("rateType", rateType);
        urlInfo.addProperty("rateDesc", rateType >= 3 ? "高清" : "标清");
        urlInfo.addProperty("mediaSize", "1048576");
        urlInfo.addProperty("url", b.url() + "media/" + p.id + (full ? "" : "-trial") + ".m3u8?rate=" + rateType);
        urlInfo.addProperty("trySeeDuration", full ? "0" : String.valueOf(p.trySeeSeconds));
        urlInfo.addProperty("needClothHat", false);
        JsonObject auth = new JsonObject();
        auth.addProperty("logined", session(r) != null);
        auth.addProperty("authResult", full ? "SUCCESS" : "FAIL");
        auth.addProperty("member", phoneOf(r) != null && members.contains(phoneOf(r)) ? "1" : "0");
        JsonArray mediaFiles = new JsonArray();
        for (int rt = 2; rt <= 4; rt++) {
            JsonObject m = new JsonObject();
            m.addProperty("rateType", rt);
            m.addProperty("rateDesc", rt == 2 ? "标清" : rt == 3 ? "高清" : "超清");
            m.addProperty("needAuth", rt > 3);
            mediaFiles.add(m);
        }
        JsonObject body = new JsonObject();
        body.add("content", content);
        body.add("urlInfo", urlInfo);
        body.add("auth", auth);
        body.add("mediaFiles", mediaFiles);
        return ok(body);
    }

    /** Member auth of one programme: the full URL for members, else FAIL. */
    private static synchronized Object auth(Backend b, Backend.Request r) {
        Program p = programs.get(r.param("contId"));
        String phone = r.param("userId");
        JsonObject result = new JsonObject();
        if (p != null && (!p.vip || (phone != null && members.contains(phone)))) {
            result.addProperty("resultCode", "SUCCESS");
            JsonObject ext = new JsonObject();
            ext.addProperty("playUrl", b.url() + "media/" + p.id + ".m3u8?rate=" + r.param("rateType"));
            ext.addProperty("needClothHat", false);
            result.add("playExtResponse", ext);
        } else {
            result.addProperty("resultCode", "FAIL");
        }
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    private static synchronized Object contentInfo(Backend.Request r) {
        String id = r.param("contId");
        Program p = programs.get(id);
        if (p == null) {
            return fail(404, "content not found");
        }
        Program series = p;
        for (Program s : programs.values()) {
            if (s.episodes.contains(id)) {
                series = s;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("name", series.name);
        data.addProperty("programType", series.programType);
        data.addProperty("assetID", series.id);
        data.addProperty("detail", series.name + "的简介");
        data.addProperty("score", "8.6");
        data.addProperty("director", "导演甲");
        data.addProperty("actor", "演员乙");
        data.addProperty("year", "2020");
        data.addProperty("area", "内地");
        data.addProperty("epsCount", series.episodes.size());
        data.add("pics", pics(series.id));
        JsonObject playing = new JsonObject();
        playing.addProperty("pID", p.id);
        playing.addProperty("name", p.name);
        playing.addProperty("duration", "5400");
        data.add("playing", playing);
        JsonArray datas = new JsonArray();
        for (String e : series.episodes) {
            JsonObject eo = new JsonObject();
            eo.addProperty("pID", e);
            eo.addProperty("name", programs.get(e).name);
            datas.add(eo);
        }
        data.add("datas", datas);
        JsonObject body = new JsonObject();
        body.add("data", data);
        return ok(body);
    }

    private static synchronized Object playTimes(Backend.Request r) {
        JsonObject body = new JsonObject();
        String ids = r.param("contIds");
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (programs.containsKey(id)) {
                    body.addProperty(id, String.valueOf(playCounts.getOrDefault(id, 0)));
                }
            }
        }
        return ok(body);
    }

    /** A known host token gets a session (userId, userToken, expiredOn in ms); others FAIL. */
    private static synchronized Object implicitLogin(Backend.Request r) {
        Account a = accountsByToken.get(r.param("token"));
        JsonObject o = new JsonObject();
        if (a == null) {
            o.addProperty("resultCode", "FAIL");
            o.addProperty("resultDesc", "token invalid");
            return o;
        }
        a.userToken = UUID.randomUUID().toString();
        a.expiredOn = System.currentTimeMillis() + DAY;
        sessions.put(a.userToken, a);
        o.addProperty("resultCode", "SUCCESS");
        o.addProperty("userId", a.userId);
        o.addProperty("userToken", a.userToken);
        o.addProperty("expiredOn", String.valueOf(a.expiredOn));
        o.addProperty("sign", Integer.toHexString(a.userToken.hashCode()));
        o.addProperty("userNum", a.userId);
        o.addProperty("phoneNumber", a.phone);
        return o;
    }

    private static synchronized Object logout(Backend.Request r) {
        Account a = sessions.get(r.param("userToken"));
        if (a != null && a.userId.equals(r.param("userId"))) {
            sessions.remove(a.userToken);
            return success(null);
        }
        return fail(401, "not login");
    }

    /** History and collections of the signed-in user; "realpath" names the operation. */
    private static synchronized Object meshInfo(Backend.Request r) {
        Account a = session(r);
        if (a == null) {
            return fail(401, "not login");
        }
        String path = String.valueOf(r.header("realpath"));
        List<JsonObject> hist = history.computeIfAbsent(a.userId, k -> new ArrayList<>());
        List<JsonObject> coll = collections.computeIfAbsent(a.userId, k -> new ArrayList<>());
        if (path.endsWith("/playHistory/addPlayHistory")) {
            String mId = r.param("mId");
            hist.removeIf(o -> o.get("mId").getAsString().equals(mId));
            JsonObject o = entry(r, mId);
            o.addProperty("currTime", r.param("currTime"));
            hist.add(0, o);
            return success(null);
        }
        if (path.endsWith("/playHistory/getPlayHistoryList")) {
            return page(hist, r, "PHList");
        }
        if (path.endsWith("/playHistory/deletePlayHistory")) {
            Set<String> ids = ids(r.json().getAsJsonArray("mIds"));
            hist.removeIf(o -> ids.contains(o.get("mId").getAsString()));
            return success(null);
        }
        if (path.endsWith("/collection/addCollection")) {
            String mId = r.param("mId");
            coll.removeIf(o -> o.get("mId").getAsString().equals(mId));
            coll.add(0, entry(r, mId));
            return success(null);
        }
        if (path.endsWith("/collection/getCollectionList")) {
            return page(coll, r, "collectionList");
        }
        if (path.endsWith("/collection/deleteCollection")) {
            Set<String> ids = ids(r.json().getAsJsonArray("mIds"));
            coll.removeIf(o -> ids.contains(o.get("mId").getAsString()));
            return success(null);
        }
        if (path.endsWith("/collection/isCollection")) {
            JsonObject data = new JsonObject();
            for (String id : ids(r.json().getAsJsonArray("mIds"))) {
                boolean found = false;
                for (JsonObject o : coll) {
                    found |= o.get("mId").getAsString().equals(id);
                }
                data.addProperty(id, found);
            }
            return success(data);
        }
        return fail(404, "unknown realpath " + path);
    }

    private static JsonObject entry(Backend.Request r, String mId) {
        JsonObject o = new JsonObject();
        o.addProperty("mId", mId);
        o.addProperty("contentId", r.param("contentId"));
        o.addProperty("nodeId", r.param("nodeId"));
        o.addProperty("userId", r.header("userId"));
        Program p = programs.get(r.param("contentId"));
        o.addProperty("contName", p == null ? "" : p.name);
        o.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
        return o;
    }

    private static Set<String> ids(JsonArray arr) {
        Set<String> out = new LinkedHashSet<>();
        if (arr != null) {
            arr.forEach(e -> out.add(e.getAsString()));
        }
        return out;
    }

    private static JsonObject page(List<JsonObject> list, Backend.Request r, String key) {
        int pageNo = r.param("pageNo") == null ? 1 : Integer.parseInt(r.param("pageNo"));
        int size = r.param("pageSize") == null ? 10 : Integer.parseInt(r.param("pageSize"));
        JsonArray arr = new JsonArray();
        for (int i = (pageNo - 1) * size; i >= 0 && i < list.size() && i < pageNo * size; i++) {
            arr.add(list.get(i));
        }
        JsonObject body = new JsonObject();
        body.addProperty("resultCode", "SUCCESS");
        body.addProperty("count", list.size());
        body.add(key, arr);
        return ok(body);
    }

    /** Pricing of a ticket programme: one movie-ticket payment per content. */
    private static synchronized Object salesPricing(Backend.Request r) {
        Program p = programs.get(r.param("contId"));
        if (p == null) {
            return fail(404, "content not found");
        }
        JsonObject body = new JsonObject();
        body.addProperty("resultCode", "SUCCESS");
        JsonObject pricing = new JsonObject();
        JsonArray arr = new JsonArray();
        if (p.ticket) {
            JsonObject c = new JsonObject();
            c.addProperty("resultCode", "SUCCESS");
            JsonObject service = new JsonObject();
            service.addProperty("name", p.name);
            service.addProperty("code", "TICKET_" + p.id);
            service.addProperty("type", "MOVIE");
            service.addProperty("price", 500);
            c.add("serviceInfo", service);
            c.addProperty("count", 1);
            JsonArray payments = new JsonArray();
            JsonObject pay = new JsonObject();
            pay.addProperty("name", "观影券");
            pay.addProperty("code", "MOVIE_TICKET_PAY");
            pay.addProperty("amount", "1");
            JsonObject rate = new JsonObject();
            rate.addProperty("numerator", 1);
            rate.addProperty("denominator", 1);
            rate.addProperty("desc", "1张");
            pay.add("rate", rate);
            pay.add("payDeliveryItems", new JsonArray());
            payments.add(pay);
            c.add("payments", payments);
            JsonObject main = new JsonObject();
            main.addProperty("deliveryId", "D_" + p.id);
            main.addProperty("name", p.name);
            JsonObject data = new JsonObject();
            data.addProperty("resource_type", "CONTENT");
            data.addProperty("resource_id", p.id);
            main.add("data", data);
            JsonObject authz = new JsonObject();
            authz.addProperty("authType", "PERIOD");
            authz.addProperty("periodUnit", "DAY");
            authz.addProperty("amount", "2");
            main.add("authorization", authz);
            c.add("mainDeliveryItem", main);
            arr.add(c);
        }
        pricing.add(p.id, arr);
        body.add("pricing", pricing);
        return ok(body);
    }

    private static synchronized Object balance(Backend.Request r) {
        Account a = session(r);
        if (a == null) {
            return fail(401, "not login");
        }
        JsonArray balances = new JsonArray();
        JsonObject b = new JsonObject();
        b.addProperty("accountType", r.param("accountType") == null ? "MOVIE_TICKET" : r.param("accountType"));
        b.addProperty("amount", String.valueOf(ticketBalance.getOrDefault(a.userId, 0)));
        balances.add(b);
        JsonObject body = new JsonObject();
        body.add("balances", balances);
        return ok(body);
    }

    /** Uses one ticket of the signed-in user for the programme; FAIL when none are left. */
    private static synchronized Object order(Backend.Request r) {
        Account a = session(r);
        if (a == null) {
            return fail(401, "not login");
        }
        String resourceId = r.param("resourceId");
        int left = ticketBalance.getOrDefault(a.userId, 0);
        JsonObject body = new JsonObject();
        if (left < 1 || !programs.containsKey(resourceId)) {
            body.addProperty("resultCode", "FAIL");
            body.addProperty("resultDesc", "balance not enough");
            return ok(body);
        }
        ticketBalance.put(a.userId, left - 1);
        entitlements.computeIfAbsent(a.userId, k -> new LinkedHashSet<>()).add(resourceId);
        body.addProperty("resultCode", "SUCCESS");
        return ok(body);
    }

    /** Phone of a host token; the sign must be RSA over the MD5 of the body. */
    private static synchronized Object tokenForAll(Backend.Request r) throws Exception {
        String sign = r.query.get("sign") == null ? null : r.query.get("sign").replace(' ', '+');
        String body = r.text();
        if (sign == null || !md5(body).equals(decrypt(sign))) {
            return new Backend.Response(401, "application/json", "{\"code\":401}".getBytes(StandardCharsets.UTF_8));
        }
        Account a = accountsByToken.get(r.json().get("miguToken").getAsString());
        JsonObject o = new JsonObject();
        if (a == null) {
            o.addProperty("resultCode", "FAIL");
            return o;
        }
        JsonObject user = new JsonObject();
        user.addProperty("mobile", a.phone);
        user.addProperty("userId", a.userId);
        o.addProperty("resultCode", "SUCCESS");
        o.add("userInfo", user);
        return o;
    }

    private static String decrypt(String base64) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
