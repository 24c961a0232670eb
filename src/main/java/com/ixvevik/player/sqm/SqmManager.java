/*
 * Routes player info events to a background HandlerThread and collects what the SQM reporter sends
 * back. dispatchPlayerInfo wraps an event code and a Bundle in a Message, and EventHandler passes
 * it to the current SqmEventReporter on that thread. The reporter calls back through
 * CollectionListener to add byte counts, record the session id, drop itself, or send event maps to
 * notifyDataToApp, which fans them out to listeners and AnalyticsBridge. The reporter, handler and
 * thread exist only while sqmEnabled is true, and a dropped reporter is rebuilt on the next
 * dispatch.
 */
package com.ixvevik.player.sqm;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.sqm.callback.SqmCollectionListener;
import com.ixvevik.player.sqm.event.FirstEventEnableParam;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicStampedReference;

/**
 * 用于管理事件消息的调度处理
 *
 */
public class SqmManager {
    private static final String LOG_TAG = "c";

    private static final String THREAD_NAME_PREFIX = "SQMHandlerThread_";
    /**
     * Defaults to true, so the constructor builds the reporter and handler thread on the first
     * getInstance call.
     */
    private boolean sqmEnabled = true;
    private FirstEventEnableParam firstEventParam = new FirstEventEnableParam();
    private HandlerThread handlerThread;
    private EventHandler eventHandler;
    private SqmEventReporter collection;
    /**
     * Used as a concurrent set: only keys matter and the value is never read. Because it is
     * concurrent, registering listeners while notifyDataToApp iterates on the handler thread does
     * not throw.
     */
    private Map<IMGSqmListener, String> listeners = new ConcurrentHashMap<>();
    /**
     * The stamp is incremented on every add or reset, alongside the boxed running total.
     */
    private AtomicStampedReference<Long> mobileBytes = new AtomicStampedReference<>(0L, 0);
    private AtomicStampedReference<Long> wifiBytes = new AtomicStampedReference<>(0L, 0);
    /**
     * Passed to each new SqmEventReporter, so a rebuilt reporter starts from the session id last
     * reported through onSessionChanged.
     */
    private String lastSessionId = "Last_Session";

    private SqmManager() {
        initSqmCollection();
    }

    public static SqmManager getInstance() {
        return SqmManagerHolder.INSTANCE;
    }

    private void addMobileBytes(long bytes) {
        // Replaces the total with the old value plus bytes and bumps the stamp; for example, a
        // total of 100 with bytes 20 becomes 120 and the stamp goes from 0 to 1.
        mobileBytes.compareAndSet(mobileBytes.getReference(), mobileBytes.getReference() + bytes, mobileBytes.getStamp(), mobileBytes.getStamp() + 1);
    }

    private void addWifiBytes(long bytes) {
        wifiBytes.compareAndSet(wifiBytes.getReference(), wifiBytes.getReference() + bytes, wifiBytes.getStamp(), wifiBytes.getStamp() + 1);
    }

    /**
     * 初始化事件收集器和事件处理线程
     */
    private void initSqmCollection() {
        // When SQM is disabled nothing is built, so dispatchPlayerInfo finds no handler and only
        // logs an error.
        if (sqmEnabled) {
            if (collection == null) {
                MGLog.i(LOG_TAG, "initSqmManger:  mSqmCollection == null");
                // The collector is created before the handler so that initEventHandler hands it a
                // non-null collector. If the handler already exists, as after onRelease,
                // the new collector is attached to it here.
                this.collection = new SqmEventReporter(new CollectionListener(), lastSessionId);
                EventHandler handler = eventHandler;
                if (handlerThread != null && handler != null) {
                    MGLog.i(LOG_TAG, "initSqmManger:  mSqmCollection == null, setSqmCollection");
                    handler.setCollection(collection);
                }

            }

            // After releaseSqmManager both fields are null, so re-enabling starts a fresh thread
            // with a new timestamped name.
            if (handlerThread == null
                    || eventHandler == null) {
                MGLog.i(LOG_TAG, "initSqmManger:  initHandler() ==== ");
                initEventHandler();
            }
        }
    }


    /**
     * 用于事件的消息处理
     */
    private static class EventHandler extends Handler {

        private SqmEventReporter collection;

        EventHandler(Looper loop) {
            super(loop);
        }

        private void setCollection(SqmEventReporter collection) {
            // Stores the reporter; while it is null the handler drops incoming messages.
            this.collection = new WeakReference<>(collection).get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The field is copied into a local so the null check and the dispatch use the same
            // reporter even if setCollection runs in between.
            SqmEventReporter collection = this.collection;
            if (collection != null) {
                collection.dispatchMessage(msg);
            }
        }
    }

    private void initEventHandler() {
        MGLog.i(LOG_TAG, "initHandler() === ");
        String name = THREAD_NAME_PREFIX + System.currentTimeMillis();
        this.handlerThread = new HandlerThread(name);
        // The thread must be started first; getLooper waits until the started thread has prepared
        // its looper.
        this.handlerThread.start();
        this.eventHandler = new EventHandler(this.handlerThread.getLooper());
        // collection is non-null here, because initSqmCollection creates it before calling this
        // method.
        this.eventHandler.setCollection(collection);
    }

    /**
     * 释放事件处理线程和事件收集器
     */
    private void releaseSqmManager() {
        MGLog.i(LOG_TAG, "releaseSqmManager() === ");

        if (eventHandler != null) {
            // A null token removes every pending message, so queued events are discarded rather
            // than delivered.
            eventHandler.removeCallbacksAndMessages(null);
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
            eventHandler = null;
        }

        if (collection != null) {
            // The next enable builds a new reporter seeded with lastSessionId.
            collection = null;
        }
    }

    /**
     * 对于首帧事件的使能设置
     *
     * @param flag kSQM*Enable 标志位的组合
     */
    synchronized void setFirstVideoFlag(int flag) {
        MGLog.i(LOG_TAG, "setFirstVideoFlag flag == " + flag);
        // Each bit is tested on its own; with flag 24, only the DNS and TCP tests are non-zero, so
        // all other switches become false.
        firstEventParam.setCreatePlayerEventEnable((flag & MGSqm.kSQMCreatePlayerEnable) != 0);
        firstEventParam.setUrlEventEnable((flag & MGSqm.kSQMSetURLEnable) != 0);
        firstEventParam.setGslbReqEventEnable((flag & MGSqm.kSQMGSLBReqEnable) != 0);
        firstEventParam.setDnsParseEventEnable((flag & MGSqm.kSQMDNSParseEnable) != 0);
        firstEventParam.setTcpOpenEventEnable((flag & MGSqm.kSQMTCPOpenEnable) != 0);
        firstEventParam.setM3u8ReqEventEnable((flag & MGSqm.kSQMM3U8ReqEnable) != 0);
        firstEventParam.setM3u8ParseEventEnable((flag & MGSqm.kSQMM3U8ParseEnable) != 0);
        firstEventParam.setMediaOpenEventEnable((flag & MGSqm.kSQMMediaOpenEnable) != 0);
        firstEventParam.setMediaInfoEventEnable((flag & MGSqm.kSQMMediaInfoEnable) != 0);
        firstEventParam.setStartCmdEventEnable((flag & MGSqm.kSQMStartCmdEnable) != 0);
        firstEventParam.setTsReqEventEnable((flag & MGSqm.kSQMTSReqEnable) != 0);
        firstEventParam.setDecoderInitEventEnable((flag & MGSqm.kSQMDecoderInitEnable) != 0);
        firstEventParam.setContinueSeekEventEnable((flag & MGSqm.kSQMContiSeekEnable) != 0);
        firstEventParam.setFirstDecoderDataEventEnable((flag & MGSqm.kSQMFirstDecoderDataEnable) != 0);
        firstEventParam.setHttpConnectEventEnable((flag & MGSqm.kSQMHttpConnectEnable) != 0);
    }

    /**
     * 关联发送到播放器内部处理事件的消息处理，便于进行事件数据收集和转发分发
     */
    public void dispatchPlayerInfo(int what, Bundle bundle) {
        // The reporter may have released the collector through onRelease. It is rebuilt
        // here only while SQM is enabled.
        if (collection == null) {
            MGLog.i(LOG_TAG, "playerAsyncOnInfo ,mSqmCollection == null");
            // This rebuilds only while sqmEnabled is true; otherwise the handler stays null and
            // the else branch logs an error.
            initSqmCollection();
        }

        EventHandler handler = eventHandler;
        if (handler != null) {
            MGLog.i(LOG_TAG, "playerAsyncOnInfo what == " + what);
            // The message targets this handler; arg1 carries the event code and the Bundle carries
            // the payload.
            Message msg = handler.obtainMessage();
            msg.arg1 = what;
            msg.setData(bundle);
            // Processing happens later, in send order, on the handler thread.
            handler.sendMessage(msg);
        } else {
            MGLog.e(LOG_TAG, "playerAsyncOnInfo mEventHandler == null , what == " + what);
        }
    }

    /**
     * 设置sqm使能
     */
    synchronized void setSqmEnabled(boolean isEnabled) {
        MGLog.i(LOG_TAG, "setSqmEnable mSqmEnable == " + isEnabled);

        // The flag is set first because initSqmCollection checks sqmEnabled before building
        // anything.
        this.sqmEnabled = isEnabled;
        if (isEnabled) {
            initSqmCollection();
        } else {
            releaseSqmManager();
        }
    }

    /**
     * 设置全部首帧事件使能
     */
    synchronized void setFirstVideoEnabled(boolean isEnabled) {
        MGLog.i(LOG_TAG, "setFirstVideoEnable enabled == " + isEnabled);
        firstEventParam.setCreatePlayerEventEnable(isEnabled);
        firstEventParam.setUrlEventEnable(isEnabled);
        firstEventParam.setGslbReqEventEnable(isEnabled);
        firstEventParam.setDnsParseEventEnable(isEnabled);
        firstEventParam.setTcpOpenEventEnable(isEnabled);
        firstEventParam.setM3u8ReqEventEnable(isEnabled);
        firstEventParam.setM3u8ParseEventEnable(isEnabled);
        firstEventParam.setMediaOpenEventEnable(isEnabled);
        firstEventParam.setMediaInfoEventEnable(isEnabled);
        firstEventParam.setStartCmdEventEnable(isEnabled);
        firstEventParam.setTsReqEventEnable(isEnabled);
        firstEventParam.setDecoderInitEventEnable(isEnabled);
        firstEventParam.setContinueSeekEventEnable(isEnabled);
        firstEventParam.setFirstDecoderDataEventEnable(isEnabled);
        firstEventParam.setHttpConnectEventEnable(isEnabled);
    }

    boolean addSqmListener(IMGSqmListener listener) {
        MGLog.i(LOG_TAG, "addSqmListener: size = " + listeners.size());
        boolean ret = false;
        // A null listener is rejected, and ConcurrentHashMap does not accept null keys anyway; an
        // already registered listener returns false.
        if (listener != null && !listeners.containsKey(listener)) {
            listeners.put(listener, LOG_TAG);
            ret = true;
        }
        return ret;
    }

    boolean removeSqmListener(IMGSqmListener listener) {
        MGLog.i(LOG_TAG, "removeSqmListener: size = " + listeners.size());
        boolean ret = false;
        if (listener != null && listeners.containsKey(listener)) {
            listeners.remove(listener);
            ret = true;
        }
        return ret;
    }

    /**
     * An inner class, so its callbacks can reach and change the manager's collection, counters and
     * lastSessionId.
     */
    private class CollectionListener implements SqmCollectionListener {

        @Override
        public void onRelease() {
            if (collection != null) {
                MGLog.i(LOG_TAG, "releaseCollection");
                // The handler thread keeps running; the next dispatchPlayerInfo creates a reporter
                // and attaches it to the existing handler.
                collection = null;
            }
        }

        @Override
        public void onDataUsageChanged(long mobiles, long wifi) {
            MGLog.i(LOG_TAG, "updateDataUsage: mobileDataUsage == " + mobiles + " ,wifiDataUsage == " + wifi);
            // Amounts accumulate across calls until a reset clears them.
            addMobileBytes(mobiles);
            addWifiBytes(wifi);
        }

        @Override
        public void onSessionChanged(String sessionId) {
            lastSessionId = sessionId;
        }

        @Override
        public void onCommonEvent(Map<String, String> map) {
            notifyDataToApp(map);
        }

    }

    /**
     * 回调数据到注册过的应用方
     */
    private void notifyDataToApp(Map<String, String> map) {
        MGLog.i(LOG_TAG, "notifyDataToApp: size = " + listeners.size());
        // Listeners are called synchronously, one after another, on the thread that delivers the
        // callback; AnalyticsBridge is called after all of them.
        for (IMGSqmListener listener : listeners.keySet()) {
            listener.handleSQMEvent(map);
        }

        AnalyticsBridge.reportEvent(map);
    }


    /**
     * 返回已经统计的蜂窝流量值
     */
    long getMobileBytes() {
        return mobileBytes.getReference();
    }

    /**
     * 清零蜂窝流量统计
     */
    void resetMobileDataUsage() {
        MGLog.i(LOG_TAG, "resetMobileDataUsage() === ");
        // Sets the total back to 0 and bumps the stamp, as the add methods do.
        mobileBytes.compareAndSet(mobileBytes.getReference(), 0L, mobileBytes.getStamp(), mobileBytes.getStamp() + 1);
    }

    /**
     * 返回已经统计的wifi流量值
     */
    long getWifiBytes() {
        return wifiBytes.getReference();
    }

    /**
     * 清零wifi流量统计
     */
    void resetWifiDataUsage() {
        MGLog.i(LOG_TAG, "resetWifiDataUsage() === ");
        wifiBytes.compareAndSet(wifiBytes.getReference(), 0L, wifiBytes.getStamp(), wifiBytes.getStamp() + 1);
    }

    public boolean isSqmEnabled() {
        return sqmEnabled;
    }

    public FirstEventEnableParam getFirstEventParam() {
        // Returns the live object, so later flag setters change what earlier callers already hold.
        return firstEventParam;
    }

    private static class SqmManagerHolder {
        /**
         * Created on first getInstance; JVM class initialisation makes sure the constructor runs
         * only once.
         */
        private static final SqmManager INSTANCE = new SqmManager();
    }
}
