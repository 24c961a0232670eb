/*
 * Runnable that hands the stored PositionInfo to the manager's listener through onPositionInfo.
 * The listener is read from the owner's manager only when run executes.
 */
package app.dlna.event;

import com.zalritix.dlna.YstDlnaManager.PositionCallbackImpl;

import org.fourthline.cling.support.model.PositionInfo;

public class NotifyPositionRunnable implements Runnable {
    public final PositionInfo info;
    public final PositionCallbackImpl owner;

    public NotifyPositionRunnable(PositionCallbackImpl owner, PositionInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        if(owner.manager.mListener != null) {
            owner.manager.mListener.onPositionInfo(info);
        }
    }
}
