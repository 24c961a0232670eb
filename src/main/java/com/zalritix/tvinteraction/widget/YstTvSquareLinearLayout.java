/*
 * Forces a LinearLayout to be square, with each side taken from the width it is given.
 */
package com.zalritix.tvinteraction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class YstTvSquareLinearLayout extends LinearLayout {
    public YstTvSquareLinearLayout(Context context) {
        super(context);
    }

    public YstTvSquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YstTvSquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YstTvSquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec size, or 0 for UNSPECIFIED. The width then becomes an
        // exact spec for both axes, so a 300 by 500 offer yields 300 by 300.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        width = getMeasuredWidth();
        height = getMeasuredHeight();
        int squareSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(squareSpec, squareSpec);
    }
}
