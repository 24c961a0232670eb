/*
 * Carries an event as an integer type plus an optional payload: either a String in content or any
 * Object in obj. It also defines the type codes as offsets from MSG_RESERVE. Each constructor sets
 * the type and at most one payload, leaving the other null, and the setters can change any field
 * later. The class does not record which payload a type uses, so senders and receivers must agree
 * on it.
 */
package com.zalritix.videosdk.base;

public class YstMessageEvent {
    private int type; //消息类型
    private String content; //消息内容
    private Object obj;

    public YstMessageEvent(int type) {
        super();
        this.type = type;
    }

    public YstMessageEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }

    /**
     * The overload is chosen by the argument's static type. A String literal goes to the (int,
     * String) constructor and lands in content, but the same String held in an Object variable
     * comes here and lands in obj.
     */
    public YstMessageEvent(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    @Override
    public String toString() {
        // obj is left out, so events built with the Object constructor print content = null.
        return "MessageEvent [ type = " + type + " ; content = " + content + " ]";
    }

    /**
     * Codes are MSG_RESERVE plus or minus an offset. For example, MSG_START_H5 is 10000 + 2 =
     * 10002 and MSG_SCAN_CONNECTTV is 10000 - 4999 = 5001. The groups sit in separate ranges: scan
     * codes run 5001 to 5005, cast codes 7001 to 7007, and MSG_XMPP_ codes 6001 to 6012.
     */
    public static final int MSG_RESERVE = 10000;
    public static final int MSG_START_PLAY_DETAIL = MSG_RESERVE + 1;
    public static final int MSG_START_H5 = MSG_RESERVE + 2;
    public static final int MSG_START_APP = MSG_RESERVE + 3;

    public static final int MSG_SCAN_CONNECTTV = MSG_RESERVE - 4999;
    public static final int MSG_SCAN_FAMILYTV = MSG_RESERVE - 4998;
    public static final int MSG_SCAN_ADDFRIEND = MSG_RESERVE - 4997;
    public static final int MSG_SCAN_PERSONADD = MSG_RESERVE - 4996;
    public static final int MSG_SCAN_REMOTE_CONTROL = MSG_RESERVE - 4995;

    public static final int MSG_CAST_ALBUM_ACCEPT = MSG_RESERVE - 2999;
    public static final int MSG_CAST_ALBUM_INJECT = MSG_RESERVE - 2998;
    public static final int MSG_CAST_PLAYER_ACCEPT = MSG_RESERVE - 2997;
    public static final int MSG_CAST_PLAYER_INJECT = MSG_RESERVE - 2996;
    public static final int MSG_CAST_PLAYER_QUIT = MSG_RESERVE - 2995;
    public static final int MSG_CAST_TIMEOUT = MSG_RESERVE - 2994;
    public static final int MSG_CAST_ROTATE = MSG_RESERVE - 2993;

    public static final int RS_EXIT_CASTSCREEN = MSG_RESERVE - 8888;
    public static final int RS_ACCEPT_CASTSCREEN = MSG_RESERVE - 8887;
    public static final int RS_INJECT_CASTSCREEN = MSG_RESERVE - 8886;
    /**
     * These two reuse the values of RS_ACCEPT_CASTSCREEN (1113) and RS_INJECT_CASTSCREEN (1114). A
     * receiver therefore cannot tell a local-file event from the general one, and one switch
     * cannot list both names as separate cases.
     */
    public static final int RS_LOCALFILE_ACCEPT_CASTSCREEN = MSG_RESERVE - 8887;
    public static final int RS_LOCALFILE_INJECT_CASTSCREEN = MSG_RESERVE - 8886;

    // 直播登录中
    public static final int XMPP_LOGINING = MSG_RESERVE - 8000;
    /**
     * Values here do not follow declaration order: CHAT_CREATEROOM is 1011 while CHAT_UPDATEROOM
     * is 1007. These and the chat and user codes below lie between 1000 and 1031.
     */
    public static final int CHAT_CREATEROOM = MSG_RESERVE - 8989;
    public static final int CHAT_UPDATEROOM = MSG_RESERVE - 8993;
    public static final int MSG_COME = MSG_RESERVE - 8991;
    public static final int MSG_RECEIVE = MSG_RESERVE - 8992;
    public static final int MSG_LEAVE = MSG_RESERVE - 8990;
    public static final int HIDE_DOTS = MSG_RESERVE - 8995;
    public static final int SHOW_DOTS = MSG_RESERVE - 8996;
    public static final int PAY_SUC = MSG_RESERVE - 8994;
    public static final int CHAT_EXIT = MSG_RESERVE - 8988;
    public static final int CHAT_NOTI = MSG_RESERVE - 8987; // 完成直播

    // 直播
    public static final int MSG_XMPP_START_MC = MSG_RESERVE - 3990;
    /**
     * MSG_XMPP_STOP_MC is 6011 and differs from XMPP_STOP_MC, declared further down at 2001,
     * although the names differ only by prefix.
     */
    public static final int MSG_XMPP_STOP_MC = MSG_RESERVE - 3989;
    public static final int MSG_XMPP_FAMILYTV_UPDATE = MSG_RESERVE - 3988;

    public static final int DANMU_OPEN = MSG_RESERVE - 8985;
    public static final int DANMU_CLOSE = MSG_RESERVE - 8984;

    /**
     * Add friend is 1018 and delete friend is 1017, so numeric order runs against declaration
     * order here.
     */
    public static final int MSG_ADD_FRIEND = MSG_RESERVE - 8982; //直播加好友桌面刷新
    public static final int MSG_DELETE_FRIEND = MSG_RESERVE - 8983; //直播删除好友桌面刷新
    public static final int MSG_UPDATE_NAVIG = MSG_RESERVE - 8981; //直播菜单刷新
    public static final int MSG_GOTO_HOT = MSG_RESERVE - 8980; //直播热播跳转
    public static final int MSG_UPDATE_WATCHLIST = MSG_RESERVE - 8979; //大家正在看桌面数据
    public static final int MSG_UPDATE_USER = MSG_RESERVE - 8978; //个人信息更新
    public static final int MSG_UPDATE = MSG_RESERVE - 8977; //更新
    public static final int MSG_UNUPDATE = MSG_RESERVE - 8976; //不更新
    public static final int MSG_UPDATE_ABOUT = MSG_RESERVE - 8975; //关于界面弹出
    public static final int MSG_TV_BACK = MSG_RESERVE - 8974; //电视遥控返回
    public static final int MSG_REPORTFAMILYTV_SUCCESS = MSG_RESERVE - 8973; //上报成功
    public static final int MSG_REPORTFAMILYTV_FAILURE = MSG_RESERVE - 8972; //上报失败
    public static final int MSG_UPDATE_DEFAULTTV = MSG_RESERVE - 8971; //默认电视变更
    // 直播聊天显示红点
    public static final int MSG_XMPP_SHARE = MSG_RESERVE - 3998;
    /**
     * MSG_XMPP_GUIDES is 10000 - 3999 = 6001, the lowest in this group, though it is declared
     * after MSG_XMPP_SHARE at 6002.
     */
    public static final int MSG_XMPP_GUIDES = MSG_RESERVE - 3999;
    public static final int MSG_XMPP_INVITE = MSG_RESERVE - 3997;
    public static final int MSG_XMPP_FASTPAPER = MSG_RESERVE - 3996;
    public static final int MSG_XMPP_MIAO = MSG_RESERVE - 3995;
    public static final int MSG_XMPP_MIAOBACK = MSG_RESERVE - 3994;
    public static final int MSG_XMPP_EXITCASTSCREEN = MSG_RESERVE - 3993;
    public static final int MSG_XMPP_PHOTO = MSG_RESERVE - 3992;
    public static final int MSG_XMPP_UPDATETVLIST = MSG_RESERVE - 3991;

    //发起投票
    public static final int CHAT_INVITE_SUCESS = MSG_RESERVE - 8970;
    //投票失败
    public static final int CHAT_INVITE_FAILURE = MSG_RESERVE - 8969;

    // 专辑订阅
    public static final int MSG_ALBUM_SUCCESS = MSG_RESERVE - 6000;

    // 设置排序模式
    public static final int MSG_CHANGE_MODE = MSG_RESERVE - 1999;

    //wifi网络更新
    public static final int WF_SERVICE = MSG_RESERVE - 7000;

    //退出语音播控
    public static final int XMPP_STOP_MC = MSG_RESERVE - 7999;

    //退出登录
    public static final int LOGIN_OUT = MSG_RESERVE - 7998;

    //更新Log文件信息
    public static final int MSG_LOG_FILE_UPDATE = MSG_RESERVE - 1899;

    // user nickName
    public static final int USER_NICK = MSG_RESERVE - 9000;
    // user msg
    public static final int USER_MSG = MSG_RESERVE - 8999;
    // user info
    public static final int USER_INFO = MSG_RESERVE - 8998;
    // user init
    public static final int USER_INIT = MSG_RESERVE - 8997;
}
