/*
 * Runnable that tells the manager's listener that pausing succeeded by calling onPause(true); it
 * skips the call when no listener is set.
 */
package app.dlna.event;

import com.zalritix.dlna.YstDlnaManager.PauseCallbackImpl;

public class NotifyPauseRunnable implements Runnable {
    public final PauseCallbackImpl owner;

    public NotifyPauseRunnable(PauseCallbackImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(owner.manager.mListener != null) {
            owner.manager.mListener.onPause(true);
        }
    }
}
