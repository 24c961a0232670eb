/*
 * A cancellable loading dialog: the constructor inflates its layout in the loading style and keeps
 * the message view, and setMessage fills it.
 */
package com.zalritix.videosdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zalritix.videosdk.R;

public class YstLoadingDialog extends Dialog {

	private TextView mTvMsg;
	
    public YstLoadingDialog(Context context) {
        super(context,R.style.yst_style_loading);
        setContentView(R.layout.yst_zt_view_dialog_loading);
        mTvMsg = (TextView) findViewById(R.id.tv_text);
        setCanceledOnTouchOutside(true);// 设置触摸外面可以取消
        setCancelable(true);// 设置是否可以点返回键取消
    }

    /**
     * Returns the dialog itself so the message can be chained with show().
     */
    public YstLoadingDialog setMessage(String msg){
    	mTvMsg.setText(msg);
    	return this;
    }
}
