package com.zalritix.videosdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class YstNoScrollListView extends ListView {
    /**
     * Only the attribute constructor exists, so this list can be inflated from XML but not built
     * in code with a context alone.
     */
    public YstNoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The expanded spec is built and passed on as the height spec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
