/*
 * Runnable that calls onPlay(true) on the manager's listener. When mListener is null at run time,
 * it does nothing.
 */
package app.dlna.event;

import com.zalritix.dlna.YstDlnaManager.PlayCallbackImpl;

public class NotifyPlayRunnable implements Runnable {
    public final PlayCallbackImpl owner;

    public NotifyPlayRunnable(PlayCallbackImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(owner.manager.mListener != null) {
            owner.manager.mListener.onPlay(true);
        }
    }
}
