/*
 * Runnable that reports a successful seek through onSeek(true) on the manager's listener, if one
 * is set.
 */
package app.dlna.event;

import com.zalritix.dlna.YstDlnaManager.SeekCallbackImpl;

public class NotifySeekRunnable implements Runnable {
    public final SeekCallbackImpl owner;

    public NotifySeekRunnable(SeekCallbackImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(owner.manager.mListener != null) {
            owner.manager.mListener.onSeek(true);
        }
    }
}
