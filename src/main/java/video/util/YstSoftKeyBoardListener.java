/*
 * Detects the soft keyboard showing and hiding by watching the decor view's visible display height
 * on every global layout. The first layout records a baseline height. Later layouts compare
 * against it, report a shrink or growth of more than 200 px as the keyboard shown or hidden, and
 * then move the baseline. setListener is the only way to attach callbacks, and two static helpers
 * show or hide the keyboard through InputMethodManager.
 */
package video.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * @describe：软键盘监听
 */

public class YstSoftKeyBoardListener {
    //获取rootView
    private View rootView;

    //根视图的显示高度
    int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public YstSoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();

                //获取当前页面窗口的显示范围
                rootView.getWindowVisibleDisplayFrame(rect);

                int visibleHeight = rect.height();

                // Zero means no layout has been seen yet, so the first layout only records the
                // baseline and reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

                //根视图显示高度没有变化，可以看作软件盘状态没有发生变化
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }

                //根视图显示高度变小超过200，可以看作软键盘显示了
                if(rootViewVisibleHeight - visibleHeight > 200){
                    // For example, a baseline of 1920 px and a new height of 1100 give a drop of
                    // 820, which is over 200, so keyBoardShow(820) is called and the baseline
                    // becomes 1100. Changes of 200 or less are ignored and leave the baseline
                    // unchanged.
                    if(onSoftKeyBoardChangeListener != null){
                        onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }else if(visibleHeight - rootViewVisibleHeight > 200){
                    //根视图显示高度变大超过200，可以看作软键盘隐藏了
                    if(onSoftKeyBoardChangeListener != null){
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }

            }
        });
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener =
        onSoftKeyBoardChangeListener;
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The instance is not returned; it stays reachable through the layout listener registered
        // on the decor view.
        YstSoftKeyBoardListener softKeyBoardListener = new YstSoftKeyBoardListener(activity);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(listener);
    }

    public static void showKeyBoard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        //显示键盘
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideKeyBoard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding is tied to the window of the given view through its window token.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public interface OnSoftKeyBoardChangeListener{
        void keyBoardShow(int keyBoardHeight);
        void keyBoardHide(int keyBoardHeight);
    }
}
