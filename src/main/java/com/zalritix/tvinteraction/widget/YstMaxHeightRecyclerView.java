/*
 * Caps a RecyclerView's measured height at an optional maximum, taken from the maxHeight attribute
 * or set in code, so the list wraps its items but stops growing past that height.
 */
package com.zalritix.tvinteraction.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.tvinteraction.R;

public class YstMaxHeightRecyclerView extends RecyclerView {
    /**
     * 0 means no cap. It is the starting value, and the one-argument constructor keeps it because
     * it reads no attributes.
     */
    private int mMaxHeight;

    public YstMaxHeightRecyclerView(Context context) {
        super(context);
    }

    public YstMaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context,attrs);
    }

    public YstMaxHeightRecyclerView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        initialize(context,attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.YstMaxHeightRecyclerView);
        // A wrap_content or match_parent value comes back negative and so leaves the cap off.
        mMaxHeight = a.getLayoutDimension(R.styleable.YstMaxHeightRecyclerView_maxHeight, mMaxHeight);
        a.recycle();
    }

    public void setMaxHeight(int height) {
        // No layout is requested here, so the new cap applies at the next measure pass.
        mMaxHeight = height;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The size is read from heightSpec without its mode bits. When the branch
        // applies, the height is capped AT_MOST mMaxHeight, so the list wraps its content up to
        // that height.
        int heightMode = MeasureSpec.getMode(heightSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);
        // With mMaxHeight 600, an EXACTLY 1080 spec becomes AT_MOST 600, while an EXACTLY 400 spec
        // passes through unchanged.
        if (mMaxHeight > 0 && (heightMode == MeasureSpec.UNSPECIFIED || heightSize > mMaxHeight)) {
            heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
