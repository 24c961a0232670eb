/*
 * Public entry point for SQM settings: a lazily created singleton whose methods each forward to
 * the SqmManager singleton, which owns all the state. The kSQM*Enable constants are single bits
 * that callers OR together for setFirstVideoEnableFlag, where SqmManager maps each bit to one
 * switch in its FirstEventEnableParam. Listener registration and the mobile and wifi byte counters
 * are also kept in SqmManager.
 */
package com.ixvevik.player.sqm;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

/**
 * SQM初始化和管理类
 */
public class MGSqm {

    /** 不输出第一帧事件 */
    public static final int kSQMFirstVideoCheckNone = 0x0;
    /** 输出播放器创建事件 */
    public static final int kSQMCreatePlayerEnable = 0x1;
    /** 输出URL设置事件 */
    public static final int kSQMSetURLEnable = 0x1 << 1;
    /** 输出GSLB请求事件 */
    public static final int kSQMGSLBReqEnable = 0x1 << 2;
    /** 输出DNS解析事件 */
    public static final int kSQMDNSParseEnable = 0x1 << 3;
    /** 输出TCP连接事件 */
    public static final int kSQMTCPOpenEnable = 0x1 << 4;
    /** 输出M3U8请求事件 */
    public static final int kSQMM3U8ReqEnable = 0x1 << 5;
    /** 输出M3U8解析事件 */
    public static final int kSQMM3U8ParseEnable = 0x1 << 6;
    /** 输出打开码流事件 */
    public static final int kSQMMediaOpenEnable = 0x1 << 7;
    /** 输出流信息事件 */
    public static final int kSQMMediaInfoEnable = 0x1 << 8;
    /** 输出播放命令事件 */
    public static final int kSQMStartCmdEnable = 0x1 << 9;
    /** 输出TS请求事件 */
    public static final int kSQMTSReqEnable = 0x1 << 10;
    /** 输出解码器初始化事件 */
    public static final int kSQMDecoderInitEnable = 0x1 << 11;
    /** 输出连续拖动事件 */
    public static final int kSQMContiSeekEnable = 0x1 << 12;
    /** 输出首个解码数据事件 */
    public static final int kSQMFirstDecoderDataEnable = 0x1 << 13;
    /** 输出http连接事件 */
    public static final int kSQMHttpConnectEnable = 0x1 << 14;

    private static final String TAG = "MGSqm";

    /**
     * The holder class is initialised on the first call, and JVM class initialisation creates the
     * instance once, even across threads.
     */
    public static MGSqm getSqmInstance() {
        return MGSqmHolder.INSTANCE;
    }

    private static class MGSqmHolder {
        private static final MGSqm INSTANCE = new MGSqm();

    }

    /**
     * 使能设置
     *
     * @param isEnable 是否使能SQM
     */
    public void setEnableSQM(boolean isEnable) {
        // Enabling builds the event reporter and handler thread if they are missing; disabling
        // drops pending messages, quits the thread and discards the reporter.
        SqmManager.getInstance().setSqmEnabled(isEnable);
    }

    /**
     * 获取SQM使能状态
     *
     * @return 是否真实使能了SQM
     */
    public boolean getEnableSQM() {
        return SqmManager.getInstance().isSqmEnabled();
    }

    /**
     * 首帧全部事件的使能设置
     *
     * @param isEnable 是否使能全部首帧事件
     */
    public void setFirstVideoEnabled(boolean isEnable) {
        // Sets all fifteen switches to the same value, replacing any earlier
        // setFirstVideoEnableFlag mask.
        SqmManager.getInstance().setFirstVideoEnabled(isEnable);
    }

    /**
     * 针对首帧部分事件的使能设置
     *
     * @param flag kSQM*Enable 标志位的组合
     */
    public void setFirstVideoEnableFlag(int flag) {
        // Every switch is rewritten, so bits left clear turn their event off; for example
        // kSQMDNSParseEnable | kSQMTCPOpenEnable = 8 | 16 = 24 enables only the DNS and TCP
        // events.
        SqmManager.getInstance().setFirstVideoFlag(flag);
    }

    /**
     * 清除上次统计的蜂窝流量数据
     */
    public void clearMobileBytes() {
        SqmManager.getInstance().resetMobileDataUsage();
    }

    /**
     * 清除上次统计的wifi流量数据
     */
    public void clearWifiBytes() {
        SqmManager.getInstance().resetWifiDataUsage();
    }

    /**
     * 获取蜂窝流量数据
     */
    public long getMobileBytes() {
        // Sum of the mobile amounts reported through onDataUsageChanged since the last
        // clearMobileBytes.
        return SqmManager.getInstance().getMobileBytes();
    }

    /**
     * 获取wifi数据
     */
    public long getWifiBytes() {
        return SqmManager.getInstance().getWifiBytes();
    }

    public void registerSqmListener(IMGSqmListener listener) {
        // flag is false when listener is null or already registered.
        boolean flag = SqmManager.getInstance().addSqmListener(listener);
        MGLog.d(TAG, "registerSqmListener: listener = " + listener + " ,flag == " + flag);
    }

    public void unregisterSqmListener(IMGSqmListener listener) {
        // flag is false when listener is null or was not registered.
        boolean flag = SqmManager.getInstance().removeSqmListener(listener);
        MGLog.d(TAG, "unregisterSqmListener listener = " + listener + " ,flag == " + flag);
    }

}
