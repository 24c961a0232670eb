/*
 * Detects whether the soft keyboard is showing by watching how much of the activity's window is
 * visible. The constructor adds a global layout listener to the decor view, and each layout pass
 * reads the visible display frame height. The first pass only records a baseline. Later passes
 * compare against that baseline and report a show or hide, with the height change, once the change
 * exceeds the threshold. The baseline moves only when a callback case is reached.
 */
package com.zalritix.videosdk.interfaces;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * <b>描述: </b>软键盘状态 <br>
 */
public class YstSoftKeyBoardListener {
    private View rootView;
    /**
     * Baseline visible height in pixels: zero means no layout pass has been measured yet.
     */
    int rootViewVisibleHeight;

    private YstOnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    /**
     * Changes must be strictly greater than this to count, so a change of exactly 200 is ignored.
     */
    private int showHeight = 200;//如果软键盘高度超过该数值算是弹出了键盘

    public YstSoftKeyBoardListener(final Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = (r.height());
                System.out.println("" + visibleHeight);
                // First pass, e.g. visibleHeight 1920: it is stored as the baseline and nothing is
                // reported.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                //根视图显示高度没有变化，可以不用继续了
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                //根视图显示高度变小超过200，可以看做软键盘显示了
                if (rootViewVisibleHeight - visibleHeight > showHeight) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;

                    return;
                }
                //根视图显示高度变大超过200，可以看做软键盘隐藏了
                if (visibleHeight - rootViewVisibleHeight > showHeight) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;

                    return;
                }

            }
        });
    }

    /**
     * Private, so outside callers attach a listener only through setListener. Until it is set, the
     * null checks skip the callbacks.
     */
    private void setOnSoftKeyBoardChangeListener(YstOnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public interface YstOnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /**
     * The layout listener is registered inside the constructor, before the callback is set. The
     * first pass only records a baseline, so no event is lost. The created instance is not
     * returned.
     */
    public static void setListener(Activity activity, YstOnSoftKeyBoardChangeListener listener) {
        YstSoftKeyBoardListener softKeyBoardListener = new YstSoftKeyBoardListener(activity);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(listener);
    }
}
