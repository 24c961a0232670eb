/*
 * A SeekBar that draws coloured rounded markers over its track: point markers at single progress
 * values and line markers over progress ranges, shown according to the mode passed to switchMode.
 * onMeasure caches the view size, padding, max and pixels per progress unit, and both drawTicks
 * and onTouchEvent use those cached values to turn progress into x positions. onDraw first sets
 * the alpha of two progress layers for the mode, then draws the line markers, the thumb again on
 * top of them, and the point markers last. In the point modes, a tap near a point marker is
 * consumed and reported through the listener's onTickClick. Other touches go to the base SeekBar,
 * whose change callbacks are forwarded to the same listener.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义带点（线）的SeekBar
 *
 */

public class TickSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    /**
     * 触摸范围边界30px
     */
    private static final int TOUCH_BOUNDARY = 30;
    /**
     * 点击和滑动边界50px
     */
    private static final int MOVE_BOUNDARY = 50;

    /**
     * Point markers copied in by setPoints; null until the first call, and drawn and hit-tested
     * only in the point modes.
     */
    private List<TickData> mPointDataList;
    /**
     * Line (range) markers copied in by setLines; drawn only in TICK_LINE_MODE and
     * TICK_POINT_LINE_MODE.
     */
    private List<TickData> mLineDataList;
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mProgressWidth;
    private int mMaxProgress;
    /**
     * Pixels per progress unit: the track width between the paddings divided by max, e.g. width
     * 1000 with 20px padding on each side and max 480 gives 960 / 480 = 2.
     */
    private float mUnitWidth;
    private int mMeasureHeight;
    private int mMeasuredWidth;
    private Drawable mThumb;
    private int mThumbOffset;
    private int mPaddingTop;
    /**
     * X of the last ACTION_DOWN, subtracted from later event positions to measure horizontal
     * travel.
     */
    private int mTouchDownX;
    private int mTouchMoveX;
    /**
     * True when the gesture has moved less than MOVE_BOUNDARY since the down.
     */
    private boolean mIsClick;
    /**
     * True when the down landed within TOUCH_BOUNDARY of a point marker; reset on each down.
     */
    private boolean mIsMatch;
    private TickSeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;
    /**
     * Point marker matched on the last down, reported on up.
     */
    private TickData mSelecetTickData;
    /**
     * Last progress drawable seen that was a LayerDrawable; it is kept if a later progress
     * drawable is not one.
     */
    private LayerDrawable mProgessDrawable;
    /**
     * Created lazily by setPoints and setLines; drawTicks only uses it once a list is non-empty,
     * which can only happen through those setters.
     */
    private Paint mStockPaint;
    /**
     * Layer positions in the progress LayerDrawable whose alpha the mode controls; both default to
     * 0.
     */
    private int mProgressIndex;
    private int mSecondaryProgressIndex;

    /**
     * 广告点模式
     */
    public static final int TICK_POINT_MODE = 1;
    /**
     * 高光模式
     */
    public static final int TICK_LINE_MODE = 2;
    /**
     * 正常点亮模式
     */
    public static final int TICK_POINT_LINE_MODE = 3;
    /**
     * 正常模式
     */
    public static final int TICK_NORMAL_MODE = 0;
    /**
     * Any value other than the four constants is reset to TICK_NORMAL_MODE on the next draw.
     */
    private int mCurrentMode = TICK_NORMAL_MODE;

    public int getCurrentMode() {
        return mCurrentMode;
    }

    public TickSeekBar(Context context) {
        super(context);
    }

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TickSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置广告点数据
     *
     * @param pointDataList
     */
    public void setPoints(List<TickData> pointDataList) {
        initStrokePaint();
        if (mPointDataList == null) {
            mPointDataList = new ArrayList<>();
        } else {
            // The widget keeps its own list: it is cleared and refilled from the argument, so
            // passing null or an empty list removes all point markers.
            mPointDataList.clear();
        }

        if (pointDataList != null && pointDataList.size() > 0) {
            mPointDataList.addAll(pointDataList);
        }

        invalidate();
    }

    /**
     * 设置光亮线数据
     *
     * @param lineDataList
     */
    public void setLines(List<TickData> lineDataList) {
        initStrokePaint();
        if (mLineDataList == null) {
            mLineDataList = new ArrayList<>();
        } else {
            // Same copy-in rule as setPoints: null or empty clears every line marker.
            mLineDataList.clear();
        }
        if (lineDataList != null && lineDataList.size() > 0) {
            mLineDataList.addAll(lineDataList);
        }
        invalidate();
    }

    /**
     * 初始化画笔
     */
    private void initStrokePaint() {
        if (mStockPaint == null) {
            mStockPaint = new Paint();
        }
        mStockPaint.setAntiAlias(true);
    }

    /**
     * 初始化seekbar数据
     */
    private void initSeekBarInfo() {
        mMeasureHeight = getMeasuredHeight();
        mMeasuredWidth = getMeasuredWidth();
        mPaddingLeft = getPaddingLeft();
        mPaddingRight = getPaddingRight();

        mMaxProgress = getMax();

        // Track width is the measured width less both paddings; mUnitWidth then gives the pixel
        // width of one progress step.
        mProgressWidth = mMeasuredWidth - mPaddingLeft - mPaddingRight;
        mUnitWidth = mProgressWidth / (mMaxProgress * 1.0f);

        mThumb = getThumb();
        mThumbOffset = getThumbOffset();
        mPaddingTop = getPaddingTop();
    }

    /**
     * This overloads rather than overrides the base setter, so a plain SeekBar listener goes
     * straight to the base class and bypasses both the forwarding and onTickClick. Registering
     * this object with the base class routes its callbacks through the forwarding methods below.
     */
    public void setOnSeekBarChangeListener(
            TickSeekBar.OnSeekBarChangeListener l) {
        mOnSeekBarChangeListener = l;
        super.setOnSeekBarChangeListener(this);
    }

    /**
     * 画广告点、光亮条
     *
     * @param canvas
     * @param dataList
     */
    private void drawTicks(Canvas canvas, List<TickData> dataList) {
        if (dataList != null && dataList.size() != 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) != null) {
                    // Default size for a point marker (end == start): minimum height plus 10 wide
                    // and minimum height tall.
                    float width = getMinimumHeight() + 10;
                    float height = getMinimumHeight();
                    int start = dataList.get(i).getStart();
                    int end = dataList.get(i).getEnd();
                    // Markers whose end is before their start are skipped.
                    if (end >= start) {
                        if (end > start) {
                            width = (end - start) * mUnitWidth;
                        }
                        // E.g. start 100 with 20px padding and 2px per unit gives left = 220; a
                        // line ending at 150 is then (150 - 100) * 2 = 100px wide.
                        float left = mPaddingLeft + start * mUnitWidth;
                        // Centred vertically on the view's measured height.
                        float top = mMeasureHeight / 2f - height / 2f;
                        RectF rectF = new RectF(left, top, left + width, top + height);

                        // The marker colour is a colour resource id, resolved here on every draw.
                        mStockPaint.setColor(getResources().getColor(dataList.get(i).getColor()));
                        canvas.drawRoundRect(rectF, 5, 5, mStockPaint);
                    }
                }
            }
        }
    }

    /**
     * 切换模式
     *
     * @param switchMode
     * @param progessIndex
     * @param secondaryProgessIndex
     */
    public void switchMode(int switchMode, int progessIndex, int secondaryProgessIndex) {
        // Only stores the state; invalidate makes onDraw apply the new alpha and marker layers.
        mCurrentMode = switchMode;
        mProgressIndex = progessIndex;
        mSecondaryProgressIndex = secondaryProgessIndex;
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cached geometry is refreshed after every measure, so drawing and hit-testing use the
        // size from the last measure pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /**变量初始化*/
        initSeekBarInfo();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Alpha must be set before super.onDraw paints the progress drawable.
        updateProgessAlpha();
        super.onDraw(canvas);

        // Line markers go under the redrawn thumb, while point markers are drawn after it and sit
        // on top.
        if (mCurrentMode == TICK_LINE_MODE || mCurrentMode == TICK_POINT_LINE_MODE) {
            drawTicks(canvas, mLineDataList);
        }
        /**画滑块*/
        drawThumb(canvas);

        if (mCurrentMode == TICK_POINT_MODE || mCurrentMode == TICK_POINT_LINE_MODE) {
            drawTicks(canvas, mPointDataList);
        }
    }

    @Override
    public void setThumb(Drawable thumb) {
        // Keeps the cached thumb and offset in step, since the cache is otherwise refreshed only
        // in onMeasure.
        super.setThumb(thumb);
        mThumb = thumb;
        mThumbOffset = getThumbOffset();
    }

    /**
     * 画滑块
     *
     * @param canvas
     */
    private void drawThumb(Canvas canvas) {
        if (mThumb != null) {
            int count = canvas.save();
            // The canvas is shifted by the left padding less the thumb offset and by the top
            // padding, with the thumb's own bounds setting its spot along the track. It is then
            // restored so the point markers drawn afterwards are not shifted.
            canvas.translate(mPaddingLeft - mThumbOffset, mPaddingTop);
            mThumb.draw(canvas);
            canvas.restoreToCount(count);
        }
    }

    /**
     * 改变透明度
     */
    private void updateProgessAlpha() {
        Drawable d = getProgressDrawable();
        if (d == null) {
            return;
        }
        // Only a LayerDrawable can be split into layers; any other drawable leaves the cached one
        // in use.
        if (d instanceof LayerDrawable) {
            mProgessDrawable = ((LayerDrawable) getProgressDrawable());
        }
        if (mProgessDrawable == null) {
            return;
        }
        // Both indices must be valid layer positions; with the defaults of 0 they both name the
        // first layer.
        Drawable progressDrawable = mProgessDrawable.getDrawable(mProgressIndex);
        Drawable secondProgressDrawable = mProgessDrawable.getDrawable(mSecondaryProgressIndex);
        switch (mCurrentMode) {
            // Point mode shows both layers fully; the two line modes hide them at alpha 0 so the
            // markers replace the progress fill.
            case TICK_POINT_MODE:
                if (progressDrawable != null) {
                    progressDrawable.setAlpha(255);
                }
                if (secondProgressDrawable != null) {
                    secondProgressDrawable.setAlpha(255);
                }
                break;
            case TICK_LINE_MODE:
                if (progressDrawable != null) {
                    progressDrawable.setAlpha(0);
                }
                if (secondProgressDrawable != null) {
                    secondProgressDrawable.setAlpha(0);
                }
                break;
            case TICK_POINT_LINE_MODE:
                if (progressDrawable != null) {
                    progressDrawable.setAlpha(0);
                }
                if (secondProgressDrawable != null) {
                    secondProgressDrawable.setAlpha(0);
                }
                break;
            default:
                // An unknown mode falls back to normal and shows both layers.
                mCurrentMode = TICK_NORMAL_MODE;
                if (progressDrawable != null) {
                    progressDrawable.setAlpha(255);
                }
                if (secondProgressDrawable != null) {
                    secondProgressDrawable.setAlpha(255);
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the point modes intercept touches; every other mode passes events straight to the
        // base SeekBar.
        if (mCurrentMode == TICK_POINT_MODE || mCurrentMode == TICK_POINT_LINE_MODE) {
            int x = (int) event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mPointDataList == null) {
                        break;
                    }
                    mTouchDownX = (int) event.getX();
                    mIsClick = false;
                    mIsMatch = false;
                    int point;
                    for (TickData data : mPointDataList) {
                        // Touch x in progress units, e.g. x 230, padding 20, 2px per unit gives
                        // 105. A marker at 100 is 5 units = 10px away, under 30, so it matches.
                        // The first match in list order wins.
                        point = (int) ((x - mPaddingLeft) / mUnitWidth);
                        if (Math.abs(data.getStart() - point) * mUnitWidth < TOUCH_BOUNDARY) {
                            mIsMatch = true;
                            mSelecetTickData = data;
                            break;
                        }
                    }
                    // Consuming the down keeps the gesture here, and the base class never sees it;
                    // with no match the down goes to super and the seek bar behaves as usual.
                    if (mIsMatch) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves under 50px on a matched down are consumed; longer moves are passed to
                    // the base class.
                    mTouchMoveX = x - mTouchDownX;
                    if (Math.abs(mTouchMoveX) < MOVE_BOUNDARY) {
                        mIsClick = true;
                    } else {
                        mIsClick = false;
                    }
                    if (mIsClick && mIsMatch) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Cancel is handled like up, so a cancelled gesture that stayed under
                    // MOVE_BOUNDARY also reports a tap.
                    mTouchMoveX = x - mTouchDownX;
                    if (Math.abs(mTouchMoveX) < MOVE_BOUNDARY) {
                        mIsClick = true;
                    } else {
                        mIsClick = false;
                    }
                    if (mIsClick && mIsMatch) {
                        if (mOnSeekBarChangeListener != null && mSelecetTickData != null) {
                            int[] location = new int[2];
                            getLocationInWindow(location);
                            // Reported x is the view's window x plus padding, the marker offset
                            // and half the default point width, i.e. the point's centre. E.g.
                            // window x 0, padding 20, start 100 at 2px and min height 10 gives 0 +
                            // 20 + 10 + 200 = 230. y is the view's top in the window.
                            float width = (getMinimumHeight() + 10) / 2f;
                            float left = mSelecetTickData.getStart() * mUnitWidth;
                            mOnSeekBarChangeListener.onTickClick(
                                    this,
                                    mSelecetTickData.getStart(),
                                    location[0] + mPaddingLeft + width + left,
                                    location[1]
                            );
                        }
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean
            fromUser) {
        // These base callbacks reach the caller only after setOnSeekBarChangeListener has
        // registered this object with the base class.
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStopTrackingTouch(seekBar);
        }
    }

    /**
     * onTickClick gets the tapped marker's start progress and the window coordinates worked out in
     * onTouchEvent.
     */
    public interface OnSeekBarChangeListener extends SeekBar.OnSeekBarChangeListener {
        void onTickClick(SeekBar seekBar, long position, float x, float y);
    }

    /**
     * 广告点、光亮条实体类
     */
    public static class TickData {
        private int start;
        private int end;
        private int color;

        /**
         * A single-position marker: end equals start, so drawTicks gives it the fixed point width.
         */
        public TickData(int start, int color) {
            this.start = start;
            this.end = start;
            this.color = color;
        }

        /**
         * A range marker; color is a colour resource id, and an end before the start is not drawn.
         */
        public TickData(int start, int end, int color) {
            this.start = start;
            this.end = end;
            this.color = color;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
