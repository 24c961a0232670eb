/*
 * An image view that hands its touch handling to a DistanceSensingManager built from two XML
 * attributes: the tolerance distance and the single-execution flag. onTouchEvent turns the
 * manager's result code into its return value or into the standard ImageView handling.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;

public class DistanceSensingImageView extends AppCompatImageView {

    private int ineffectiveDistance;// 判定有效距离
    private Drawable drawablePressed; //按下状态的背景图片
    private Drawable drawableCommon; //表示图片初始的背景图片
    private boolean single_execution; //点击事件是否只在前一次操作有效时执行

    DistanceSensingManager manager;

    public DistanceSensingImageView(Context context) {
        this(context, null);
    }

    public DistanceSensingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DistanceSensingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The 24dp default is converted to pixels first, because getDimensionPixelOffset returns
        // whole pixels, dropping any fraction.
        int defaultValue = MGSVViewDisplayUtil.dip2px(context, 24);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DistanceSensing);
        ineffectiveDistance = a.getDimensionPixelOffset(R.styleable.DistanceSensing_invalid_distance, defaultValue);
        drawablePressed = a.getDrawable(R.styleable.DistanceSensing_background_pressed);
        single_execution = a.getBoolean(R.styleable.DistanceSensing_single_execution, false);

        // The TypedArray is recycled only after all three attributes are read, since values can't
        // be read after recycling.
        a.recycle();

        drawableCommon = getBackground();

        //初始化manager
        if (manager == null) {
            // The manager gets the values read above and is created here, so it exists before any
            // touch event reaches onTouchEvent.
            manager = new DistanceSensingManager(this, ineffectiveDistance, single_execution);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int actionFlag = manager.processAction(event);
        switch (actionFlag) {
            case DistanceSensingManager.TOUCH_LISTENER_TRUE:
                return true;
            case DistanceSensingManager.TOUCH_LISTENER_NONE:
                // The manager returns NONE for down, cancel and in-bounds moves, so super sees
                // those events. It returns TRUE or FALSE for every ACTION_UP, so super never sees
                // the release, and a click comes only from the manager's performClick.
                return super.onTouchEvent(event);
            case DistanceSensingManager.TOUCH_LISTENER_FALSE:
            default:
                return false;
        }
    }

}
