/*
 * A do-nothing YstTvMessageInterface: showing, dismissing and callback registration have no
 * effect, isShowing always reports false, and the dialog type always reads 0 whatever
 * setDialogType received.
 */
package video.util;

public class YstEmptyMessageDialog implements YstTvMessageInterface {
    
    @Override
    public void setOnCloseDialogCallBack(OnCloseDialogCallBack onCloseDialogCallBack) {
    
    }
    
    @Override
    public void showMessageDialog() {
    
    }
    
    @Override
    public void dismissMessageDialog() {
    
    }
    
    @Override
    public boolean isShowing() {
        return false;
    }
    
    @Override
    public void setDialogType(int dialogType) {
    
    }
    
    @Override
    public int getDialogType() {
        return 0;
    }
}
