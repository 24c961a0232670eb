/*
 * Base activity for player screens that keeps the screen orientation in step with both the user's
 * back and fullscreen clicks and the physical rotation of the device. When mIsFullScreen is false
 * at window attach, it creates an OrientationEventListener that maps sensor angles to portrait or
 * landscape. It also registers RotationObserver, which turns that listener on or off as the system
 * auto-rotate setting changes. The flags mClick, mClickLand and mClickPort stop the sensor from
 * undoing a rotation the user asked for until the device physically reaches the matching angle.
 * When mIsFullScreen is true, it just forces landscape. Subclasses must set mIsFullScreen before
 * the window attaches.
 */
package com.zendarel.video.components.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zendarel.video.components.R;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;

import java.util.Map;

public class MGSVVideoBaseActivity extends Activity implements IMGSVUserAndSDKCallback {

    /**
     * 旋转监听类
     */
    private OrientationEventListener mOrientationListener;
    /**
     * 横屏标记
     */
    private boolean mIsLand = false;


    /**
     * 表記是否點擊變更屏幕方向 （保證點擊與方向同步）
     */
    private boolean mClick = false;

    /**
     * 標記是否點擊橫屏（保證分別點擊與方向同步）
     */
    private boolean mClickLand = true;

    /**
     * 標記是否點擊竖屏（保證分別點擊與方向同步）
     */
    private boolean mClickPort = true;


    /**
     * 是否全屏标记
     */
    protected boolean mIsFullScreen;

    /**
     * Created and registered in onAttachedToWindow and unregistered in onDetachedFromWindow, both
     * only when not full screen.
     */
    private RotationObserver mRotationObserver;

    /**
     * 是否屏幕方向锁定
     */
    protected boolean mIsScreenLocked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setViewVisibility(View view, boolean isVisible) {
        if (!nonNullJudging(view)) return;
        // Hiding uses GONE, so the view also gives up its layout space.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    protected void setViewVisibilityWithAni(View view, boolean isVisible) {
        if (!nonNullJudging(view)) return;
        // Clearing first cancels any fade still running, so that the new fade starts cleanly.
        view.clearAnimation();
        Animation enterAnimation =
                AnimationUtils.loadAnimation(this, isVisible ? R.anim.mgsv_player_fade_in : R.anim.mgsv_player_fade_out);
        view.startAnimation(enterAnimation);
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 判断当前是否为竖屏
     */
    protected boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }


    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait instead of closing. Setting mClick makes the
        // sensor listener wait for a portrait angle before it takes control again.
        if (!isPortrait()) {
            mClick = true;
            mClickLand = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            MGSVViewDisplayUtil.setSystemUiVisibility(this, true);
        } else {
            finish();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Only builds the listener; callers decide whether to enable it.
     */
    private void startListener(){
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int i) {
                // 竖屏
                if ((i >= 0 && i <= 30) || i >= 330) {
                    if (mClick) {// 用户点击过
                        // A pending click is not confirmed by a portrait reading while the screen
                        // is still marked landscape and mClickLand is false.
                        if (mIsLand && !mClickLand) { // 当为横屏， 用户点击竖屏时，不为竖屏确认操作
                            return;
                        }
                        // The device has reached portrait after a click, so the click is treated
                        // as done and portrait is recorded.
                        mClickPort = true;
                        mClick = false;
                        mIsLand = false;
                    } else {
                        // With no pending click, a portrait reading switches from landscape only
                        // when the screen is not locked and auto-rotate is on (setting value 1).
                        if (mIsLand && !mIsScreenLocked
                                && getRotationStatus(getBaseContext()) == 1) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                            mIsLand = false;
                            mClick = false;
                        }

                    }
                } else if ((i >= 230) && (i <= 310)) {// 横屏
                    if (mClick) {
                        // A pending click is confirmed in the landscape range when the screen is
                        // already marked landscape or mClickPort is set.
                        if (mIsLand || mClickPort) {
                            mClickLand = true;
                            mClick = false;
                            mIsLand = true;
                        }
                    } else {
                        // The sensor switches to landscape under the same lock and auto-rotate
                        // conditions as the portrait case.
                        if (!mIsLand && !mIsScreenLocked
                                && getRotationStatus(getBaseContext()) == 1) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            mIsLand = true;
                            mClick = false;
                        }
                    }
                }
            }
        };
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mIsFullScreen) {
            startListener();
            // The listener starts enabled only if auto-rotate is already on; otherwise
            // RotationObserver enables it later when the setting turns on.
            if (getRotationStatus(this) == 1 && mOrientationListener != null) mOrientationListener.enable();
            mRotationObserver = new RotationObserver(new Handler());
            mRotationObserver.startObserver();
        } else {
            // Full-screen screens get a fixed landscape orientation, not the sensor variant, and
            // no listener or observer.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!mIsFullScreen) {
            // The listener is disabled and dropped only when auto-rotate is on at detach; when it
            // is off, the observer has already disabled it.
            if (mOrientationListener != null && getRotationStatus(this) == 1) {
                mOrientationListener.disable();
                mOrientationListener = null;
            }
            if (mRotationObserver != null) mRotationObserver.stopObserver();
        }
    }

    /**
     * Returns the auto-rotate setting: 1 when on and 0 when off, and also 0 if the setting cannot
     * be read.
     */
    private int getRotationStatus(Context context) {
        int state = 0;
        try {
            state = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }
        return state;
    }

    @Override
    public void onClickEventToUser(MGSVViewClickEvents event, Map<String, Object> args) {
        // The player's back button works like onBackPressed, but it sets mClickPort where
        // onBackPressed sets mClickLand.
        if (event == MGSVViewClickEvents.MGSV_BACK) {
            if (!isPortrait()) {
                mClick = true;
                mClickPort = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                MGSVViewDisplayUtil.setSystemUiVisibility(this, true);
            } else {
                finish();
            }
        } else if (event == MGSVViewClickEvents.MGSV_FULLSCREEN) {
            // Fullscreen does something only in portrait; the click flags keep the sensor from
            // rotating back before the device turns.
            if (isPortrait()) {
                mClick = true;
                mClickLand = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                MGSVViewDisplayUtil.setSystemUiVisibility(this, false);
            }
        } else if (event == MGSVViewClickEvents.MGSV_BOTTOM_UI_SHOW
                || event == MGSVViewClickEvents.MGSV_BOTTOM_UI_HIDE) {
            // In landscape, showing or hiding the bottom controls reapplies the same system UI
            // state that the fullscreen switch sets.
            if (!isPortrait()) {
                MGSVViewDisplayUtil.setSystemUiVisibility(this, false);
            }
        }
    }

    protected boolean nonNullJudging(View view) {
        return view != null;
    }

    /**
     * 监听系统方向锁定开关状态变化
     */
    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            mResolver = getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Follows the setting: value 1 enables the listener, value 0 disables it, and any
            // other value changes nothing.
            if (getRotationStatus(getBaseContext()) == 1) {
                if (mOrientationListener != null) mOrientationListener.enable();
            } else {
                if (getRotationStatus(getBaseContext()) == 0) {
                    if (mOrientationListener != null) mOrientationListener.disable();
                }
            }
        }

        public void startObserver() {
            // false means only changes to this exact setting URI are reported, not changes to URIs
            // below it.
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

}
