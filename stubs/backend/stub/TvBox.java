package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for a TV set-top box, a device. It logs in to Jarvis (the backend stand-in) like a box
 * does, connects to the MQTT broker, subscribes to its own topic and answers the commands the
 * phone sends the way the TV SDK reads the replies:
 * cast (type 9: play / pause / resume / seek / exit; answer type 10 accept, inject or exit, then
 * type 32 with the play state), keys (type 13; volume keys answer type 32 getVolumeInfo,
 * "playState" answers type 32 getTvInfo, "syncPlayState" the play state), open url (8000),
 * TV state (10604, answer type 10600), CP cast, multi-screen and screenshot (10601-10603, answer
 * type 10600) and the shop (39: oType 1 install, 2 uninstall, 3 open, answer type 40; any other
 * oType asks for the box's ability set, answer type 41). Messages without a typed actionData are
 * sync-screen messages: kept as the page the TV shows.
 */
public final class TvBox {
    public final String uid;
    public final String mac;
    public final String abilityString = "{\"deviceGroupIds\":[\"88889\"],\"userGroupIds\":[],"
            + "\"districtCode\":\"320100\",\"abilities\":[\"4K-1\"],\"dType\":\"1\"}";
    /** Every command received, oldest first: its actionData, or the whole message when it has none. */
    public final List<JsonObject> received = new CopyOnWriteArrayList<>();
    /** The content being played, null when idle. */
    public volatile JsonObject playing;
    public volatile String playState = "";
    public volatile int position;
    public volatile int volume = 10;
    public volatile int mode;
    public volatile String lastKey;
    public volatile String lastSync;
    public final Set<String> installed = ConcurrentHashMap.newKeySet();

    private String topic;
    private MqttClient client;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private int screenshots;

    private TvBox(String uid, String mac) {
        this.uid = uid;
        this.mac = mac;
    }

    /** Logs the box in at Jarvis and brings it online on the broker. */
    public static TvBox start(Backend backend, String uid, String mac) throws Exception {
        TvBox box = new TvBox(uid, mac);
        String url = backend.url() + "v1/login?uid=" + enc(uid) + "&mac=" + enc(mac) + "&deviceCode=STB-" + enc(uid)
                + "&abilityString=" + enc(box.abilityString);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        JsonObject data;
        try (InputStream in = c.getInputStream()) {
            data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data");
        }
        box.topic = data.get("topic") != null ? data.get("topic").getAsString()
                : data.getAsJsonArray("clientTopic").get(0).getAsString();
        box.client = new MqttClient(data.get("host").getAsString(), data.get("cid").getAsString(), new MemoryPersistence());
        box.client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String t, MqttMessage message) {
                String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
                box.worker.execute(() -> box.onMessage(payload));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(data.get("appKey").getAsString());
        options.setPassword(data.get("sign").getAsString().toCharArray());
        options.setCleanSession(true);
        // a box coming online while the broker still drops an earlier session of the same id: try again
        for (int attempt = 1; ; attempt++) {
            try {
                if (!box.client.isConnected()) {
                    box.client.connect(options);
                }
                box.client.subscribe(box.topic, 1);
                return box;
            } catch (MqttException e) {
                if (attempt == 3) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /** What the TV shows to be bound: the QR code's text. */
    public String qrCode() {
        return "http://127.0.0.1/tv/bind?userid=" + enc(uid) + "&mac=" + enc(mac) + "&licensePlate=CMS";
    }

    /** Takes the box offline. */
    public void stop() throws Exception {
        if (client.isConnected()) {
            client.disconnect();
        }
        client.close();
        worker.shutdown();
    }

    private void onMessage(String payload) {
        JsonObject message = JsonParser.parseString(payload).getAsJsonObject();
        JsonObject action = object(message, "actionData");
        if (action == null || !action.has("type") || action.get("type").getAsInt() == 0) {
            lastSync = payload;
            received.add(message);
            return;
        }
        received.add(action);
        JsonObject from = object(action, "from");
        String replyTo = from == null ? null : str(from, "topic");
        JsonObject content = object(action, "content");
        if (content == null) {
            content = new JsonObject();
        }
        String sNo = str(content, "sNo");
        switch (action.get("type").getAsInt()) {
            case 9:
                cast(replyTo, content, sNo);
                break;
            case 13:
                key(replyTo, content, sNo);
                break;
            case 8000: {
                JsonObject live = new JsonObject();
                live.addProperty("playerType", "watchTV");
                JsonObject urlData = object(content, "urlData");
                live.addProperty("playUrl", urlData == null ? "" : str(urlData, "url"));
                playing = live;
                playState = "play";
                position = 0;
                reply(replyTo, 32, state("play"), sNo);
                break;
            }
            case 10604: {
                JsonObject info = playInfo();
                info.addProperty("type", "10604");
                info.addProperty("sNo", sNo);
                reply(replyTo, 10600, info, sNo);
                break;
            }
            case 10601:
            case 10602:
            case 10603: {
                int type = action.get("type").getAsInt();
                JsonObject result = new JsonObject();
                result.addProperty("type", String.valueOf(type));
                result.addProperty("code", "0");
                if (type == 10601) {
                    result.addProperty("extras", str(content, "package"));
                } else if (type == 10603) {
                    result.addProperty("extras", "screenshot/" + uid + "/" + (++screenshots) + ".png");
                }
                reply(replyTo, 10600, result, sNo);
                break;
            }
            case 39:
                shop(replyTo, content, sNo);
                break;
            default:
                break;
        }
    }

    private void cast(String replyTo, JsonObject content, String sNo) {
        String action = str(content, "action");
        JsonObject feedback = new JsonObject();
        feedback.addProperty("playerType", str(content, "playerType"));
        feedback.addProperty("playSource", str(content, "playSource"));
        feedback.addProperty("stamp", System.currentTimeMillis());
        if ("play".equals(action) || "h5Play".equals(action)) {
            // a programme, an address, or a channel (live and replay are cast by the channel's uuId)
            if (str(content, "programId").isEmpty() && str(content, "playUrl").isEmpty() && str(content, "uuId").isEmpty()
                    && !"h5Play".equals(action)) {
                feedback.addProperty("action", "inject");
                reply(replyTo, 10, feedback, sNo);
                return;
            }
            playing = content;
            position = content.has("datePoint") ? content.get("datePoint").getAsInt() : 0;
            playState = "play";
            feedback.addProperty("action", "accept");
            reply(replyTo, 10, feedback, sNo);
            reply(replyTo, 32, state("play"), sNo);
        } else if (playing == null) {
            feedback.addProperty("action", "stop");
            reply(replyTo, 10, feedback, sNo);
        } else if ("exit".equals(action)) {
            playing = null;
            playState = "";
            feedback.addProperty("action", "exit");
            feedback.addProperty("time", position);
            reply(replyTo, 10, feedback, sNo);
        } else if ("seek".equals(action)) {
            position = content.has("datePoint") ? content.get("datePoint").getAsInt() : position;
            reply(replyTo, 32, state("seekEnd"), sNo);
        } else if ("pause".equals(action) || "resume".equals(action)) {
            playState = "pause".equals(action) ? "pause" : "play";
            reply(replyTo, 32, state(action), sNo);
        }
    }

    private void key(String replyTo, JsonObject content, String sNo) {
        String key = str(content, "keyEvent");
        String value = str(content, "value");
        switch (key) {
            case "playState":
                JsonObject info = playInfo();
                info.addProperty("actionType", "getTvInfo");
                reply(replyTo, 32, info, sNo);
                return;
            case "syncPlayState":
                if (playing != null) {
                    reply(replyTo, 32, state(playState), sNo);
                }
                return;
            case "volAdd":
                volume = Math.min(100, volume + 5);
                break;
            case "volDel":
                volume = Math.max(0, volume - 5);
                break;
            case "mute":
                mode = 1;
                break;
            case "unMute":
                mode = 0;
                break;
            case "setVolume":
                try {
                    volume = Math.max(0, Math.min(100, Integer.parseInt(value)));
                } catch (NumberFormatException e) {
                    return;
                }
                break;
            case "getVolumeInfo":
                break;
            default:
                lastKey = value.isEmpty() || "null".equals(value) ? key : key + ":" + value;
                return;
        }
        JsonObject volumeInfo = new JsonObject();
        volumeInfo.addProperty("actionType", "getVolumeInfo");
        volumeInfo.addProperty("maxVolume", 100);
        volumeInfo.addProperty("currentVolume", volume);
        volumeInfo.addProperty("mode", mode);
        reply(replyTo, 32, volumeInfo, sNo);
    }

    private void shop(String replyTo, JsonObject content, String sNo) {
        int oType = content.has("oType") ? content.get("oType").getAsInt() : 0;
        String packetName = str(content, "packetName");
        if (oType < 1 || oType > 3) {
            reply(replyTo, 41, JsonParser.parseString(abilityString).getAsJsonObject(), sNo);
            return;
        }
        String handleType;
        if (oType == 1) {
            installed.add(packetName);
            handleType = "INSTALLED";
        } else if (oType == 2) {
            handleType = installed.remove(packetName) ? "UNINSTALLED" : "NOT_INSTALLED";
        } else {
            handleType = installed.contains(packetName) ? "OPENED" : "NOT_INSTALLED";
        }
        JsonObject result = new JsonObject();
        result.addProperty("oType", oType);
        result.addProperty("appId", str(content, "appId"));
        result.addProperty("packetName", packetName);
        result.addProperty("handleType", handleType);
        result.addProperty("stamp", System.currentTimeMillis());
        reply(replyTo, 40, result, sNo);
    }

    /** What is playing, as pull screen and the TV state read it; code "2" when idle. */
    private JsonObject playInfo() {
        JsonObject info = new JsonObject();
        JsonObject p = playing;
        if (p == null) {
            info.addProperty("code", "2");
            return info;
        }
        info.addProperty("code", "0");
        info.addProperty("programId", str(p, "programId"));
        info.addProperty("type", playType(p));
        info.addProperty("uuid", str(p, "uuId"));
        info.addProperty("psId", str(p, "programSeriesId"));
        info.addProperty("startTime", num(p, "startTime"));
        info.addProperty("endTime", num(p, "endTime"));
        info.addProperty("playUrl", str(p, "playUrl"));
        info.addProperty("tvPlayUrl", str(p, "tvPlayUrl"));
        info.addProperty("pContentId", str(p, "pContentId"));
        info.addProperty("time", position);
        info.addProperty("playState", playState);
        return info;
    }

    private JsonObject state(String actionType) {
        JsonObject info = playInfo();
        info.addProperty("actionType", actionType);
        info.addProperty("playProgress", position);
        info.addProperty("playState", playState);
        return info;
    }

    private static String playType(JsonObject p) {
        String playerType = str(p, "playerType");
        if ("onDemand".equals(playerType)) {
            return "vod";
        }
        return p.has("liveTag") && p.get("liveTag").getAsInt() == 2 ? "replay" : "live";
    }

    private void reply(String replyTo, int type, JsonObject content, String sequenceId) {
        if (replyTo == null || replyTo.isEmpty()) {
            return;
        }
        JsonObject from = new JsonObject();
        from.addProperty("uid", uid);
        from.addProperty("mac", mac);
        from.addProperty("topic", topic);
        JsonObject actionData = new JsonObject();
        actionData.addProperty("type", type);
        actionData.add("from", from);
        actionData.add("content", content);
        JsonObject message = new JsonObject();
        message.addProperty("action", "XMPP");
        message.addProperty("sequenceId", sequenceId.isEmpty() ? String.valueOf(System.nanoTime()) : sequenceId);
        message.add("actionData", actionData);
        try {
            client.publish(replyTo, message.toString().getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject object(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String str(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A time the box reports as a number (seconds), 0 when it has none. */
    private static long num(JsonObject json, String key) {
        try {
            return Long.parseLong(str(json, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
