/*
 * Runnable that reports a successful stop through onStop(true) on the manager's listener, if one
 * is set.
 */
package app.dlna.event;

import com.zalritix.dlna.YstDlnaManager.StopCallbackImpl;

public class NotifyStopRunnable implements Runnable {
    public final StopCallbackImpl owner;

    public NotifyStopRunnable(StopCallbackImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(owner.manager.mListener != null) {
            owner.manager.mListener.onStop(true);
        }
    }
}
