/*
 * Handles play-state messages pushed from the TV side during screen casting and copies them into
 * the shared YstScreenManager singleton. doTVStatesCallBack reads the first Content, parses its
 * extras JSON into a YstTvPlayStateBean and branches on actionType. Volume reports go straight to
 * the registered OnTvMiracastListener objects. Play-state actions set a status code and progress
 * fields on the manager, then call its callBackState. A "play" action first stores cast info
 * through miracastPlaySuccess, which may wait for a YstTvLiveManager lookup before continuing
 * through an OnMiracastSuccessCallBack. syncPlayState messages also compare the stored cast info
 * with the message through doDifferentProgram and replace it when the program has changed.
 */
package com.zalritix.tvinteraction.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalritix.tvinteraction.bean.YstTvPlayStateBean;
import com.zalritix.tvinteraction.core.YstScreenManager.OnPlayStateListener;
import com.zalritix.tvinteraction.core.YstScreenManager.OnTvMiracastListener;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.tvinteraction.util.YstTvParseUtil;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils.Content;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils.MContent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import video.util.YstWeekDayUtils;

/**
 * 电视端投屏状态回调
 */
public class YstTVStatesFeedBack {

    private static final String TAG = "YstTVStatesFeedBack";
    /**
     * Context passed to every YstScreenManager.getInstance call in this class; release sets it to
     * null.
     */
    private Context mContext;
    /**
     * Created on first need by miracastPlaySuccess or getLiveOrReplayCover when a message lacks a
     * logo image or a type. It is then reused for later lookups and released by release.
     */
    private YstTvLiveManager mLiveManager;

    /**
     * Only stores the context; the live manager is not created until a lookup needs it.
     */
    public YstTVStatesFeedBack(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Entry point for one incoming message, and only the first element of list is read. sNo is the
     * sequence number of the current cast session; it is checked against the message's own sNo
     * before end, exit and error are acted on. The first entry of mMiracastInfoList may be mutated
     * and saved. A null or empty list, a null first element, or JSON that parses to null all
     * return without changing any state.
     */
    public void doTVStatesCallBack(List<Content> list, List<MContent> mMiracastInfoList,
            YstTVSyncScreenMessage ystTVSyncScreenMessage, String sNo, OnPlayStateListener onPlayStateListener,
            YstTvFeedBackListener ystTvFeedBackListener) {
        if (list == null) {
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        Content content = list.get(0);
        if (content == null) {
            return;
        }
        String extras = content.getExtras();
        String sequenceId = content.getsNo();
        YstTvLogUtils.dTag(TAG, "mqtt callback msg:" + extras + ",sequenceId:" + sequenceId);
        try {

            // Gson returns null for null or empty extras, which the next check turns into a silent
            // return. Malformed JSON throws and is handled by the catch at the end.
            YstTvPlayStateBean playStateBean = new Gson().fromJson(extras, YstTvPlayStateBean.class);
            if (playStateBean == null) {
                return;
            }
            String actionType = playStateBean.getActionType();
            // Volume reports are handled apart from every play-state action. They update the
            // manager's volume fields and the listeners, but never touch the play status or call
            // callBackState.
            if (TextUtils.equals(actionType, "getVolumeInfo")) {

                // 获取当前音量
                int maxVolume = playStateBean.getMaxVolume();
                int currentVolume = playStateBean.getCurrentVolume();
                int muteMode = playStateBean.getMode();

                // The manager's volume fields are written before any listener is called, so a
                // listener that reads the manager sees the new values.
                YstScreenManager.getInstance(mContext).maxVolume = maxVolume;
                YstScreenManager.getInstance(mContext).currentVolume = currentVolume;
                YstScreenManager.getInstance(mContext).muteMode = muteMode;

                // volumeStep is one twentieth of the maximum, with a floor of 1. A maximum of 100
                // gives 5, 39 gives 1 by integer division, and anything below 20, including 0,
                // gives 1.
                if (maxVolume < 20) {
                    YstScreenManager.getInstance(mContext).volumeStep = 1;
                } else {
                    YstScreenManager.getInstance(mContext).volumeStep = maxVolume / 20;
                }

                if (YstScreenManager.getInstance(mContext).mTvMiracastListeners == null) {
                    return;
                }
                // Listeners are iterated from a snapshot copy, so a listener that registers or
                // unregisters during onVolumeChange doesn't disturb this loop. A mode of 1 is
                // passed on as the muted flag; any other value means not muted.
                CopyOnWriteArrayList<OnTvMiracastListener> listeners = new CopyOnWriteArrayList<OnTvMiracastListener>(
                        YstScreenManager.getInstance(mContext).mTvMiracastListeners);
                if (!listeners.isEmpty()) {
                    for (OnTvMiracastListener listener : listeners) {
                        listener.onVolumeChange(currentVolume, maxVolume, muteMode == 1);
                    }
                }
            } else {
                // This applies to non-vod sessions, meaning live, replay or an empty type. An end,
                // exit or error message with a matching sequence number first ends the session
                // through notifyMiracastOver. It then still falls through to the matching branch
                // of the chain below, which repeats the sequence check and sets the status.
                if (!TextUtils.equals(playStateBean.getType(), "vod")) {
                    if (TextUtils.equals(actionType, "end") || TextUtils.equals(actionType, "exit")
                            || TextUtils.equals(actionType, "error")) {
                        if (!TextUtils.equals(sequenceId, sNo)) {
                            // A mismatch only logs here; the matching branch further down is what
                            // drops the message.
                            YstTvLogUtils.eTag(TAG, "live---sequenceId not equal---actionType：" + actionType);
                        } else {
                            // 直播时需要清除sequenceId值：结束或者退出时清除
                            if (ystTVSyncScreenMessage != null) {
                                ystTVSyncScreenMessage.notifyMiracastOver(playStateBean.getUuid(),
                                        playStateBean.getStartTime(), playStateBean.getEndTime());
                            }
                        }
                    }
                }
                // Only this branch returns before the shared callBackState at the end. Its
                // continuation calls callBackState itself once the cast info is stored. That can
                // happen after this method has returned when a live-manager lookup is needed.
                if (TextUtils.equals(actionType, "play")) {
                    // 投屏成功回调处理，为保证拿到台标以及cover、video信息
                    miracastPlaySuccess(playStateBean, mMiracastInfoList, new OnMiracastSuccessCallBack() {
                        @Override
                        public void doCallBack() {
                            // Runs after miracastPlaySuccess has saved the cast info. Status 0 and
                            // the timing fields are set first, but playProgress is not. Then
                            // callBackPlayProgram updates program fields and sends onPlaySuccess,
                            // live progress is refreshed, and the state is published last.
                            YstScreenManager.getInstance(mContext).setCurrentStatus(0); // 开始播放（播放中）
                            YstScreenManager.getInstance(mContext).totalProgress = playStateBean.getTotalProgress();
                            YstScreenManager.getInstance(mContext).startTime = playStateBean.getStartTime();
                            YstScreenManager.getInstance(mContext).endTime = playStateBean.getEndTime();

                            // 成功回调，拿到投屏信息回调至回调接口
                            callBackPlayProgram(playStateBean, mMiracastInfoList);
                            doLiveSyncProgress(playStateBean, ystTvFeedBackListener);
                            YstScreenManager.getInstance(mContext).callBackState();
                        }
                    });
                    return;
                } else if (TextUtils.equals(actionType, "resume")) {
                    // resume, seekEnd and bufferEnd store the five progress fields and then ask
                    // the feedback listener to update. pause, seekStart and bufferStart store the
                    // same fields but leave the listener alone. In each case time comes from
                    // YstTvParseUtil.parseLong, with the manager's current shamProgress passed as
                    // its second argument.
                    YstScreenManager.getInstance(mContext).setCurrentStatus(1); // 恢复播放（播放中）
                    YstScreenManager.getInstance(mContext).totalProgress = playStateBean.getTotalProgress();
                    YstScreenManager.getInstance(mContext).playProgress = playStateBean.getPlayProgress();
                    YstScreenManager.getInstance(mContext).startTime = playStateBean.getStartTime();
                    YstScreenManager.getInstance(mContext).endTime = playStateBean.getEndTime();
                    YstScreenManager.getInstance(mContext).time = YstTvParseUtil.parseLong(playStateBean.getTime(),
                            YstScreenManager.getInstance(mContext).shamProgress);
                    if (ystTvFeedBackListener != null) {
                        ystTvFeedBackListener.notifyUpdateProgress();
                    }
                } else if (TextUtils.equals(actionType, "pause")) {
                    YstScreenManager.getInstance(mContext).setCurrentStatus(2); // 暂停播放（播放中）
                    YstScreenManager.getInstance(mContext).totalProgress = playStateBean.getTotalProgress();
                    YstScreenManager.getInstance(mContext).playProgress = playStateBean.getPlayProgress();
                    YstScreenManager.getInstance(mContext).startTime = playStateBean.getStartTime();
                    YstScreenManager.getInstance(mContext).endTime = playStateBean.getEndTime();
                    YstScreenManager.getInstance(mContext).time = YstTvParseUtil.parseLong(playStateBean.getTime(),
                            YstScreenManager.getInstance(mContext).shamProgress);
                } else if (TextUtils.equals(actionType, "seekStart")) {
                    YstScreenManager.getInstance(mContext).setCurrentStatus(9); // 开始拖动进度条
                    YstScreenManager.getInstance(mContext).totalProgress = playStateBean.getTotalProgress();
                    YstScreenManager.getInstance(mContext).playProgress = playStateBean.getPlayProgress();
                    YstScreenManager.getInstance(mContext).startTime = playStateBean.getStartTime();
                    YstScreenManager.getInstance(mContext).endTime = playStateBean.getEndTime();
                    YstScreenManager.getInstance(mContext).time = YstTvParseUtil.parseLong(playStateBean.getTime(),
                            YstScreenManager.getInstance(mContext).shamProgress);
                } else if (TextUtils.equals(actionType, "seekEnd")) {
                    YstScreenManager.getInstance(mContext).setCurrentStatus(10); // 拖动结束（播放中）
                    YstScreenManager.getInstance(mContext).totalProgress = playStateBean.getTotalProgress();
                    YstScreenManager.getInstance(mContext).playProgress = playStateBean.getPlayProgress();
                    YstScreenManager.getInstance(mContext).startTime = playStateBean.getStartTime();
                    YstScreenManager.getInstance(mContext).endTime = playStateBean.getEndTime();
                    YstScreenManager.getInstance(mContext).time = YstTvParseUtil.parseLong(playStateBean.getTime(),
                            YstScreenManager.getInstance(mContext).shamProgress);
                    if (ystTvFeedBackListener != null) {
                        ystTvFeedBackListener.notifyUpdateProgress();
                    }
                } else if (TextUtils.equals(actionType, "bufferStart")) {
                    YstScreenManager.getInstance(mContext).setCurrentStatus(7); // 缓冲开始（播放中）
                    YstScreenManager.getInstance(mContext).totalProgress = playStateBean.getTotalProgress();
                    YstScreenManager.getInstance(mContext).playProgress = playStateBean.getPlayProgress();
                    YstScreenManager.getInstance(mContext).startTime = playStateBean.getStartTime();
                    YstScreenManager.getInstance(mContext).endTime = playStateBean.getEndTime();
                    YstScreenManager.getInstance(mContext).time = YstTvParseUtil.parseLong(playStateBean.getTime(),
                            YstScreenManager.getInstance(mContext).shamProgress);
                } else if (TextUtils.equals(actionType, "bufferEnd")) {
                    YstScreenManager.getInstance(mContext).setCurrentStatus(8); // 缓冲结束（播放中）
                    YstScreenManager.getInstance(mContext).totalProgress = playStateBean.getTotalProgress();
                    YstScreenManager.getInstance(mContext).playProgress = playStateBean.getPlayProgress();
                    YstScreenManager.getInstance(mContext).startTime = playStateBean.getStartTime();
                    YstScreenManager.getInstance(mContext).endTime = playStateBean.getEndTime();
                    YstScreenManager.getInstance(mContext).time = YstTvParseUtil.parseLong(playStateBean.getTime(),
                            YstScreenManager.getInstance(mContext).shamProgress);
                    if (ystTvFeedBackListener != null) {
                        ystTvFeedBackListener.notifyUpdateProgress();
                    }
                } else if (TextUtils.equals(actionType, "end")) {
                    // end, exit and error carrying a sequence number other than sNo are logged and
                    // dropped. The return also skips callBackState, so the current state is
                    // neither reset nor republished.
                    if (!TextUtils.equals(sequenceId, sNo)) {
                        YstTvLogUtils.eTag(TAG, "end---sequenceId not equal");
                        return;
                    }
                    // 执行播放完毕操作
                    // 播放结束进行回调通知
                    YstScreenManager.getInstance(mContext).setCurrentStatus(5); // 播放结束
                    // Progress is synced and onSyncPlayState is sent before resetParams clears the
                    // manager, so listeners still see the final position.
                    syncPlayProgress(playStateBean, onPlayStateListener, ystTvFeedBackListener);
                    YstScreenManager.getInstance(mContext).resetParams();
                } else if (TextUtils.equals(actionType, "exit")) {
                    if (!TextUtils.equals(sequenceId, sNo)) {
                        YstTvLogUtils.eTag(TAG, "exit---sequenceId not equal");
                        return;
                    }
                    // Status 6 is set even when the exit refers to another program; only the reset
                    // of the stored session data depends on the comparison below.
                    YstScreenManager.getInstance(mContext).setCurrentStatus(6); // 退出
                    // 退出进行回调处理，与当前投屏资源相同时清空数据
                    YstTvLogUtils.eTag(TAG, "stateExit>>>" + new Gson().toJson(playStateBean));
                    // isSameLiveProgram compares the message with the stored cast info; any
                    // difference keeps the stored data.
                    if (isSameLiveProgram(playStateBean)) { // 不相等不退出
                        YstScreenManager.getInstance(mContext).resetParams();
                    }
                } else if (TextUtils.equals(actionType, "error")) {
                    if (!TextUtils.equals(sequenceId, sNo)) {
                        YstTvLogUtils.eTag(TAG, "error---sequenceId not equal");
                        return;
                    }
                    // Unlike exit, error resets the manager unconditionally once the sequence
                    // number matches.
                    YstScreenManager.getInstance(mContext).setCurrentStatus(4); // 发生错误
                    YstScreenManager.getInstance(mContext).resetParams();
                } else if (TextUtils.equals(actionType, "syncPlayState")) {

                    // With code 2 the session is torn down only while a pull-screen session is
                    // active or the sync timer is still running. Otherwise the empty sync is not
                    // acted on here, though the steps below still run.
                    if (TextUtils.equals(playStateBean.getCode(), "2")) {
                        // code为2表示本次投屏同步消息的data中无数据
                        if (YstScreenManager.getInstance(mContext).isPullScreen() || !YstScreenManager
                                .getInstance(mContext).isStopSyncTimer()) {
                            YstTvLogUtils.eTag(TAG, "本次投屏同步消息无数据");
                            // Status 6 is the same value an exit message sets.
                            YstScreenManager.getInstance(mContext).setCurrentStatus(6);
                            YstScreenManager.getInstance(mContext).stopTimer();
                            YstScreenManager.getInstance(mContext).resetParams();
                        }
                    }

                    // 如果为空或者null，则根据startTime、endTime来判断播放类型;有值则根据type来判断播放类型
                    if (!TextUtils.equals(playStateBean.getCode(), "2")) {
                        // The type is resolved only for messages carrying data, and an explicit
                        // type is kept as is. An empty type becomes live when
                        // YstWeekDayUtils.getPlayStateByDateTime returns 0 for the start and end
                        // time, and replay for any other result.
                        String playState = playStateBean.getType();
                        if (TextUtils.isEmpty(playStateBean.getType())) {
                            if (YstWeekDayUtils.getPlayStateByDateTime(playStateBean.getStartTime(),
                                    playStateBean.getEndTime()) == 0) {
                                playState = "live";
                            } else {
                                playState = "replay";
                            }
                        }
                        YstScreenManager.getInstance(mContext).setType(playState);
                    }

                    // syncPlayProgress runs even for code 2. The progress fields are then
                    // overwritten with whatever the message carries, and both listeners are
                    // notified.
                    syncPlayProgress(playStateBean, onPlayStateListener, ystTvFeedBackListener);
                    // 通过同步直接进行页面切换
                    List<MContent> miracastInfoList = new ArrayList<MContent>();
                    // doDifferentProgram takes a list, so the stored cast info is wrapped in a
                    // one-element list. When nothing is stored the list stays empty and no
                    // comparison happens.
                    MContent miracastInfo = YstScreenManager.getInstance(mContext).getMiracastInfo();
                    if (miracastInfo != null) {
                        miracastInfoList.add(miracastInfo);
                    }
                    // Compares the message with the stored entry and saves a replacement when the
                    // program changed; this step never changes the status.
                    doDifferentProgram(playStateBean, miracastInfoList);
                    // A non-empty playState string sets the status through
                    // YstTvPullScreenMessage.doPullScreenState. Without one, a non-empty channel
                    // uuid alone sets status 0, and otherwise the status stays as it was.
                    if (!TextUtils.isEmpty(playStateBean.getPlayState())) {
                        int playState = YstTvPullScreenMessage
                                .doPullScreenState(mContext, playStateBean.getPlayState());
                        YstScreenManager.getInstance(mContext).setCurrentStatus(playState);
                    } else {
                        if (!TextUtils.isEmpty(playStateBean.getUuid())) {
                            YstScreenManager.getInstance(mContext).setCurrentStatus(0);
                        }
                    }
                }
                // Reached after every play-state action except play and the dropped end, exit and
                // error messages, so a single callBackState publishes each change. Unknown action
                // types also reach this call.
                YstScreenManager.getInstance(mContext).callBackState();
            }
        } catch (Exception e) {
            // Any exception is only logged and nothing is rethrown. Fields already assigned on the
            // manager before the failure keep their new values.
            YstTvLogUtils.eTag(TAG, e.getMessage());
        }
    }

    // 判断退出回退时是否相同直播
    private boolean isSameLiveProgram(YstTvPlayStateBean playStateBean) {
        // Returns false when there is no bean or no stored cast info. The stored playType must
        // equal the message type after typeExchange, so a stored watchTV entry never matches a vod
        // message. Example: a live message whose uuid, start and end in string form equal the
        // stored channelUuid, beginTime and endTime returns true; a different end time alone
        // returns false.
        if (playStateBean == null) {
            return false;
        }
        MContent miracastInfo = YstScreenManager.getInstance(mContext).getMiracastInfo();
        if (miracastInfo == null) {
            return false;
        }
        if (!TextUtils.equals(miracastInfo.playType, typeExchange(playStateBean.getType(), playStateBean))) {
            return false;
        }
        // 点播对比节目集id和节目id，直播对比频道uuid和起止时间
        if (TextUtils.equals(playStateBean.getType(), "vod")) {
            // For vod, both the set id and the program id must be equal; channel and times are not
            // compared.
            if (TextUtils.equals(playStateBean.getPsId(), miracastInfo.programSetId)) {
                if (TextUtils.equals(playStateBean.getProgramId(), miracastInfo.programId)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            // Every non-vod type, including an empty one, compares the channel uuid and then both
            // times as strings, which must match exactly.
            if (TextUtils.equals(miracastInfo.channelUuid, playStateBean.getUuid())) {
                // 扩展的情况：不同开始时间结束时间不进行退出
                if (TextUtils.equals(miracastInfo.beginTime, playStateBean.getStartTime() + "")) {
                    if (TextUtils.equals(miracastInfo.endTime, playStateBean.getEndTime() + "")) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    // 直播、回放进度同步
    private void doLiveSyncProgress(YstTvPlayStateBean playStateBean, YstTvFeedBackListener ystTvFeedBackListener) {
        // Called only from the play continuation. It asks the feedback listener to refresh only
        // for live playback. That means an explicit live type, or an empty type whose start and
        // end time getPlayStateByDateTime classifies as 0. Replay, vod and code 2 messages do
        // nothing.
        if (playStateBean == null) {
            return;
        }
        // 如果code等于2，数据为空，不刷新界面
        if (TextUtils.equals(playStateBean.getCode(), "2")) {
            YstTvLogUtils.eTag(TAG, "doLiveSyncProgress code is 2!");
            return;
        }
        // 如果为空或者null，则根据startTime、endTime来判断播放类型;有值则根据type来判断播放类型
        if (TextUtils.isEmpty(playStateBean.getType())) {
            if (YstWeekDayUtils.getPlayStateByDateTime(playStateBean.getStartTime(), playStateBean.getEndTime())
                    == 0 && ystTvFeedBackListener != null) {
                ystTvFeedBackListener.notifyUpdateProgress();
            }
        } else {
            if (TextUtils.equals(playStateBean.getType(), "live")) {
                if (ystTvFeedBackListener != null) {
                    ystTvFeedBackListener.notifyUpdateProgress();
                }
            }
        }
    }

    // 投屏成功通知，对关键信息进行设置
    private void miracastPlaySuccess(YstTvPlayStateBean playStateBean, List<MContent> mMiracastInfoList,
            final OnMiracastSuccessCallBack onMiracastSuccessCallBack) {
        // Saves the cast info for a new session, requests the console screen and then runs the
        // continuation. A null bean or code 2 skips all saving and runs the continuation at once.
        // On the lookup path the continuation runs inside the YstTvLiveManager callback, so
        // whether and when it runs depends on that lookup. On the other paths it runs
        // synchronously.
        if (playStateBean == null) {
            if (onMiracastSuccessCallBack != null) {
                onMiracastSuccessCallBack.doCallBack();
            }
            return;
        }
        // 如果code等于2，数据为空，不刷新界面
        if (TextUtils.equals(playStateBean.getCode(), "2")) {
            if (onMiracastSuccessCallBack != null) {
                onMiracastSuccessCallBack.doCallBack();
            }
            return;
        }
        // 点播成功时回调，对信息进行保存处理
        if (TextUtils.equals(playStateBean.getType(), "vod")) {
            // 投屏点播成功通知
            MContent mMContent;
            // With no caller-supplied info, a fresh onDemand entry is built from the message.
            // Otherwise the caller's first entry is saved as it is, and callBackPlayProgram later
            // updates it from the message.
            if (mMiracastInfoList == null || mMiracastInfoList.isEmpty()) {
                mMContent = new MContent();
                mMContent.playType = "onDemand";
                mMContent.programName = playStateBean.getPsName();
                mMContent.programId = playStateBean.getProgramId();
                mMContent.programSetId = playStateBean.getPsId();
                mMContent.playUrl = playStateBean.getPlayUrl();
            } else {
                mMContent = mMiracastInfoList.get(0);
            }
            YstScreenManager.getInstance(mContext).setType("vod");
            // 点播默认立刻跳转,cover无
            YstScreenManager.getInstance(mContext).saveMiracastInfo(playStateBean.getPhImg(), mMContent);
            // 进入页面
            YstScreenManager.getInstance(mContext).gotoConsoleActivity();
            if (onMiracastSuccessCallBack != null) {
                onMiracastSuccessCallBack.doCallBack();
            }
        } else { // 直播和录播走此逻辑，判断该消息有没有台标和类型，如果有，则直接取值，没有则请求接口
            // A lookup is needed when either the logo image (phImg) or the type is missing. The
            // channel uuid and the start and end times identify the program to fetch.
            if (TextUtils.isEmpty(playStateBean.getPhImg()) || TextUtils.isEmpty(playStateBean.getType())) {
                if (mLiveManager == null) {
                    mLiveManager = new YstTvLiveManager();
                }
                mLiveManager.getProgramSetIdFromList(playStateBean.getUuid(), playStateBean.getStartTime(),
                        playStateBean.getEndTime(),
                        (progamSetId, programId, programName, startTime, endTime, channelId, cover) -> {
                            String playState;
                            String type;
                            // The type is recomputed from the returned times rather than taken
                            // from the message. A result of 0 means live with playType watchTV;
                            // any other value means replay with liveReplay.
                            int playStateByDateTime = YstWeekDayUtils.getPlayStateByDateTime(startTime, endTime);
                            if (playStateByDateTime == 0) { // 直播
                                playState = "watchTV";
                                type = "live";
                            } else { // 录播/回放
                                playState = "liveReplay";
                                type = "replay";
                            }
                            // 存在台标则优先取台标
                            if (!TextUtils.isEmpty(cover)) {
                                // 台标重新赋值
                                playStateBean.setPhImg(cover);
                            }
                            // The returned cover is written back into the bean only when it is
                            // non-empty, but saveMiracastInfo below receives the raw cover either
                            // way. An existing caller entry is mutated in place, so the caller's
                            // list sees the looked-up ids, channel and times.
                            if (mMiracastInfoList == null || mMiracastInfoList.isEmpty()) {
                                MContent mMContent = new MContent();
                                mMContent.playType = playState;
                                mMContent.programSetId = progamSetId;
                                mMContent.programId = programId;
                                mMContent.channelUuid = channelId;
                                mMContent.programName = programName;
                                mMContent.beginTime = startTime + "";
                                mMContent.endTime = endTime + "";
                                YstScreenManager.getInstance(mContext).saveMiracastInfo(cover, mMContent);
                            } else {
                                mMiracastInfoList.get(0).playType = playState;
                                mMiracastInfoList.get(0).programSetId = progamSetId;
                                mMiracastInfoList.get(0).programId = programId;
                                mMiracastInfoList.get(0).channelUuid = channelId;
                                mMiracastInfoList.get(0).programName = programName;
                                mMiracastInfoList.get(0).beginTime = startTime + "";
                                mMiracastInfoList.get(0).endTime = endTime + "";
                                YstScreenManager.getInstance(mContext).saveMiracastInfo(cover,
                                        mMiracastInfoList.get(0));
                            }
                            YstScreenManager.getInstance(mContext).setType(type); // setType需要放在saveMiracastInfo()后面
                            // Replay skips updateProgress; only a live result from the time check
                            // reaches it.
                            if (playStateByDateTime == 0) {
                                // 通过updateProgress(),会改变isUpdate、countTime两个状态的值
                                YstScreenManager.getInstance(mContext).updateProgress();
                            }
                            // 进入页面
                            YstScreenManager.getInstance(mContext).gotoConsoleActivity();
                            if (onMiracastSuccessCallBack != null) {
                                onMiracastSuccessCallBack.doCallBack();
                            }
                        });
            } else { // 消息中已有台标，直接取值
                // Logo and type are both present, so no lookup is made. live and replay map
                // directly, and any other type falls back to the time check, where a non-zero
                // result means replay. The caller's list is not used on this path; a fresh entry
                // is always built.
                MContent mMContent = new MContent();
                String type;
                if (TextUtils.equals(playStateBean.getType(), "live")) {
                    mMContent.playType = "watchTV";
                    type = "live";
                } else if (TextUtils.equals(playStateBean.getType(), "replay")) {
                    mMContent.playType = "liveReplay";
                    type = "replay";
                } else if (YstWeekDayUtils.getPlayStateByDateTime(playStateBean.getStartTime(),
                        playStateBean.getEndTime()) != 0) {
                    mMContent.playType = "liveReplay";
                    type = "replay";
                } else {
                    mMContent.playType = "watchTV";
                    type = "live";
                }
                mMContent.programSetId = playStateBean.getPsId();
                mMContent.programId = playStateBean.getProgramId();
                mMContent.channelUuid = playStateBean.getUuid();
                mMContent.programName = playStateBean.getPsName();
                mMContent.beginTime = playStateBean.getStartTime() + "";
                mMContent.endTime = playStateBean.getEndTime() + "";
                YstScreenManager.getInstance(mContext).setType(type);
                YstScreenManager.getInstance(mContext).saveMiracastInfo(playStateBean.getPhImg(), mMContent);
                // Runs only for an explicit live type, not when the time check chose live.
                if (TextUtils.equals(playStateBean.getType(), "live")) {
                    YstScreenManager.getInstance(mContext).updateProgress();
                }
                // 进入页面
                YstScreenManager.getInstance(mContext).gotoConsoleActivity();
                if (onMiracastSuccessCallBack != null) {
                    onMiracastSuccessCallBack.doCallBack();
                }
            }
        }
    }

    /**
     * Continuation handed to miracastPlaySuccess. doCallBack is invoked after the cast info is
     * saved and the console screen requested, or immediately for a null bean or code 2.
     */
    public interface OnMiracastSuccessCallBack {

        void doCallBack();
    }

    // 同步播放进度并回调通知
    private void syncPlayProgress(YstTvPlayStateBean playStateBean, OnPlayStateListener onPlayStateListener,
            YstTvFeedBackListener ystTvFeedBackListener) {
        // Copies the five progress fields into the manager, then notifies the feedback listener
        // and finally sends onSyncPlayState with the whole bean. Either listener may be null.
        // Unlike doLiveSyncProgress, this ignores both type and code.
        if (playStateBean == null) {
            return;
        }
        YstScreenManager.getInstance(mContext).totalProgress = playStateBean.getTotalProgress();
        YstScreenManager.getInstance(mContext).playProgress = playStateBean.getPlayProgress();
        YstScreenManager.getInstance(mContext).startTime = playStateBean.getStartTime();
        YstScreenManager.getInstance(mContext).endTime = playStateBean.getEndTime();
        YstScreenManager.getInstance(mContext).time = YstTvParseUtil.parseLong(playStateBean.getTime(),
                YstScreenManager.getInstance(mContext).shamProgress);
        if (ystTvFeedBackListener != null) {
            ystTvFeedBackListener.notifyUpdateProgress();
        }
        if (onPlayStateListener != null) {
            onPlayStateListener.onSyncPlayState(playStateBean);
        }
    }

    // 通过与当前投屏信息对比确认是否为新的直播或点播
    private void doDifferentProgram(YstTvPlayStateBean playStateBean, List<MContent> miracastInfoList) {
        // Compares the message with the first stored entry and saves a replacement when the
        // program has changed. Example: the stored entry is watchTV on channel A and the message
        // has an empty type with times classified as replay. newPlayType is then liveReplay, so a
        // new liveReplay entry is built and passed to getLiveOrReplayCover.
        if (playStateBean == null) {
            return;
        }
        // 如果code等于2，数据为空，不刷新界面
        if (TextUtils.equals(playStateBean.getCode(), "2")) {
            return;
        }
        if (miracastInfoList == null || miracastInfoList.isEmpty()) {
            return;
        }
        MContent mMContent = miracastInfoList.get(0);
        // newPlayType uses the stored entry's names: onDemand, watchTV or liveReplay. An unknown
        // raw type passes through unchanged. If it equals the stored playType, none of the
        // same-type checks below match and nothing is saved; if it differs, the branch below
        // stores it as liveReplay.
        String newPlayType = typeExchange(playStateBean.getType(), playStateBean);
        if (!TextUtils.equals(newPlayType, mMContent.playType)) { // 播放类型不同，开始更新当前的节目类型
            YstTvLogUtils.iTag(TAG, "syncPlayState message：playType different update current program, type:" +
                    newPlayType);
            // 重新为当前节目赋值
            MContent mNewMiracastInfo = new MContent();
            if (TextUtils.equals(newPlayType, "onDemand")) { // 点播
                mNewMiracastInfo.playType = "onDemand";
                mNewMiracastInfo.programSetId = playStateBean.getPsId();
                mNewMiracastInfo.programId = playStateBean.getProgramId();
                mNewMiracastInfo.programName = playStateBean.getPsName();
                mNewMiracastInfo.playUrl = playStateBean.getPlayUrl();
                // 此处使用新的
                YstScreenManager.getInstance(mContext).saveMiracastInfo(playStateBean.getPhImg(), mNewMiracastInfo);
            } else { // 直播和录播
                // Any new type other than onDemand and watchTV becomes liveReplay here.
                // getLiveOrReplayCover may overwrite playType again from the message type or the
                // looked-up times.
                if (TextUtils.equals(newPlayType, "watchTV")) {
                    mNewMiracastInfo.playType = "watchTV"; // 直播
                } else {
                    mNewMiracastInfo.playType = "liveReplay";
                }
                mNewMiracastInfo.channelUuid = playStateBean.getUuid();
                mNewMiracastInfo.programName = playStateBean.getPsName();
                mNewMiracastInfo.beginTime = playStateBean.getStartTime() + "";
                mNewMiracastInfo.endTime = playStateBean.getEndTime() + "";
                mNewMiracastInfo.programSetId = playStateBean.getPsId();
                mNewMiracastInfo.programId = playStateBean.getProgramId();
                // MiracastInfo设置好后，开始处理cover
                getLiveOrReplayCover(playStateBean, mNewMiracastInfo);
            }
        } else {
            // 点播情况判断:1、如果psId不同进行赋值；
            // 2、如果psId相同，则通过对programId进行对比赋值
            if (TextUtils.equals(newPlayType, "onDemand")) {
                if (!TextUtils.equals(playStateBean.getPsId(), mMContent.programSetId)) {
                    MContent mNewMiracastInfo = new MContent();
                    mNewMiracastInfo.playType = "onDemand";
                    mNewMiracastInfo.programSetId = playStateBean.getPsId();
                    mNewMiracastInfo.programId = playStateBean.getProgramId();
                    mNewMiracastInfo.programName = playStateBean.getPsName();
                    mNewMiracastInfo.playUrl = playStateBean.getPlayUrl();
                    // 此处使用新的
                    YstScreenManager.getInstance(mContext).saveMiracastInfo(playStateBean.getPhImg(), mNewMiracastInfo);
                } else {
                    // When the stored entry's programId equals its own programSetId, the program
                    // comparison is skipped and nothing is saved.
                    if (TextUtils.equals(mMContent.programId, mMContent.programSetId)) {
                        YstTvLogUtils.eTag(TAG, "miracast programId is equals programSetId");
                        return;
                    }
                    if (!TextUtils.equals(playStateBean.getProgramId(), mMContent.programId)) {
                        MContent mNewMiracastInfo = new MContent();
                        mNewMiracastInfo.playType = "onDemand";
                        mNewMiracastInfo.programSetId = playStateBean.getPsId();
                        mNewMiracastInfo.programId = playStateBean.getProgramId();
                        mNewMiracastInfo.programName = playStateBean.getPsName();
                        mNewMiracastInfo.playUrl = playStateBean.getPlayUrl();
                        // 此处使用新的
                        YstScreenManager.getInstance(mContext).saveMiracastInfo(playStateBean.getPhImg(),
                                mNewMiracastInfo);
                    }
                }
                // onDemand handling ends here whether or not a new entry was saved.
                return;
            }
            // 直播情况：频道uuid都不为空时才进行对比

            if ((TextUtils.equals(newPlayType, "watchTV") || TextUtils.equals(newPlayType, "liveReplay"))
                    && !TextUtils.isEmpty(playStateBean.getUuid()) && !TextUtils.isEmpty(mMContent.channelUuid)) {
                // Channels are compared only when both uuids are non-empty; if either is empty
                // nothing is saved. A new channel yields an entry without programSetId and
                // programId.
                if (!TextUtils.equals(playStateBean.getUuid(), mMContent.channelUuid)) {
                    MContent mNewMiracastInfo = new MContent();
                    if (TextUtils.equals(newPlayType, "watchTV")) { // 直播
                        mNewMiracastInfo.playType = "watchTV";
                    } else {
                        mNewMiracastInfo.playType = "liveReplay";
                    }
                    mNewMiracastInfo.channelUuid = playStateBean.getUuid();
                    mNewMiracastInfo.programName = playStateBean.getPsName();
                    mNewMiracastInfo.beginTime = playStateBean.getStartTime() + "";
                    mNewMiracastInfo.endTime = playStateBean.getEndTime() + "";
                    // MiracastInfo设置好后，开始处理cover
                    getLiveOrReplayCover(playStateBean, mNewMiracastInfo);
                } else {
                    // 频道相同时对比开始时间
                    if (!TextUtils.equals(playStateBean.getStartTime() + "", mMContent.beginTime)) {
                        // On the same channel only the start time decides; a changed end time
                        // alone keeps the stored entry.
                        MContent mNewMiracastInfo = new MContent();
                        if (TextUtils.equals(newPlayType, "watchTV")) { // 直播
                            mNewMiracastInfo.playType = "watchTV";
                        } else {
                            mNewMiracastInfo.playType = "liveReplay";
                        }
                        mNewMiracastInfo.channelUuid = playStateBean.getUuid();
                        mNewMiracastInfo.programName = playStateBean.getPsName();
                        mNewMiracastInfo.beginTime = playStateBean.getStartTime() + "";
                        mNewMiracastInfo.endTime = playStateBean.getEndTime() + "";
                        // MiracastInfo设置好后，开始处理cover
                        getLiveOrReplayCover(playStateBean, mNewMiracastInfo);
                    }
                }
            }
        }
    }

    // 获取直播和录播的cover
    private void getLiveOrReplayCover(YstTvPlayStateBean playStateBean, MContent mNewMiracastInfo) {
        // Settles playType for a new live or replay entry and saves it. Without a logo or type it
        // asks YstTvLiveManager. In that callback only playType is taken from the returned times;
        // the ids, channel and times set by the caller stay as built. Saving then happens only
        // when the callback runs. With both present, the entry is saved at once.
        if (playStateBean == null) {
            return;
        }
        // 判断播放消息中是否存在台标和类型，如果存在直接赋值，如果不存在则请求接口
        if (TextUtils.isEmpty(playStateBean.getPhImg()) || TextUtils.isEmpty(playStateBean.getType())) {
            if (mLiveManager == null) {
                mLiveManager = new YstTvLiveManager();
            }
            mLiveManager.getProgramSetIdFromList(playStateBean.getUuid(), playStateBean.getStartTime(),
                    playStateBean.getEndTime(),
                    (progamSetId, programId, programName, startTime, endTime, channelId, cover) -> {
                        int playStateByDateTime = YstWeekDayUtils.getPlayStateByDateTime(startTime, endTime);
                        if (playStateByDateTime == 0) { // 直播
                            mNewMiracastInfo.playType = "watchTV"; // 直播
                        } else {
                            mNewMiracastInfo.playType = "liveReplay";
                        }
                        // 台标重新赋值
                        if (!TextUtils.isEmpty(cover)) {
                            // The looked-up cover goes to saveMiracastInfo even when empty. In
                            // that case the bean's phImg keeps its old value.
                            playStateBean.setPhImg(cover);
                        }
                        YstScreenManager.getInstance(mContext).saveMiracastInfo(cover, mNewMiracastInfo);
                    });
        } else {
            // An explicit type wins, and the time check decides only for other values.
            if (TextUtils.equals(playStateBean.getType(), "live")) {
                mNewMiracastInfo.playType = "watchTV"; // 直播
            } else if (TextUtils.equals(playStateBean.getType(), "replay")) {
                mNewMiracastInfo.playType = "liveReplay";
            } else {
                // 其他类型根据时间判断
                if (YstWeekDayUtils.getPlayStateByDateTime(playStateBean.getStartTime(), playStateBean.getEndTime())
                        == 0) { // 当前直播
                    mNewMiracastInfo.playType = "watchTV";
                } else {
                    mNewMiracastInfo.playType = "liveReplay";
                }
            }
            // 直接赋值保存
            YstScreenManager.getInstance(mContext).saveMiracastInfo(playStateBean.getPhImg(), mNewMiracastInfo);
        }
    }

    /**
     * Runs inside the play continuation. It stores programId and number on the manager, refreshes
     * the caller's first entry for vod, and tells each listener which program and number started.
     * It returns early for a null bean or code 2, so no onPlaySuccess is sent in those cases.
     */
    private void callBackPlayProgram(YstTvPlayStateBean playStateBean, List<MContent> mMiracastInfoList) {
        if (playStateBean == null) {
            return;
        }
        // 如果code等于2，数据为空，不刷新界面
        if (TextUtils.equals(playStateBean.getCode(), "2")) {
            return;
        }
        YstScreenManager.getInstance(mContext).programId = playStateBean.getProgramId();
        YstScreenManager.getInstance(mContext).programNumber = playStateBean.getNumber();

        if (mMiracastInfoList != null && !mMiracastInfoList.isEmpty()) { // 保存的数据不为空
            // playType is overwritten on the caller's entry for every type, but the entry is saved
            // again only when it is onDemand. For live or replay, the change stays only on the
            // entry the caller holds.
            mMiracastInfoList.get(0).playType = typeExchange(playStateBean.getType(), playStateBean);
            if (TextUtils.equals(mMiracastInfoList.get(0).playType, "onDemand")) { // 点播
                // A new programId replaces the id. The set id, name and URL are copied only when
                // the message has them. The live-only fields below are cleared even when the
                // programId is unchanged.
                if (!TextUtils.equals(mMiracastInfoList.get(0).programId, playStateBean.getProgramId())) {
                    // 如果programId不同，进行重新赋值，并将time置为0
                    mMiracastInfoList.get(0).programId = playStateBean.getProgramId();
                    if (!TextUtils.isEmpty(playStateBean.getPsId())) { // 为psId赋值
                        mMiracastInfoList.get(0).programSetId = playStateBean.getPsId();
                    }
                    if (!TextUtils.isEmpty(playStateBean.getPsName())) { // 为playName赋值
                        mMiracastInfoList.get(0).programName = playStateBean.getPsName();
                    }
                    mMiracastInfoList.get(0).time = 0; // 重置播放时间
                    if (!TextUtils.isEmpty(playStateBean.getPlayUrl())) { // 为playUrl赋值
                        mMiracastInfoList.get(0).playUrl = playStateBean.getPlayUrl();
                    }
                }
                mMiracastInfoList.get(0).channelUuid = null;
                mMiracastInfoList.get(0).beginTime = null;
                mMiracastInfoList.get(0).endTime = null;
                YstScreenManager.getInstance(mContext).saveMiracastInfo(playStateBean.getPhImg(),
                        mMiracastInfoList.get(0));
            }
        }

        if (YstScreenManager.getInstance(mContext).mTvMiracastListeners == null) {
            return;
        }
        // Same snapshot iteration as for volume changes, so listeners may register or unregister
        // during onPlaySuccess.
        CopyOnWriteArrayList<OnTvMiracastListener> listeners = new CopyOnWriteArrayList<OnTvMiracastListener>(
                YstScreenManager.getInstance(mContext).mTvMiracastListeners);
        if (!listeners.isEmpty()) {
            for (OnTvMiracastListener listener : listeners) {
                listener.onPlaySuccess(playStateBean.getProgramId(), playStateBean.getNumber());
            }
        }
    }

    /**
     * @param type:点播、直播、录播
     */
    private String typeExchange(String type, YstTvPlayStateBean playStateBean) {
        // Maps a message type to the stored playType names: vod gives onDemand, live gives
        // watchTV, replay gives liveReplay, and an unknown value such as x comes back as x. An
        // empty type with a null bean gives liveReplay. With a bean, an empty type gives watchTV
        // when getPlayStateByDateTime returns 0 for its start and end time, and liveReplay
        // otherwise.
        String playState;
        if (TextUtils.isEmpty(type)) { // 判断type是否为null处理，如果为空，根据时间判断是直播还是回播{播放类型}
            if (playStateBean == null) {
                playState = "liveReplay";
            } else {
                if (YstWeekDayUtils.getPlayStateByDateTime(playStateBean.getStartTime(), playStateBean.getEndTime())
                        == 0) {
                    playState = "watchTV";
                } else {
                    playState = "liveReplay";
                }
            }
        } else {
            if (TextUtils.equals(type, "vod")) {
                playState = "onDemand";
            } else if (TextUtils.equals(type, "live")) {
                playState = "watchTV";
            } else if (TextUtils.equals(type, "replay")) {
                playState = "liveReplay";
            } else {
                // 其他类型原样返回
                playState = type;
            }
        }
        return playState;
    }

    public void release() {
        // Releases the live manager if one was created and drops the context. After that, every
        // getInstance call made by this object passes null.
        if (mLiveManager != null) {
            mLiveManager.release();
        }
        mContext = null;
    }
}
