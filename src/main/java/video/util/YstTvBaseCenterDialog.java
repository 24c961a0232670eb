/*
 * Center dialog that fulfils the YstTvMessageInterface contract, storing a caller-set type and
 * reporting it through the close callback whenever the dialog is dismissed.
 */
package video.util;

import android.content.Context;
import android.view.View;

import com.zalritix.common.widget.YstBaseCenterDialog;

public class YstTvBaseCenterDialog extends YstBaseCenterDialog implements YstTvMessageInterface {

    private int mType;
    private YstTvMessageInterface.OnCloseDialogCallBack mCallBack;

    public YstTvBaseCenterDialog(Context context, View view) {
        super(context, view);
        // The listener is set once in the constructor and reads mCallBack and mType at dismissal
        // time, so either may be set or changed later.
        setOnDismissListener(dialog -> {
            if (mCallBack != null) {
                mCallBack.onClose(this, mType);
            }
        });
    }

    @Override
    public void setDialogType(int type) {
        mType = type;
    }

    @Override
    public int getDialogType() {
        return mType;
    }

    @Override
    public void showMessageDialog() {
        // The isShowing guard keeps repeated calls from showing it twice; touches outside it never
        // close it.
        if (!isShowing()) {
            show();
            setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void dismissMessageDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void setOnCloseDialogCallBack(YstTvMessageInterface.OnCloseDialogCallBack callBack) {
        mCallBack = callBack;
    }
}
