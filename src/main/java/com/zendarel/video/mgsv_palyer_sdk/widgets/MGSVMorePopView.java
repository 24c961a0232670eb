/*
 * Builds the player's "more" pop-up panel from the mgsv_video_more_pop_view layout and keeps its
 * controls in step with a bound MGSVBaseIxveVik player: playback speed, display style, sharpness,
 * scale mode, 3D mode, volume and brightness. The constructors only inflate the layout, look up
 * the child views and set up the speed lists and seek bars, so nothing reaches the player until
 * bindIxveVik supplies it. Binding then restores saved volume and brightness and runs each update
 * step, which reads the player's current value, applies it to the player again and marks the
 * matching control. After that, user input comes in through onClick and one shared seek bar
 * listener. Both call straight into the player, and volume and brightness are also written to
 * shared preferences.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.ixvevik.player.MGEnum.MGEnumCollection;
import com.ixvevik.player.view.MGVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves the whole panel and tells the clicked children apart by view id, so any new
 * clickable child needs its own branch there.
 */
public class MGSVMorePopView extends MGSVBaseLinearLayout implements View.OnClickListener {


    /**
     * Player that every setting is read from and pushed to; it stays null until bindIxveVik, and
     * each method that touches it checks for null first.
     */
    private MGSVBaseIxveVik mIxveVik;
    /**
     * Only used to read the system stream volume, which decides whether a volume slider change
     * shows the mute tip or is applied.
     */
    private MGSVVideoControllerView mVideoControllerView;

    private Context mContext;


    private TextView mSpeed1, mSpeed1_25, mSpeed1_5, mSpeed2;

    /**
     * Built in the same order as mSpeedList, so index 0 is the 1x button and index 3 is the 2x
     * button.
     */
    private List<TextView> mSpeedButtonList;
    private List<Float> mSpeedList;

    /**
     * The four time buttons are wired for clicks, but onClick leaves their branch empty.
     */
    private TextView mTimeNormal, mTime15, mTime20, mTime60, mCloseTimer;
    private List<TextView> mTimeButtonList;
    private List<String> mTimeList;

    private ImageView mAutoSkipSwitcher, mCloseSwitcher;

    /**
     * All three sliders run from 0 to 100. Volume and brightness progress is divided by 100 to get
     * a 0..1 fraction, while sharpness progress goes to the player unchanged.
     */
    private static final int MAX_VOLUME = 100;
    private static final int MAX_BRIGHTNESS = 100;
    private static final int MAX_SHARPEN = 100;
    private SeekBar mVolumeSeekBar, mLightSeekBar, mSharpenSeekBar;

    private TextView mSharpenValue, mVideoDefault, mVideoBright, mVideoSoft;
    private ImageView mSharpenImage;

    private LinearLayout mDownloadButton, mCollectionLayout, mTimeListLayout;
    private LinearLayout mMoreBaseView, mScaleLayout;
    private TextView mScaleModeText;
    private ImageView mScaleModeImage;

    private RelativeLayout m3DSwitchLayout;

    private ImageView m3DSwitcher;


    /**
     * Set to true just before code moves the volume slider, so the muted-volume tip is not shown
     * for that change. It starts true and is cleared only in the listener's muted branch.
     */
    private boolean isChangeBySetSeekBar = true;

    /**
     * Lets the muted-volume tip show once per mute episode; it is reset as soon as the listener
     * sees a non-zero stream volume.
     */
    private boolean mIsSystemVolumeMute = false;

    /**
     * All three constructors do their setup only through initMorePopView, so nothing reaches the
     * player until bindIxveVik is called.
     */
    public MGSVMorePopView(Context context) {
        super(context);

        initMorePopView(context);


    }

    public MGSVMorePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMorePopView(context);
    }

    public MGSVMorePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMorePopView(context);
    }

    /**
     * The player and controller must be assigned first, because every step below does nothing
     * while mIxveVik is null. Each update step reads the player's current state, pushes it back
     * to the player and marks it in this view.
     */
    public void bindIxveVik(MGSVBaseIxveVik ixveVik, MGSVVideoControllerView controllerView, boolean isEbuySmallVideo) {
        mIxveVik = ixveVik;

        mVideoControllerView = controllerView;

        // Restores the saved volume and brightness before the other steps run; for a small video
        // these reads are skipped and the current player and slider values stay as they are.
        setSeekBar(isEbuySmallVideo);


        updatePlaybackSpeed();

        updateVideoStyle();

        updateSharpenLevel();

        updateVideoScale();

        updateVideo3DMode();

    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_video_more_pop_view;
    }

    /**
     * Creates the four lists empty and keeps the context that setPlaySpeed, updatePlaybackSpeed
     * and the style methods use to resolve colours.
     */
    private void initParameter(Context context) {
        mContext = context;
        mSpeedButtonList = new ArrayList<>();
        mTimeButtonList = new ArrayList<>();
        mSpeedList = new ArrayList<>();
        mTimeList = new ArrayList<>();
    }

    private void initMorePopView(Context context) {


        // Inflation has to come first, because every bindView lookup below searches the children
        // it adds to this layout.
        View.inflate(context, getResLayoutId(), this);
        initParameter(context);

        //大view
        mDownloadButton = bindView(R.id.ll_download, this);
        mCollectionLayout = bindView(R.id.ll_collect, this);
        bindView(R.id.ll_danmaku, this);
        bindView(R.id.ll_scale_mode, this);

        mMoreBaseView = bindView(R.id.more_base_view);
        mSpeed1 = bindView(R.id.tv_speed_1x, this);
        mSpeed1_25 = bindView(R.id.tv_speed_1_25x, this);
        mSpeed1_5 = bindView(R.id.tv_speed_1_5x, this);
        mSpeed2 = bindView(R.id.tv_speed_2x, this);

        mTimeNormal = bindView(R.id.tv_time_normal, this);
        mTime15 = bindView(R.id.tv_time_15, this);
        mTime20 = bindView(R.id.tv_time_20, this);
        mTime60 = bindView(R.id.tv_time_60, this);
        mCloseTimer = bindView(R.id.tv_timer);

        mScaleModeText = bindView(R.id.tv_scale_mode);
        mScaleModeImage = bindView(R.id.tv_scale_btn);

        mTimeListLayout = bindView(R.id.ll_time_list);
        mAutoSkipSwitcher = bindView(R.id.iv_skip_switcher, this);
        mCloseSwitcher = bindView(R.id.iv_close_switcher, this);

        m3DSwitcher = bindView(R.id.video_3D_switcher, this);
        m3DSwitchLayout = bindView(R.id.video_3D_switcher_layout);

        mVolumeSeekBar = bindView(R.id.sb_volume);
        mLightSeekBar = bindView(R.id.sb_light);

        mSharpenSeekBar = bindView(R.id.video_sharpen_seek_bar);
        mSharpenValue = bindView(R.id.video_sharpen_value);

        mVideoDefault = bindView(R.id.video_default, this);
        mVideoBright = bindView(R.id.video_gorgeous, this);
        mVideoSoft = bindView(R.id.video_soft, this);
        mSharpenImage = bindView(R.id.video_sharpen_txt, this);

        // Order matters: setPlaySpeed and updatePlaybackSpeed walk this list and match each button
        // by its id.
        if (mSpeedButtonList != null) {
            mSpeedButtonList.clear();
            mSpeedButtonList.add(mSpeed1);
            mSpeedButtonList.add(mSpeed1_25);
            mSpeedButtonList.add(mSpeed1_5);
            mSpeedButtonList.add(mSpeed2);

        }


        if (mSpeedList != null) {
            mSpeedList.clear();
            mSpeedList.add(1f);
            mSpeedList.add(1.25f);
            mSpeedList.add(1.5f);
            mSpeedList.add(2f);
        }

        // The time buttons are collected only when the time list container exists in the layout.
        if (mTimeListLayout != null) {
            mTimeButtonList.clear();
            mTimeButtonList.add(mTimeNormal);
            mTimeButtonList.add(mTime15);
            mTimeButtonList.add(mTime20);
            mTimeButtonList.add(mTime60);
        }

        // Each seek bar shares one listener, which tells the bars apart by id.
        if (mSharpenSeekBar != null) {
            mSharpenSeekBar.setMax(MAX_SHARPEN);
            mSharpenSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        }

        // Volume and brightness are wired only when both bars exist; if either is missing, neither
        // bar gets a max or a listener.
        if (mVolumeSeekBar != null && mLightSeekBar != null) {
            mVolumeSeekBar.setMax(MAX_VOLUME);
            mLightSeekBar.setMax(MAX_BRIGHTNESS);
            mVolumeSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
            mLightSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        }


    }


    /**
     * Has the same effect as setSeekBar. It reloads the saved volume and brightness unless the
     * video is a small video.
     */
    public void setSmallVideo(boolean isEbuySmallVideo) {
        if (!isEbuySmallVideo) {
            readVolumeFromData();
            readBrightFromData();
        }
    }

    /**
     * For a non-small video, applies the saved volume and brightness to the player and, in
     * landscape, to the sliders as well.
     */
    public void setSeekBar(boolean isEbuySmallVideo) {
        if (!isEbuySmallVideo) {
            readVolumeFromData();
            readBrightFromData();
        }
    }

    /**
     * 设置播放倍速
     *
     * @param id
     */

    private void setPlaySpeed(int id) {
        // Stays at 1.0 if the id matches none of the four speed buttons.
        float rate = 1.0f;

        if (mSpeedButtonList != null && mIxveVik != null) {
            // The clicked button gets the mgsv_BE9546 colour and every other button gets
            // mgsv_FFFFFF, so exactly one button is marked after a click that matches.
            for (TextView v : mSpeedButtonList) {
                if (v.getId() == id) {
                    v.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                    if (id == R.id.tv_speed_1x) {
                        rate = 1.0f;
                    } else if (id == R.id.tv_speed_1_25x) {
                        rate = 1.25f;
                    } else if (id == R.id.tv_speed_1_5x) {
                        rate = 1.5f;
                    } else if (id == R.id.tv_speed_2x) {
                        rate = 2.0f;
                    }

                    // Called once, for the button whose id matched, with the rate chosen from that
                    // id.
                    mIxveVik.setPlaybackRate(rate);
                } else {
                    v.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                }
            }

        }

    }

    /**
     * Marks the button whose speed equals the player's current rate and then applies that rate
     * again. The comparison is an exact float match, so a rate such as 1.75 leaves all four
     * buttons in mgsv_FFFFFF.
     */
    private void updatePlaybackSpeed() {

        if (mIxveVik != null) {
            float speed = mIxveVik.getPlaybackRate();
            if (mSpeedList != null) {
                for (TextView v : mSpeedButtonList) {
                    if (speed == 1 && v.getId() == R.id.tv_speed_1x) {
                        v.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                    } else if (speed == 1.25f && v.getId() == R.id.tv_speed_1_25x) {
                        v.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                    } else if (speed == 1.5f && v.getId() == R.id.tv_speed_1_5x) {
                        v.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                    } else if (speed == 2f && v.getId() == R.id.tv_speed_2x) {
                        v.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                    } else {
                        v.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                    }
                }
                mIxveVik.setPlaybackRate(speed);
            }

        }
    }

    /**
     * 设置播放样式
     *
     * @param id
     */

    private void setVideoStyle(int id) {
        // Colours the chosen style label with mgsv_BE9546 and the other two with mgsv_FFFFFF, then
        // applies that style to the player. Ids other than these three change nothing.
        if (mIxveVik != null) {
            if (id == R.id.video_default) {
                mVideoDefault.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                mVideoBright.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mVideoSoft.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mIxveVik.setViewDisplayStyle(MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleDefault);

            } else if (id == R.id.video_gorgeous) {
                mVideoDefault.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mVideoBright.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                mVideoSoft.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mIxveVik.setViewDisplayStyle(MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleGorgeous);

            } else if (id == R.id.video_soft) {
                mVideoDefault.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mVideoBright.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mVideoSoft.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                mIxveVik.setViewDisplayStyle(MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleSoft);

            }
        }
    }

    private void updateVideoStyle() {

        if (mIxveVik != null) {
            // If the player reports a style other than these three, no label is changed and
            // nothing is applied.
            MGEnumCollection.EMGViewDisplayStyle displayStyle = mIxveVik.getViewDisplayStyle();

            if (displayStyle == MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleDefault) {
                mVideoDefault.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                mVideoBright.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mVideoSoft.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mIxveVik.setViewDisplayStyle(MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleDefault);

            } else if (displayStyle == MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleGorgeous) {
                mVideoDefault.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mVideoBright.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                mVideoSoft.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mIxveVik.setViewDisplayStyle(MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleGorgeous);

            } else if (displayStyle == MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleSoft) {
                mVideoDefault.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mVideoBright.setTextColor(mContext.getResources().getColor(R.color.mgsv_FFFFFF));
                mVideoSoft.setTextColor(mContext.getResources().getColor(R.color.mgsv_BE9546));
                mIxveVik.setViewDisplayStyle(MGEnumCollection.EMGViewDisplayStyle.MGViewDisplayStyleSoft);

            }
        }
    }

    /**
     * 设置画面清晰度
     */
    private void updateSharpenLevel() {
        // Reads the player's sharpness and applies it again. The slider and the number label are
        // only refreshed outside portrait.
        if (mIxveVik != null) {


            int sharpenLevel = mIxveVik.getSharpnessLevel();
            mIxveVik.setSharpnessLevel(sharpenLevel);
            if (mSharpenSeekBar != null && mSharpenValue != null && !isPortrait()) {

                mSharpenSeekBar.setProgress(sharpenLevel);
                mSharpenValue.setText(sharpenLevel + "");
            }
        }
    }

    /**
     * On each tap, moves the player one step along the cycle ASPECT_FILL → FIT → FIT_16_9 →
     * FIT_4_3 → ASPECT_FILL. The label and icon show the mode being switched to, for example
     * scale_16_9 when leaving FIT. A mode outside these four is left unchanged.
     */
    private void setVideoScale() {
        if (mIxveVik != null) {

            MGVideoView.MGScaleMode scaleMode = mIxveVik.getScaleMode();

            if (scaleMode == MGVideoView.MGScaleMode.MG_SCALE_MODE_ASPECT_FILL) {
                if (mScaleModeText != null) {
                    mScaleModeText.setText(mAppContext.getResources().getString(R.string.scale_fit));
                }

                if (mScaleModeImage != null) {
                    mScaleModeImage.setImageResource(R.drawable.ic_player_preview_normal);
                }
                mIxveVik.setScaleMode(MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT);

            } else if (scaleMode == MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT) {
                if (mScaleModeText != null) {
                    mScaleModeText.setText(mAppContext.getResources().getString(R.string.scale_16_9));
                }

                if (mScaleModeImage != null) {
                    mScaleModeImage.setImageResource(R.drawable.ic_player_preview_16_9);
                }
                mIxveVik.setScaleMode(MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT_16_9);

            } else if (scaleMode == MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT_16_9) {
                if (mScaleModeText != null) {
                    mScaleModeText.setText(mAppContext.getResources().getString(R.string.scale_4_3));
                }
                if (mScaleModeImage != null) {
                    mScaleModeImage.setImageResource(R.drawable.ic_player_preview_4_3);
                }
                mIxveVik.setScaleMode(MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT_4_3);

            } else if (scaleMode == MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT_4_3) {
                if (mScaleModeText != null) {
                    mScaleModeText.setText(mAppContext.getResources().getString(R.string.scale_fill));
                }

                if (mScaleModeImage != null) {
                    mScaleModeImage.setImageResource(R.drawable.ic_player_preview_full);
                }
                mIxveVik.setScaleMode(MGVideoView.MGScaleMode.MG_SCALE_MODE_ASPECT_FILL);

            }
        }

    }


    /**
     * Unlike setVideoScale, keeps the player's current mode and only labels it; for example, FIT
     * shows scale_fit with the normal preview icon.
     */
    private void updateVideoScale() {
        if (mIxveVik != null) {
            MGVideoView.MGScaleMode scaleMode = mIxveVik.getScaleMode();

            mIxveVik.setScaleMode(scaleMode);
            if (scaleMode == MGVideoView.MGScaleMode.MG_SCALE_MODE_ASPECT_FILL) {
                if (mScaleModeText != null) {
                    mScaleModeText.setText(mAppContext.getResources().getString(R.string.scale_fill));
                }

                if (mScaleModeImage != null) {
                    mScaleModeImage.setImageResource(R.drawable.ic_player_preview_full);
                }
            } else if (scaleMode == MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT) {
                if (mScaleModeText != null) {
                    mScaleModeText.setText(mAppContext.getResources().getString(R.string.scale_fit));
                }

                if (mScaleModeImage != null) {
                    mScaleModeImage.setImageResource(R.drawable.ic_player_preview_normal);
                }
            } else if (scaleMode == MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT_16_9) {
                if (mScaleModeText != null) {
                    mScaleModeText.setText(mAppContext.getResources().getString(R.string.scale_16_9));
                }

                if (mScaleModeImage != null) {
                    mScaleModeImage.setImageResource(R.drawable.ic_player_preview_16_9);
                }
            } else if (scaleMode == MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT_4_3) {
                if (mScaleModeText != null) {
                    mScaleModeText.setText(mAppContext.getResources().getString(R.string.scale_4_3));
                }

                if (mScaleModeImage != null) {
                    mScaleModeImage.setImageResource(R.drawable.ic_player_preview_4_3);
                }
            }
        }
    }

    private void updateVideo3DMode() {
        if (mIxveVik != null) {
            // Runs only when the 3D switcher view exists. In portrait the switcher's selected
            // state is not touched, although the player is put into 2D.
            boolean isSwitchTo3D = mIxveVik.getSwitchTo3DMode();

            if (m3DSwitcher != null) {
                //横屏的时候按播放器的3D状态设置按钮的状态
                //竖屏的时候，重置播放器的模式为2D
                if (!isPortrait()) {
                    mIxveVik.switchTo3DMode(isSwitchTo3D);
                    m3DSwitcher.setSelected(isSwitchTo3D);
                } else {
                    mIxveVik.switchTo3DMode(false);
                }

            }
        }

    }

    /**
     * Handles the volume, brightness and sharpness bars for changes made by the user and by code
     * alike, and does nothing until a player is bound.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener
            = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            if (mIxveVik == null) {
                return;
            }
            if (seekBar.getId() == R.id.sb_volume) {

                //系统音量为0，并且不是代码设置seekbar引起的音量value变化时，弹出一次系统音量为0的提示Toast。
                if (mVideoControllerView != null&& mVideoControllerView.getStreamVolume() == 0) {
                    // The tip shows only for a change not made by code and only if it has not
                    // already shown during this mute. The slider moves, but the player volume and
                    // the saved value stay as they were.
                    if (!isChangeBySetSeekBar && (!mIsSystemVolumeMute)) {
                        MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.system_volume_mute_tips), false);
                        mIsSystemVolumeMute = true;
                    }
                    isChangeBySetSeekBar = false;
                } else {
                    mIsSystemVolumeMute = false;
                    // For example, progress 35 saves "0.35" under VOLUME and sets the player
                    // volume to 0.35.
                    wightValueToDataBase(seekBar.getId(), (float) seekBar.getProgress() / MAX_VOLUME);
                    mIxveVik.setPlaybackVolume((float) progress / MAX_VOLUME);
                }

            } else if (seekBar.getId() == R.id.sb_light) {
                // Progress 80 gives a brightness of 0.8, which is saved under BRIGHTNESS and sent
                // to the player.
                wightValueToDataBase(seekBar.getId(), (float) seekBar.getProgress() / MAX_BRIGHTNESS);
                mIxveVik.setBrightness((float) progress / MAX_BRIGHTNESS);
            } else if (seekBar.getId() == R.id.video_sharpen_seek_bar) {

                // wightValueToDataBase stores only the volume and brightness ids, so this call
                // saves nothing for sharpness; the level reaches only the player.
                wightValueToDataBase(seekBar.getId(), (float) seekBar.getProgress());
                mIxveVik.setSharpnessLevel(progress);
                if (mSharpenImage != null) {
                    // The icon reflects where the slider sits: the left image at 0, the right
                    // image at 100 and the middle image for any value between.
                    if (progress == 0) {
                        mSharpenImage.setImageResource(R.drawable.ic_sharpen_left);

                    } else if (progress == 100) {
                        mSharpenImage.setImageResource(R.drawable.ic_sharpen_right);

                    } else {
                        mSharpenImage.setImageResource(R.drawable.ic_sharpen_middle);

                    }
                }
                if (mSharpenValue != null) {
                    mSharpenValue.setText(progress + "");
                }


            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {


        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar != null) {
                if (seekBar.getId() == R.id.sb_volume) {
                    wightValueToDataBase(seekBar.getId(), (float) seekBar.getProgress() / MAX_VOLUME);
                } else if (seekBar.getId() == R.id.sb_light) {
                    wightValueToDataBase(seekBar.getId(), (float) seekBar.getProgress() / MAX_BRIGHTNESS);
                } else if (seekBar.getId() == R.id.video_sharpen_seek_bar) {
                    wightValueToDataBase(seekBar.getId(), (float) seekBar.getProgress());
                }
            }

        }

    };

    @Override
    public void onClick(View v) {
        // The download, collect and danmaku entries only show the same toast text. The timer
        // options have an empty branch, and the close switcher only flips its own selected state.
        int vId = v.getId();
        if (vId == R.id.ll_download) {
            MGSVViewDisplayUtil.ToastTips(mAppContext, "预研中，敬请期待......", false, true);
        } else if (vId == R.id.ll_collect) {
            MGSVViewDisplayUtil.ToastTips(mAppContext, "预研中，敬请期待......", false, true);

        } else if (vId == R.id.ll_danmaku) {
            MGSVViewDisplayUtil.ToastTips(mAppContext, "预研中，敬请期待......", false, true);

        } else if (vId == R.id.ll_scale_mode) {
            // Each tap moves the player one step along the cycle in setVideoScale.
            setVideoScale();
        } else if (vId == R.id.tv_speed_1x || vId == R.id.tv_speed_1_25x || vId == R.id.tv_speed_1_5x
                || vId == R.id.tv_speed_2x) {
            setPlaySpeed(vId);

        } else if (vId == R.id.iv_close_switcher) {
            v.setSelected(!v.isSelected());
        } else if (vId == R.id.tv_time_normal || vId == R.id.tv_time_15
                || vId == R.id.tv_time_20 || vId == R.id.tv_time_60) {
            //定时选项点击暂不处理

        } else if (vId == R.id.iv_skip_switcher) {

            // Flips the switcher's selected state and shows the same toast as the download entry;
            // nothing is sent to the player.
            v.setSelected(!v.isSelected());
            MGSVViewDisplayUtil.ToastTips(mAppContext, "预研中，敬请期待......", false, true);
        } else if (vId == R.id.video_default || vId == R.id.video_gorgeous || vId == R.id.video_soft) {
            setVideoStyle(vId);
        } else if (vId == R.id.video_3D_switcher) {
            // The new selected state of the switcher becomes the requested 3D mode, so the button
            // and the player stay in step.
            boolean isSelect = !v.isSelected();
            v.setSelected(isSelect);
            if (mIxveVik != null) {
                mIxveVik.switchTo3DMode(isSelect);
            }
        }
    }


    /**
     * Loads the saved VOLUME value, or uses 0.5 when none is stored. A non-numeric stored string
     * makes Float.parseFloat throw a NumberFormatException.
     */
    private void readVolumeFromData() {

        String value = MGSVSharedPreferUtil.read(mAppContext, "VOLUME");
        float volume = TextUtils.isEmpty(value) ? 0.5f : Float.parseFloat(value);

        if (mIxveVik != null && mVolumeSeekBar != null) {
            // The player gets the volume only when both the player and the slider exist.
            isChangeBySetSeekBar = true;
            mIxveVik.setPlaybackVolume(volume);
        }

        // Portrait skips the slider update. In landscape, a saved 0.35 becomes progress 35, and
        // the flag set just before this keeps the resulting listener call from showing the mute
        // tip.
        if (mVolumeSeekBar != null && !isPortrait()) {
            isChangeBySetSeekBar = true;
            mVolumeSeekBar.setProgress((int) (volume * MAX_VOLUME));
        }

    }

    private void readBrightFromData() {
        String value = MGSVSharedPreferUtil.read(mAppContext, "BRIGHTNESS");
        // Works like readVolumeFromData: when no BRIGHTNESS value is stored, 0.5 is used and the
        // slider is set to 50.
        float bright = TextUtils.isEmpty(value) ? 0.5f : Float.parseFloat(value);

        if (mIxveVik != null && mLightSeekBar != null) {
            mIxveVik.setBrightness(bright);
        }

        if (mLightSeekBar != null && !isPortrait()) {
            mLightSeekBar.setProgress((int) (bright * MAX_BRIGHTNESS));
        }

    }

    /**
     * Saves the fraction as its decimal string, such as "0.8", under VOLUME or BRIGHTNESS; any
     * other id writes nothing.
     */
    private void wightValueToDataBase(int id, float value) {
        if (id == R.id.sb_volume) {
            MGSVSharedPreferUtil.write(mAppContext, "VOLUME", "" + value);
        } else if (id == R.id.sb_light) {
            MGSVSharedPreferUtil.write(mAppContext, "BRIGHTNESS", "" + value);
        }
    }

    private boolean isPortrait() {
        // Uses this view's current configuration. Any orientation other than portrait, including
        // an undefined one, counts as landscape for the update methods.
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
