/*
 * Builds a reminder dialog from a pushed message bean. showWarDialog only stores the bean, and
 * showMessageDialog later turns it into a line of text, which needs an activity on the pull-screen
 * observer's stack. The dialog is shown over the top activity of that stack. Its watch button
 * opens the detail page through the message manager, and its other button just dismisses it. The
 * dialog type is fixed at 2.
 */
package com.zalritix.tvinteraction.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.pullscreen.YstTvPullScreenObserver;

import java.text.MessageFormat;
import java.util.Stack;

import video.bean.YstTvGTMessageBean;
import video.util.YstTvBaseCenterDialog;
import video.util.YstTvMessageInterface;

public class YstTvWarnDialogFactory implements YstTvMessageInterface {
    private YstTvBaseCenterDialog mDialog;
    private YstTvGTMessageBean mMessageBean;
    private OnCloseDialogCallBack mCallBack;

    @Override
    public void showMessageDialog() {
        // Nothing shows unless showWarDialog has stored a bean first.
        if (mMessageBean == null) {
            return;
        }
        String content = null;
        // "ps" produces text only with vodType startPlayRemind or chaseRemind, and "channel"
        // always uses the start-play text. Any other combination leaves content null, so the
        // method returns without a dialog. The subject fills {0}, so a subject "X" sits inside the
        // title marks.
        if (TextUtils.equals(mMessageBean.getActionType(), "ps")) {
            if (TextUtils.equals(mMessageBean.getVodType(), "startPlayRemind")) {
                String format = "您预约的《{0}》即将开播，快去观看吧";
                content = MessageFormat.format(format, mMessageBean.getSubject());
            } else if (TextUtils.equals(mMessageBean.getVodType(), "chaseRemind")) {
                String format = "您正在追的《{0}》已更新，快去观看吧";
                content = MessageFormat.format(format, mMessageBean.getSubject());
            }
        } else if (TextUtils.equals(mMessageBean.getActionType(), "channel")) {
            String format = "您预约的《{0}》即将开播，快去观看吧";
            content = MessageFormat.format(format, mMessageBean.getSubject());
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Stack<Activity> activityStack = YstTvPullScreenObserver.get().getActivities();
        // An empty stack means no dialog is shown; otherwise the most recently pushed activity
        // hosts it.
        if (activityStack.size() > 0) {
            final Activity currentActivity = activityStack.peek();
            if (currentActivity == null) {
                return;
            }
            View view = LayoutInflater.from(currentActivity).inflate(R.layout.yst_tv_dialog_fragment, null);
            mDialog = new YstTvBaseCenterDialog(currentActivity, view);
            mDialog.setDialogType(getDialogType());
            TextView titleTv = view.findViewById(R.id.title_tv);
            titleTv.setText(content);
            TextView messageTv = view.findViewById(R.id.message_tv);
            messageTv.setVisibility(View.GONE);
            // The view with id confirm_tv acts as the cancel button, and cancel_tv, below, as the
            // watch button.
            TextView cancelTv = view.findViewById(R.id.confirm_tv);
            cancelTv.setText(R.string.yst_dialog_cancel);
            cancelTv.setOnClickListener(view1 -> mDialog.dismissMessageDialog());
            TextView confirmTv = view.findViewById(R.id.cancel_tv);
            confirmTv.setText(R.string.yst_tv_watch_now);
            confirmTv.setOnClickListener(view12 -> {
                // The dialog is dismissed before the jump, so it does not remain over the detail
                // page.
                mDialog.dismissMessageDialog();
                goToPage(currentActivity);
            });
            // Only a callback set before showMessageDialog reaches this dialog, because a new
            // dialog is built on every call.
            mDialog.setOnCloseDialogCallBack(mCallBack);
            mDialog.showMessageDialog();
            mDialog.setCanceledOnTouchOutside(false);
        }
    }

    private void goToPage(Activity activity) {
        YstTvMessageManager.getInstance().jumpPageDetail(activity, mMessageBean);
    }


    @Override
    public void dismissMessageDialog() {
        if (mDialog != null) {
            mDialog.dismissMessageDialog();
        }
    }

    @Override
    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

    @Override
    public void setDialogType(int dialogType) {

    }

    @Override
    public int getDialogType() {
        return 2;
    }

    @Override
    public void setOnCloseDialogCallBack(OnCloseDialogCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Only stores the bean; showMessageDialog must be called separately to display it.
     */
    public void showWarDialog(YstTvGTMessageBean messageBean) {
        this.mMessageBean = messageBean;
    }
}
