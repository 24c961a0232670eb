package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the MGSV player widgets' servers: the player config distribution
 * (config.videoapp.example, getConfigInfo POSTed by the player with its appId), the operator
 * data-flow service (app-pcId -> pseudo-code page -> order-infos, and orderInfos-js), the live
 * channel data (tv-data per category, tv-programs-data per channel; also the v2 schedule and
 * live-info lookups of the component SDK) and the logo / cover images they name. State is in
 * memory: configs per appId, data-flow orders per phone number, the pseudo-codes handed out, and a
 * live catalogue whose schedules are laid out over today, so "now playing" follows the clock.
 */
public final class MgsvPlayer {

    private static final String CONFIG_PATH = "gate/api/configure/mgsvConfgDistribution/getConfigInfo";
    private static final long HOUR = 60L * 60 * 1000;

    /** A data-flow product ordered by a phone number, with the share of its traffic left. */
    private static final class FlowOrder {
        final String productName;
        final String productID;
        final long orderedAt;
        int remainingPercent;

        FlowOrder(String productName, String productID, int remainingPercent) {
            this.productName = productName;
            this.productID = productID;
            this.remainingPercent = remainingPercent;
            this.orderedAt = System.currentTimeMillis();
        }
    }

    /** One programme of a channel's schedule. */
    private static final class Programme {
        final String contId;
        final String name;
        final long start;
        final long end;

        Programme(String contId, String name, long start, long end) {
            this.contId = contId;
            this.name = name;
            this.start = start;
            this.end = end;
        }
    }

    /** A live channel: its content id, name and schedule. */
    private static final class Channel {
        final String pID;
        final String name;
        final List<Programme> schedule = new ArrayList<>();

        Channel(String pID, String name) {
            this.pID = pID;
            this.name = name;
        }

        Programme at(long time) {
            for (Programme p : schedule) {
                if (time >= p.start && time < p.end) {
                    return p;
                }
            }
            return null;
        }
    }

    /** A live category (a tab of the channel popup) and its channels. */
    private static final class Category {
        final String vomsID;
        final String name;
        final List<Channel> channels = new ArrayList<>();

        Category(String vomsID, String name) {
            this.vomsID = vomsID;
            this.name = name;
        }
    }

    private static final Map<String, JsonObject> configs = new LinkedHashMap<>();
    private static final Map<String, List<FlowOrder>> orders = new LinkedHashMap<>();
    private static final Map<String, String> pcIdByPhone = new LinkedHashMap<>();
    private static final Map<String, String> phoneByPcId = new LinkedHashMap<>();
    private static final Map<String, String> openTokens = new LinkedHashMap<>();
    private static final Map<String, Category> categories = new LinkedHashMap<>();
    private static Backend backend;

    private MgsvPlayer() {
    }

    static void register(Backend b) {
        backend = b;
        seedLive();
        // The player's config request and the component SDK's CDN-config request share this
        // path: the player POSTs its appId, the component SDK GETs. POSTs are answered here, the
        // rest go on to the handler registered before (MgsvComponents).
        final Backend.Handler before = registered(b, CONFIG_PATH);
        b.route(CONFIG_PATH, r -> "POST".equals(r.method) || before == null ? playerConfig(r) : before.handle(r));
        b.route("mgsv/image", MgsvPlayer::image);
        b.route("flow-service/flow/app-pcId", MgsvPlayer::appPcId);
        b.route("flow-service/flow/pcid-open", MgsvPlayer::pcIdOpen);
        b.route("flow-service/flow/order-infos", MgsvPlayer::orderInfos);
        b.route("flow-service/flow/orderInfos-js", MgsvPlayer::orderInfosJs);
        b.route("live/v2/tv-programs-data/", MgsvPlayer::programsByDate);
        b.route("live/v2/live-info/", MgsvPlayer::liveInfo);
        synchronized (MgsvPlayer.class) {
            for (Category c : categories.values()) {
                routeCategory(c);
                for (Channel ch : c.channels) {
                    routeChannel(ch);
                }
            }
        }
    }

    /** The handler already registered for a path (Backend keeps its routes to itself). */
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

    // ------------------------------------------------------------------ state set up by tests

    /** Sets the player config the distribution service hands to an appId (its "data" object). */
    public static synchronized void setPlayerConfig(String appId, JsonObject data) {
        configs.put(appId, data);
    }

    /** The platform default config, handed to appIds with none of their own; a copy to edit. */
    public static JsonObject defaultPlayerConfig() {
        JsonObject d = new JsonObject();
        d.addProperty("addrFamilyPriority", 0);
        d.addProperty("hlsKeyPath", "");
        d.addProperty("isHwDecoder", true);
        d.addProperty("dnsCache", "");
        d.addProperty("hlsQuickStart", true);
        d.addProperty("httpKeepAlive", true);
        d.addProperty("playbackRate", 1.0);
        d.addProperty("bufferingTimeLimit", 30000);
        d.addProperty("loadingTimeout", 15000);
        d.addProperty("bufferingTimeout", 30000);
        d.addProperty("rtmpLowLatency", false);
        d.addProperty("reconnectTimeout", 3);
        d.addProperty("mutePlay", false);
        d.addProperty("flvProbeSize", 0);
        d.addProperty("isHlsQuickSeek", true);
        d.addProperty("downloadRate", 0);
        d.addProperty("tsDownloadCntPrepared", 2);
        d.addProperty("minCachedMSecWhenSeeking", 500);
        d.addProperty("hlsVodCacheEnabled", false);
        d.addProperty("bufferDataPrepared", true);
        d.addProperty("isAutoRotate", false);
        d.addProperty("sqmSwitch", true);
        JsonObject dolby = new JsonObject();
        dolby.addProperty("dolbyEndPoint", 1);
        dolby.addProperty("dolbyMainIndex", 0);
        dolby.addProperty("dolbyDapOnOff", 1);
        dolby.addProperty("dolbyDialogEnhancementGain", 1);
        d.add("dolbyConfig", dolby);
        JsonObject banner = new JsonObject();
        banner.addProperty("type", "BANNER_LOGO");
        banner.addProperty("path", (backend == null ? "" : backend.url()) + "mgsv/image?name=logo");
        banner.addProperty("paddingScaleH", 0.03);
        banner.addProperty("paddingScaleV", 0.05);
        banner.addProperty("scale", 0.1);
        banner.addProperty("alignment", "TOP_RIGHT");
        JsonObject logo = new JsonObject();
        logo.add("seqInfoBanner", banner);
        d.add("logoConfig", logo);
        d.add("cdnConfig", new JsonArray());
        return d;
    }

    /** A phone number orders a data-flow product with this share of its traffic left. */
    public static synchronized void addFlowOrder(String phone, String productName, int remainingPercent) {
        List<FlowOrder> list = orders.computeIfAbsent(phone, k -> new ArrayList<>());
        list.add(new FlowOrder(productName, "P" + (1000 + list.size()), remainingPercent));
    }

    /** Traffic used: the phone's orders now have this share left. */
    public static synchronized void setFlowRemaining(String phone, int remainingPercent) {
        for (FlowOrder o : orders.getOrDefault(phone, new ArrayList<>())) {
            o.remainingPercent = remainingPercent;
        }
    }

    public static synchronized void clearFlowOrders(String phone) {
        orders.remove(phone);
    }

    /** The pseudo-code handed out for a phone number, or null if it never asked. */
    public static synchronized String pseudoCode(String phone) {
        return pcIdByPhone.get(phone);
    }

    /** Adds a live channel to a category (creating the category), with programmes over today. */
    public static synchronized void addChannel(String vomsID, String categoryName, String pID, String name) {
        Category c = categories.get(vomsID);
        if (c == null) {
            c = new Category(vomsID, categoryName);
            categories.put(vomsID, c);
            if (backend != null) {
                routeCategory(c);
            }
        }
        Channel ch = new Channel(pID, name);
        long day = startOfToday();
        // Programmes of two hours, from yesterday to the end of tomorrow.
        for (long t = day - 24 * HOUR, i = 0; t < day + 48 * HOUR; t += 2 * HOUR, i++) {
            ch.schedule.add(new Programme(pID + "-" + i, name + " 节目" + (i % 12 + 1), t, t + 2 * HOUR));
        }
        c.channels.add(ch);
        if (backend != null) {
            routeChannel(ch);
        }
    }

    // ------------------------------------------------------------------ config

    private static synchronized Object playerConfig(Backend.Request r) {
        String appId = r.param("appId");
        if (appId == null || appId.isEmpty()) {
            appId = r.header("appId");
        }
        if (appId == null || appId.isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 400);
            o.addProperty("message", "appId required");
            return o;
        }
        JsonObject data = configs.containsKey(appId) ? configs.get(appId).deepCopy() : defaultPlayerConfig();
        data.addProperty("appId", appId);
        String version = r.param("versionNumber");
        data.addProperty("versionNumber", version == null ? "" : version);
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("message", "OK");
        o.add("data", data);
        return o;
    }

    private static Object image(Backend.Request r) throws IOException {
        String name = r.query.getOrDefault("name", "");
        BufferedImage img = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        // One solid colour per name, so different images tell apart.
        Color color = new Color(0xFF000000 | (name.hashCode() & 0xFFFFFF));
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Backend.Response(200, "image/png", out.toByteArray());
    }

    // ------------------------------------------------------------------ data-flow service

    private static JsonObject codeMessage(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    /** Step 1: the phone number asks for the page that tells its pseudo-code. */
    private static synchronized Object appPcId(Backend.Request r) {
        String phone = r.query.get("personInfo");
        if (phone == null || phone.isEmpty()) {
            return codeMessage(400, "personInfo required");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        openTokens.put(token, phone);
        JsonObject body = new JsonObject();
        body.addProperty("url", backend.url() + "flow-service/flow/pcid-open?token=" + token);
        JsonObject o = codeMessage(200, "OK");
        o.add("body", body);
        return o;
    }

    /** Step 2: the page (one use per token) gives the pseudo-code, the same for a number each time. */
    private static synchronized Object pcIdOpen(Backend.Request r) {
        String phone = openTokens.remove(r.query.getOrDefault("token", ""));
        JsonObject o = new JsonObject();
        if (phone == null) {
            o.addProperty("resultcode", 1);
            o.addProperty("resultdesc", "invalid token");
            return o;
        }
        String pcId = pcIdByPhone.get(phone);
        if (pcId == null) {
            pcId = "PC" + md5(phone).substring(0, 16);
            pcIdByPhone.put(phone, pcId);
            phoneByPcId.put(pcId, phone);
        }
        o.addProperty("resultcode", 0);
        o.addProperty("pcId", pcId);
        return o;
    }

    /**
     * Step 3: the orders of the number behind the pseudo-code (or, with no pseudo-code, of the
     * "mobile" header), with the traffic share left when it has any.
     */
    private static synchronized Object orderInfos(Backend.Request r) {
        String pcId = r.query.getOrDefault("userPseudoCode", "");
        String phone = pcId.isEmpty() ? r.header("mobile") : phoneByPcId.get(pcId);
        if (phone == null || phone.isEmpty()) {
            return codeMessage(404, "unknown userPseudoCode");
        }
        List<FlowOrder> list = orders.getOrDefault(phone, new ArrayList<>());
        JsonArray orderList = new JsonArray();
        int remaining = 0;
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        for (FlowOrder o : list) {
            JsonObject item = new JsonObject();
            item.addProperty("productName", o.productName);
            item.addProperty("productID", o.productID);
            item.addProperty("effectiveTime", 1);
            item.addProperty("expireTime", f.format(o.orderedAt + 30 * 24 * HOUR));
            item.addProperty("actionTime", 1);
            orderList.add(item);
            remaining = Math.max(remaining, o.remainingPercent);
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("hRet", 0);
        msg.addProperty("version", "1.0");
        msg.addProperty("orderListNum", list.size());
        msg.addProperty("retMsg", "success");
        msg.addProperty("msgType", "OrderInfoRsp");
        msg.add("orderList", orderList);
        JsonObject body = new JsonObject();
        body.add("msg", msg);
        if (!list.isEmpty()) {
            body.addProperty("threshold", remaining);
        }
        JsonObject o = codeMessage(200, "OK");
        o.add("body", body);
        return o;
    }

    /** The provincial variant: the traffic share left for a phone number, -1 with no order. */
    private static synchronized Object orderInfosJs(Backend.Request r) {
        String phone = r.query.get("phone");
        if (phone == null || phone.isEmpty()) {
            return codeMessage(400, "phone required");
        }
        int percentage = -1;
        for (FlowOrder o : orders.getOrDefault(phone, new ArrayList<>())) {
            percentage = Math.max(percentage, o.remainingPercent);
        }
        JsonObject retObj = new JsonObject();
        retObj.addProperty("percentage", percentage);
        JsonObject body = new JsonObject();
        body.add("retObj", retObj);
        JsonObject o = codeMessage(200, "OK");
        o.add("body", body);
        return o;
    }

    // ------------------------------------------------------------------ live

    private static void seedLive() {
        synchronized (MgsvPlayer.class) {
            if (!categories.isEmpty()) {
                return;
            }
        }
        addChannel("70002091", "央视", "608807420", "CCTV-1 综合");
        addChannel("70002091", "央视", "608807421", "CCTV-5 体育");
        addChannel("70002091", "央视", "608807422", "CCTV-13 新闻");
        addChannel("70002092", "卫视", "608807430", "东方卫视");
        addChannel("70002092", "卫视", "608807431", "湖北卫视");
    }

    private static void routeCategory(final Category c) {
        backend.route("live/v2/tv-data/" + c.vomsID, r -> tvData(c));
    }

    private static void routeChannel(final Channel ch) {
        backend.route("live/v3/tv-programs-data/" + ch.pID, r -> programs(ch, null));
    }

    private static JsonObject pics(String name) {
        String url = backend.url() + "mgsv/image?name=" + name;
        JsonObject pics = new JsonObject();
        pics.addProperty("lowResolutionH", url);
        pics.addProperty("lowResolutionV", url);
        pics.addProperty("highResolutionH", url);
        pics.addProperty("highResolutionV", url);
        pics.addProperty("gkResolution1", url);
        return pics;
    }

    /** The categories, and the channels of one with what each plays now. */
    private static synchronized Object tvData(Category category) {
        long now = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        JsonArray liveList = new JsonArray();
        for (Category c : categories.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("name", c.name);
            item.addProperty("vomsID", c.vomsID);
            liveList.add(item);
        }
        JsonArray dataList = new JsonArray();
        for (Channel ch : category.channels) {
            Programme p = ch.at(now);
            Programme next = p == null ? null : ch.at(p.end);
            JsonObject item = new JsonObject();
            item.addProperty("name", ch.name);
            item.addProperty("pID", ch.pID);
            item.addProperty("videoType", "LIVE");
            item.addProperty("nowPlaying", p == null ? "" : p.name);
            item.addProperty("startTime", p == null ? "" : f.format(p.start));
            item.addProperty("endTime", p == null ? "" : f.format(p.end));
            item.add("pics", pics(ch.pID));
            if (p != null) {
                item.add("now", playbill(p, f, now));
            }
            if (next != null) {
                item.add("next", playbill(next, f, now));
            }
            dataList.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("liveList", liveList);
        body.add("dataList", dataList);
        body.addProperty("nowVomsId", category.vomsID);
        JsonObject o = codeMessage(200, "OK");
        o.add("body", body);
        return o;
    }

    private static JsonObject playbill(Programme p, SimpleDateFormat f, long now) {
        JsonObject o = new JsonObject();
        o.addProperty("playbillId", p.contId);
        o.addProperty("startTime", f.format(p.start));
        o.addProperty("endTime", f.format(p.end));
        o.addProperty("playName", p.name);
        o.addProperty("ranking", "0");
        o.addProperty("sequence", p.contId.substring(p.contId.lastIndexOf('-') + 1));
        o.addProperty("status", now >= p.end ? 0 : now >= p.start ? 1 : 2);
        return o;
    }

    /** A channel's schedule by day ("yyyy年MM月dd日"), or of one day ("yyyyMMdd") when given. */
    private static synchronized Object programs(Channel ch, String date) {
        long now = System.currentTimeMillis();
        SimpleDateFormat dayName = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        SimpleDateFormat dayKey = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        SimpleDateFormat hours = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Map<String, JsonObject> days = new LinkedHashMap<>();
        for (Programme p : ch.schedule) {
            if (date != null && !date.equals(dayKey.format(p.start))) {
                continue;
            }
            String name = dayName.format(p.start);
            JsonObject day = days.get(name);
            if (day == null) {
                day = new JsonObject();
                day.addProperty("programName", name);
                day.add("content", new JsonArray());
                days.put(name, day);
            }
            JsonObject c = new JsonObject();
            c.addProperty("contId", p.contId);
            c.addProperty("contName", p.name);
            c.addProperty("startHours", hours.format(p.start));
            c.addProperty("endHours", hours.format(p.end));
            c.addProperty("startTime", String.valueOf(p.start));
            c.addProperty("endTime", String.valueOf(p.end));
            c.addProperty("pID", ch.pID);
            c.addProperty("sequence", p.contId.substring(p.contId.lastIndexOf('-') + 1));
            c.addProperty("status", now >= p.end ? 0 : now >= p.start ? 1 : 2);
            day.getAsJsonArray("content").add(c);
        }
        JsonArray program = new JsonArray();
        for (JsonObject day : days.values()) {
            program.add(day);
        }
        JsonObject body = new JsonObject();
        body.add("program", program);
        JsonObject o = codeMessage(200, "OK");
        o.add("body", body);
        return o;
    }

    private static synchronized Channel channel(String pID) {
        for (Category c : categories.values()) {
            for (Channel ch : c.channels) {
                if (ch.pID.equals(pID)) {
                    return ch;
                }
            }
        }
        return null;
    }

    /** The component SDK's schedule request: contId and date ("yyyyMMdd") as parameters. */
    private static Object programsByDate(Backend.Request r) {
        Channel ch = channel(r.param("contId"));
        if (ch == null) {
            return codeMessage(404, "unknown contId");
        }
        return programs(ch, r.param("date"));
    }

    /** The category of a channel. */
    private static synchronized Object liveInfo(Backend.Request r) {
        String pID = r.param("contId");
        for (Category c : categories.values()) {
            for (Channel ch : c.channels) {
                if (ch.pID.equals(pID)) {
                    JsonObject body = new JsonObject();
                    body.addProperty("categoryId", c.vomsID);
                    body.addProperty("categoryName", c.name);
                    body.addProperty("pID", ch.pID);
                    body.addProperty("name", ch.name);
                    JsonObject o = codeMessage(200, "OK");
                    o.add("body", body);
                    return o;
                }
            }
        }
        return codeMessage(404, "unknown contId");
    }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
