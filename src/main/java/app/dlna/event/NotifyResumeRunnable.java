/*
 * Runnable that calls onResume(true) on the manager's listener. Nothing happens when mListener is
 * null at run time.
 */
package app.dlna.event;

import com.zalritix.dlna.YstDlnaManager.ResumeCallbackImpl;

public class NotifyResumeRunnable implements Runnable {
    public final ResumeCallbackImpl owner;

    public NotifyResumeRunnable(ResumeCallbackImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(owner.manager.mListener != null) {
            owner.manager.mListener.onResume(true);
        }
    }
}
