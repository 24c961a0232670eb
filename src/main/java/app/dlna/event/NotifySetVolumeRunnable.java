/*
 * Runnable that calls onVolumeSet(true) on the manager's listener. When mListener is null at run
 * time, it does nothing.
 */
package app.dlna.event;

import com.zalritix.dlna.YstDlnaManager.SetVolumeCallbackImpl;

public class NotifySetVolumeRunnable implements Runnable {
    public final SetVolumeCallbackImpl owner;

    public NotifySetVolumeRunnable(SetVolumeCallbackImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(owner.manager.mListener != null) {
            owner.manager.mListener.onVolumeSet(true);
        }
    }
}
