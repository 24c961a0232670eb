/*
 * Turns an image button into a press-and-hold control for a voice dialog. A press checks the login
 * and link state through YstScreenManager and then shows the dialog through the listener's
 * FragmentManager. A release schedules the dialog's dismissal. Moving past the button's area
 * notifies the dialog, and a release within 200 ms also reports a click. One dialog instance is
 * created and reused across presses.
 */
package com.zalritix.tvinteraction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;

import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.dialog.YstTvSirDialog;
import com.zalritix.tvinteraction.util.YstTvToastUtil;

public class YstTvSirImageButton extends ImageButton {

    /**
     * Longest press-to-release time, in milliseconds, that still counts as a click.
     */
    private static final int MAX_CLICK_DURATION = 200;
    private OnSirImageButtonListener mListener;
    private YstTvSirDialog sirDialog;
    private long startClickTime;
    /**
     * Notifies and dismisses the dialog; posted 2 s after release or cancel, removed by the next
     * press. The check runs when the delay ends, not when it is posted.
     * dismissAllowingStateLoss avoids the exception dismiss() raises after state is saved.
     */
    private final Runnable mDismissTask = () -> {
        if (sirDialog != null && sirDialog.isAdded() && sirDialog.getShowsDialog()) {
            sirDialog.onUpOrCancelAction();
        }
        if (sirDialog != null) {
            sirDialog.dismissAllowingStateLoss();
        }
    };

    public YstTvSirImageButton(Context context) {
        super(context);
    }

    public YstTvSirImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YstTvSirImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 主要监听手指按下语音按钮和松开手指时执行不同的操作
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press within 2 s of the last release keeps the dialog up until its own release.
                removeCallbacks(mDismissTask);
                startClickTime = System.currentTimeMillis();
                // When the user is not logged in, the code opens login and consumes the gesture
                // without a dialog. The later release still posts the dismiss task, which checks
                // for a null dialog.
                if (YstScreenManager.getInstance(getContext()).isNoLoginSate()) {
                    //请登录
                    YstScreenManager.getInstance(getContext()).gotoLogin("4010");
                    YstTvToastUtil.showShortToast(getContext(),getResources().getString(R.string.yst_tv_login_app_tip));
                    return true;
                }
                if (!YstScreenManager.getInstance(getContext()).isLinkState()) {
                    // 未绑定，去绑定
                    if (mListener != null) {
                        mListener.onShowDevice();
                    }
                    return true;
                }
                // Without a listener there is no FragmentManager, so the dialog is created but not
                // shown.
                if (sirDialog == null) {
                    sirDialog = new YstTvSirDialog();
                }
                if (!sirDialog.isAdded()) {
                    if (mListener != null) {
                        sirDialog.showSir(mListener.getFragmentManager(), YstTvSirImageButton.this);
                    }
                }

                return true;
            case MotionEvent.ACTION_MOVE:
                // The allowed area reaches to twice the button's width and down to the
                // yst_dimen_264 height. Leaving it on any side calls the dialog's move action on
                // each move event.
                if (x < 0 || x > getWidth() * 2 || y < 0 || y > getResources().getDimension(R.dimen.yst_dimen_264)) {
                    //移出范围外，显示
                    if (sirDialog != null && sirDialog.isAdded() && sirDialog.getShowsDialog()) {
                        sirDialog.onMoveAction();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                long clickDuration = System.currentTimeMillis() - startClickTime;
                // A cancel never counts as a click. A 150 ms press fires onClick and a 250 ms
                // press does not; the dismiss task is posted in both cases.
                if (action == MotionEvent.ACTION_UP && clickDuration < MAX_CLICK_DURATION && mListener != null) {
                    mListener.onClick();
                }
                this.postDelayed(mDismissTask, 2000);
                return true;
            default:
                return super.onTouchEvent(event);
        }


    }


    public void setOnSirImageButtonListener(OnSirImageButtonListener mListener) {
        this.mListener = mListener;
    }

    public interface OnSirImageButtonListener {
        void onShowDevice();

        FragmentManager getFragmentManager();

        void onClick();


    }

}
