/*
 * Reports a successful media set to the listener, if there is one, then calls play on the manager;
 * play runs even when no listener is set.
 */
package app.dlna.event;

import com.zalritix.dlna.YstDlnaManager.MiracastCallbackImpl;

public class NotifyMiracastRunnable implements Runnable {
    public final MiracastCallbackImpl owner;

    public NotifyMiracastRunnable(MiracastCallbackImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(owner.manager.mListener != null) {
            owner.manager.mListener.onDlnaMediaInfoSetResult(true);
        }
        owner.manager.play();
    }
}
