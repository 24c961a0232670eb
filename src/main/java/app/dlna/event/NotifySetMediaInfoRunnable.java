/*
 * Runnable that reports a successful media set through onDlnaMediaInfoSetResult(true). Unlike the
 * variant used for mirroring, it does not start playback.
 */
package app.dlna.event;

import com.zalritix.dlna.YstDlnaManager.SetMediaInfoCallbackImpl;

public class NotifySetMediaInfoRunnable implements Runnable {
    final public SetMediaInfoCallbackImpl owner;

    public NotifySetMediaInfoRunnable(SetMediaInfoCallbackImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(owner.manager.mListener != null) {
            owner.manager.mListener.onDlnaMediaInfoSetResult(true);
        }
    }
}
