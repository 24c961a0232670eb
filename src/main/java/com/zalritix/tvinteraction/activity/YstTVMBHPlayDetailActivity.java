/*
 * Shows one programme set and casts its episodes to a TV. initData reads the PlayData extra and
 * asks the presenter for details. onSuccess stores the media data and puts a detail fragment and a
 * comment fragment into their containers, while onError shows a retry fragment. startPlayer sends
 * the chosen episode to the linked TV; when none is linked, it opens the device popup with a
 * one-shot listener that calls startPlayer again once a device is picked. The popup can also open
 * the scan screen, whose result goes to YstTvScanResultUtils and then back to the popup's device
 * list.
 */
package com.zalritix.tvinteraction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.zalritix.common.base.BaseYstMvpActivity;
import com.zalritix.common.bean.YstMediaData;
import com.zalritix.common.bean.YstPlayData;
import com.zalritix.common.util.YstNetworkUtil;
import com.zalritix.common.util.YstStatusBarCompat;
import com.zalritix.multiscreen.activity.YstCaptureActivity;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.fragment.YstTvCommentFragment;
import com.zalritix.tvinteraction.fragment.YstTvErrorFragment;
import com.zalritix.tvinteraction.fragment.YstTvMBHDetailFragment;
import com.zalritix.tvinteraction.popupwindow.YstDevicePopUpWindow;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.tvinteraction.util.YstTvScanResultUtils;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videosdk.interfaces.contract.YstPlayDetailContract;
import com.zalritix.videosdk.presenter.YstPlayDetailPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视节目详情：节目信息、选集、推荐、评论；选集投到当前连接的电视上播放。
 * Extras: "PlayData" (a YstPlayData, the programme set to show) and "extInfo".
 */
public class YstTVMBHPlayDetailActivity extends BaseYstMvpActivity<YstPlayDetailContract.YstPresenter>
        implements YstPlayDetailContract.YstView {
    private static final String TAG = "YstTVMBHPlayDetailActivity";
    /**
     * Request code of the scan screen, matched again in onActivityResult.
     */
    private static final int REQUEST_SCAN_CODE = 501;

    private AppBarLayout mAppBar;
    private View rlLoading;
    private TextView tvCommentCount;
    private ImageView ivDevice;

    private YstTvMBHDetailFragment detailFragment;
    private YstTvCommentFragment commentFragment;
    private YstDevicePopUpWindow mDevicePopUpWindow;
    private YstTvScanResultUtils mScanResultUtils;
    private OnDeviceLinkedListener mDeviceLinkedListener;

    private YstPlayData mPlayData;
    private YstMediaData mediaData;
    private String extInfo;
    /**
     * Set by startPlayer and read only in the cast log message.
     */
    private int currentProgramIndex;

    /**
     * A device picked in the device list (null when the link was dropped).
     */
    public interface OnDeviceLinkedListener {
        void onDeviceLinked(YstApiUtils.MsDevice linkedDevice);
    }

    public static void start(Context context, Bundle param) {
        Intent starter = new Intent(context, YstTVMBHPlayDetailActivity.class);
        starter.putExtras(param);
        // A context outside an Activity has no task to start into, so the new-task flag is needed
        // or startActivity fails.
        if (!(context instanceof android.app.Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yst_tv_activity_mbh_play_detail;
    }

    @Override
    public YstPlayDetailContract.YstPresenter initPresenter() {
        return new YstPlayDetailPresenter(this, this);
    }

    @Override
    public void initBar() {
        super.initBar();
        YstStatusBarCompat.StatusBarLightMode(this, false);
    }

    @Override
    public void initView() {
        mAppBar = findViewById(R.id.app_bar);
        rlLoading = findViewById(R.id.rlLoading);
        tvCommentCount = findViewById(R.id.tv_comment_count);
        ivDevice = findViewById(R.id.iv_device);
        setCommentCount(0);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        // Opened from the toolbar with no listener, so picking a device here starts no playback.
        ivDevice.setOnClickListener(v -> showDevicePopWindow(null));
        findViewById(R.id.tv_comment_input).setOnClickListener(v -> {
            if (commentFragment != null) {
                commentFragment.initInputText();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that initData's getIntent reads the new extras instead of the
        // ones the activity was first started with.
        setIntent(intent);
        initData();
    }

    /**
     * Loads the programme set of the intent's PlayData; also the retry of YstTvErrorFragment.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mPlayData = (YstPlayData) intent.getSerializableExtra("PlayData");
        extInfo = intent.getStringExtra("extInfo");
        // Without PlayData nothing is loaded and the spinner is not shown.
        if (mPlayData == null) {
            return;
        }
        rlLoading.setVisibility(View.VISIBLE);
        // The answer comes back through onSuccess or onError.
        mPresenter.getDetailData(mPlayData);
    }

    @Override
    public <T> void onSuccess(T data, int type) {
        // Only the detail answer is handled here; any other type returns before the spinner is
        // hidden.
        if (type != YstPlayDetailPresenter.PLAY_DATA) {
            return;
        }
        rlLoading.setVisibility(View.GONE);
        mediaData = (YstMediaData) data;
        if (mediaData == null || mPlayData == null) {
            return;
        }
        // Attached before the bundle is built, so the detail fragment receives the loaded media
        // data inside PlayData.
        mPlayData.setMediaData(mediaData);
        detailFragment = new YstTvMBHDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PlayData", mPlayData);
        bundle.putString("type", "TV");
        bundle.putString("extInfo", extInfo);
        detailFragment.setArguments(bundle);

        commentFragment = new YstTvCommentFragment();
        Bundle commentArgs = new Bundle();
        commentArgs.putString("programSetId", mediaData.getId());
        commentArgs.putString("programSetName", mediaData.getName());
        commentFragment.setArguments(commentArgs);

        // Each load builds new fragments and replaces whatever the containers held, so onNewIntent
        // swaps the whole page. commitAllowingStateLoss lets this run even after the state was
        // saved, at the cost of the change being lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_detail, detailFragment)
                .replace(R.id.fl_comment, commentFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onError(String message, String code) {
        // For other codes only the spinner is hidden; the containers keep what they showed.
        rlLoading.setVisibility(View.GONE);
        // "2": the detail could not be loaded, "4": it came back empty; both offer a retry
        if ("2".equals(code) || "4".equals(code)) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_detail, new YstTvErrorFragment())
                    .commitAllowingStateLoss();
        }
    }

    public void setCommentCount(int total) {
        if (tvCommentCount != null) {
            tvCommentCount.setText(getString(R.string.yst_tv_comment_count, total));
        }
    }

    /**
     * Folds the programme information away so the comments take the screen (while replying).
     */
    public void packUpFold() {
        if (mAppBar != null) {
            mAppBar.setExpanded(false, true);
        }
    }

    /**
     * Shows the list of the user's TVs under the device button; the listener hears of the device
     * picked there.
     */
    public void showDevicePopWindow(OnDeviceLinkedListener listener) {
        mDeviceLinkedListener = listener;
        // Built once; its callbacks read the fields at call time, so a listener set by a later
        // call is still the one notified.
        if (mDevicePopUpWindow == null) {
            mDevicePopUpWindow = new YstDevicePopUpWindow(getSupportFragmentManager(), this);
            mDevicePopUpWindow.setOnPopupWindowCallBack(new YstDevicePopUpWindow.OnPopupWindowCallBack() {
                @Override
                public void onDismiss() {
                    if (mScanResultUtils != null) {
                        mScanResultUtils.resetBindTvListener();
                    }
                }

                @Override
                public void onJumpScanActivity() {
                    Intent intent = new Intent(YstTVMBHPlayDetailActivity.this, YstCaptureActivity.class);
                    // Starts the scan screen with the showTip extra set to false; its result comes
                    // back to onActivityResult under REQUEST_SCAN_CODE.
                    intent.putExtra("showTip", false);
                    startActivityForResult(intent, REQUEST_SCAN_CODE);
                }

                @Override
                public void onClickDevice(YstApiUtils.MsDevice msDevice) {
                    // The listener is cleared before it runs, so it fires at most once. A new
                    // listener it sets, as a retried startPlayer does while still unlinked, is not
                    // wiped afterwards.
                    OnDeviceLinkedListener linkedListener = mDeviceLinkedListener;
                    mDeviceLinkedListener = null;
                    if (linkedListener != null) {
                        linkedListener.onDeviceLinked(msDevice);
                    }
                }
            });
        }
        mDevicePopUpWindow.showFromDetail(ivDevice);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan has no data or no qrcode_result extra and is ignored.
        if (requestCode == REQUEST_SCAN_CODE && data != null && data.hasExtra("qrcode_result")) {
            // Created on the first scan result and kept, so the popup's dismiss callback reaches
            // the same instance.
            if (mScanResultUtils == null) {
                mScanResultUtils = new YstTvScanResultUtils(this);
            }
            // The callback passes the device from the scan result to the popup to refresh its name
            // and list.
            mScanResultUtils.doScanResult(getSupportFragmentManager(), data.getStringExtra("qrcode_result"), device -> {
                if (mDevicePopUpWindow != null) {
                    mDevicePopUpWindow.updateDeviceNameAndList(device);
                }
            });
        }
    }

    /**
     * 在电视上播放选中的节目
     */
    public void startPlayer(YstMediaData.YstSourcesBean bean, int index) {
        startPlayer(bean, index, 0);
    }

    /**
     * 在电视上从 position（秒）起播放选中的节目；未连接电视时先选择设备。
     */
    public void startPlayer(YstMediaData.YstSourcesBean bean, int index, int position) {
        // mediaData is set only by onSuccess, so calls made before the detail loads do nothing.
        if (bean == null || mediaData == null) {
            return;
        }
        currentProgramIndex = index;
        YstScreenManager manager = YstScreenManager.getInstance(this);
        if (!manager.isLinkState()) {
            // Example: the user taps episode 3 while no TV is linked. The popup opens, and picking
            // a TV calls startPlayer again with the same bean, index and position, which now finds
            // the link and casts. A null device ends the retry.
            showDevicePopWindow(linkedDevice -> {
                if (linkedDevice != null) {
                    startPlayer(bean, index, position);
                }
            });
            return;
        }
        // the TV already plays this programme (it was cast or pulled elsewhere): leave it playing
        YstApiUtils.MContent playing = manager.getMiracastInfo();
        // Matches on programId alone, so starting the same episode from a different position is
        // skipped while it plays.
        if (playing != null && manager.isMiracastPlay() && TextUtils.equals(playing.programId, bean.getProgramId())) {
            return;
        }
        // Builds a one-item on-demand list: the programme set from the loaded media data, the
        // episode from the bean, and the start position.
        YstApiUtils.MContent content = new YstApiUtils.MContent();
        content.playType = "onDemand";
        content.programSetId = mediaData.getId();
        content.programId = bean.getProgramId();
        content.programName = mediaData.getName();
        content.time = position;
        List<YstApiUtils.MContent> list = new ArrayList<>();
        list.add(content);
        // The cast result is only logged.
        manager.miracast(list, (success, result) -> YstTvLogUtils.dTag(TAG, "detail miracast " + currentProgramIndex + ":" + success));
    }

    @Override
    public void videoPlay() {
    }

    @Override
    public void surplusFlux(String errorCode, String ttl) {
    }

    @Override
    public void guideOrientFlux(String errorCode, String ttl) {
    }

    @Override
    public void showTrySee(YstNetworkUtil.NetworkType errorCode) {
    }

    @Override
    public void getAutoHwFail(String errorMessage) {
    }

    @Override
    public void getAutoHwSuccess(String autoHw) {
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the popup window does not outlive the activity.
        if (mDevicePopUpWindow != null) {
            mDevicePopUpWindow.dismiss();
        }
        super.onDestroy();
    }
}
