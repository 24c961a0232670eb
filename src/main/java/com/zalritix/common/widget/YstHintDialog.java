/*
 * Shows a bottom hint dialog built from yst_dialog_hint and closes it automatically two seconds
 * after each call. A handler bound to the main looper runs the dismissal.
 */
package com.zalritix.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.zalritix.common.R;

public class YstHintDialog {
    private Context mContext;
    /**
     * Because the handler is bound to the main looper, the delayed dismiss runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private YstBaseBottomDialog mHintDialog;

    public YstHintDialog(Context context) {
        this.mContext = context;
    }

    public void show(){
        if(mHintDialog == null){
            View hintView = LayoutInflater.from(mContext).inflate(R.layout.yst_dialog_hint,null);
            mHintDialog = new YstBaseBottomDialog(mContext, hintView);
            mHintDialog.setmIsCancelable(true);
            // Taps outside do not close the hint, but the back key or the timer does.
            mHintDialog.setmIsCanceledOnTouchOutside(false);
            mHintDialog.show();
        } else if (!mHintDialog.isShowing()) {
            mHintDialog.show();
        }


        // A dismissal is queued on every call, including calls where the dialog was already
        // showing, and each one fires 2000 ms after its own call.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHintDialog.dismiss();
            }
        }, 2000);
    }
}
