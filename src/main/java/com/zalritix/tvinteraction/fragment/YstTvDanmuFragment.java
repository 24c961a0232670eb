/*
 * Shows scrolling bullet comments over content played on a cast screen, and lets the user post new
 * ones. Setup reads a JSON "content" string into program, channel and playbill fields. For
 * anything that is not on-demand, it also asks for a topic, then starts a handler loop that polls
 * the presenter every ten seconds. Whether the content is on-demand or live/replay decides which
 * request and parameters each send or fetch uses. A cast listener keeps playTime current, and each
 * send records its time in sendAllPlayTime so the next fetched batch can skip the user's own
 * messages. Presenter results come back through onSuccess, keyed by request code.
 */
package com.zalritix.tvinteraction.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.anbetter.danmuku.DanMuView;
import com.anbetter.danmuku.model.DanMuModel;
import com.google.gson.Gson;
import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.tvinteraction.util.YstTvToastUtil;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.bean.YstDanMuDataBean;
import com.zalritix.tvinteraction.bean.YstTvLiveTopicBean;
import com.zalritix.tvinteraction.bean.YstTvReplayDanMuBean;
import com.zalritix.tvinteraction.contract.YstTvDanmuContract;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.dialog.YstInputTextMsgDialog;
import com.zalritix.tvinteraction.presenter.YstDanmuPresenter;
import com.zalritix.tvinteraction.util.YstTvParseUtil;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstKeyboardUtils;
import com.zalritix.videosdk.ui.util.YstQueueData;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class YstTvDanmuFragment extends BaseYstMvpFragment<YstTvDanmuContract.YstPresenter> implements YstTvDanmuContract.YstView {

    private String mPlayUrl;
    private String mProgramId;
    private String mProgramSetId;
    private String playbillName;
    private String mPlayType;
    private YstRoundedAllImageView imgBackground;
    private TextView sendDanmu;
    private DanMuView danMuView;
    private boolean isShowDanMu = true;
    private ImageView imgDanmuSelect;
    /**
     * Current playback position in milliseconds, copied from the cast progress callback; it stays
     * 0 until the first progress report arrives.
     */
    private long playTime;
    /**
     * Message code for the periodic fetch; it is the only code MyHandle acts on.
     */
    public static final int GET_DATA = 1;
    public static final int ADD_DATA = 2;
    public static final int SAND_CHAT = 3;

    /**
     * Created with the fragment, but holds it only through a weak reference, so pending messages
     * do not pin it.
     */
    private final MyHandle myHandle = new MyHandle(this);
    private String channelUuid;
    private String playbillEndTime;
    private String playbillStartTime;
    private int mDatePoint;
    /**
     * Filled only by a CODE_GET_TOPIC result with code 200, and sent with every live/replay
     * message; it stays null until then.
     */
    private String topic;
    private YstInputTextMsgDialog inputTextMsgDialog;
    /**
     * Times of the user's sends since the last processed batch. A fetched entry whose uid matches
     * the user and whose time is listed here is not shown again. Cleared after each batch.
     */
    public List<Long> sendAllPlayTime = new ArrayList<>();
    /**
     * Unsent text handed back by the input dialog's cacheData callback, and put back into the
     * dialog each time it is reopened.
     */
    private String cacheData = "";
    private YstScreenManager.OnTvMiracastListener mMiracastListener;

    @Override
    public YstTvDanmuContract.YstPresenter initPresenter() {
        return new YstDanmuPresenter(this);
    }

    public static YstTvDanmuFragment getInstance(Bundle bundle) {
        YstTvDanmuFragment fragment = new YstTvDanmuFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yst_tv_danmu;
    }

    @Override
    protected void initView(View view) {
        imgBackground = view.findViewById(R.id.img_background);
        imgBackground.setDip2px(YstPxUtils.dip2px(8));
        sendDanmu = view.findViewById(R.id.tv_send_danmu);
        imgDanmuSelect = view.findViewById(R.id.img_danmu_select);
        danMuView = view.findViewById(R.id.danmu_content);
        // The view is prepared once here, before showDanMu adds any model to it.
        danMuView.prepare();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The fields stay null if the bundle is null or carries no "content", and later requests
        // then send nulls.
        parseArgument(savedInstanceState);
        // Only live and replay content have a topic; on-demand sends carry program ids instead.
        if (!isVod(mPlayType)) {
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("channelUuid", channelUuid);
            stringHashMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
            mPresenter.getTopic(stringHashMap);
        }
        // The first fetch runs right away; MyHandle then reschedules itself every ten seconds.
        myHandle.sendEmptyMessage(GET_DATA);

    }

    /**
     * True when the argument equals "onDemand" or the mPlayType field equals "vod"; every caller
     * here passes mPlayType.
     */
    public boolean isVod(String playType) {
        return TextUtils.equals(playType, "onDemand") || TextUtils.equals(mPlayType, "vod");
    }

    /**
     * Decodes the JSON with Gson into YstApiUtils.MContent and copies its fields; a null decode
     * result leaves every field unchanged.
     */
    private void parseArgument(Bundle arguments) {
        if (arguments != null) {
            String mDataJson = arguments.getString("content");
            if (!TextUtils.isEmpty(mDataJson)) {
                Gson gson = new Gson();
                YstApiUtils.MContent content = gson.fromJson(mDataJson, YstApiUtils.MContent.class);
                if (content != null) {
                    mPlayType = content.playType;
                    mProgramId = content.programId;
                    mProgramSetId = content.programSetId;
                    playbillName = content.programName;
                    mPlayUrl = content.playUrl;
                    mDatePoint = content.time;
                    channelUuid = content.channelUuid;
                    playbillStartTime = content.beginTime;
                    playbillEndTime = content.endTime;
                }
            }
        }
    }

    /**
     * Builds one display model with fixed text size, colour and padding, gives its background a
     * random tint, and hands it to danMuView.
     */
    private void showDanMu(String text) {
        DanMuModel data = new DanMuModel();
        data.setDisplayType(1);
        data.setPriority(50);
        data.marginLeft = YstPxUtils.dip2px(Objects.requireNonNull(getContext()), 30);
        data.textSize = getContext().getResources().getDimension(R.dimen.yst_sp_14);
        data.textColor = ContextCompat.getColor(getContext(), R.color.yst_white);
        data.text = text;
        //包裹弹幕
        data.textBackground = ContextCompat.getDrawable(getContext(), R.drawable.yst_bg_danmu_item);
        // The background is wrapped so it can be tinted; each message gets a fully opaque colour
        // with each RGB channel drawn from 0–255.
        Drawable wrapDrawable = DrawableCompat.wrap(data.textBackground);
        Random random = new Random();
        DrawableCompat.setTint(
                wrapDrawable,
                Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256))
        );
        data.textBackgroundMarginLeft = YstPxUtils.dip2px(getContext(), 10);
        data.textBackgroundPaddingTop = YstPxUtils.dip2px(getContext(), 1);
        data.textBackgroundPaddingBottom = YstPxUtils.dip2px(getContext(), 1);
        data.textBackgroundPaddingRight = YstPxUtils.dip2px(getContext(), 10);

        danMuView.add(data);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // This listener relies on inputTextMsgDialog, which is created further down in this same
        // method before any click can happen.
        sendDanmu.setOnClickListener(v -> {
            inputTextMsgDialog.setCacheData(cacheData);
            inputTextMsgDialog.show();
        });
        imgDanmuSelect.setOnClickListener(view -> {
            changeDanMu();
        });
        // The dialog is created only once, even if listeners are set up again.
        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new YstInputTextMsgDialog(Objects.requireNonNull(getActivity()), R.style.inputDialog);
            inputTextMsgDialog.setmOnTextSendListener(new YstInputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    sendMsg(msg);
                }

                @Override
                public void cacheData(String data) {
                    cacheData = data;
                }

                @Override
                public void dismiss() {
                    if (getActivity() != null) {
                        YstKeyboardUtils.hideKeyboard(getActivity());
                    }
                }
            });
        }
        mMiracastListener = new YstScreenManager.OnTvMiracastListener() {
            @Override
            public void onProgress(long currentSec, long totalSec) {
                // Progress arrives in seconds and is stored in milliseconds, so 75 s becomes
                // playTime 75000.
                playTime = currentSec * 1000;
            }

            @Override
            public void onVolumeChange(int currentVolume, int maxVolume, boolean mute) {

            }

            @Override
            public void onStateChange(int state) {
            }

            @Override
            public void onPlaySuccess(String url, String name) {

            }
        };
        // Registered here and removed in onDestroy; until then every cast progress report updates
        // playTime.
        YstScreenManager.getInstance(getContext()).addOnTvMiracastListener(mMiracastListener);
    }

    /**
     * Toggles the whole overlay: it hides or shows the background, swaps the icon, blocks the send
     * button and hides or shows the bullets.
     */
    private void changeDanMu() {
        isShowDanMu = !isShowDanMu;
        if (isShowDanMu) {
            imgBackground.setVisibility(View.VISIBLE);
        } else {
            imgBackground.setVisibility(View.GONE);
        }
        imgDanmuSelect.setImageDrawable(getContext().getDrawable(isShowDanMu ? R.mipmap.yst_tv_icon_danmu_select : R.mipmap.yst_tv_icon_danmu_no_select));
        sendDanmu.setClickable(isShowDanMu);
        danMuView.hideAllDanMuView(!isShowDanMu);
    }

    /**
     * On-demand messages are stamped with the raw playTime. Live/replay messages are stamped with
     * the playbill start plus playTime. Either value is recorded in sendAllPlayTime so the echo
     * can be filtered later.
     */
    public void sendMsg(String msg) {
        if (isVod(mPlayType)) {
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("programId", mProgramId);
            stringHashMap.put("programSetId", mProgramSetId);
            stringHashMap.put("programName", playbillName);
            stringHashMap.put("playTime", String.valueOf(playTime));
            //记录发送时的播放时间
            sendAllPlayTime.add(playTime);
            stringHashMap.put("msg", msg);
            stringHashMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
            stringHashMap.put("username", YstUserService.getInstance().getUser().getNickName());
            stringHashMap.put("uid", String.valueOf(YstUserService.getInstance().getUser().getUid()));
            stringHashMap.put("userIcon", YstUserService.getInstance().getUser().getUserPortrait());
            mPresenter.sendMsg(stringHashMap);
        } else {
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("channelUuid", channelUuid);
            // Start and end are scaled by 1000 before sending; the same scaling is used in
            // getCharData.
            stringHashMap.put("playbillStartTime", String.valueOf(YstTvParseUtil.parseLong(playbillStartTime) * 1000));
            stringHashMap.put("playbillEndTime", String.valueOf(YstTvParseUtil.parseLong(playbillEndTime) * 1000));
            stringHashMap.put("playbillName", playbillName);
            stringHashMap.put("msg", msg);
            //节目开始时间 + 实时观看时间
            long chatTime = YstTvParseUtil.parseLong(playbillStartTime) * 1000 + playTime;
            // Sent as "timestamp" and matched later against each replay entry's getTimestamp, so
            // both must stay the same value.
            sendAllPlayTime.add(chatTime);
            stringHashMap.put("timestamp", String.valueOf(chatTime));
            stringHashMap.put("username", YstUserService.getInstance().getUser().getNickName());
            stringHashMap.put("uid", String.valueOf(YstUserService.getInstance().getUser().getUid()));
            stringHashMap.put("userIcon", YstUserService.getInstance().getUser().getUserPortrait());
            stringHashMap.put("topic", topic);
            stringHashMap.put("playType", transitionType(mPlayType));
            mPresenter.sendReplayMsg(stringHashMap);
        }
    }

    /**
     * Maps "watchTV" to "live" and "liveReplay" to "replay"; any other value, including null,
     * gives an empty string.
     */
    public String transitionType(String playType) {
        String type = "";
        if (TextUtils.equals(playType, "watchTV")) {
            type = "live";
        } else if (TextUtils.equals(playType, "liveReplay")) {
            type = "replay";
        }
        return type;
    }

    /**
     * Polled by MyHandle. On-demand queries use program ids plus playTime, and live/replay queries
     * use the scaled playbill bounds plus playTime.
     */
    public void getCharData() {
        if (isVod(mPlayType)) {
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("programId", mProgramId);
            stringHashMap.put("programSetId", mProgramSetId);
            stringHashMap.put("playTime", String.valueOf(playTime));
            stringHashMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
            mPresenter.getDanMuData(stringHashMap);
        } else {
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("channelUuid", channelUuid);
            stringHashMap.put("playbillStartTime", String.valueOf(YstTvParseUtil.parseLong(playbillStartTime) * 1000));
            stringHashMap.put("playbillEndTime", String.valueOf(YstTvParseUtil.parseLong(playbillEndTime) * 1000));
            stringHashMap.put("playbillPlayTime", String.valueOf(playTime));
            stringHashMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
            mPresenter.getReplayDanMuData(stringHashMap);
        }

    }

    @Override
    public void onSuccess(int what, String data) {
        // Dispatches on the request code the presenter passes back; codes not listed here are
        // ignored.
        switch (what) {
            case YstDanmuPresenter.CODE_SEND_MAG:
            case YstDanmuPresenter.CODE_SEND_REPLAY_MAG:
                // The data string from a successful send is shown at once as a bullet.
                showDanMu(data);
                break;
            case YstDanmuPresenter.CODE_GET_DANMU_DATA:
                // A null body skips both display and the clearing of sendAllPlayTime.
                if (data != null) {
                    YstDanMuDataBean messageBean = YstGsonUtils.fromJson(data, YstDanMuDataBean.class);
                    List<YstDanMuDataBean.DataBean> databeanList = messageBean.getData();
                    if (databeanList != null && databeanList.size() > 0) {
                        for (int i = 0; i < databeanList.size(); i++) {
                            // An entry is skipped only when both its uid equals the user's and its
                            // play time is in sendAllPlayTime; every other entry is shown.
                            if (String.valueOf(YstUserService.getInstance().getUser().getUid()).equals(databeanList.get(i).getUid()) && sendAllPlayTime.contains(databeanList.get(i).getPlayTime())) {
                                //自己的弹幕
                            } else {
                                //其他人的弹幕内容
                                showDanMu(databeanList.get(i).getMsg());
                            }
                        }
                    }
                    // Cleared after every non-null on-demand batch, so the list only ever covers
                    // sends since the previous fetch.
                    sendAllPlayTime.clear();
                }
                break;
            case YstDanmuPresenter.CODE_GET_TOPIC:
                YstTvLiveTopicBean danmuDataBean = YstGsonUtils.fromJson(data, YstTvLiveTopicBean.class);
                // Any code other than 200 leaves the current topic unchanged.
                if (danmuDataBean.getCode() == 200) {
                    topic = danmuDataBean.getData();
                }
                break;
            case YstDanmuPresenter.CODE_GET_REPLAY_DANMU_DATA:
                YstTvReplayDanMuBean danMuBean = YstGsonUtils.fromJson(data, YstTvReplayDanMuBean.class);
                if (danMuBean.getCode() == 200) {
                    List<YstTvReplayDanMuBean.DataBean> databeanList = danMuBean.getData();
                    if (databeanList != null && databeanList.size() > 0) {
                        for (int i = 0; i < databeanList.size(); i++) {
                            // Same own-message test as the on-demand branch, but keyed on the
                            // entry's timestamp, which matches the chatTime recorded in sendMsg.
                            if (String.valueOf(YstUserService.getInstance().getUser().getUid()).equals(databeanList.get(i).getUid()) && sendAllPlayTime.contains(databeanList.get(i).getTimestamp())) {
                                //自己的弹幕
                            } else {
                                //其他人的弹幕内容
                                showDanMu(databeanList.get(i).getMsg());
                            }
                        }
                    }
                    // Cleared only when the batch came back with code 200.
                    sendAllPlayTime.clear();
                }
                break;
        }
    }

    @Override
    public void onError(int what, String msg) {
        // Only code 0 shows a toast; other error codes are dropped silently.
        if (what == 0) {
            //加入弹幕失败 toast
            YstTvToastUtil.showLongToast(getContext(), "加入弹幕失败，请稍后再试！");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMiracastListener != null) {
            YstScreenManager.getInstance(getContext()).removeOnTvMiracastListener(mMiracastListener);
        }
        // Removes the pending GET_DATA message, which ends the ten-second loop.
        myHandle.removeCallbacksAndMessages(null);
    }


    /**
     * Drives the polling loop; a message that arrives after the fragment has been collected does
     * nothing.
     */
    static class MyHandle extends Handler {
        public WeakReference<YstTvDanmuFragment> weakReference;
        public YstQueueData<String> queueData;
        public List<String> list;

        public MyHandle(YstTvDanmuFragment tvDanmu) {
            this.weakReference = new WeakReference<>(tvDanmu);
            this.list = new ArrayList<>();
            this.queueData = new YstQueueData<>();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final YstTvDanmuFragment tvDanmu = weakReference.get();
            if (tvDanmu == null) {
                return;
            }

            switch (msg.what) {
                //定时每10秒去请求接口
                case GET_DATA:
                    tvDanmu.getCharData();
                    // Each fetch schedules the next one 10000 ms later, so the loop runs until
                    // onDestroy removes the pending message.
                    tvDanmu.myHandle.sendEmptyMessageDelayed(GET_DATA, 10000);
                    break;
            }


        }


    }
}
