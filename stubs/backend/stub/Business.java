package stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the servers of the My tab (package business, com.zalritix.magicbox.wxapi):
 * UCS SMS codes and login (by phone and code, or by WeChat openId), WeChat binding, the TV rename,
 * the TV screen options (on/off times, automatic mode), and WeChat's own sign-in service
 * (sns/oauth2/access_token, sns/userinfo, sns/oauth2/refresh_token).
 * State: the users by phone (uid from the TV SDK's UCS, nickname, portrait, bound openId, token),
 * the codes sent to each phone, the screen options by user, box and device code, and WeChat's
 * authorisation codes and tokens. A code sent to a phone logs it in once; a WeChat user signs in
 * through {@link #wechatAuthorize} (what the WeChat app does when the user agrees).
 */
public final class Business {

    /** A UCS user. */
    static final class User {
        String uid;
        String phone;
        String nickName = "";
        String faceImg = "";
        String openId = "";
        String token = "";
    }

    /** A WeChat account and its app's authorisation. */
    static final class WxUser {
        String appId;
        String openId;
        String nickname;
        String headImgUrl;
        String accessToken;
        String refreshToken;
    }

    private static final Object lock = new Object();
    private static final Random random = new Random();
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, String> phoneByOpenId = new LinkedHashMap<>();
    /** The last code sent to each phone (its SMS inbox). */
    private static final Map<String, String> codes = new LinkedHashMap<>();
    private static final Map<String, Map<String, Object>> screenOptions = new LinkedHashMap<>();
    private static final Map<String, WxUser> wxByCode = new LinkedHashMap<>();
    private static final Map<String, WxUser> wxByAccessToken = new LinkedHashMap<>();
    private static final Map<String, WxUser> wxByRefreshToken = new LinkedHashMap<>();
    private static String base;

    private Business() {
    }

    static void register(Backend b) {
        base = b.url();
        // UCS
        b.route("mobile/sendValidateCode", r -> sendCode(VideoSdk.multipart(r)));
        b.route("mobile/login/withVerificationCode", r -> login(r));
        b.route("v2/mobile/bindWechat", r -> bindWechat(r));
        b.route("v2/mobile/unbindWechat", r -> unbindWechat(r));
        b.route("mc/user/changeDeviceName", r -> changeDeviceName(r.form()));
        b.route("api/wechat/v1/getScreenOption", r -> screenOption(r.query, false));
        b.route("api/wechat/v1/setScreenOption", r -> screenOption(r.query, true));
        // WeChat sign-in
        b.route("sns/oauth2/access_token", r -> accessToken(r.query));
        b.route("sns/oauth2/refresh_token", r -> refreshToken(r.query));
        b.route("sns/userinfo", r -> userInfo(r.query));
    }

    // ---------------------------------------------------------------- for tests

    /** The last SMS code sent to a phone, null when none. */
    public static String smsCode(String phone) {
        synchronized (lock) {
            return codes.get(phone);
        }
    }

    /**
     * What the WeChat app does when its user agrees to sign in to the app with appId: WeChat's
     * sign-in service issues a one-time code for the account, handed back to the app in the
     * SendAuth response.
     */
    public static String wechatAuthorize(String appId, String openId, String nickname, String headImgUrl) {
        WxUser wx = new WxUser();
        wx.appId = appId;
        wx.openId = openId;
        wx.nickname = nickname;
        wx.headImgUrl = headImgUrl;
        String code = "wx" + Long.toHexString(random.nextLong());
        synchronized (lock) {
            wxByCode.put(code, wx);
        }
        return code;
    }

    /** The openId bound to a phone user, "" when none, null when there is no such user. */
    public static String boundOpenId(String phone) {
        synchronized (lock) {
            User user = users.get(phone);
            return user == null ? null : user.openId;
        }
    }

    // ---------------------------------------------------------------- UCS

    private static Object sendCode(Map<String, String> p) {
        String phone = p.get("phoneNo");
        if (!isPhone(phone)) {
            return map("resultCode", "UCS-001", "resultMessage", "手机号错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (lock) {
            codes.put(phone, code);
        }
        return map("resultCode", "000", "resultMessage", "success");
    }

    /**
     * loginType 01: phone and SMS code. 02: WeChat; with a phone and code it also binds the openId
     * to that phone, without a phone it logs in the phone user the openId is bound to (UCS-009 when
     * there is none).
     */
    private static Object login(Backend.Request r) throws Exception {
        String type = r.param("loginType");
        String phone = r.param("phone");
        String openId = r.param("openId");
        boolean wechat = "02".equals(type);
        if (!"01".equals(type) && !wechat) {
            return map("resultCode", "UCS-400", "resultMessage", "登录方式错误");
        }
        if (wechat && isEmpty(openId)) {
            return map("resultCode", "UCS-001", "resultMessage", "openId为空");
        }
        if (!wechat || !isEmpty(phone)) {
            if (!isPhone(phone)) {
                return map("resultCode", "UCS-001", "resultMessage", "手机号错误");
            }
            boolean known;
            synchronized (lock) {
                known = users.containsKey(phone);
            }
            String uid = known ? null : exchangeUid(phone);
            synchronized (lock) {
                String code = codes.get(phone);
                if (code == null || !code.equals(r.param("verificationCode"))) {
                    return map("resultCode", "UCS-002", "resultMessage", "验证码错误");
                }
                if (wechat) {
                    String other = phoneByOpenId.get(openId);
                    if (other != null && !other.equals(phone)) {
                        return map("resultCode", "UCS-010", "resultMessage", "该微信已绑定其他手机号");
                    }
                }
                codes.remove(phone);
                User user = users.get(phone);
                if (user == null) {
                    user = new User();
                    user.phone = phone;
                    user.uid = uid;
                    users.put(phone, user);
                }
                if (wechat) {
                    bind(user, openId, r.param("nickName"), r.param("faceImg"));
                }
                return loggedIn(user);
            }
        }
        synchronized (lock) {
            String bound = phoneByOpenId.get(openId);
            if (bound == null) {
                return map("resultCode", "UCS-009", "resultMessage", "微信未绑定手机号");
            }
            User user = users.get(bound);
            bind(user, openId, r.param("nickName"), r.param("faceImg"));
            return loggedIn(user);
        }
    }

    private static Object bindWechat(Backend.Request r) {
        String openId = r.param("openId");
        if (isEmpty(openId)) {
            return map("resultCode", "UCS-001", "resultMessage", "openId为空");
        }
        synchronized (lock) {
            User user = users.get(r.param("phone"));
            if (user == null) {
                return map("resultCode", "UCS-404", "resultMessage", "用户不存在");
            }
            String other = phoneByOpenId.get(openId);
            if (other != null && !other.equals(user.phone)) {
                return map("resultCode", "UCS-010", "resultMessage", "该微信已绑定其他手机号");
            }
            bind(user, openId, r.param("nickName"), r.param("faceImg"));
            return map("resultCode", "000", "resultMessage", "success", "data",
                    map("phone", user.phone, "openId", user.openId, "nickName", user.nickName, "faceImg", user.faceImg));
        }
    }

    private static Object unbindWechat(Backend.Request r) {
        String openId = r.param("openId");
        synchronized (lock) {
            User user = users.get(r.param("phone"));
            if (user == null || isEmpty(openId) || !openId.equals(user.openId)) {
                return map("resultCode", "UCS-011", "resultMessage", "未绑定该微信");
            }
            phoneByOpenId.remove(openId);
            user.openId = "";
            user.nickName = "";
            user.faceImg = "";
            return map("resultCode", "000", "resultMessage", "success");
        }
    }

    /** Binds the openId to the user (dropping the user's earlier one); a given nickname or portrait replaces the old. */
    private static void bind(User user, String openId, String nickName, String faceImg) {
        if (!isEmpty(user.openId) && !user.openId.equals(openId)) {
            phoneByOpenId.remove(user.openId);
        }
        user.openId = openId;
        phoneByOpenId.put(openId, user.phone);
        if (!isEmpty(nickName)) {
            user.nickName = nickName;
        }
        if (!isEmpty(faceImg)) {
            user.faceImg = faceImg;
        }
    }

    private static Object loggedIn(User user) {
        user.token = Long.toHexString(random.nextLong());
        return map("resultCode", "000", "resultMessage", "success", "data",
                map("uid", Long.parseLong(user.uid), "phone", user.phone, "phoneNo", user.phone, "screenId", "",
                        "nickName", user.nickName, "token", user.token, "faceImg", user.faceImg, "openId", user.openId));
    }

    /** The UCS uid of a phone, as the TV SDK's UCS hands it out (v2/mobile/exchangeUid). */
    private static String exchangeUid(String phone) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "v2/mobile/exchangeUid?phone="
                + URLEncoder.encode(phone, "UTF-8")).openConnection();
        try (InputStream in = c.getInputStream()) {
            JsonObject json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return json.getAsJsonObject("data").get("uid").getAsString();
        } finally {
            c.disconnect();
        }
    }

    private static Object changeDeviceName(Map<String, String> p) {
        String name = p.get("deviceName");
        if (isEmpty(name)) {
            return map("resultCode", "UCS-001", "resultMessage", "设备名为空");
        }
        if (!TvSdk.renameFamilyTv(p.get("familyId"), p.get("memberUid"), name)) {
            return map("resultCode", "UCS-404", "resultMessage", "不是该家庭成员");
        }
        return map("resultCode", "000", "resultMessage", "success");
    }

    /**
     * The screen options of a user's box (by uid, mac and device code): read, or changed by the
     * fields given (switches 0/1, times HH:mm, idle hours).
     */
    private static Object screenOption(Map<String, String> q, boolean set) {
        String uid = q.get("uid");
        if (isEmpty(uid) || "-1".equals(uid)) {
            return map("resultCode", "UCS-401", "resultMessage", "用户未登录");
        }
        if (isEmpty(q.get("mac"))) {
            return map("resultCode", "UCS-001", "resultMessage", "mac为空");
        }
        String key = uid + "|" + q.get("mac") + "|" + q.get("deviceCode");
        synchronized (lock) {
            Map<String, Object> options = screenOptions.get(key);
            if (options == null) {
                options = map("uid", uid, "mac", q.get("mac"), "deviceCode", q.get("deviceCode"),
                        "openSwitch", 0, "aiSwitch", 0, "openScreenTime", "08:00", "closeScreenTime", "22:00",
                        "aiOpenScreenTime", "07:00", "aiCloseScreenTime", "23:00",
                        "isAiMode", "0", "noActionTime", 6, "isMute", 0);
            }
            if (!set) {
                return map("resultCode", "000", "resultMessage", "success", "data", options);
            }
            Map<String, Object> changed = new LinkedHashMap<>(options);
            for (String field : new String[]{"openSwitch", "aiSwitch", "isMute"}) {
                if (q.containsKey(field)) {
                    if (!"0".equals(q.get(field)) && !"1".equals(q.get(field))) {
                        return map("resultCode", "UCS-002", "resultMessage", field + "错误");
                    }
                    changed.put(field, Integer.parseInt(q.get(field)));
                }
            }
            for (String field : new String[]{"openScreenTime", "closeScreenTime"}) {
                if (q.containsKey(field)) {
                    if (!q.get(field).matches("([01]\\d|2[0-3]):[0-5]\\d")) {
                        return map("resultCode", "UCS-002", "resultMessage", field + "错误");
                    }
                    changed.put(field, q.get(field));
                }
            }
            if (q.containsKey("isAiMode")) {
                if (!"0".equals(q.get("isAiMode")) && !"1".equals(q.get("isAiMode"))) {
                    return map("resultCode", "UCS-002", "resultMessage", "isAiMode错误");
                }
                changed.put("isAiMode", q.get("isAiMode"));
            }
            if (q.containsKey("noActionTime")) {
                if (!q.get("noActionTime").matches("\\d{1,3}")) {
                    return map("resultCode", "UCS-002", "resultMessage", "noActionTime错误");
                }
                changed.put("noActionTime", Integer.parseInt(q.get("noActionTime")));
            }
            screenOptions.put(key, changed);
            return Backend.json(map("resultCode", "000", "resultMessage", "success"));
        }
    }

    // ---------------------------------------------------------------- WeChat sign-in

    private static Object accessToken(Map<String, String> q) {
        synchronized (lock) {
            WxUser wx = wxByCode.get(q.get("code"));
            // Only checks that a secret is present. WeChat's service also rejects a secret that is
            // not the app's own.
            if (wx == null || !wx.appId.equals(q.get("appid")) || isEmpty(q.get("secret"))
                    || !"authorization_code".equals(q.get("grant_type"))) {
                return map("errcode", 40029, "errmsg", "invalid code");
            }
            // The code is spent after one use, as WeChat does. Unlike WeChat, which expires an
            // unused code after five minutes, this stub never expires one.
            wxByCode.remove(q.get("code"));
            if (wx.accessToken != null) {
                wxByAccessToken.remove(wx.accessToken);
                wxByRefreshToken.remove(wx.refreshToken);
            }
            wx.accessToken = "at" + Long.toHexString(random.nextLong());
            wx.refreshToken = "rt" + Long.toHexString(random.nextLong());
            wxByAccessToken.put(wx.accessToken, wx);
            wxByRefreshToken.put(wx.refreshToken, wx);
            return token(wx);
        }
    }

    /** Renews the access token of a refresh token: the same token, valid for another two hours. */
    private static Object refreshToken(Map<String, String> q) {
        synchronized (lock) {
            // Refresh tokens here never expire, and a refresh returns the same access token.
            WxUser wx = wxByRefreshToken.get(q.get("refresh_token"));
            if (wx == null || !wx.appId.equals(q.get("appid")) || !"refresh_token".equals(q.get("grant_type"))) {
                return map("errcode", 40030, "errmsg", "invalid refresh_token");
            }
            return token(wx);
        }
    }

    private static Object userInfo(Map<String, String> q) {
        synchronized (lock) {
            // The 7200 seconds in expires_in are never enforced, so an access token stays valid
            // until a new code replaces it. WeChat rejects an access token once it has expired.
            WxUser wx = wxByAccessToken.get(q.get("access_token"));
            if (wx == null) {
                return map("errcode", 40001, "errmsg", "invalid credential, access_token is invalid");
            }
            if (!wx.openId.equals(q.get("openid"))) {
                return map("errcode", 40003, "errmsg", "invalid openid");
            }
            // sex is fixed at 1, and province, city, country and privilege are left out. WeChat's
            // sns/userinfo returns the account's own values for these.
            return map("openid", wx.openId, "nickname", wx.nickname, "sex", 1, "headimgurl", wx.headImgUrl);
        }
    }

    private static Object token(WxUser wx) {
        return map("access_token", wx.accessToken, "expires_in", 7200, "refresh_token", wx.refreshToken,
                "openid", wx.openId, "scope", "snsapi_userinfo");
    }

    // ---------------------------------------------------------------- helpers

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
