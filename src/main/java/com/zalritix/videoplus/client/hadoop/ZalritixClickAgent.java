/*
 * Wraps one shared YstManager in static methods so the rest of the app can record events, device
 * info and history without holding a manager itself. init creates the manager once and then starts
 * an upload through upDataAll. Every other method checks the shared field first, and before init
 * or after release it either does nothing or returns an empty list. release destroys the manager
 * and clears the field, so a later init builds a fresh one.
 */
package com.zalritix.videoplus.client.hadoop;

import android.content.Context;

import com.zalritix.videoplus.client.hadoop.bean.YstDeviceIdBean;
import com.zalritix.videoplus.client.hadoop.bean.YstHistoryBean;
import com.zalritix.videoplus.client.hadoop.manager.YstManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZalritixClickAgent {
    /**
     * Shared by every static method below; it is null until init and again after release, which is
     * why each method tests it first.
     */
    private static YstManager manager;
    public static final int LOOP_TIME = 15 * 1000;
    public static final int BIG_UP_NUM = 15;

    /* 自定义事件事件 [部分] */
    //首页
    public static final String HOME_PAGE_CODE = "1";

    //我的
    public static final String MY_CODE = "0";

    //直播
    public static final String LIVE_CODE = "30";

    //订阅
    public static final String FLOW_CODE = "5.18";

    //点播
    public static final String MEMBER_CODE = "5.18";


    //标识
    public static final String CLICK = "click";
    public static final String TRYSEE = "trysee";
    public static final String VIDEOPAY = "videopay";
    public static final String PULL = "pull";
    public static final String EXPOSE = "expose";
    public static final String EXPOSEEND = "exposeend";
    public static final String BUBBLE = "bubble";


    //播放记录
    public static final String WATERECORD_CODE = "5.5";
    //收藏
    public static final String COLLECT_CODE = "5.6";
    //独家
    public static final String HOT_CODE = "5.21";
    //点播
    public static final String MY_CONTENT_CODE = "5";

    //搜索
    public static final String SEARCH_CODE = "7";

    public static final String FILTER = "filter";
    public static final String SEARCH = "search";
    public static final String SEARCHCW = "searchcw";
    public static final String SCANCODE = "scancode";
    public static final String SCREENMAPPING = "screenmapping";
    public static final String CONTROL = "control";
    public static final String EXTERNALSERVICE = "externalservice";
    public static final String OPENAPP = "openapp";
    public static final String SHARE = "share";


    public static final String STARTUP = "startup";
    public static final String BUFFERACTUION = "bufferaction";
    public static final String PLAYACTION = "playaction";
    public static final String SEEKACTION = "seekaction";
    public static final String PLAYQOS = "playqos";
    public static final String OPENACTION = "openaction";
    public static final String RECDELETE = "recdelete";
    public static final String FLOW_EXPOSE = "flow_expose";
    public static final String ADDFRIEND = "addfriend";
    public static final String CONTENTTYPE = "contentType";
    public static final String LOGIN = "login";
    public static final String MESSAGE = "message";
    public static final String COLLECT = "collect";
    public static final String PAYCLICK = "payclick";
    public static final String SHARE_OPEN = "share_open";
    public static final String HEARTBEAT = "heartbeat";


    //支持度-好评 -观看评分
    public static final String DETAIL_CODE = "12";
    public static final String DETAIL_TRY_SEE_CODE = "12.21";
    public static final String DETAIL_PULL_OUT_CODE = "12.21.1";
    public static final String DETAIL_COLLECT_CODE = "12.14.1";
    public static final String DETAIL_CANCEL_COLLECT_CODE = "12.14.2";
    public static final String DETAIL_RATE_CODE = "12.7";

    //剧集
    public static final String DETAIL_DRAMA_CODE = "12.1.";

    /**
     * 初始化
     */
    public static void init(Context context) {
        // Only the first call builds a manager, so a context passed to a later init is ignored,
        // while the upload that follows this check still runs on every call.
        if (manager == null) {
            manager = new YstManager(context);
        }
        //开始上报数据
        upDataAll();
    }

    /**
     * Its body is empty, so calling it has no effect.
     */
    public static void initBims() {
    }

    /**
     * 获取Context
     */
    public static Context getAppContext() {
        // Returns null rather than a context when there is no manager, so callers must check the
        // result before using it.
        if (null == manager) {
            return null;
        }
        return manager.getApplication();
    }


    /**
     * 主动上传
     */
    public static void upDataAll() {
        // Called from init right after the manager exists; an earlier direct call is skipped
        // without starting anything.
        if (null == manager) {
            return;
        }
        manager.startAPK();
    }

    /**
     * 设置上传数据地址
     */
    public static void setLoggerUrl(String url) {
        // A URL set before init is dropped, not kept for later, so this call has to come after
        // init to take effect.
        if (null == manager) {
            return;
        }
        manager.setUrl(url);
    }

    /**
     * 插入设备信息
     */
    public static void insertDeviceInfo(YstDeviceIdBean deviceInfoModel) {
        if (null == manager) {
            return;
        }
        manager.insertDeviceInfo(deviceInfoModel);
    }

    /**
     * 获取唯一设备信息
     */
    public static List<YstDeviceIdBean> getDeviceInfoAll() {
        // Returns a new empty list instead of null when uninitialized, so callers can loop over
        // the result without a null check.
        if (null == manager) {
            return new ArrayList<>();
        }
        return manager.getDeviceInfoAll();
    }

    /**
     * 删除本地用户信息
     */
    public static void deleteDeviceInfo() {
        if (null == manager) {
            return;
        }
        manager.deleteDeviceInfo();
    }


    /**
     * 插入历史记录
     */
    public static void insertHistory(YstHistoryBean historyBean) {
        if (null == manager) {
            return;
        }
        manager.insertHistory(historyBean);
    }

    /**
     * 删除历史记录
     */
    public static void deleteHistory(List<YstHistoryBean> list) {
        if (null == manager) {
            return;
        }
        manager.deleteHistory(list);
    }


    /**
     * 获取本地历史数据
     */
    public static List<YstHistoryBean> getAllHistory() {
        // Same empty-list fallback as the other list getters, so reading before init looks like
        // having no stored history.
        if (null == manager) {
            return new ArrayList<>();
        }
        return manager.getAllHistory();
    }


    /**
     * 获取历史记录
     */
    public static List<YstHistoryBean> getNameAll(String referName) {
        if (null == manager) {
            return new ArrayList<>();
        }
        return manager.getNameAll(referName);
    }


    /**
     * 自定义事件统计
     */
    public synchronized static void eventTrack(String event, Map<String, Object> properties) {
        // Only this method is synchronized on the class, so concurrent event calls reach insert
        // one at a time, but the other static methods do not take that lock.
        if (null == manager) {
            return;
        }
        manager.insert(event, properties);
    }

    /**
     * 销毁
     */
    public static void release() {
        // Clearing the field after destroy turns every later call into a no-op until init runs
        // again and creates a new manager.
        if (null != manager) {
            manager.destroy();
            manager = null;
        }
    }

}
