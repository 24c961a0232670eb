/*
 * Shows and controls one screen-casting session to a TV device, using the YstScreenManager
 * singleton for every device call. The content being cast is kept as a JSON string in
 * mMiracastContent. miracast() starts casting with it, onPlaySuccess rewrites its programId, and
 * the state and play-state checks compare it with what the manager reports. When the session ends,
 * fails or moves to other content, the fragment asks its host to hide it through
 * OnMiracastClickListener. initListener registers a manager listener that drives the status text,
 * device label, controller button and mute icon, and onDestroy removes it again.
 */
package com.zalritix.tvinteraction.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.zalritix.common.base.BaseYstFragment;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.activity.YstTvMusicConsoleActivity;
import com.zalritix.tvinteraction.bean.YstTvPlayStateBean;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.dialog.YstTvDialogFragment;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.tvinteraction.util.YstTvParseUtil;
import com.zalritix.tvinteraction.util.YstTvScreenShotUtils;
import com.zalritix.tvinteraction.util.YstTvToastUtil;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videoplus.client.screensdk.util.ZalritixLogUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class YstTvMiracastFragment extends BaseYstFragment implements View.OnClickListener {
    private final static String TAG = "YstTvMiracastFragment";
    private final static String KEY_CONTENT = "mContent";
    /**
     * Bundle keys shared by createFragment and initData; initData reads them from the saved-state
     * bundle.
     */
    private final static String KEY_MIRACAST_FLAG = "miracastFlag";

    private String mMiracastContent;
    private ImageView mMuteBtn;
    /**
     * Local copy of the manager's mute state, refreshed by onVolumeChange and onResume; the mute
     * button click reads it to choose between unmuting and muting.
     */
    private boolean isMute = false;

    private TextView mStatusTv;
    private TextView mDeviceTv;

    private TextView mControllerTv;
    private TextView mExitMiracastTv;
    /**
     * Result of the last miracast() callback; onResume only refreshes the mute icon while it is
     * true, and onDestroy resets it.
     */
    private boolean isSuccess = false;


    /**
     * Callbacks to the host: onDeviceShow asks for a device picker, and onHideFragment is sent
     * whenever the session ends, fails or no longer matches mMiracastContent.
     */
    public interface OnMiracastClickListener {
        void onDeviceShow();

        void onHideFragment();
    }

    private OnMiracastClickListener mListener;

    /**
     * Starts true, is overwritten with the flag in initData, and is switched to false by the first
     * state-0 callback that finds the controller view.
     */
    private final AtomicBoolean autoGoConsoleActivity = new AtomicBoolean(true);

    /**
     * Serializes the content with Gson so it fits in the argument Bundle as a plain string,
     * together with the flag that tells initData whether to start casting at once.
     */
    public static YstTvMiracastFragment createFragment(YstApiUtils.MContent item, boolean miracastFlag) {
        YstTvMiracastFragment fragment = new YstTvMiracastFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, new Gson().toJson(item));
        bundle.putBoolean(KEY_MIRACAST_FLAG, miracastFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yst_tv_fragment_miracast;
    }

    @Override
    protected void initView(View view) {
        ZalritixLogUtils.iTag(TAG, "initView");
        mMuteBtn = view.findViewById(R.id.mute_btn);
        mStatusTv = view.findViewById(R.id.status_tv);
        mStatusTv.setText(R.string.yst_tv_miracast_start);
        mDeviceTv = view.findViewById(R.id.device_tv);
        // The device label stays hidden until the first onStateChange callback makes it visible.
        mDeviceTv.setVisibility(View.GONE);
        mExitMiracastTv = view.findViewById(R.id.exitMiracast_tv);
        mControllerTv = view.findViewById(R.id.controller_tv);
        mControllerTv.setEnabled(false);
        // Fills the label from the device the manager currently holds; updateDeviceName ignores a
        // null device.
        updateDeviceName(YstScreenManager.getInstance(getContext()).getCurrentDevice());
    }

    /**
     * Writes a fixed label plus the device name, falling back to the unknown-device string when
     * the name is empty; it does nothing when the device or the view is null. getResources()
     * throws IllegalStateException once the fragment is detached, hence the catch that only logs.
     */
    private void updateDeviceName(YstApiUtils.MsDevice device) {
        if (device != null && mDeviceTv != null) {
            if(!TextUtils.isEmpty(device.msid_name)){
                mDeviceTv.setText(MessageFormat.format("{0}{1}", "设备名称：", device.msid_name));
            } else {
                try {
                    mDeviceTv.setText(MessageFormat.format("{0}{1}", "设备名称：", getResources().getString(R.string.yst_tv_unknown_device)));
                } catch (Exception e) {
                    YstTvLogUtils.eTag(TAG, e.getMessage());
                }

            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mControllerTv.setOnClickListener(this);
        mExitMiracastTv.setOnClickListener(this);
        mRootView.findViewById(R.id.changeDevice_tv).setOnClickListener(this);
        mRootView.findViewById(R.id.volumeUp_btn).setOnClickListener(this);
        mMuteBtn.setOnClickListener(this);
        mRootView.findViewById(R.id.volumeDown_btn).setOnClickListener(this);
        // A single listener instance is kept in a field so onDestroy can remove exactly the one
        // registered here.
        mTvMiracastListener = new YstScreenManager.OnTvMiracastListener() {
            @Override
            public void onStateChange(int state) {
                ZalritixLogUtils.iTag(TAG, "onStateChange:" + state + " ,mainThread:" + (Looper.getMainLooper().getThread() == Thread.currentThread()));
                if (mDeviceTv != null) {
                    mDeviceTv.setVisibility(View.VISIBLE);
                }
                //当前投屏源已经变化
                YstApiUtils.MContent mContent = YstScreenManager.getInstance(getContext()).getMiracastInfo();
                // Before handling the state, the cached content is checked against the manager's
                // current cast info. The host is told to hide when the cached JSON parses to null,
                // when playType differs, or when programSetId differs and both ids are non-empty.
                // For example, cached "A" against current "B" hides the fragment, while cached ""
                // against "B" falls through. A parse exception is only printed, and state handling
                // continues.
                if (null != mContent) {
                    try {
                        YstApiUtils.MContent curPlay = new Gson().fromJson(mMiracastContent, YstApiUtils.MContent.class);
                        if (null == curPlay) {
                            if (mListener != null) {
                                mListener.onHideFragment();
                            }
                            return;
                        }

                        //当前内容类型已经变化
                        if (!TextUtils.equals(curPlay.playType, mContent.playType)) {
                            if (mListener != null) {
                                mListener.onHideFragment();
                            }
                            return;
                        }
                        //当前剧集已经变化
                        if (TextUtils.equals(curPlay.programSetId, mContent.programSetId)) {
                        } else if (!TextUtils.isEmpty(curPlay.programSetId) && !TextUtils.isEmpty(mContent.programSetId)) {
                            if (mListener != null) {
                                mListener.onHideFragment();
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Views are null before initView, so a callback that arrives earlier is dropped
                // after the content check.
                if (mStatusTv == null) {
                    return;
                }
                // Only states 0, 4, 5, 6 and -1 are handled; any other value changes nothing
                // beyond the label visibility above.
                switch (state) {
                    //投屏进行中
                    case 0:
                        mStatusTv.setText(getResources().getString(R.string.yst_miracast_ing));
                        if (mControllerTv != null) {
                            mControllerTv.setEnabled(true);
                            if (autoGoConsoleActivity.get()) {
                                autoGoConsoleActivity.set(false);
                            }
                        }
                        break;
                    //投屏结束
                    case 5:
                        mStatusTv.setText(getResources().getString(R.string.yst_miracast_end));
                        if (mExitMiracastTv != null) {
                            // Tag 1 turns the exit button into a re-cast button; onClick reads
                            // this tag to choose between the two actions.
                            mExitMiracastTv.setTag(1);
                            mExitMiracastTv.setText(getResources().getString(R.string.yst_miracast_again));
                        }
                        if (mControllerTv != null) {
                            mControllerTv.setEnabled(false);
                        }
                        break;
                    //投屏退出
                    case 6:
                    // States 6 and -1 are both handled as an exit: the controller is disabled and
                    // the host hides the fragment.
                    case -1:
                        mStatusTv.setText(getResources().getString(R.string.yst_miracast_exit));
                        if (mControllerTv != null) {
                            mControllerTv.setEnabled(false);
                        }
                        ZalritixLogUtils.iTag(TAG, "state is exit, hidden fragment");
                        if (mListener != null) {
                            mListener.onHideFragment();
                        }
                        break;
                    //投屏异常
                    case 4:
                        ZalritixLogUtils.iTag(TAG, "state is error, hidden fragment");
                        YstTvToastUtil.showShortToast(getContext(), getResources().getString(R.string.yst_tv_operate_fail));
                        mStatusTv.setText(getResources().getString(R.string.yst_miracast_error));
                        if (mListener != null) {
                            mListener.onHideFragment();
                        }
                        break;
                }
            }

            @Override
            public void onVolumeChange(int currentVolume, int maxVolume, boolean isMute) {
                // The parameter shadows the field, so the outer instance is named explicitly.
                YstTvMiracastFragment.this.isMute = isMute;
                if (mMuteBtn != null) {
                    mMuteBtn.setImageResource(isMute ? R.mipmap.yst_multi_volume_mute : R.mipmap.yst_multi_volume_normal);
                }
            }

            @Override
            public void onPlaySuccess(String programId, String type) {
                // Stores the program id the device reports back into the cached JSON, so the
                // console launch and any later re-cast carry it. An empty id, or cached content
                // that parses to null, leaves the cache unchanged.
                if (!TextUtils.isEmpty(programId)) {
                    Gson gson = new Gson();
                    YstApiUtils.MContent mContent = gson.fromJson(mMiracastContent, YstApiUtils.MContent.class);
                    if (mContent != null) {
                        mContent.programId = programId;
                        mMiracastContent = gson.toJson(mContent);
                    }
                }
            }

            @Override
            public void onProgress(long currentPos, long totalDuration) {

            }
        };
        // Registered on the singleton, so the listener outlives the view unless onDestroy removes
        // it.
        YstScreenManager.getInstance(getContext()).addOnTvMiracastListener(mTvMiracastListener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Seeds the mute flag before any volume callback arrives.
        isMute = YstScreenManager.getInstance(getContext()).isMute();
        boolean miracastFlag = true;
        // Content and flag are restored only when this bundle is present and holds the keys.
        // Otherwise mMiracastContent keeps its current value and the flag stays true.
        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey(KEY_CONTENT)) {
                mMiracastContent = savedInstanceState.getString(KEY_CONTENT);
            }
            if (savedInstanceState.containsKey(KEY_MIRACAST_FLAG)) {
                miracastFlag = savedInstanceState.getBoolean(KEY_MIRACAST_FLAG);
            }
        }
        //标记是否自动跳转到控制台Activity
        autoGoConsoleActivity.set(miracastFlag);
        // A true flag starts a new cast. A false flag only mirrors an existing session: manager
        // status -1 shows the start text, and any other status shows the success text and reveals
        // the device label.
        if (miracastFlag) {
            miracast();
        } else {
            //刷新视图
            if (YstScreenManager.getInstance(getContext()).getCurrentStatus() == -1) {
                if (mStatusTv != null) {
                    mStatusTv.setText(R.string.yst_tv_miracast_start);
                }
            } else {
                if (mStatusTv != null) {
                    mStatusTv.setText(R.string.yst_miracast_success);
                }
                if (null != mDeviceTv) {
                    mDeviceTv.setVisibility(View.VISIBLE);
                }
            }
            //同步更新播放状态
            YstScreenManager.getInstance(getContext()).syncPlayState(this::doSyncPlayState);
        }
    }

    /**
     * Compares what the device reports as playing with the cached content. If they differ, it
     * clears the manager's saved cast info and hides the fragment. Type "vod", or a type equal to
     * the cached playType, is matched on programSetId against getPsId(); "live" and every other
     * type are matched on channelUuid against getUuid(). For example, a live bean with uuid "X"
     * against cached channelUuid "Y" clears the info and hides.
     */
    private void doSyncPlayState(YstTvPlayStateBean tvPlayStateBean) {
        // isVisible() is false when the fragment is not added or is hidden, so late results are
        // ignored.
        if (!isVisible()) {
            ZalritixLogUtils.iTag(TAG, "doSyncPlayState is not add or not visible");
            return;
        }
        if (null == tvPlayStateBean) {
            ZalritixLogUtils.iTag(TAG, "doSyncPlayState tvPlayStateBean is null, hidden fragment");
            if (mListener != null) {
                mListener.onHideFragment();
            }
            return;
        }
        // Unlike onStateChange, cached content that parses to null returns here without hiding.
        YstApiUtils.MContent curPlay = new Gson().fromJson(mMiracastContent, YstApiUtils.MContent.class);
        if (null == curPlay) {
            return;
        }
        String currentPlayType = curPlay.playType;
        //账号下影片
        if (TextUtils.equals(tvPlayStateBean.getType(), "vod") || TextUtils.equals(tvPlayStateBean.getType(), currentPlayType)) {
            if (!TextUtils.equals(curPlay.programSetId, tvPlayStateBean.getPsId())) {
                YstScreenManager.getInstance(getContext()).saveMiracastInfo(null, null);
                ZalritixLogUtils.iTag(TAG, "vod program psId is no equals, hidden fragment");
                if (mListener != null) {
                    mListener.onHideFragment();
                }
            }
        }//直播影片
        else if (TextUtils.equals(tvPlayStateBean.getType(), "live")) {
            if (!TextUtils.equals(curPlay.channelUuid, tvPlayStateBean.getUuid())) {
                YstScreenManager.getInstance(getContext()).saveMiracastInfo(null, null);
                ZalritixLogUtils.iTag(TAG, "live program uuid is no equals, hidden fragment");
                if (mListener != null) {
                    mListener.onHideFragment();
                }
            }
        }//回看影片
        else {
            if (!TextUtils.equals(curPlay.channelUuid, tvPlayStateBean.getUuid())) {
                YstScreenManager.getInstance(getContext()).saveMiracastInfo(null, null);
                ZalritixLogUtils.iTag(TAG, "replay program uuid is no equals, hidden fragment");
                if (mListener != null) {
                    mListener.onHideFragment();
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        //开启投屏之后才刷新数据
        if (!isSuccess) {
            return;
        }
        isMute = YstScreenManager.getInstance(getContext()).isMute();
        if (mMuteBtn != null) {
            mMuteBtn.setImageResource(isMute ? R.mipmap.yst_multi_volume_mute : R.mipmap.yst_multi_volume_normal);
        }
    }

    /**
     * Order matters: the current session is ended before the label changes and the new cast
     * starts.
     */
    public void stopMiracastAndNewMiracast(YstApiUtils.MsDevice device) {
        YstScreenManager.getInstance(getContext()).exitMiracast();
        updateDeviceName(device);
        miracast();
    }

    /**
     * Each time the fragment is shown again, casting is restarted with the cached content.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            miracast();
        }
    }

    /**
     * Resets the status to the start text and sends a one-item list to the manager. The item is
     * whatever the cached JSON parses to. The callback records success, asks the manager for
     * volume info and shows the returned message as the status.
     */
    private void miracast() {
        if (mStatusTv != null) {
            mStatusTv.setText(R.string.yst_tv_miracast_start);
        }
        YstApiUtils.MContent mContent = new Gson().fromJson(mMiracastContent, YstApiUtils.MContent.class);
        List<YstApiUtils.MContent> miracastList = new ArrayList<>();
        miracastList.add(mContent);
        YstScreenManager.getInstance(getContext()).miracast(miracastList, (success, msg) -> {
            isSuccess = success;
            YstScreenManager.getInstance(getContext()).getVolumeInfo();
            if (mStatusTv != null) {
                mStatusTv.setText(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.controller_tv) {//控制台模式
            // A screenshot is taken before the console activity opens, and the cached content is
            // passed to it under "content".
            YstTvScreenShotUtils.screenshot(getActivity());
            Bundle bundle = new Bundle();
            bundle.putString("content", mMiracastContent);
            YstTvMusicConsoleActivity.startActivity(getActivity(), bundle);
        } else if (viewId == R.id.exitMiracast_tv) {
            // The exit button acts on its tag, parsed with -1 as the default: 0 asks for
            // confirmation and then exits, 1 casts again, and any other value or no tag does
            // nothing.
            if (mExitMiracastTv.getTag() != null) {
                int tag = YstTvParseUtil.parseInt(mExitMiracastTv.getTag().toString(), -1);
                if (tag == 0) {
                    YstTvDialogFragment.createConfirmDialog(getResources().getString(R.string.yst_tv_exit_dialog_title),
                            null,
                            getResources().getString(R.string.yst_tv_exit_miracst),
                            getResources().getString(R.string.yst_tv_dialog_cancel), new YstTvDialogFragment.OnDialogClickListener() {
                                @Override
                                public void onPositiveClick(DialogFragment dialog, View view) {

                                }

                                // Exiting happens on the neutral button. It ends the session,
                                // hides the fragment and sets the tag back to 0 so the button
                                // reads as an exit again.
                                @Override
                                public void onNeutralClick(DialogFragment dialog, View view) {
                                    YstScreenManager.getInstance(getContext()).exitMiracast();
                                    if (mListener != null) {
                                        mListener.onHideFragment();
                                    }
                                    mExitMiracastTv.setTag(0);
                                    mExitMiracastTv.setText(getResources().getString(R.string.yst_exit_miracast));
                                }
                            }).show(getChildFragmentManager(), "exitDialog");
                } else if (tag == 1) {
                    // 再次投屏
                    miracast();
                    // After a re-cast the button goes back to exit mode (tag 0).
                    mExitMiracastTv.setTag(0);
                    mExitMiracastTv.setText(getResources().getString(R.string.yst_exit_miracast));
                }
            }
        } else if (viewId == R.id.changeDevice_tv) {
            //更换设备
            if (null != mListener) {
                mListener.onDeviceShow();
            }
        } else if (viewId == R.id.volumeUp_btn) {
            YstScreenManager.getInstance(getContext()).volumeAdd();
        } else if (viewId == R.id.mute_btn) {
            // The mute button toggles on the cached flag, so a stale isMute sends the opposite
            // command; onVolumeChange and onResume keep it current.
            if (isMute) {
                YstScreenManager.getInstance(getContext()).volumeUmMute();
            } else {
                YstScreenManager.getInstance(getContext()).volumeMute();
            }
        } else if (viewId == R.id.volumeDown_btn) {
            YstScreenManager.getInstance(getContext()).volumeSub();
        }
    }

    private YstScreenManager.OnTvMiracastListener mTvMiracastListener;

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZalritixLogUtils.iTag(TAG, "onDestroy");
        isSuccess = false;
        // Removes the listener added in initListener, so the singleton no longer calls back into
        // this fragment after destruction.
        YstScreenManager.getInstance(getContext()).removeOnTvMiracastListener(mTvMiracastListener);
        YstScreenManager.getInstance(getContext()).removePlayStateListener();
        // Dropping the host reference stops later manager callbacks from reaching a host that is
        // gone.
        mListener = null;
    }

    public void setOnMiracastClickListener(OnMiracastClickListener listener) {
        mListener = listener;
    }
}
