/*
 * Lazily creates a centred dialog from the yst_dialog_center layout and reuses that single
 * instance on later calls.
 */
package com.zalritix.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zalritix.common.R;

public class YstCenterDialog {
    private Context mContext;
    private YstBaseCenterDialog mCenterDialog;

    public YstCenterDialog(Context context) {
        this.mContext = context;
    }

    public void show() {
        if(mCenterDialog == null){
            View centerView = LayoutInflater.from(mContext).inflate(R.layout.yst_dialog_center,null);
            mCenterDialog = new YstBaseCenterDialog(mContext, centerView);
            mCenterDialog.setmIsCancelable(true);
            // Both the back key and a tap outside close the dialog.
            mCenterDialog.setmIsCanceledOnTouchOutside(true);
            // Turning the background off here sets the dim to zero in onCreate, so the screen
            // behind stays undimmed.
            mCenterDialog.setmIsShowBackground(false);
            mCenterDialog.show();
        }else if(!mCenterDialog.isShowing()){
            mCenterDialog.show();
        }
    }
}
