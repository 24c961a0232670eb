/*
 * Robolectric tests of the YstApiUtils facade, run against a local Backend and TvBox instances
 * linked over the MQTT broker. Each test inits the SDK, logs in a new phone, and binds and selects
 * boxes. It then checks what the callbacks report and what the boxes or backend received. Every
 * callback lands in one Events object as a line "kind:code[:detail]", and waitFor polls those
 * lines while idling the main looper. setUp undoes the Application's own start of the SDK, so each
 * init here registers anew. tearDown logs out, deinits and stops every started box, so no SDK or
 * broker state reaches the next test.
 */
package com.zalritix.videoplus.client.screensdk.migu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalritix.banana.engine.YstMqttEngine;
import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.bean.ShopBean;
import com.zalritix.videoplus.client.screensdk.bean.TvShopBean;
import com.zalritix.videoplus.client.screensdk.bean.castscreen.CpBean;
import com.zalritix.videoplus.client.screensdk.bean.castscreen.MutiScreen;
import com.zalritix.videoplus.client.screensdk.model.BaseModelCallBack;
import com.zalritix.videoplus.client.screensdk.util.BimsUtils;
import com.zalritix.videoplus.client.screensdk.util.SaveValueToShared;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stub.Backend;
import stub.TvBox;
import stub.TvSdk;

/**
 * The TV SDK through its facade, called the way YstScreenManager calls it, against the backend
 * stand-in and TV boxes on the MQTT broker.
 */
@RunWith(RobolectricTestRunner.class)
public class YstApiUtilsTest {
    /**
     * Static and only ever incremented, so within one run every login phone and every box gets a
     * distinct number.
     */
    private static int seq;
    /**
     * Started for each test, since JUnit makes a new instance per test. received("") lists every
     * request recorded so far.
     */
    private final Backend backend = Backend.start();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Passed to init as both the SDK callback and the media-control callback.
     */
    private final Events events = new Events();
    /**
     * Every box started, for tearDown to stop. A box stopped early is taken out of this list.
     */
    private final List<TvBox> boxes = new ArrayList<>();
    /**
     * Null until a test inits, so tearDown only logs out and deinits when a test has done so.
     */
    private YstApiUtils api;

    @Before
    public void setUp() throws Exception {
        // The Application has started the SDK for its TV remote (YstScreenManager): let that start
        // register the phone, then take the SDK back to a first start with this test's callbacks only
        waitFor("the Application's start", () -> !SaveValueToShared.getInstance().getStringFromSP(context, "zalritixId", "").isEmpty());
        YstApiUtils.getYstApiUtils().deInit();
        // Clearing the stored id makes the next init register again, which initRegistersThenBoots
        // checks.
        SaveValueToShared.getInstance().saveToSP(context, "zalritixId", "");
    }

    @After
    public void tearDown() throws Exception {
        if (api != null) {
            api.loginOut();
            api.deInit();
        }
        for (TvBox box : boxes) {
            box.stop();
        }
    }

    @Test
    public void initRegistersThenBoots() throws Exception {
        NetWorkApp.setStoreBIMSSPFileName("");
        // Requests recorded before this index belong to earlier starts; only later ones are
        // checked.
        int before = backend.received("").size();
        // The five-argument init, given neither a BIMS file name nor a header map.
        api = YstApiUtils.init(context, "YOUR_SCREEN_APP_ID", events, events);
        waitFor("init", () -> events.has("init:0000"));
        List<String> paths = new ArrayList<>();
        for (Backend.Request r : backend.received("").subList(before, backend.received("").size())) {
            paths.add(r.path);
        }
        int register = paths.indexOf("/yst-bims-mobile-api/mobile/register.json");
        // register must be present and come before boot. A missing boot gives indexOf -1, which
        // also fails the check.
        assertTrue(register >= 0 && register < paths.indexOf("/yst-bims-mobile-api/mobile/boot.json"));
        // The register answer's id is stored under zalritixId.
        assertTrue(SaveValueToShared.getInstance().getStringFromSP(context, "zalritixId", "").startsWith("ZX"));
        // Boot fills the BIMS values, and the Jarvis base must point at this backend.
        assertTrue(BimsUtils.getInstance().getValue("BIMS_MOBILE_JARVIS").startsWith(backend.url()));
        // initialised but nobody logged in: calls that need a user answer 4002 and send nothing
        api.getTvList("0");
        api.connectTv("http://127.0.0.1/tv/bind?userid=x", "tv");
        // Both calls fail at once with 4002, through onFetchBinds and onBind, before any wait.
        assertTrue(events.has("binds:4002") && events.has("bind:4002"));
    }

    @Test
    public void loginStartsTheMqttLinkAndLogoutEndsIt() throws Exception {
        String phone = login();
        // Exactly one exchangeUid request carries this phone.
        assertEquals(1, backend.received("v2/mobile/exchangeUid").stream().filter(r -> r.text().contains(phone)).count());
        assertNotNull(NetWorkApp.getUserInfoBean().getUid());
        assertTrue(YstMqttEngine.getInstance().isConnected());
        api.loginOut();
        // Logout drops the MQTT link asynchronously, so the test waits for it.
        waitFor("disconnect", () -> !YstMqttEngine.getInstance().isConnected());
        assertNull(NetWorkApp.getUserInfoBean().getUid());
        api.getTvList("0");
        assertTrue(events.has("binds:4002"));
        // sync-screen failures go to the control callbacks, not to onInit (which would re-init the SDK)
        api.syncScreenControl("{}");
        // count("init:") stays 1 only if the SYNC_SCREEN failure did not also call onInit.
        assertTrue(events.has("common:SYNC_SCREEN:4002") && events.count("init:") == 1);
        api.deInit();
        // With the log cleared after deInit, an empty log proves that a deinitialised SDK reports
        // nothing at all.
        events.log.clear();
        api.getTvList("0");
        assertTrue(events.log.isEmpty());
    }

    @Test
    public void mqttLinkDeliversOnlyTheSelectedTvsMessagesAndReconnects() throws Exception {
        login();
        TvBox tv = link(box());
        // a message claiming another TV's topic is dropped; the selected TV's is delivered
        String userTopic = NetWorkApp.getUserInfoBean().getUserTopic();
        // Sent to the phone's own user topic, but naming another TV's topic as its sender, with
        // sequence id x1.
        TvSdk.push(userTopic, JsonParser.parseString("{\"sequenceId\":\"x1\",\"actionData\":{\"type\":32,"
                + "\"from\":{\"topic\":\"/jarvis/oem/yst/other\"},\"content\":{\"actionType\":\"pause\"}}}").getAsJsonObject());
        // The volume key carries sequence id v1. Its TV-state answer is logged with v1, while the
        // forged x1 must never appear.
        api.sendKeyEvent("volDel", "", "v1");
        waitFor("volume", () -> events.has("common:TV_STATES_CALLBACK:0000:v1"));
        assertEquals(5, tv.volume);
        assertFalse(events.has("common:TV_STATES_CALLBACK:0000:x1"));
        api.bananaDisConnect();
        waitFor("disconnect", () -> !YstMqttEngine.getInstance().isConnected());
        // The first poll and every 25th after it ask to reconnect again, roughly every half second
        // at the 20 ms poll sleep, until the engine reports connected.
        int[] tries = {0};
        waitFor("connect", () -> {
            if (tries[0]++ % 25 == 0) {
                api.bananaConnect();
            }
            return YstMqttEngine.getInstance().isConnected();
        });
    }

    @Test
    public void bindsATvByItsQrCode() throws Exception {
        login();
        TvBox tv = box();
        // The family list is fetched before binding, as bind() also ensures.
        api.getTvList("0");
        waitFor("list", () -> events.has("binds:0000"));
        api.connectTv(tv.qrCode(), "客厅");
        waitFor("bind", () -> events.has("bind:0000"));
        // The bind callback's first device carries the TV's uid and the given name.
        assertEquals(tv.uid, events.binds.get(0).msid);
        assertEquals("客厅", events.binds.get(0).msid_name);
        // After binding, NetWorkApp holds the TV's MAC and the TV as its first family device.
        assertEquals(tv.mac, NetWorkApp.getMacAddress());
        assertEquals(tv.uid, NetWorkApp.getFamilyDeviceList().get(0).getTvUid());
        assertTrue(NetWorkApp.getFamilyDeviceList().get(0).getTopic().startsWith("/jarvis/oem/yst/"));
        // not a TV's code, and a TV the platform does not know
        api.connectTv("not-a-qr", "x");
        api.connectTv("http://127.0.0.1/tv/bind?userid=tv-unknown&mac=00:00:00:00:00:01", "x");
        // Both refusals report 0002, so the wait counts two such lines.
        waitFor("refusals", () -> events.count("bind:0002") == 2);
    }

    @Test
    public void listsBoundTvsWithTheirOnlineState() throws Exception {
        login();
        TvBox a = box();
        TvBox b = box();
        bind(a);
        bind(b);
        // Stopped and taken out of boxes so tearDown does not stop it a second time.
        b.stop();
        boxes.remove(b);
        // onFetchBinds only replaces devices when it gets a list, so clearing it lets the wait
        // detect the next answer.
        events.devices = null;
        api.getTvList("0");
        waitFor("list", () -> events.devices != null);
        assertEquals(2, events.devices.size());
        assertEquals(1, device(a.uid).isOnline);
        assertEquals(0, device(b.uid).isOnline);
        // The offline TV cannot be selected: setTvSelect returns false for b.
        assertFalse(api.setTvSelect(b.uid));
        select(a);
        // binding another TV makes Jarvis push type 21; the SDK then fetches the family list from MC
        events.devices = null;
        TvBox c = box();
        api.connectTv(c.qrCode(), "卧室");
        // Waits for the ms_get_tvList request and a list of three TVs: a, b and c.
        waitFor("push", () -> !backend.received("v2/nmcMove/ms_get_tvList").isEmpty() && events.devices != null
                && events.devices.size() == 3);
        assertEquals(1, device(c.uid).isOnline);
    }

    @Test
    public void selectsLooksUpAndUnbindsATv() throws Exception {
        login();
        TvBox tv = link(box());
        // The device code is the TV's uid prefixed with STB-.
        assertEquals("STB-" + tv.uid, api.getDeviceCode(tv.uid));
        String familyId = api.getFamilyId(tv.uid);
        assertTrue(familyId.startsWith("F"));
        assertEquals(tv.uid, NetWorkApp.getDefaultDevice().getTvUid());
        api.setLicensePlate("JSYD");
        assertEquals("JSYD", api.getLicensePlate());
        api.setLicensePlate("");
        // An empty plate makes getLicensePlate fall back to CMS.
        assertEquals("CMS", api.getLicensePlate());
        api.unBind(tv.uid);
        waitFor("unbind", () -> events.has("unbind:0000"));
        events.devices = null;
        api.getTvList("0");
        waitFor("list", () -> events.devices != null && events.devices.isEmpty());
        api.unBind(tv.uid);
        // Unbinding a TV no longer bound fails with 0002, and its family id lookup then gives an
        // empty string.
        waitFor("second unbind", () -> events.has("unbind:0002"));
        assertEquals("", api.getFamilyId(tv.uid));
    }

    @Test
    public void unbindingTheSelectedTvDeselectsIt() throws Exception {
        login();
        TvBox tv = link(box());
        api.unBind(tv.uid);
        waitFor("unbind", () -> events.has("unbind:0000"));
        assertNotEquals(tv.uid, NetWorkApp.getDefaultDevice().getTvUid());
    }

    @Test
    public void castsAProgrammeAndControlsIt() throws Exception {
        login();
        TvBox tv = link(box());
        // content(series, programme, sNo). The sNo s-1 tags every callback of this cast.
        YstApiUtils.Content content = content("ps-1001", "p-1001-2", "s-1");
        api.miracast(content);
        waitFor("cast", () -> events.has("miracast:0000:s-1"));
        assertEquals("p-1001-2", tv.playing.get("programId").getAsString());
        assertEquals("onDemand", tv.playing.get("playerType").getAsString());
        // Set before pause, so both pause and seek carry 600 and the TV's position becomes 600.
        content.setCurrentTime(600);
        api.miracastControl(content, "pause");
        waitFor("pause", () -> "pause".equals(tv.playState));
        // the control lists its programmes as a JSON array
        JsonObject pause = tv.received.stream().filter(m -> m.has("content") && m.getAsJsonObject("content").has("action")
                && "pause".equals(m.getAsJsonObject("content").get("action").getAsString())).findFirst().get();
        assertEquals("p-1001-2", pause.getAsJsonObject("content").getAsJsonArray("miguContent").get(0)
                .getAsJsonObject().get("programId").getAsString());
        api.miracastControl(content, "seek");
        waitFor("seek", () -> tv.position == 600);
        api.miracastControl(content, "exit");
        // onExitMiracast reports 600 as its code and the sNo as its message, logged as
        // exit:600:s-1.
        waitFor("exit", () -> events.has("exit:600:s-1"));
        assertNull(tv.playing);
        // a programme the content server does not know cannot be cast when urls are not allowed
        YstApiUtils.Content unknown = content("ps-9999", "", "s-2");
        unknown.setIsUrlEnable(1);
        api.miracast(unknown);
        waitFor("refused", () -> events.has("miracast:8000:s-2"));
    }

    @Test
    public void remoteKeysPullScreenAndTvState() throws Exception {
        login();
        TvBox tv = link(box());
        api.sendKeyEvent("up", "", "k1");
        api.sendKeyEvent("setVolume", "30", "k2");
        // Both keys land: up as the TV's last key and setVolume 30 as its volume.
        waitFor("keys", () -> tv.volume == 30 && "up".equals(tv.lastKey));
        api.pullScreen("last");
        waitFor("pull idle", () -> events.has("pull:PULL_SCREEN:0000"));
        assertEquals("2", events.pulled.get(0).getCode());
        api.sendKeyLiveScreen("http://127.0.0.1/live/ch-cctv1.m3u8");
        waitFor("live", () -> tv.playing != null);
        api.getTvState("playState");
        waitFor("state", () -> events.has("pull:GET_TV_STATE:0000"));
        // pulled is replaced on every onPull, so this reads the state answer, which is the live
        // URL now playing.
        assertEquals("http://127.0.0.1/live/ch-cctv1.m3u8", events.pulled.get(0).getUrl());
        CpBean cp = new CpBean();
        cp.setAction("android.intent.action.VIEW");
        cp.setPackageName("com.example.tv.music");
        cp.setComponent(new CpBean.Component("com.example.tv.music", "com.example.tv.music.Main"));
        cp.setExtras(Collections.singletonMap("id", "42"));
        // These three are reported through onCommonCallBack with 10601, 10602 and 10603 as command
        // ids. The CP extras travel in the 10601 message sent to the TV.
        api.onCPMiracast(cp);
        api.onMultiScreen(new MutiScreen());
        api.onScreenShotShare();
        waitFor("cp, multi-screen, screenshot", () -> events.has("common:10601:0") && events.has("common:10602:0")
                && events.has("common:10603:0"));
        assertEquals("42", tv.received.stream().filter(m -> m.has("type") && m.get("type").getAsInt() == 10601).findFirst().get()
                .getAsJsonObject("content").getAsJsonObject("extras").get("id").getAsString());
        String sync = "{\"actionData\":{\"menuIndex\":2,\"menuTitle\":\"channel\"}}";
        api.syncScreenControl(sync);
        // The sync JSON reaches the TV unchanged.
        waitFor("sync", () -> sync.equals(tv.lastSync));
    }

    @Test
    public void tvAppStore() throws Exception {
        // CopyOnWriteArrayList because callbacks may add from other threads while the test thread
        // reads.
        List<String> shop = new CopyOnWriteArrayList<>();
        // A one-element array so the anonymous callback can hand the extension back.
        TvShopBean.STBext[] stbExt = new TvShopBean.STBext[1];
        YstApiUtils.TvShopCallBack callBack = new YstApiUtils.TvShopCallBack() {
            @Override
            public void onFailure(String msg) {
                shop.add("failure");
            }

            @Override
            public void onDelegateAppStBext(String msg, TvShopBean.STBext ext) {
                stbExt[0] = ext;
            }

            @Override
            public void onDelegateAppHandleType(String msg, TvShopBean bean) {
                shop.add(msg + ":" + bean.getPacketName() + ":" + bean.getHandleType());
            }
        };
        // without the app's BIMS config the SDK is not initialised, and nobody is logged in
        api = YstApiUtils.init(context, "YOUR_SCREEN_APP_ID", "zalritix_data", events, events, new HashMap<>());
        waitFor("init", () -> events.has("init:0000"));
        api.sendShopMessage(1, "app-music", "com.example.tv.music", callBack);
        // Read without waiting: the failure is reported during the call itself.
        assertEquals("failure", shop.get(0));
        // Clearing the log makes the init:0000 that login() waits for come from its own init, not
        // from the one above.
        events.log.clear();
        login();
        TvBox tv = link(box());
        api.sendShopMessage(1, "app-music", "com.example.tv.music", callBack);
        api.sendShopMessage(3, "app-music", "com.example.tv.music", callBack);
        api.sendShopMessage(0, "", "", callBack);
        waitFor("shop", () -> shop.contains("SUCCEED:com.example.tv.music:OPENED") && stbExt[0] != null);
        assertTrue(shop.contains("SUCCEED:com.example.tv.music:INSTALLED") && tv.installed.contains("com.example.tv.music"));
        List<ShopBean> lists = new CopyOnWriteArrayList<>();
        BaseModelCallBack<ShopBean> apps = new BaseModelCallBack<ShopBean>() {
            @Override
            public void onResponse(ShopBean bean) {
                lists.add(bean);
            }
        };
        // The shop answer's extension, sent back as JSON, yields two apps. An empty string uses
        // the phone's own ability set and yields one.
        api.getApp(new Gson().toJson(stbExt[0]), apps);
        waitFor("apps", () -> lists.size() == 1);
        api.getApp("", apps);
        waitFor("apps by the phone's own ability set", () -> lists.size() == 2);
        assertEquals(2, lists.get(0).getData().size());
        assertEquals(1, lists.get(1).getData().size());
    }

    @Test
    public void liveTvWatchListsAndBoxInformation() throws Exception {
        String phone = login();
        TvBox tv = link(box());
        // answer() records failures with a prefix, so six answers arrive whether the calls succeed
        // or fail, and the content checks below decide.
        List<String> answers = new CopyOnWriteArrayList<>();
        api.getLiveAssortList(answer(answers));
        api.getLiveChannelList(1, "live", answer(answers));
        api.getLiveUrlByHwAuth("ch-cctv1", "http://XXX.XXX.XXX.XXX:80/live/ch-cctv1.m3u8", answer(answers));
        api.getWatchListToday(answer(answers));
        api.getWatchListRecommend(answer(answers));
        api.getAbilityStringByDevice(tv.mac, answer(answers));
        waitFor("answers", () -> answers.size() == 6);
        String all = String.join("\n", answers);
        // The assort list includes 央视, and the channel list includes CCTV-5 but not 江苏卫视.
        assertTrue(all.contains("\"assortName\":\"央视\"") && all.contains("CCTV-5") && !all.contains("江苏卫视"));
        // The authorised live URL must carry the logged-in user's uid as UserName.
        assertTrue(all.contains("http://203.0.113.71/live/ch-cctv1.m3u8?OTTUserToken=&UserName="
                + NetWorkApp.getUserInfoBean().getUid() + "&MAC=&AuthCode="));
        assertTrue(all.contains("ps-1001") && all.contains(tv.abilityString));
        // These three report through Events' own callbacks, not through answer().
        api.channelList(new HashMap<>(), events);
        api.getBigScreenInfo(api.getFamilyId(tv.uid), events);
        api.updateUBLinkSendStatus(phone, "1", events);
        waitFor("channels, big screen, UB", () -> events.has("channels:0000") && events.has("bigScreen:0000")
                && events.has("ub:0000"));
        api.queryUBLinkStatus(phone, events);
        waitFor("UB status", () -> events.has("ubStatus:0000"));
        // The status query sees the 1 written by the update above.
        assertTrue(events.log.stream().anyMatch(e -> e.startsWith("ubStatus:0000") && e.contains("\"status\":\"1\"")));
        assertTrue(events.log.stream().anyMatch(e -> e.startsWith("bigScreen:0000") && e.contains(tv.uid)));
    }

    // ---------------------------------------------------------------- helpers

    /** Inits the SDK as YstScreenManager does, with the app's BIMS config, and logs a new phone in. */
    private String login() throws Exception {
        // The app's BIMS config is written to zalritix_data, the file name init is given. commit
        // writes it synchronously, so the values are stored before init.
        SharedPreferences.Editor appBims = context.getSharedPreferences("zalritix_data", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : backend.bims.entrySet()) {
            appBims.putString(e.getKey(), e.getValue());
        }
        appBims.commit();
        Map<String, String> header = new HashMap<>();
        header.put("YAUTH", "test");
        api = YstApiUtils.init(context, "YOUR_SCREEN_APP_ID", "zalritix_data", events, events, header);
        waitFor("init", () -> events.has("init:0000"));
        // With seq at 3 this appends 0003 and then up to three digits from the clock, so phones
        // differ between tests and between runs.
        String phone = "1390000" + String.format("%04d", ++seq) + System.nanoTime() % 1000;
        Map<String, String> user = new HashMap<>();
        user.put("phoneNo", phone);
        user.put("userName", phone);
        user.put("userPassWord", "");
        user.put("userNickName", phone);
        user.put("userHeadImg", "");
        user.put("uid", "");
        api.login(user);
        // Login counts only once MQTT is connected as well, which the link and cast tests rely on.
        waitFor("login", () -> events.has("login:0000") && YstMqttEngine.getInstance().isConnected());
        return phone;
    }

    private TvBox box() throws Exception {
        // The uid joins n with clock digits. The MAC takes n modulo 256, clock digits and n
        // divided by 256 as its last three octets, which stay two hex digits while n is under
        // 65536.
        int n = ++seq;
        TvBox box = TvBox.start(backend, "tv-" + n + "-" + System.nanoTime() % 100000,
                String.format("AA:BB:CC:%02X:%02X:%02X", n % 256, (int) (System.nanoTime() % 256), n / 256));
        boxes.add(box);
        return box;
    }

    private void bind(TvBox box) throws Exception {
        // Binding needs the family list known, so it is fetched once if absent.
        if (NetWorkApp.getFamilyDeviceList() == null) {
            api.getTvList("0");
            waitFor("list", () -> NetWorkApp.getFamilyDeviceList() != null);
        }
        // Counting earlier successes makes the wait stop at exactly this bind's answer.
        int binds = events.count("bind:0000");
        api.connectTv(box.qrCode(), box.uid);
        waitFor("bind", () -> events.count("bind:0000") == binds + 1);
    }

    private TvBox link(TvBox box) throws Exception {
        bind(box);
        return select(box);
    }

    /** Lists the bound box and selects it, then waits until the TV's answers reach the phone. */
    private TvBox select(TvBox box) throws Exception {
        events.devices = null;
        api.getTvList("0");
        // The fetched list must contain the box before it can be selected.
        waitFor("list", () -> events.devices != null && device(box.uid) != null);
        assertTrue(api.setTvSelect(box.uid));
        int[] tries = {0};
        // Resends getVolumeInfo on the first poll and every 25th after it, until a
        // TV_STATES_CALLBACK list is recorded, proving that the TV's answers reach the phone.
        waitFor("subscribed", () -> {
            if (tries[0]++ % 25 == 0) {
                api.sendKeyEvent("getVolumeInfo", "", "");
            }
            return !events.common.isEmpty();
        });
        return box;
    }

    /**
     * Linear search of the last fetched list; null when the uid is absent.
     */
    private YstApiUtils.MsDevice device(String uid) {
        for (YstApiUtils.MsDevice d : events.devices) {
            if (uid.equals(d.msid)) {
                return d;
            }
        }
        return null;
    }

    private static YstApiUtils.Content content(String series, String programme, String sNo) {
        YstApiUtils.Content content = new YstApiUtils.Content();
        content.setObjType("video");
        content.setNodeId(series);
        content.setContentId(programme);
        content.setName("山海情");
        content.setUrl("http://127.0.0.1/vod/" + programme + ".m3u8");
        content.setsNo(sNo);
        content.setPlaySource("app");
        return content;
    }

    /**
     * Collects both outcomes into one list, so callers can wait on its size alone.
     */
    private static BaseCallBack answer(List<String> answers) {
        return new BaseCallBack() {
            @Override
            public void onResponse(String response) {
                answers.add(response);
            }

            @Override
            public void onFailure(String response) {
                answers.add("failure:" + response);
            }
        };
    }

    private void waitFor(String what, BooleanSupplier done) throws Exception {
        // A 20-second limit. On time-out the failure message carries the event log and the MQTT
        // state.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + " " + events.log + " connected=" + YstMqttEngine.getInstance().isConnected());
            }
            // Idling runs callbacks posted to the main looper; the 20 ms sleep gives background
            // threads time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Records what the SDK reports, one line per callback. */
    static final class Events implements YstApiUtils.IMSSdkCallBack, YstApiUtils.IMediaControlCallBack {
        /**
         * One line per callback, "kind:code" plus detail. The kinds are chosen so that a prefix
         * such as "bind:" never matches a "binds:" line.
         */
        final List<String> log = new CopyOnWriteArrayList<>();
        /**
         * Only the lists of TV_STATES_CALLBACK answers; select() waits for the first one.
         */
        final List<List<YstApiUtils.Content>> common = new CopyOnWriteArrayList<>();
        /**
         * volatile because callbacks write these from other threads while waitFor reads them.
         */
        volatile List<YstApiUtils.MsDevice> binds;
        volatile List<YstApiUtils.MsDevice> devices;
        volatile List<YstApiUtils.Content> pulled;

        boolean has(String prefix) {
            return count(prefix) > 0;
        }

        int count(String prefix) {
            return (int) log.stream().filter(e -> e.startsWith(prefix)).count();
        }

        @Override
        public void onInit(String code, String msg) {
            log.add("init:" + code);
        }

        @Override
        public void onLogin(String code, String msg) {
            log.add("login:" + code);
        }

        @Override
        public void onBind(String code, String msg, List<YstApiUtils.MsDevice> devices) {
            binds = devices;
            log.add("bind:" + code);
        }

        @Override
        public void onUnBind(String code, String msg) {
            log.add("unbind:" + code);
        }

        @Override
        public void onFetchBinds(String code, String msg, List<YstApiUtils.MsDevice> list, String lastMsid) {
            // A null list keeps the previous value, so tests set devices to null before asking and
            // wait for it to be non-null.
            if (list != null) {
                devices = list;
            }
            log.add("binds:" + code + ":" + lastMsid);
        }

        @Override
        public void onNotification(String key, String title) {
        }

        @Override
        public String onShareAward(int type) {
            return null;
        }

        @Override
        public void onDelegateAppHandleType(String code, TvShopBean appsBean) {
            log.add("shop:" + code);
        }

        @Override
        public void onGetChannelList(String code, String msg, String message) {
            log.add("channels:" + code + ":" + message);
        }

        @Override
        public void onGetBigScreenInfo(String code, String msg, String message) {
            log.add("bigScreen:" + code + ":" + msg);
        }

        @Override
        public void onUBLinkQueryStatus(String status, String msg, String message) {
            log.add("ubStatus:" + status + ":" + msg);
        }

        @Override
        public void onUpdateUBLinkStatus(String code, String msg, String message, String attachInfo) {
            log.add("ub:" + code + ":" + message);
        }

        @Override
        public void onMiracast(String code, String msg, String programNo, String playSource) {
            log.add("miracast:" + code + ":" + programNo);
        }

        @Override
        public void onExitMiracast(int code, String msg) {
            log.add("exit:" + code + ":" + msg);
        }

        @Override
        public void onPull(String code, String msg, List<YstApiUtils.Content> list, String action) {
            pulled = list;
            log.add("pull:" + action + ":" + code);
        }

        @Override
        public void onKickedOut() {
            log.add("kickedOut");
        }

        @Override
        public void onCommonCallBack(String code, String msg, List<YstApiUtils.Content> list, String cmdId) {
            if ("TV_STATES_CALLBACK".equals(cmdId)) {
                common.add(list);
            }
            // Appends the first content's sNo, which ties the line to the request that carried it,
            // such as v1.
            log.add("common:" + cmdId + ":" + code + ":" + (list == null ? "" : list.get(0).getsNo()));
        }
    }
}
