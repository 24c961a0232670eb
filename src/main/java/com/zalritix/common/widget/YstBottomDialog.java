/*
 * Lazily creates a bottom dialog from the yst_dialog_bottom layout on the first call and reuses
 * that one instance on every later call.
 */
package com.zalritix.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zalritix.common.R;

public class YstBottomDialog {
    private Context mContext;
    private YstBaseBottomDialog mBottomDialog;

    public YstBottomDialog(Context context) {
        this.mContext = context;
    }

    public void show() {
        // The first call inflates the layout and builds the dialog. Later calls only show it again
        // if it is hidden, so repeated calls never stack copies.
        if(mBottomDialog == null){
            View bottomView = LayoutInflater.from(mContext).inflate(R.layout.yst_dialog_bottom,null);
            // 默认可以点击返回键取消
            mBottomDialog = new YstBaseBottomDialog(mContext, bottomView);
            mBottomDialog.setmIsCancelable(true);
            // The back key still closes the dialog, but taps outside it are ignored.
            mBottomDialog.setmIsCanceledOnTouchOutside(false);
            mBottomDialog.show();
        }else if(!mBottomDialog.isShowing()){
            mBottomDialog.show();
        }

    }
}
