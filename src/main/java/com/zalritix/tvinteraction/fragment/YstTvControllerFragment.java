/*
 * Manages a floating circular button that shows the cover and progress of the program being cast.
 * initData places the button, registers a receiver for float show and hide actions that only the
 * app itself can deliver, and rebuilds the button from parameters stored in the screen manager.
 * initListener subscribes to the screen manager's playback callbacks to animate the button,
 * refresh its progress and broadcast the played episode, and it also hooks bottom message
 * callbacks. Clicking the button opens the music console with the current cast info, falls back to
 * the JSON kept on the button, or opens the console activity when neither exists. onDestroy undoes
 * the receiver and listener registrations, and the last progress values are cached in fields so
 * that a re-shown button starts from them.
 */
package com.zalritix.tvinteraction.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.zalritix.common.base.BaseYstFragment;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.activity.YstTVMBHPlayDetailActivity;
import com.zalritix.tvinteraction.activity.YstTvMusicConsoleActivity;
import com.zalritix.tvinteraction.broadcast.YstTvFloatProgressReceiver;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.util.YstClickUtils;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.tvinteraction.util.YstTvMessageManager;
import com.zalritix.tvinteraction.util.YstTvParseUtil;
import com.zalritix.tvinteraction.util.YstTvScreenShotUtils;
import com.zalritix.tvinteraction.widget.YstTvBottomMsgBarLayout;
import com.zalritix.tvinteraction.widget.YstTvCircleProgressBarAndImageView;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;

import java.util.Map;

/**
 * 播控控制界面
 */
public class YstTvControllerFragment extends BaseYstFragment implements View.OnClickListener {

    /**
     * Log tag for lifecycle, progress and parameter messages.
     */
    private static final String TAG = "YstTvControllerFragment";

    //从详情界面进入时调整浮层按钮边距
    public static final String KEY_FROM_DETAIL = "fromDetailActivity";

    //布局
    private FrameLayout mControllerLayout;
    //圆形进度条和图片
    private YstTvCircleProgressBarAndImageView mProgressCircle;
    /**
     * Set after registerReceiver succeeds, so onDestroy unregisters the receiver only once and
     * only if it was registered.
     */
    private boolean isRegister;
    //监听
    private YstTvFloatProgressReceiver mProgressReceiver;
    //播放进度
    private long mProgress;
    //总播放进度
    private long mTotalProgress;

    public static YstTvControllerFragment getInstance() {
        return new YstTvControllerFragment();
    }

    //绑定布局layout
    @Override
    protected int getLayoutId() {
        return R.layout.yst_tv_fragment_controller;
    }

    @Override
    protected void initView(View view) {
        mProgressCircle = view.findViewById(R.id.progress_circle);
        mControllerLayout = view.findViewById(R.id.controller_layout);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        //判断从什么界面进入设置Margin
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_FROM_DETAIL)) {
            boolean isFromDetail = savedInstanceState.getBoolean(KEY_FROM_DETAIL, false);
            if (mProgressCircle != null && isFromDetail) {
                // The params are changed in place, which requires the button's parent to give it
                // FrameLayout params.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mProgressCircle.getLayoutParams();
                int right = (int) getResources().getDimension(R.dimen.yst_dimen_20);
                int bottom = (int) (right + getResources().getDimension(R.dimen.yst_dimen_62));
                layoutParams.setMargins(0, 0, right, bottom);
            }
        }

        //注册广播事件
        mProgressReceiver = new YstTvFloatProgressReceiver(this);
        if (getContext() != null) {
            IntentFilter actionFilter = new IntentFilter();
            //显示浮层按钮
            actionFilter.addAction("com.zalritix.tvinteraction.floatAction.show");
            //隐藏浮层按钮
            actionFilter.addAction("com.zalritix.tvinteraction.floatAction.hidden");
            //注册广播事件
            getContext().registerReceiver(mProgressReceiver, actionFilter, Context.RECEIVER_NOT_EXPORTED);
            isRegister = true;
        }

        //如果是浮点按钮
        if (YstScreenManager.getInstance(getContext()).isShowFloatBtn()) {
            //背景图片网络地址、节目的类型（直播或者点播）、频道编号
            Map<String, String> params = YstScreenManager.getInstance(getContext()).getFloatBtnParams();
            // A key that is missing leaves its value null.
            if (params != null && !params.isEmpty()) {
                String coverUrl = null;
                if (params.containsKey("coverUrl")) {
                    coverUrl = params.get("coverUrl");
                }
                String type = null;
                if (params.containsKey("programType")) {
                    type = params.get("programType");
                }
                String channelLabel = null;
                if (params.containsKey("channelUUid")) {
                    channelLabel = params.get("channelUUid");
                }
                //投放内容
                String miraCastContent = null;
                if (params.containsKey("miraCastContent")) {
                    miraCastContent = params.get("miraCastContent");
                }
                YstTvLogUtils.iTag(TAG, "show float button params::" + "coverUrl:" + coverUrl + ",type:" + type + ",channelLabel:" + channelLabel + ",miraCastContent:" + miraCastContent);
                //判断参数为空
                if (TextUtils.isEmpty(coverUrl) && TextUtils.isEmpty(type) && TextUtils.isEmpty(channelLabel) && TextUtils.isEmpty(miraCastContent)) {
                    YstTvLogUtils.eTag(TAG, "params is error!");
                    return;
                }
                //显示顶层浮动按钮
                switchFloatProgressBtn(true, coverUrl, type, channelLabel, miraCastContent);
                //如果是投屏播放
                if (YstScreenManager.getInstance(getContext()).isMiracastPlay()) {
                    if (mProgressCircle != null) {
                        mProgressCircle.imageStartAnimation();
                    }
                }
            }
        }
    }

    //播放状态监听点击事件
    @Override
    protected void initListener() {
        super.initListener();
        mProgressCircle.setOnClickListener(this);
        //播放状态监听
        mMiracastListener = new YstScreenManager.OnTvMiracastListener() {
            @Override
            public void onStateChange(int currentStatus) {
                YstTvLogUtils.dTag(TAG, "currentStatus:" + currentStatus);
                //是否投屏播放中
                if (YstScreenManager.getInstance(getContext()).isMiracastPlay()) {
                    if (mProgressCircle != null) {
                        mProgressCircle.imageStartAnimation();
                    }
                } else {
                    if (mProgressCircle != null) {
                        mProgressCircle.imageStopAnimation();
                    }
                    //播放结束
                    if (YstScreenManager.getInstance(getContext()).isMiracastEnd()) {
                        YstScreenManager.getInstance(getContext()).hiddenFloatButtonBroadCast();
                    }
                }
            }
            @Override
            public void onProgress(long current, long max) {
                YstTvLogUtils.dTag(TAG, "进度条：" + "progress:" + current + ",duration:" + max);
                // Progress is cached even while the button is hidden, so showing it later restores
                // the position.
                mProgress = current;
                mTotalProgress = max;
                //刷新进度
                if (mProgressCircle != null && mProgressCircle.getVisibility() == View.VISIBLE) {
                    // Longs are narrowed to int for the progress view.
                    mProgressCircle.setProgress((int) current, (int) max);
                }
            }
            @Override
            public void onVolumeChange(int currentVolume, int maxVolume, boolean isCurrentDel) {

            }
            @Override
            public void onPlaySuccess(String programSetId, String selections) {
                if (getContext() != null) {
                    Intent intent = new Intent();
                    intent.setAction("com.zalritix.tvinteraction.detail.select.show");
                    // Turns the 1-based episode number into a 0-based index clamped at 0; for
                    // example "3" gives 2 and "0" gives 0.
                    int position = YstTvParseUtil.parseInt(selections) - 1;
                    if (position < 0) position = 0;
                    intent.putExtra("number", position);
                    getContext().sendBroadcast(intent);
                }
            }
        };
        YstScreenManager.getInstance(getContext()).addOnTvMiracastListener(mMiracastListener);
        //消息回调
        YstTvMessageManager.getInstance().setOnBottomMsgListener(new YstTvMessageManager.OnBottomMsgListener() {
            @Override
            public void onMsgCallBack() {
                if (!(getActivity() instanceof YstTVMBHPlayDetailActivity)) {
                    YstTvBottomMsgBarLayout.buildMsg(mControllerLayout);
                }
            }
        });
    }

    //暂停状态和恢复状态
    @Override
    public void onResume() {
        super.onResume();
        // The cover animation pauses and resumes with the fragment's lifecycle.
        YstTvLogUtils.dTag(TAG, this + ">>>onResume");
        if (mProgressCircle != null) {
            mProgressCircle.imageResumeAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        YstTvLogUtils.dTag(TAG, this + ">>>onPause");
        if (mProgressCircle != null) {
            mProgressCircle.imagePauseAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        //防止快速点击
        if (!YstClickUtils.isNoFastClick()) {
            return;
        }
        if (v.getId() == R.id.progress_circle) {
            // Prefers the screen manager's current cast info, then falls back to the JSON content
            // stored on the button.
            YstApiUtils.MContent miracastInfo = YstScreenManager.getInstance(getContext()).getMiracastInfo();
            if (miracastInfo == null) {
                if (mProgressCircle != null) {
                    String miraCastContent = mProgressCircle.getMiraCastContent();
                    if (!TextUtils.isEmpty(miraCastContent)) {
                        miracastInfo = new Gson().fromJson(miraCastContent, YstApiUtils.MContent.class);
                        YstTvLogUtils.iTag(TAG, "ProgressCircle保底数据逻辑:" + miraCastContent);
                    }
                }
            }
            // With no cast info from either source, the console activity is opened instead.
            if (miracastInfo == null) {
                //如果投屏详情为空，跳转到控制台
                YstScreenManager.getInstance(getContext()).gotoConsoleActivity();
                return;
            }
            //截屏
            YstTvScreenShotUtils.screenshot(getActivity());

            Bundle bundle = new Bundle();
            // Passes the cast item as JSON under the same "content" key that the recommend
            // fragment uses.
            bundle.putString("content", new Gson().toJson(miracastInfo));
            YstTvMusicConsoleActivity.startActivity(getActivity(), bundle);
        }
    }

    @Override
    public void onDisconnect() {
        super.onDisconnect();
    }

    @Override
    public void onWifiConnect() {
        super.onWifiConnect();
    }

    @Override
    public void onMobileConnect() {
        super.onMobileConnect();
    }

    @Override
    public void onDestroy() {
        // Stops the animation and releases the receiver and the miracast listener registered in
        // initData and initListener.
        super.onDestroy();
        YstTvLogUtils.dTag(TAG, this + "onDestroy");
        if (mProgressCircle != null) {
            mProgressCircle.imageStopAnimation();
        }
        if (isRegister && mProgressReceiver != null) {
            if (getContext() != null) {
                getContext().unregisterReceiver(mProgressReceiver);
            }
            isRegister = false;
        }
        YstScreenManager.getInstance(getContext()).removeOnTvMiracastListener(mMiracastListener);
        mMiracastListener = null;
    }

    private YstScreenManager.OnTvMiracastListener mMiracastListener;

    /**
     * Stores the cast content on the button before changing its visibility, so a hidden button
     * also holds the latest content.
     */
    public void switchFloatProgressBtn(boolean show, String url, String type, String channelPublicId, String miraCastContent) {
        //如果没有初始化当前相关布局对象，直接返回
        if (mProgressCircle == null) {
            return;
        }
        //投放内容
        mProgressCircle.setMiraCastContent(miraCastContent);
        //浮层按钮可见
        mProgressCircle.setVisibility(show ? View.VISIBLE : View.GONE);
        // Hiding resets only the current position; the total stays cached.
        if (!show) {
            mProgress = 0;
            return;
        }
        //如果显示当前浮层按钮
        mProgressCircle.setCenterImageUrl(url, type, channelPublicId);
        // Draws the cached progress right away instead of waiting for the next onProgress call.
        mProgressCircle.setProgress((int) mProgress, (int) mTotalProgress);
        if (getContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(miraCastContent)) {
            return;
        }
        // The content is parsed only when it is non-empty.
        YstApiUtils.MContent miracastInfo = new Gson().fromJson(miraCastContent, YstApiUtils.MContent.class);
        //拉屏且为点播时发送投屏节目广播
        if (YstScreenManager.getInstance(getContext()).isPullScreen() && TextUtils.equals(type, "vod")) {
            Intent intent = new Intent();
            intent.setAction("com.zalritix.tvinteraction.detail.miracast.action");
            intent.putExtra("programSetId", miracastInfo.programSetId);
            intent.putExtra("programId", miracastInfo.programId);
            getContext().sendBroadcast(intent);
        }
    }

}
