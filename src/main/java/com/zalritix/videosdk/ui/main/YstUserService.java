/*
 * Keeps the signed-in user and the user token in a private SharedPreferences file reached through
 * the SDK's application context. Each is read lazily on first access and written back on every
 * set. The TV user id, desktop id and the two desktop entries are held in memory only. getUser
 * falls back to a new visitor object with uid -1 when nothing is stored. setTvUserId also writes
 * the id into the user and saves that user through setUser. loginProps sends a login event to the
 * click tracker.
 */
package com.zalritix.videosdk.ui.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalritix.common.bean.YstDesktopBean;
import com.zalritix.common.bean.YstLoginBean;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.YstVideoSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前用户：登录后的用户信息与 token（保存在本地，重启后仍在）、当前绑定电视的用户 id、
 * 首页桌面 id 及桌面附带的个人中心 / 定向流量入口
 */
public class YstUserService {
    private static final String TAG = "YstUserService";
    private static final String SP_NAME = "yst_user_service";
    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "userToken";

    /**
     * volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile YstUserService instance;

    private YstUserInfoBean user;
    /**
     * Becomes true once the stored user has been read or setUser has run. It stays false while
     * there is no app context, so a later call tries the read again.
     */
    private boolean userLoaded;
    private String userToken;
    private String tvUserId;
    private String desktopId;
    private YstDesktopBean.YstDataBean.YstExtraFlowBean personalCenter;
    private YstDesktopBean.YstDataBean.YstExtraFlowBean orientFlow;

    private YstUserService() {
    }

    public static YstUserService getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (YstUserService.class) {
                if (instance == null) {
                    instance = new YstUserService();
                }
            }
        }
        return instance;
    }

    private SharedPreferences preferences() {
        Context context = YstVideoSdk.getApp();
        // Null when YstVideoSdk has no application context yet; every caller then skips its read
        // or write.
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 当前用户，没有登录过时为游客（uid -1，无手机号）
     */
    public synchronized YstUserInfoBean getUser() {
        if (!userLoaded) {
            SharedPreferences sp = preferences();
            if (sp != null) {
                // Set only when preferences are available, so a call made before the SDK has its
                // context does not mark the user as loaded.
                userLoaded = true;
                String json = sp.getString(KEY_USER, "");
                if (!TextUtils.isEmpty(json)) {
                    // Whatever the JSON parses to is kept as the user; if that is null, the
                    // visitor branch below is taken.
                    user = YstGsonUtils.fromJson(json, YstUserInfoBean.class);
                }
            }
        }
        // The visitor is built fresh on each call and is not cached, so changes made to the
        // returned object stay in memory unless it is passed to setUser.
        if (user == null) {
            YstUserInfoBean visitor = new YstUserInfoBean();
            visitor.setUid(-1);
            visitor.setPhone("");
            visitor.setScreenId("");
            return visitor;
        }
        return user;
    }

    public synchronized void setUser(YstUserInfoBean user) {
        this.user = user;
        userLoaded = true;
        // Copies the in-memory TV id into a user that arrives without one, for example a new login
        // result after a TV was already chosen.
        if (user != null && TextUtils.isEmpty(user.getTvUserId()) && !TextUtils.isEmpty(tvUserId)) {
            user.setTvUserId(tvUserId);
        }
        SharedPreferences sp = preferences();
        if (sp != null) {
            // A null user is stored as an empty string, which getUser reads as no stored user and
            // answers with a visitor.
            sp.edit().putString(KEY_USER, user == null ? "" : YstGsonUtils.objectToJson(user)).apply();
        }
    }

    /**
     * 用户 id；没有用户时为 -1（游客）
     */
    public long getUid() {
        YstUserInfoBean u = getUser();
        return u == null ? -1L : u.getUid();
    }

    public synchronized String getUserToken() {
        // Null means the token has not been read yet. If there are no preferences, it returns ""
        // without caching, so the next call reads again.
        if (userToken == null) {
            SharedPreferences sp = preferences();
            if (sp == null) {
                return "";
            }
            userToken = sp.getString(KEY_TOKEN, "");
        }
        return userToken;
    }

    public synchronized void setUserToken(String userToken) {
        // Null is stored as "", so getUserToken sees a non-null value and does not read the
        // preferences again.
        this.userToken = userToken == null ? "" : userToken;
        SharedPreferences sp = preferences();
        if (sp != null) {
            sp.edit().putString(KEY_TOKEN, this.userToken).apply();
        }
    }

    /**
     * 当前选中电视的用户 id（电视的 msid），没有选中电视时为 null
     */
    public String getTvUserId() {
        // Memory only: after a process restart this is null until setTvUserId runs again.
        return tvUserId;
    }

    public synchronized void setTvUserId(String tvUserId) {
        this.tvUserId = tvUserId;
        // getUser never returns null, so with no one logged in the visitor (uid -1) gets the TV id
        // and is saved as the stored user.
        YstUserInfoBean u = getUser();
        if (u != null) {
            u.setTvUserId(tvUserId);
            setUser(u);
        }
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public YstDesktopBean.YstDataBean.YstExtraFlowBean getPersonalCenter() {
        return personalCenter;
    }

    public void setPersonalCenter(YstDesktopBean.YstDataBean.YstExtraFlowBean personalCenter) {
        this.personalCenter = personalCenter;
    }

    public YstDesktopBean.YstDataBean.YstExtraFlowBean getOrientFlow() {
        return orientFlow;
    }

    public void setOrientFlow(YstDesktopBean.YstDataBean.YstExtraFlowBean orientFlow) {
        this.orientFlow = orientFlow;
    }

    /**
     * 登录结果上报：status 为 "1" 登录成功，"0" 失败；data 为 UCS 返回的用户，失败时可为 null
     */
    public void loginProps(YstLoginBean.Data data, String status) {
        Map<String, Object> map = new HashMap<>();
        // The tracker receives status as given; with null data both uid and phone_no are sent as
        // empty strings.
        map.put("status", status);
        map.put("uid", data == null ? "" : String.valueOf(data.getUid()));
        map.put("phone_no", data == null || data.getPhoneNo() == null ? "" : data.getPhoneNo());
        YstLogUtils.d(TAG, "loginProps: " + map);
        ZalritixClickAgent.eventTrack(ZalritixClickAgent.LOGIN, map);
    }
}
