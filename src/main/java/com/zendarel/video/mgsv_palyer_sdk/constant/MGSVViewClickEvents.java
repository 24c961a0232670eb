/*
 * Enumerates the player interactions that can be signalled. These include back presses, snapshots,
 * fullscreen and lock toggles, bullet-comment controls, and bitrate and resolution choices. They
 * also cover episode, playbill and channel switching, playback speed, sleep timers, auto-skip,
 * sharing, downloads, unlocking, bottom UI visibility, ad skipping and playback position changes.
 */
package com.zendarel.video.mgsv_palyer_sdk.constant;

/**
 * The constants carry no data, so any payload such as the chosen episode or the position must
 * travel separately. Ordinals follow declaration order, so inserting or reordering constants
 * changes the ordinal of every later one.
 */
public enum MGSVViewClickEvents {
    /**
     * 返回按钮
     */
    MGSV_BACK,
    /**
     * 系统左上角返回按钮
     */
    MGSV_KEYCODE_BACK,
    /**
     * 截屏按钮
     */
    MGSV_SNAPSHOT,
    /**
     * 全屏按钮
     */
    MGSV_FULLSCREEN,
    /**
     * 开启弹幕
     */
    MGSV_BULLET_SCREEN_ON,
    /**
     * 关闭弹幕
     */
    MGSV_BULLET_SCREEN_OFF,
    /**
     * 点击全屏输入框弹出键盘
     */
    MGSV_BULLET_SCREEN_INPUT_SHOW,
    /**
     * 发送弹幕
     */
    MGSV_BULLET_SCREEN_SEND,
    /**
     * 点击分享到电视
     */
    MGSV_SHARE_TV,
    /**
     * 点击分享
     */
    MGSV_SHARE,
    /**
     * 点击更多
     */
    MGSV_MORE,

    /**
     * 播放
     */
    MGSV_VIDEO_PLAY,

    /**
     * 暂停
     */
    MGSV_VIDEO_PAUSE,

    /**
     * 锁屏
     */
    MGSV_SCREEN_LOCKED,
    /**
     * 解锁
     */
    MGSV_SCREEN_UNLOCKED,
    /**
     * 点击显示码率列表
     */
    MGSV_SHOW_BITRATE,
    /**
     * 更改视频码率
     */
    MGSV_CHANGE_VIDEO_BITRATE,
    /**
     * 流畅画质码率切换
     */
    MGSV_CHAGE_BITRATE_FLOW,
    /**
     * 普通画质码率切换
     */
    MGSV_CHAGE_BITRATE_COMMON,
    /**
     * 高清画质码率切换
     */
    MGSV_CHAGE_BITRATE_HIGH,
    /**
     * 720P画质码率切换
     */
    MGSV_CHAGE_BITRATE_720,
    /**
     * 1080P画质码率切换
     */
    MGSV_CHAGE_BITRATE_1080,
    /**
     * 蓝光画质码率切换
     */
    MGSV_CHAGE_BITRATE_BLUE,
    /**
     * 点击展示分集菜单
     */
    MGSV_SHOW_EPISODE,
    /**
     * 切换分集
     */
    MGSV_CHANGE_EPISODE,
    /**
     * 点击展示节目单
     */
    MGSV_SHOW_PLAYBILL,
    /**
     * 切换节目
     */
    MGSV_CHANGE_PLAYBILL,
    /**
     * 切换节目单天数
     */
    MGSV_CHANGE_PLAYBILL_DAY,
    /**
     * 点击展示频道选择菜单
     */
    MGSV_SHOW_CHANNEL,
    /**
     * 切换频道
     */
    MGSV_CHANGE_CHANNEL,
    /**
     * 点击下载
     */
    MGSV_DOWNLOAD,
    /**
     * 点击收藏
     */
    MGSV_COLLECT,
    /**
     * 点击打开弹幕控制面板
     */
    MGSV_BULLET_SCREEN_PANEL,
    /**
     * 视频全屏展示
     */
    MGSV_VIDEO_FULL,
    /**
     * 点击非全屏
     */
    MGSV_VIDEO_COMMON,
    /**
     * 点击倍速
     */
    MGSV_VIDEO_SPEED_100,
    /**
     * Further speed choices that share the click-speed note above MGSV_VIDEO_SPEED_100.
     */
    MGSV_VIDEO_SPEED_125,
    /**
     * Declared consecutively with the other speed constants, so their ordinals are adjacent.
     */
    MGSV_VIDEO_SPEED_150,
    MGSV_VIDEO_SPEED_200,
    /**
     * 开启定时暂停
     */
    MGSV_TIMER_ON,
    /**
     * 关闭定时暂停
     */
    MGSV_TIMER_OFF,
    /**
     * 本集结束全面暂停
     */
    MGSV_TIMER_FINISH,
    /**
     * 15分钟定时
     */
    MGSV_TIMER_15,
    /**
     * 20分钟定时
     */
    MGSV_TIMER_20,
    /**
     * 60分钟定时
     */
    MGSV_TIMER_60,
    /**
     * 开启自动跳过
     */
    MGSV_AUTO_JUMP_ON,
    /**
     * 关闭自动跳过
     */
    MGSV_AUTO_JUMP_OFF,
    /**
     * 全屏弹幕重置
     */
    MGSV_BULLET_SCREEN_RESET,
    /**
     * 大小彩色滚动弹幕开关
     */
    MGSV_BULLET_SCREEN_COLORWORD_ON,
    /**
     * 大小彩色滚动弹幕开关
     */
    MGSV_BULLET_SCREEN_COLORWORD_OFF,

    /**
     * 分享
     */
    MGSV_CLICK_SHARE,
    /**
     * 重新隐藏
     */
    MGSV_RESET_HIDE,
    /**
     * 底部ui隐藏
     */
    MGSV_BOTTOM_UI_HIDE,
    /**
     * 底部ui展示
     */
    MGSV_BOTTOM_UI_SHOW,
    /**
     * 点击解锁
     */
    MGSV_CLICK_PAY,
    //分集列表点击
    MSGV_EPISODE_ITEM_CLICK_LIST,
    //点击下一集按钮
    MSGV_EPISODE_ITEM_NEXT_CLICK,
    //当前进度位置ms
    MSGV_POSITION_CHANGED,
    //直播频道点击
    MSGV_LIVE_CHANNEL_ITEM_CLICK,
    //台点播频道点击
    MSGV_STATION_CHANNEL_ITEM_CLICK,
    //横屏直播暂停页大播放按钮点击
    MGSV_BIG_PLAY_IMAGE_CLICK,
    //跳过广告点击
    MGSV_SKIP_AD,
    //分辨率点击
    MSGV_MAGNIFICATION_ITEM_CLICK_LIST,
}
