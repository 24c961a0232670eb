/*
 * Serves these endpoints from in-memory maps guarded by one lock, with a fixed catalogue of
 * series, channels and apps that register fills in. A Jarvis login records an agent under its mac
 * and issues a cid and sign, both MD5 based, and the first login starts the broker, which then
 * accepts only those cid and sign pairs. Binding needs the phone's "_mobile" agent and the TV's
 * agent to be logged in already. Pushes are dropped until the broker runs and for members with no
 * phone agent.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.moquette.broker.ClientDescriptor;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the TV SDK's servers (package com.zalritix.videoplus): BIMS register, UCS (phone to
 * uid, bind / list / unbind TVs, the family TV list, ability strings), Jarvis (MQTT login, agent
 * status and topics, and the MQTT broker itself, Moquette on loopback), the content exchange,
 * the TV app store, the live EPG and its play authentication, the family channel list, STB info,
 * the UB link switches, the watch lists and the event logger.
 * Jarvis registers every client that logs in (phones and TV boxes, see {@link TvBox}); a TV is
 * online while its client is connected to the broker. UCS keeps one family per bound TV with its
 * members; binding or unbinding pushes a type-21 message to every member.
 */
public final class TvSdk {
    static final String TOPIC_PREFIX = "/jarvis/oem/yst/";
    /** Sign key of the UCS device calls, handed out in the BIMS boot config. */
    static final String SIGN_KEY = "tvsdk-ucs-sign";
    private static final String APP_KEY = "tvsdk";
    private static final String LICENSE = "CMS";

    /** A Jarvis client: a phone (mac = uid + "_mobile") or a TV box. */
    static final class Agent {
        String uid;
        String mac;
        String cid;
        String topic;
        String sign;
        String deviceCode;
        String abilityString;
    }

    /** One bound TV and the users who share it. */
    static final class Family {
        String id;
        String tvUid;
        String tvName;
        String owner;
        final Set<String> members = new LinkedHashSet<>();
    }

    private static final Object lock = new Object();
    private static final Map<String, String> zalritixIds = new LinkedHashMap<>();
    private static final Map<String, String> uidByPhone = new LinkedHashMap<>();
    private static final Map<String, Agent> agentsByMac = new LinkedHashMap<>();
    private static final Map<String, Family> families = new LinkedHashMap<>();
    private static final Map<String, JsonObject> ubLinks = new LinkedHashMap<>();
    private static final Map<String, List<String>> watchLists = new LinkedHashMap<>();
    /** Upload forms the logger accepted, oldest first. */
    public static final List<Map<String, String>> logs = Collections.synchronizedList(new ArrayList<>());

    // catalogue: series -> episodes, channels by assortment, store apps with the ability they need
    private static final Map<String, List<String>> series = new LinkedHashMap<>();
    private static final Map<String, String> seriesNames = new LinkedHashMap<>();
    private static final Map<Integer, String> assorts = new LinkedHashMap<>();
    private static final Map<String, String[]> channels = new LinkedHashMap<>();
    private static final Map<String, String[]> apps = new LinkedHashMap<>();

    private static Server broker;
    private static int brokerPort;
    private static int familySeq;

    private TvSdk() {
    }

    static void register(Backend b) {
        for (String key : new String[]{"BIMS_EPG_CHANNEL", "BIMS_BEHAVIOR_SWITCH", "BIMS_STB_STBINFO"}) {
            b.bims.put(key, b.url());
        }
        b.bims.put("BIMS_MOBILE_UCS_MQTT_KEY", SIGN_KEY);
        series.put("ps-1001", List.of("p-1001-1", "p-1001-2", "p-1001-3"));
        seriesNames.put("ps-1001", "山海情");
        series.put("ps-1002", List.of("p-1002-1"));
        seriesNames.put("ps-1002", "流浪地球");
        assorts.put(1, "央视");
        assorts.put(2, "卫视");
        channels.put("ch-cctv1", new String[]{"1", "CCTV-1 综合", "001"});
        channels.put("ch-cctv5", new String[]{"1", "CCTV-5 体育", "005"});
        channels.put("ch-jsws", new String[]{"2", "江苏卫视", "021"});
        apps.put("app-music", new String[]{"云音乐", "com.example.tv.music", ""});
        apps.put("app-4k", new String[]{"4K花园", "com.example.tv.uhd", "4K-1"});

        b.route("yst-bims-mobile-api/mobile/register.json", r -> registerMobile(r.json()));
        // UCS
        b.route("v2/mobile/exchangeUid", r -> exchangeUid(r.param("phone")));
        b.route("mobile/mc/user/bindDevice", r -> bindDevice(b, flat(r.json())));
        b.route("mobile/mc/user/queryBindDevice", r -> queryBindDevice(b, r.query));
        b.route("mobile/mc/user/wxaUnbindFamily", r -> unbindFamily(b, r.form()));
        b.route("v2/nmcMove/ms_get_tvList", r -> tvList(r.param("phoneId")));
        b.route("v2/abilityString/queryAbilityStringByDevice", r -> abilityString(r.param("mac")));
        // Jarvis
        b.route("v1/login", r -> jarvisLogin(r.query));
        b.route("jarvis/v1/queryAgentStatus", r -> agents(r.json(), false));
        b.route("jarvis/v1/queryAgentTopic", r -> agents(r.json(), true));
        // content, store, live, channels, STB, UB, watch lists, logger
        b.route("cos/convertContent", r -> convertContent(r.query));
        b.route("ams/getAppList", r -> appList(r.param("abilityString")));
        b.route("lvps/getOpenNewAssortment", r -> assortments());
        b.route("lvps/channelList", r -> Backend.json(liveChannels(r.param("assortId"))));
        b.route("EPG/VSP/auth", r -> hwAuth(r.json()));
        b.route("channel/channelList", r -> Backend.json(liveChannels(null)));
        b.route("stb/getBigScreenInfo", r -> bigScreenInfo(r.param("uid")));
        b.route("queryStatus", r -> ubLink(r.param("phoneNo"), null, null));
        b.route("updateSendStatus", r -> ubLink(r.param("phoneNo"), "isSend", r.param("isSend")));
        b.route("updateReceiveStatus", r -> ubLink(r.param("phoneNo"), "isReceive", r.param("isReceive")));
        b.route("personal/getPersonalList", r -> Backend.json(watchList(r.param("userId"), "personal")));
        b.route("personal/getRecommendList", r -> Backend.json(watchList(r.param("userId"), "recommend")));
        b.route("personal/getFriendList", r -> Backend.json(watchList(r.param("userId"), "friend")));
        b.route("personal/deleteProgramSeries", r -> deleteWatch(r.param("userId"), r.param("programSeriesId")));
        b.route("logger/stb/logup.action", r -> logUp(r.form()));
    }

    // ---------------------------------------------------------------- BIMS

    private static Object registerMobile(JsonObject body) {
        String device = str(body, "imei") + "|" + str(body, "mac");
        String id;
        synchronized (lock) {
            id = zalritixIds.computeIfAbsent(device, d -> "ZX" + md5(d).substring(0, 16));
        }
        return map("resultcode", "000", "resultdesc", "success", "zalritixId", id);
    }

    // ---------------------------------------------------------------- UCS

    private static Object exchangeUid(String phone) {
        if (phone == null || phone.isEmpty() || "null".equals(phone)) {
            return map("code", "UCS-001", "message", "手机号为空");
        }
        String uid;
        synchronized (lock) {
            uid = uidByPhone.computeIfAbsent(phone, p -> String.valueOf(20000001 + uidByPhone.size()));
        }
        return map("code", "000", "message", "success", "data", map("uid", uid));
    }

    private static Object bindDevice(Backend b, Map<String, String> p) {
        if (!signed(b, p)) {
            return map("resultCode", "UCS-403", "resultMessage", "签名错误");
        }
        String uid = p.get("uid");
        Family family;
        synchronized (lock) {
            // a user binds once logged in at Jarvis (the app's own login or the phone-number exchange gave the uid)
            if (agentsByMac.get(uid + "_mobile") == null) {
                return map("resultCode", "UCS-401", "resultMessage", "用户未登录");
            }
            Agent tv = agentByUid(p.get("tvUid"));
            if (tv == null) {
                return map("resultCode", "UCS-404", "resultMessage", "设备未注册");
            }
            family = familyOfTv(tv.uid);
            if (family == null) {
                family = new Family();
                family.id = "F" + (++familySeq);
                family.tvUid = tv.uid;
                family.owner = uid;
                family.tvName = isEmpty(p.get("deviceName")) ? tv.uid : p.get("deviceName");
                families.put(family.id, family);
            }
            family.members.add(uid);
        }
        notifyMembers(family);
        return map("resultCode", "000", "resultMessage", "success",
                "data", map("id", family.id, "familyUid", family.tvUid));
    }

    private static Object queryBindDevice(Backend b, Map<String, String> p) {
        if (!signed(b, p)) {
            return map("resultCode", "UCS-403", "resultMessage", "签名错误");
        }
        List<Object> data = new ArrayList<>();
        synchronized (lock) {
            for (Family f : families.values()) {
                if (f.members.contains(p.get("uid"))) {
                    Agent tv = agentByUid(f.tvUid);
                    data.add(map("uid", f.tvUid, "deviceName", f.tvName, "mac", tv.mac,
                            "abilityString", tv.abilityString, "deviceCode", tv.deviceCode, "familyId", f.id));
                }
            }
        }
        return map("resultCode", "000", "resultMessage", "success", "data", data);
    }

    private static Object unbindFamily(Backend b, Map<String, String> p) {
        if (!signed(b, p)) {
            return map("code", "UCS-403", "message", "签名错误");
        }
        Family family;
        synchronized (lock) {
            family = families.get(p.get("familyId"));
            if (family == null || !family.members.remove(p.get("memberUid"))) {
                return map("code", "UCS-404", "message", "不是该家庭成员");
            }
            if (family.members.isEmpty()) {
                families.remove(family.id);
            }
        }
        notifyMembers(family);
        push(topicOfUser(p.get("memberUid")), listChanged());
        return map("code", "000", "message", "success", "data", "");
    }

    /**
     * UCS mc/user/changeDeviceName, served by {@link Business}: a member of a family renames its TV,
     * and every member's TV list shows the new name. False when the family or the member is unknown.
     */
    static boolean renameFamilyTv(String familyId, String memberUid, String name) {
        synchronized (lock) {
            Family family = families.get(familyId);
            if (family == null || !family.members.contains(memberUid)) {
                return false;
            }
            family.tvName = name;
            return true;
        }
    }

    /** The family TV list of MC (ms_get_tvList): one owner entry per family of the phone user. */
    private static Object tvList(String uid) {
        List<Object> owners = new ArrayList<>();
        synchronized (lock) {
            for (Family f : families.values()) {
                if (!f.members.contains(uid)) {
                    continue;
                }
                Agent tv = agentByUid(f.tvUid);
                Map<String, Object> tvItem = map("state", online(tv) ? "TOGETHER_DIFF_NET" : "UNTOGETHER_OFFLINE",
                        "tvJid", tv.cid, "tvName", f.tvName, "tvUid", f.tvUid, "licensePlate", LICENSE, "mac", tv.mac);
                owners.add(map("ownerNickName", phoneOf(f.owner), "ownerUid", f.owner,
                        "relationType", uid.equals(f.owner) ? "DEFAULTUSER" : "FAMILY", "tvList", List.of(tvItem)));
            }
        }
        return map("code", "0", "message", "success", "licensePlate", LICENSE, "ownerList", owners);
    }

    private static Object abilityString(String mac) {
        synchronized (lock) {
            Agent tv = agentsByMac.get(mac);
            if (tv == null || tv.abilityString == null) {
                return map("code", "UCS-404", "message", "设备未注册");
            }
            return map("code", "000", "message", "success", "data", tv.abilityString);
        }
    }

    // ---------------------------------------------------------------- Jarvis

    private static Object jarvisLogin(Map<String, String> q) {
        String mac = q.get("mac");
        if (isEmpty(mac)) {
            return map("resultCode", "JARVIS-400", "resultMessage", "mac为空");
        }
        int port = brokerPort();
        Agent agent;
        synchronized (lock) {
            agent = agentsByMac.computeIfAbsent(mac, m -> new Agent());
            agent.mac = mac;
            agent.uid = q.get("uid");
            agent.cid = md5(mac.toLowerCase().replace(":", ""));
            agent.topic = TOPIC_PREFIX + agent.cid;
            agent.sign = md5(agent.cid + SIGN_KEY);
            agent.deviceCode = q.get("deviceCode");
            agent.abilityString = q.get("abilityString");
        }
        return map("resultCode", "000", "resultMessage", "success", "data", map("host", "tcp://127.0.0.1:" + port,
                "appKey", APP_KEY, "sign", agent.sign, "cid", agent.cid, "clientTopic", List.of(agent.topic, "/jarvis/all")));
    }

    /** queryAgentStatus lists the asked MACs that are connected; queryAgentTopic those registered. */
    private static Object agents(JsonObject body, boolean topics) {
        List<Object> data = new ArrayList<>();
        JsonArray macs = body.has("deviceMacs") ? body.getAsJsonArray("deviceMacs") : new JsonArray();
        synchronized (lock) {
            for (JsonElement e : macs) {
                Agent a = e.isJsonNull() ? null : agentsByMac.get(e.getAsString());
                if (a != null && (topics || online(a))) {
                    data.add(topics ? map("deviceMac", a.mac, "topic", a.topic, "cid", a.cid) : map("deviceMac", a.mac));
                }
            }
        }
        return map("resultCode", "000", "resultMessage", "success", "data", data);
    }

    /** The broker port, starting Moquette on loopback on first use. */
    static synchronized int brokerPort() {
        if (broker == null) {
            try (ServerSocket s = new ServerSocket(0)) {
                brokerPort = s.getLocalPort();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            Properties p = new Properties();
            p.setProperty("host", "127.0.0.1");
            p.setProperty("port", String.valueOf(brokerPort));
            p.setProperty("websocket_port", "disabled");
            p.setProperty("persistence_enabled", "false");
            p.setProperty("telemetry_enabled", "false");
            p.setProperty("allow_anonymous", "false");
            p.setProperty("netty.epoll", "false");
            Server server = new Server();
            try {
                // only clients holding credentials that Jarvis issued may connect
                server.startServer(new MemoryConfig(p), Collections.emptyList(), null,
                        (clientId, user, password) -> password != null && isIssued(clientId, new String(password, StandardCharsets.UTF_8)), null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            broker = server;
        }
        return brokerPort;
    }

    private static boolean isIssued(String clientId, String sign) {
        synchronized (lock) {
            for (Agent a : agentsByMac.values()) {
                if (a.cid.equals(clientId) && a.sign.equals(sign)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean online(Agent a) {
        Server server = broker;
        if (server == null || a == null) {
            return false;
        }
        for (ClientDescriptor c : server.listConnectedClients()) {
            if (a.cid.equals(c.getClientID())) {
                return true;
            }
        }
        return false;
    }

    /** Publishes a Jarvis message to a topic through the broker. */
    public static void push(String topic, JsonObject message) {
        if (topic == null || broker == null) {
            return;
        }
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false).qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(message.toString(), StandardCharsets.UTF_8)).build(), "jarvis");
    }

    /** Type 21: the family's TV list changed. */
    private static JsonObject listChanged() {
        JsonObject actionData = new JsonObject();
        actionData.addProperty("type", 21);
        actionData.add("content", new JsonObject());
        JsonObject message = new JsonObject();
        message.addProperty("sequenceId", String.valueOf(System.nanoTime()));
        message.add("actionData", actionData);
        return message;
    }

    private static void notifyMembers(Family family) {
        List<String> topics = new ArrayList<>();
        synchronized (lock) {
            for (String member : family.members) {
                topics.add(topicOfUser(member));
            }
        }
        for (String topic : topics) {
            push(topic, listChanged());
        }
    }

    private static String topicOfUser(String uid) {
        synchronized (lock) {
            Agent phone = agentsByMac.get(uid + "_mobile");
            return phone == null ? null : phone.topic;
        }
    }

    // ---------------------------------------------------------------- content and store

    private static Object convertContent(Map<String, String> q) {
        List<Object> content = new ArrayList<>();
        if ("1".equals(q.get("type"))) {
            List<String> episodes = series.get(q.get("programSetId"));
            if (episodes == null || (!isEmpty(q.get("programId")) && !episodes.contains(q.get("programId")))) {
                return map("code", "COS-900", "message", "节目不存在");
            }
            for (String episode : episodes) {
                if (isEmpty(q.get("programId")) || episode.equals(q.get("programId"))) {
                    content.add(map("programId", episode, "programSetId", q.get("programSetId"), "channelUuid", ""));
                }
            }
        } else {
            if (!channels.containsKey(q.get("channelUuid"))) {
                return map("code", "COS-900", "message", "频道不存在");
            }
            content.add(map("programId", "", "programSetId", q.get("programSetId"), "channelUuid", q.get("channelUuid")));
        }
        return map("code", "000", "message", "success", "content", content);
    }

    private static Object appList(String abilityString) {
        Set<String> abilities = new LinkedHashSet<>();
        try {
            for (JsonElement e : JsonParser.parseString(abilityString).getAsJsonObject().getAsJsonArray("abilities")) {
                abilities.add(e.getAsString());
            }
        } catch (RuntimeException e) {
            return map("code", 1, "msg", "abilityString无效");
        }
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, String[]> app : apps.entrySet()) {
            String[] a = app.getValue();
            if (a[2].isEmpty() || abilities.contains(a[2])) {
                data.add(map("appId", app.getKey(), "appName", a[0], "packetName", a[1], "versionName", "1.0"));
            }
        }
        return map("code", 0, "msg", "success", "data", data);
    }

    private static Object assortments() {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, String> a : assorts.entrySet()) {
            list.add(map("assortId", a.getKey(), "assortName", a.getValue(), "actionType", "live"));
        }
        return map("resultCode", "000", "content", map("assortList", list));
    }

    /** The name of the assortment that holds a channel: the feed's channel items carry it as channelSort. */
    static String assortName(String channel) {
        return assorts.get(Integer.valueOf(channels.get(channel)[0]));
    }

    /** The channels of one assortment, or all when assortId is null. */
    private static Object liveChannels(String assortId) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String[]> c : channels.entrySet()) {
            String[] ch = c.getValue();
            if (assortId == null || ch[0].equals(assortId)) {
                list.add(map("uuid", c.getKey(), "name", ch[1], "num", ch[2], "defaultResolution", "高清",
                        "resolution", List.of(map("uuid", c.getKey(), "name", "高清", "url", "http://XXX.XXX.XXX.XXX:80/live/" + c.getKey() + ".m3u8"))));
            }
        }
        return map("resultCode", "000", "resultMessage", "success", "content", map("channels", list));
    }

    private static Object hwAuth(JsonObject body) {
        String channel = str(body, "ContentID");
        String user = str(body, "UserID");
        if (!channels.containsKey(channel) || isEmpty(user)) {
            return map("Result", "1", "UserID", user, "Balance", 0);
        }
        return map("Result", "0", "UserID", user, "Balance", 0, "AuthCode", "AuthCode=" + md5(channel + "|" + user));
    }

    private static Object bigScreenInfo(String familyId) {
        synchronized (lock) {
            Family f = families.get(familyId);
            if (f == null) {
                return "";
            }
            Agent tv = agentByUid(f.tvUid);
            return Backend.json(map("code", "000", "data", map("familyId", f.id, "tvUid", f.tvUid, "tvName", f.tvName,
                    "mac", tv.mac, "online", online(tv) ? 1 : 0, "members", new ArrayList<>(f.members))));
        }
    }

    private static Object ubLink(String phoneNo, String field, String value) {
        if (isEmpty(phoneNo)) {
            return "";
        }
        JsonObject state;
        synchronized (lock) {
            state = ubLinks.computeIfAbsent(phoneNo, p -> {
                JsonObject s = new JsonObject();
                s.addProperty("phoneNo", p);
                s.addProperty("isSend", "0");
                s.addProperty("isReceive", "0");
                return s;
            });
            if (field != null) {
                state.addProperty(field, value);
            }
            // 1: send side on, 2: both sides on, 0: none
            boolean send = "1".equals(state.get("isSend").getAsString());
            boolean receive = "1".equals(state.get("isReceive").getAsString());
            state.addProperty("status", send ? (receive ? "2" : "1") : "0");
            return Backend.json(map("code", "000", "data", state));
        }
    }

    // ---------------------------------------------------------------- watch lists and logger

    /**
     * personal: the user's own list (the catalogue until something is deleted); recommend: the
     * catalogue; friend: what the other users still have on their lists.
     */
    private static Object watchList(String userId, String kind) {
        Set<String> ids = new LinkedHashSet<>();
        synchronized (lock) {
            if ("recommend".equals(kind)) {
                ids.addAll(series.keySet());
            } else if ("personal".equals(kind)) {
                ids.addAll(watchLists.computeIfAbsent(userId, u -> new ArrayList<>(series.keySet())));
            } else {
                for (Map.Entry<String, List<String>> e : watchLists.entrySet()) {
                    if (!e.getKey().equals(userId)) {
                        ids.addAll(e.getValue());
                    }
                }
            }
        }
        List<Object> data = new ArrayList<>();
        for (String id : ids) {
            data.add(map("programSeriesId", id, "programSeriesName", seriesNames.get(id)));
        }
        return map("code", "000", "data", data);
    }

    private static Object deleteWatch(String userId, String seriesId) {
        synchronized (lock) {
            List<String> list = watchLists.computeIfAbsent(userId, u -> new ArrayList<>(series.keySet()));
            return Backend.json(map("code", list.remove(seriesId) ? "000" : "ML-404"));
        }
    }

    /** The logger answers "0" for an upload with a sequence id and content, else "1". */
    private static Object logUp(Map<String, String> form) {
        if (isEmpty(form.get("seqid")) || isEmpty(form.get("contenttext"))) {
            return "1";
        }
        logs.add(new LinkedHashMap<>(form));
        return "0";
    }

    // ---------------------------------------------------------------- helpers

    /** The sign of the UCS device calls: sorted non-empty params, then key, MD5 upper case. */
    private static boolean signed(Backend b, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey()) && !isEmpty(e.getValue())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("key=").append(b.bims.get("BIMS_MOBILE_UCS_MQTT_KEY"));
        return md5(sb.toString()).toUpperCase().equals(params.get("sign"));
    }

    /** The TV box with this uid (phones log in with their uid too, under a "_mobile" mac). */
    private static Agent agentByUid(String uid) {
        for (Agent a : agentsByMac.values()) {
            if (a.uid != null && a.uid.equals(uid) && !a.mac.endsWith("_mobile")) {
                return a;
            }
        }
        return null;
    }

    private static Family familyOfTv(String tvUid) {
        for (Family f : families.values()) {
            if (f.tvUid.equals(tvUid)) {
                return f;
            }
        }
        return null;
    }

    private static String phoneOf(String uid) {
        for (Map.Entry<String, String> e : uidByPhone.entrySet()) {
            if (e.getValue().equals(uid)) {
                return e.getKey();
            }
        }
        return uid;
    }

    private static Map<String, String> flat(JsonObject json) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            map.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
        }
        return map;
    }

    private static String str(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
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
