/*
 * Shared string constants for the screen SDK: error message texts, a relation-type tag, a
 * network-state tag and a user-id suffix. It also holds a default ability JSON, the only non-final
 * field, which can be reassigned at run time.
 */
package com.zalritix.videoplus.client.screensdk.util;

/**
 * 屏幕SDK常量
 */
public class YstConstants {
    public static final String ERR_NO_INIT = "sdk未初始化";
    public static final String ERR_NO_LOGIN = "用户未登录";

    /** 关系类型：默认用户（本机大屏） */
    public static final String NET_DEFAULTUSER = "DEFAULTUSER";
    /** 手机与大屏在同一网络 */
    public static final String NET_STATE_SAME_NET = "TOGETHER_SAME_NET";

    /** Jarvis登录时手机端mac = uid + 后缀 */
    public static final String USER_SUFFIX = "_mobile";

    /**
     * 直播接口的能力集，由queryAbilityStringBy*更新。
     */
    public static String LIVE_MOBILE_ABILITYSTR = "{\"deviceGroupIds\":[\"88889\"],\"userGroupIds\":[],"
            + "\"districtCode\":\"\",\"abilities\":[\"4K-0\"],\"dType\":\"1\"}";
}
