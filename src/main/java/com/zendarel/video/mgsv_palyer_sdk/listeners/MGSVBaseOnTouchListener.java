/*
 * Turns the raw touch stream on a view into player gestures: single and double taps, horizontal
 * drags reported as a left or right distance, and vertical drags that change a brightness value on
 * the left half of the screen or a volume value on the right, each kept between 0 and 1. The first
 * move that clearly favours one axis locks the gesture direction until the finger lifts. Taps are
 * told apart by delayed messages on a private Handler. Brightness and volume are loaded from
 * shared preferences on each press and saved back when a vertical drag ends.
 */
package com.zendarel.video.mgsv_palyer_sdk.listeners;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;

import java.lang.ref.SoftReference;

/**
 * 手势处理类
 */

public abstract class MGSVBaseOnTouchListener implements View.OnTouchListener {

    /**
     * A second tap must lift within this many milliseconds of the first to count as a double
     * click.
     */
    private static final long DOUBLE_CLICK_LIMIT = 300;

    /**
     * Direction codes passed to onXMove and onXMoveEnd; left means the finger is now left of where
     * it went down.
     */
    public static final int FLING_LEFT = 2;
    public static final int FLING_RIGHT = 3;

    /**
     * Area codes passed to onYMove and onYMoveEnd, telling the brightness half from the volume
     * half.
     */
    public static final int AREA_LEFT = 0;
    public static final int AREA_RIGHT = 1;

    /**
     * Stays true from the press until a move passes the direction and size thresholds, so a small
     * wiggle still ends as a tap.
     */
    private boolean mIsClick;
    private boolean mIsXMove;
    private boolean mIsYMove;

    /**
     * Records which half the latest vertical step landed in; the release uses it to pick the value
     * to report and save.
     */
    private boolean mIsLeftArea;

    private boolean mIsRightArea;

    private OnTouchListenerHandler mHandler = new OnTouchListenerHandler(this);

    private WindowManager mWindowManager = null;

    private float mTouchXDown = 0;
    private float mTouchXUp = 0;

    private float mVolume = 0;
    private float mBrightness = 0;

    // 视频控制显示界面的高度范围
    private int mVideoYDisplayRange = -1;

    /**
     * Last horizontal distance reported by onXMove; a move with the same distance is consumed
     * without a callback.
     */
    private float mTemp = 0;

    private static final int MSG_ON_CLICK = 0;
    private static final int MSG_ON_DOUBLE_CLICK = 1;

    /**
     * 水平移动
     */
    private float xAxis;
    /**
     * 垂直移动
     */
    private float yAxis;
    /**
     * 水平方向
     */
    private final int X_DIRECT = 1;
    /**
     * 垂直方向
     */
    private final int Y_DIRECT = 2;
    /**
     * 不定方向
     */
    private final int NO_DIRECT = 0;

    /**
     * 移动方向标识符
     *
     * @see #X_DIRECT
     * @see #Y_DIRECT
     * @see #NO_DIRECT
     */
    private int touchDirect = 0;
    /**
     * Raw screen coordinates of the press, moved to the latest point after each applied vertical
     * step; -1 means no gesture is under way.
     */
    private float startX = -1;
    private float startY = -1;

    private Context mAppContext;

    public MGSVBaseOnTouchListener(Context mAppContext) {
        this.mAppContext = mAppContext;
        mWindowManager = (WindowManager) mAppContext.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);

        // Set once, from the shorter screen side, and reused to scale every vertical step.
        if (mVideoYDisplayRange == -1) {
            mVideoYDisplayRange = Math.min(dm.widthPixels, dm.heightPixels);
        }

        // Because startY moves after each applied step, this is the vertical change since the last
        // step rather than since the press.
        float touchRange = 0;
        if (startX != -1 && startY != -1) {
            touchRange = event.getRawY() - startY;
        }

        // Both halves use the same bound, so a finger exactly on the middle column matches neither
        // area.
        int leftWidth = dm.widthPixels / 2;
        int rightWidth = dm.widthPixels / 2;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press clears the locked direction and reloads both values, defaulting to
                // 0.5 when nothing is saved; a saved string that is not a number makes parseFloat
                // throw.
                touchDirect = 0;
                startX = event.getRawX();
                startY = event.getRawY();
                mTouchXDown = event.getX();
                mIsClick = true;
                String strBrightness = MGSVSharedPreferUtil.read(mAppContext, "BRIGHTNESS");
                mBrightness = TextUtils.isEmpty(strBrightness) ? 0.5f : Float.parseFloat(strBrightness);
                String strVolume = MGSVSharedPreferUtil.read(mAppContext, "VOLUME");
                mVolume = TextUtils.isEmpty(strVolume) ? 0.5f : Float.parseFloat(strVolume);
                break;
            case MotionEvent.ACTION_UP:
                if (mIsClick) {
                    // A pending click message means the previous tap lifted under 300 ms ago, so
                    // the single click is cancelled and a double click sent at once; otherwise the
                    // single click fires only if no second tap arrives in time.
                    if (mHandler.hasMessages(MSG_ON_CLICK)) {
                        mHandler.removeMessages(MSG_ON_CLICK);
                        mHandler.sendEmptyMessage(MSG_ON_DOUBLE_CLICK);
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_ON_CLICK, DOUBLE_CLICK_LIMIT);
                    }
                } else {
                    if (mIsXMove) {
                        if (Math.abs(xAxis - yAxis) < 10) {
                            return false;
                        }
                        // The end distance runs from press to release in view coordinates,
                        // matching the values given to onXMove.
                        mTouchXUp = event.getX();
                        float delta = mTouchXUp - mTouchXDown;
                        if (delta < 0) {
                            onXMoveEnd(FLING_LEFT, Math.abs(delta));
                        } else {
                            onXMoveEnd(FLING_RIGHT, Math.abs(delta));
                        }
                    }
                    if (mIsYMove) {
                        if (mIsLeftArea) {
                            onYMoveEnd(AREA_LEFT, mBrightness);
                            // The value is saved as its string form, which the next press parses
                            // back.
                            MGSVSharedPreferUtil.write(mAppContext, "BRIGHTNESS", mBrightness + "");
                        } else if (mIsRightArea) {
                            onYMoveEnd(AREA_RIGHT, mVolume);
                            MGSVSharedPreferUtil.write(mAppContext, "VOLUME", mVolume + "");
                        }
                    }
                }
                startY = -1;
                startX = -1;
                mIsXMove = false;
                mIsYMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mTouchXUp = event.getX();
                float delta = mTouchXUp - mTouchXDown;
                // Example: a move of 25 px sideways and 8 px down differs by 17, so the gesture
                // locks to horizontal; while neither axis leads by more than 10 px the event is
                // left unconsumed and the direction stays open.
                if (touchDirect == NO_DIRECT) {
                    xAxis = Math.abs(startX - event.getRawX());
                    yAxis = Math.abs(startY - event.getRawY());
                    if ((xAxis - yAxis) > 10) {
                        touchDirect = X_DIRECT;
                    } else if ((yAxis - xAxis) > 10) {
                        touchDirect = Y_DIRECT;
                    } else {
                        return false;
                    }
                }
                if (touchDirect == Y_DIRECT) {
                    // Steps under 5% of the shorter side are ignored without moving startY, so
                    // small moves add up until one passes the bar.
                    if (Math.abs(touchRange / mVideoYDisplayRange) < 0.05) {
                        return false;
                    }

                    startX = event.getRawX();
                    startY = event.getRawY();

                    // Dragging up gives a negative touchRange and a positive index. Example: on a
                    // 1080 px side an upward step of 108 px gives 0.1, raising 0.5 to 0.6.
                    float index = -(touchRange / mVideoYDisplayRange);
                    // The area follows the finger's current x, reset just above, so a drag that
                    // crosses the middle switches to the other value.
                    if (startX < leftWidth) {
                        mIsYMove = true;
                        mIsClick = false;
                        mIsLeftArea = true;
                        mIsRightArea = false;
                        mBrightness += index;
                        if (mBrightness > 1) {
                            mBrightness = 1;
                        }
                        if (mBrightness < 0) {
                            mBrightness = 0;
                        }
                        onYMove(AREA_LEFT, mBrightness);
                    }

                    if (startX > rightWidth) {
                        mIsYMove = true;
                        mIsClick = false;
                        mIsRightArea = true;
                        mIsLeftArea = false;
                        mVolume += index;
                        if (mVolume > 1) {
                            mVolume = 1;
                        }
                        if (mVolume < 0) {
                            mVolume = 0;
                        }
                        onYMove(AREA_RIGHT, mVolume);
                    }
                } else if (touchDirect == X_DIRECT) {
                    mIsXMove = true;
                    mIsClick = false;
                    if (mTemp == Math.abs(delta)) {
                        return true;
                    }
                    if (delta < 0) {
                        onXMove(FLING_LEFT, Math.abs(delta));
                    } else {
                        onXMove(FLING_RIGHT, Math.abs(delta));
                    }
                    mTemp = Math.abs(delta);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 点击
     */
    public abstract void onClick();

    /**
     * 双击
     */
    public abstract void onDoubleClick();

    /**
     * X轴触摸滑动
     *
     * @param flingDirection 向左或者右
     * @param length         移动距离
     */
    public abstract void onXMove(int flingDirection, float length);

    /**
     * X轴触摸滑动手指离开(结束)
     *
     * @param flingDirection 向左或者右
     * @param length         移动距离
     */
    public abstract void onXMoveEnd(int flingDirection, float length);

    /**
     * Y轴触摸滑动(音量/亮度)
     *
     * @param leftRightDirection 左侧或者右侧
     * @param length             当前亮度或音量值
     */
    public abstract void onYMove(int leftRightDirection, float length);

    /**
     * Y轴触摸滑动手指离开(结束)
     *
     * @param leftRightDirection 左侧或者右侧
     * @param length             当前亮度或音量值
     */
    public abstract void onYMoveEnd(int leftRightDirection, float length);

    /**
     * Delivers the delayed click messages on the Looper of the thread that created it, holding the
     * listener only through a SoftReference.
     */
    private static class OnTouchListenerHandler extends Handler {

        private SoftReference<MGSVBaseOnTouchListener> mBaseTouchListener;

        public OnTouchListenerHandler(MGSVBaseOnTouchListener mgsvBaseOnTouchListener) {
            if (null == mBaseTouchListener) {
                mBaseTouchListener = new SoftReference<MGSVBaseOnTouchListener>(mgsvBaseOnTouchListener);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // A cleared reference means the listener is gone, so the message is dropped.
            MGSVBaseOnTouchListener touchListener = mBaseTouchListener.get();
            if (null == touchListener) {
                return;
            }
            switch (msg.what) {
                // 单击
                case MSG_ON_CLICK:
                    touchListener.onClick();
                    break;
                // 双击
                case MSG_ON_DOUBLE_CLICK:
                    touchListener.onDoubleClick();
                    break;
            }
        }
    }


}
