/*
 * State is the selected index plus mMoveLen, the drag offset from the centre. onTouchEvent changes
 * both, and onDraw lays out every nearby row relative to them. onSizeChanged derives the text
 * sizes from the view height, so the row height follows the height too. setData and setSelected
 * reset the offset and redraw without calling the listener.
 */
package business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：竖排显示一列文字，选中项在正中、最大最清楚，离中间越远越小越淡。上下拖动换选中项，
 * 松手后对齐到选中项并回调 onSelectListener（文字和它的下标）。
 */
public class PickerView extends View {
    /**
     * 行高是最小字号的倍数
     */
    private static final float MARGIN_ALPHA = 2.8f;

    private final List<String> mDataList = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCurrentSelected;
    /**
     * Defaults used until onSizeChanged sets both sizes from the height.
     */
    private float mMaxTextSize = 40;
    private float mMinTextSize = 20;
    /**
     * 拖动中选中项偏离中间的距离，向下为正
     */
    private float mMoveLen;
    /**
     * Y of the previous event, so each move adds only the distance since then.
     */
    private float mLastDownY;
    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.parseColor("#333333"));
    }

    public interface onSelectListener {
        /**
         * The second argument is the selected index as a decimal string.
         */
        void onSelect(String text, String s2);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> data) {
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
        // The selection resets to the first item even when the new list is empty; getData then
        // returns "".
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    /**
     * 当前选中的文字，没有数据时为 ""
     */
    public String getData() {
        if (mCurrentSelected < 0 || mCurrentSelected >= mDataList.size()) {
            return "";
        }
        return mDataList.get(mCurrentSelected);
    }

    /**
     * 选中第 selected 项（不回调），越界时不变
     */
    public void setSelected(int selected) {
        if (selected < 0 || selected >= mDataList.size()) {
            return;
        }
        mCurrentSelected = selected;
        mMoveLen = 0;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > 0) {
            // For example, h = 300 gives max 60, min 30 and a row height of 2.8 × 30 = 84.
            mMaxTextSize = h / 5f;
            mMinTextSize = mMaxTextSize / 2f;
        }
    }

    private float itemHeight() {
        return MARGIN_ALPHA * mMinTextSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataList.isEmpty()) {
            return;
        }
        float center = getHeight() / 2f;
        // Enough rows to fill half the height plus one: with centre 150 and row 84, rows = 1 + 1 =
        // 2, so i runs from -2 to 2.
        int rows = (int) (center / itemHeight()) + 1;
        for (int i = -rows; i <= rows; i++) {
            int index = mCurrentSelected + i;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float offset = i * itemHeight() + mMoveLen;
            // Scale is 1 at the centre and 0 at the edge. For offset 84 and centre 150 it is 0.44,
            // giving size 30 + 30 × 0.44 = 43.2 and alpha 80 + 77 = 157.
            float scale = Math.max(0f, 1f - Math.abs(offset) / center);
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            mPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // (top + bottom) / 2 is the middle of the glyph box relative to the baseline, so
            // subtracting it centres the text on centre + offset.
            float baseline = center + offset - (fm.bottom + fm.top) / 2f;
            canvas.drawText(mDataList.get(index), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                float half = itemHeight() / 2f;
                // Passing half a row moves the selection one step and shifts the offset by one
                // row: with row 84, an offset of 50 > 42 selects the previous item and leaves -34.
                // The loops handle fast moves that cross several rows.
                while (mMoveLen > half && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= itemHeight();
                }
                while (mMoveLen < -half && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += itemHeight();
                }
                // 到头后不再跟手
                mMoveLen = Math.max(-half, Math.min(half, mMoveLen));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps by dropping the offset at once, with no animation. The listener fires on
                // every up or cancel, even after a tap or when the selection is unchanged.
                mMoveLen = 0;
                invalidate();
                if (mSelectListener != null && !mDataList.isEmpty()) {
                    mSelectListener.onSelect(getData(), String.valueOf(mCurrentSelected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
