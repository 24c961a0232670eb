/*
 * Generic sync-screen message envelope: default action and type plus a typed payload.
 */
package com.zalritix.tvinteraction.bean;

/**
 * 同屏消息基类
 *
 * @param <T> 详细内容类型
 */
public class YstTvSyncScreenBaseContent<T> {

    public String action = "SYNCSCREEN";
    public int type = 100;

    public T actionData;
}
