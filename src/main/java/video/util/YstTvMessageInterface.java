/*
 * Contract for TV message dialogs: a type tag taken from the MSG_TYPE constants, show and dismiss
 * calls, and a callback reporting that type on close.
 */
package video.util;

public interface YstTvMessageInterface {

    int MSG_TYPE_ERROR = 0;
    int MSG_TYPE_RECOMMEND = 1;
    int MSG_TYPE_WARN = 2;
    int MSG_TYPE_BOTTOM_TIP = 3;

    boolean isShowing();

    void setDialogType(int type);

    int getDialogType();

    void showMessageDialog();

    void dismissMessageDialog();

    void setOnCloseDialogCallBack(YstTvMessageInterface.OnCloseDialogCallBack callBack);

    interface OnCloseDialogCallBack {
        void onClose(YstTvMessageInterface dialog, int type);
    }
}
