/*
 * Turns a view's touch events into a press with a tolerance margin. ACTION_DOWN dims the view to
 * half alpha. A move or release counts while the finger stays inside the view's bounds grown by
 * ineffectiveDistance on each side, and a release inside calls performClick. processAction returns
 * one of three codes telling the owning view whether to return true, return false or defer to
 * super. The effective flag carries state across one gesture.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.view.MotionEvent;
import android.view.View;

public class DistanceSensingManager {

    public static final int TOUCH_LISTENER_TRUE = 1; //表示触摸事件返回值 true
    public static final int TOUCH_LISTENER_FALSE = 2; //表示触摸事件返回值 false
    public static final int TOUCH_LISTENER_NONE = 0; //表示触摸事件不需要进行额外的处理，调用 super 方法即可

    private View view;
    private int ineffectiveDistance;// 判定有效距离
    private boolean effective = false; // 行为是否有效
    private boolean single_execution; //是否只执行一次。防止多次重复操作。

    public DistanceSensingManager(View view, int invalidDistance, boolean singleExcution) {

        this.view = view;
        this.ineffectiveDistance = invalidDistance;
        this.single_execution = singleExcution;
    }

    /**
     * Expects each gesture to start with ACTION_DOWN, because effective only becomes true there or
     * on an in-bounds move.
     */
    public int processAction(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressedConfig();
                effective = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkClickEffective()) {
                    // Worked bounds with height 100 and distance 24: movey is y minus 100, and the
                    // test below is out of bounds when y is over 124 or under -24, so y from -24
                    // to 124 counts as inside; x works the same with the width.
                    float movey = event.getY() - view.getMeasuredHeight();
                    float movex = event.getX() - view.getMeasuredWidth();

                    if ((movey > ineffectiveDistance) || (movey < -(view.getMeasuredHeight() + ineffectiveDistance))
                            || movex > (ineffectiveDistance) || (movex < -(view.getMeasuredWidth() + ineffectiveDistance))) {
                        setCommonConfig();
                        effective = false;
                        break;
                    } else {
                        setPressedConfig();
                        effective = true;
                        break;
                    }
                } else {
                    // Under single_execution, once a move has left the bounds, later moves are
                    // refused without a new bounds check, so coming back does not restore the
                    // pressed look.
                    return TOUCH_LISTENER_FALSE;
                }
            case MotionEvent.ACTION_CANCEL:
                setCommonConfig();
                effective = false;
                break;
            case MotionEvent.ACTION_UP:
                float altery = event.getY() - view.getMeasuredHeight();
                float alterx = event.getX() - view.getMeasuredWidth();

                // Alpha is restored before the bounds test, so the view ends undimmed on either
                // outcome.
                setCommonConfig();
                if ((altery > ineffectiveDistance) || (altery < -(view.getMeasuredHeight() + ineffectiveDistance))
                        || alterx > (ineffectiveDistance) || (alterx < -(view.getMeasuredWidth() + ineffectiveDistance))) {
                    return TOUCH_LISTENER_FALSE;
                } else {
                    // Under single_execution, a gesture that left the bounds and came back still
                    // returns TRUE here but skips performClick.
                    if (checkClickEffective()) {
                        view.performClick();
                    }
                    return TOUCH_LISTENER_TRUE;
                }

        }
        return TOUCH_LISTENER_NONE;
    }

    protected void setCommonConfig() {

        view.setAlpha(1f);
    }

    protected void setPressedConfig() {

        view.setAlpha(0.5f);
    }

    /**
     * Without single_execution every in-bounds release clicks, whatever happened earlier in the
     * gesture.
     */
    private boolean checkClickEffective() {
        if (single_execution) {
            return effective;
        }
        return true;
    }
}
