/*
 * Turns a play-state record pulled from the sender into cast content plus a numeric play state,
 * then reports both to a callback. The pull flag on the screen manager is cleared first and set
 * true only just before a callback, so any early return leaves it false. On-demand records are
 * handled directly. Live and replay records either use their own fields or, when the image or type
 * is missing, are first looked up in the channel program list, whose result overwrites the
 * content. doPullScreenState supplies the state code for each callback.
 */
package com.zalritix.tvinteraction.core;

import android.content.Context;
import android.text.TextUtils;

import com.zalritix.tvinteraction.bean.YstTvPlayStateBean;
import com.zalritix.tvinteraction.util.YstTvConstants;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;

import video.util.YstWeekDayUtils;

public class YstTvPullScreenMessage {
    private static final String TAG = "YstTvPullScreenMessage";
    private final Context mContext;
    private YstTvLiveManager mLiveManager;

    public YstTvPullScreenMessage(Context context) {
        mContext = context;
    }

    /**
     * A null callBack is accepted; the flag and content are still updated and only the report is
     * skipped.
     */
    public void doPullScreen(final YstTvPlayStateBean pullScreenBean, final OnPullScreenCallBack callBack) {
        YstTvLogUtils.iTag(TAG, "doPullScreen");
        //先置拉流状态为false
        YstScreenManager.getInstance(mContext).setPullScreen(false);
        //常规流程
        if (pullScreenBean == null) {
            // Returns with the pull flag already cleared.
            return;
        }

        String pType = pullScreenBean.getType();
        YstTvLogUtils.iTag(TAG, "doPullScreen::type:" + pType);
        // Filled in stages: type-specific fields first, then shared fields, and for list lookups
        // the lookup callback overwrites most of them again.
        YstApiUtils.MContent content = new YstApiUtils.MContent();

        //格式化类型
        if (TextUtils.equals(pType, "vod")) {
            content.playType = "onDemand";
            content.programId = pullScreenBean.getProgramId();
        } else {
            //直播、回看
            if (TextUtils.isEmpty(pType)) {
                //不传type，直接由时间决定播放状态
                YstTvLogUtils.iTag(TAG, "doPullScreen::startTime:" + pullScreenBean.getStartTime() + ",endTime:" + pullScreenBean.getEndTime());
                // Without a type the times decide: a state of 0 maps to live watchTV, any other
                // state to liveReplay.
                int playState = YstWeekDayUtils.getPlayStateByDateTime(pullScreenBean.getStartTime(), pullScreenBean.getEndTime());
                if (playState == 0) {
                    //直播
                    content.playType = "watchTV";
                } else {
                    content.playType = "liveReplay";
                }
            } else {
                //有type
                if (TextUtils.equals(pType, "live")) {
                    content.playType = "watchTV";
                } else if (TextUtils.equals(pullScreenBean.getType(), "replay")) {
                    content.playType = "liveReplay";
                } else {
                    // Types other than vod, live and replay fall back to the same time rule as a
                    // missing type.
                    int playState = YstWeekDayUtils.getPlayStateByDateTime(pullScreenBean.getStartTime(), pullScreenBean.getEndTime());
                    if (playState == 0) {
                        //直播
                        content.playType = "watchTV";
                    } else {
                        content.playType = "liveReplay";
                    }
                }
            }
            content.channelUuid = pullScreenBean.getUuid();
            // Times are stored as their decimal strings.
            content.beginTime = pullScreenBean.getStartTime() + "";
            content.endTime = pullScreenBean.getEndTime() + "";
        }

        content.programSetId = pullScreenBean.getPsId();
        content.programName = pullScreenBean.getPsName();
        content.playUrl = pullScreenBean.getPlayUrl();
        if (TextUtils.equals(pType, "vod")) {
            // A position equal to a positive total means the earlier cast ran to the end; the
            // method returns without a callback and the flag stays false. With a total of 0 this
            // check never matches.
            if (YstScreenManager.getInstance(mContext).getPlayProgress() == YstScreenManager.getInstance(mContext).getTotalProgress()
                    && YstScreenManager.getInstance(mContext).getTotalProgress() > 0) {
                YstTvLogUtils.eTag(TAG, "当前投屏结束，无需拉此投屏信息");
                return;
            }

            //点播：符合开始投屏状态-记录拉流状态true，无需再拉。
            YstScreenManager.getInstance(mContext).setPullScreen(true);
            if (callBack != null) {
                // The on-demand state comes straight from the record with no default, so an empty
                // playState makes doPullScreenState return the manager's current status.
                callBack.onCallBack(YstTvPullScreenMessage.doPullScreenState(mContext, pullScreenBean.getPlayState()), content);
            }
        } else {
            // A missing image or type sends the record through the channel program list; when both
            // are present the lookup is skipped.
            if (TextUtils.isEmpty(pullScreenBean.getPhImg()) || TextUtils.isEmpty(pullScreenBean.getType())) {
                //从节目单获取
                if (mLiveManager == null) {
                    // Created on first need and reused by later calls.
                    mLiveManager = new YstTvLiveManager();
                }

                mLiveManager.getProgramSetIdFromList(pullScreenBean.getUuid(), pullScreenBean.getStartTime(), pullScreenBean.getEndTime(),
                        (programSetId, programId, programName, startTime, endTime, channelUuid, phImg) -> {
                            if (TextUtils.isEmpty(pType)) {
                                //不传type，直接由时间决定播放状态
                                int playState = YstWeekDayUtils.getPlayStateByDateTime(startTime, endTime);
                                if (playState == 0) {
                                    //直播
                                    content.playType = "watchTV";
                                } else {
                                    content.playType = "liveReplay";
                                }
                            } else {
                                // For types other than live and replay, the playType chosen
                                // earlier is kept.
                                if (TextUtils.equals(pullScreenBean.getType(), "live")) {
                                    content.playType = "watchTV";
                                } else if (TextUtils.equals(pullScreenBean.getType(), "replay")) {
                                    content.playType = "liveReplay";
                                }
                            }
                            content.channelUuid = channelUuid;

                            //判断为空-优先用拉取回来的
                            if (TextUtils.isEmpty(programSetId)) {
                                content.programSetId = pullScreenBean.getPsId();
                            } else {
                                content.programSetId = programSetId;
                            }
                            if (TextUtils.isEmpty(programName)) {
                                content.programName = pullScreenBean.getPsName();
                            } else {
                                content.programName = programName;
                            }
                            if (TextUtils.isEmpty(programId)) {
                                content.programId = pullScreenBean.getProgramId();
                            } else {
                                content.programId = programId;
                            }
                            content.beginTime = String.valueOf(startTime);
                            content.endTime = String.valueOf(endTime);

                            if (!TextUtils.isEmpty(phImg)) {
                                // Writes the looked-up image back into the caller's record.
                                pullScreenBean.setPhImg(phImg);
                            }

                            //符合开始投屏状态-记录拉流状态true，无需再拉。
                            YstScreenManager.getInstance(mContext).setPullScreen(true);
                            if (callBack != null) {
                                // An empty playState defaults to STATE_PLAY here, so list-based
                                // content reports 0 unless the record carried another state.
                                callBack.onCallBack(YstTvPullScreenMessage.doPullScreenState(mContext,
                                        TextUtils.isEmpty(pullScreenBean.getPlayState()) ? YstTvConstants.STATE_PLAY : pullScreenBean.getPlayState()), content);
                            }
                        }
                );
            } else {
                // Same type-to-playType rule as earlier, applied again before reporting.
                if (TextUtils.equals(pullScreenBean.getType(), "live")) {
                    content.playType = "watchTV";
                } else if (TextUtils.equals(pullScreenBean.getType(), "replay")) {
                    content.playType = "liveReplay";
                } else {
                    int playState = YstWeekDayUtils.getPlayStateByDateTime(pullScreenBean.getStartTime(), pullScreenBean.getEndTime());
                    if (playState == 0) {
                        //直播
                        content.playType = "watchTV";
                    } else {
                        content.playType = "liveReplay";
                    }
                }

                //符合开始投屏状态-记录拉流状态true，无需再拉。
                YstScreenManager.getInstance(mContext).setPullScreen(true);
                if (callBack != null) {
                    callBack.onCallBack(YstTvPullScreenMessage.doPullScreenState(mContext,
                            TextUtils.isEmpty(pullScreenBean.getPlayState()) ? YstTvConstants.STATE_PLAY : pullScreenBean.getPlayState()), content);
                }
            }
        }
    }

    /**
     * 投屏状态同步
     * -1:空闲 0:播放 2:暂停 3:停止 4:错误 5:结束 7:缓冲
     */
    public static int doPullScreenState(Context context, String playState) {
        // Starting from the current status means an unrecognised or null playState returns that
        // status unchanged; for example, STATE_PAUSE gives 2.
        int state = YstScreenManager.getInstance(context).getCurrentStatus();
        if (TextUtils.equals(playState, YstTvConstants.STATE_IDLE)) {
            state = -1;
        } else if (TextUtils.equals(playState, YstTvConstants.STATE_PLAY)) {
            state = 0;
        } else if (TextUtils.equals(playState, YstTvConstants.STATE_BUFFER)) {
            state = 7;
        } else if (TextUtils.equals(playState, YstTvConstants.STATE_PAUSE)) {
            state = 2;
        } else if (TextUtils.equals(playState, YstTvConstants.STATE_STOP)) {
            state = 3;
        } else if (TextUtils.equals(playState, YstTvConstants.STATE_ERROR)) {
            state = 4;
        } else if (TextUtils.equals(playState, YstTvConstants.STATE_OVER)) {
            state = 5;
        }
        return state;
    }

    /**
     * Receives the mapped state code and the filled content.
     */
    public interface OnPullScreenCallBack {
        void onCallBack(int state, YstApiUtils.MContent mContent);
    }
}
