/*
 * Runnable that delivers the stored MediaInfo to the manager's mListener through onDlnaMediaInfo.
 * The listener is checked when run executes, not when the runnable is created.
 */
package app.dlna.event;

import com.zalritix.dlna.YstDlnaManager.MediaInfoCallbackImpl;

import org.fourthline.cling.support.model.MediaInfo;

public class NotifyMediaInfoRunnable implements Runnable {
    public final MediaInfo info;
    public final MediaInfoCallbackImpl owner;

    public NotifyMediaInfoRunnable(MediaInfoCallbackImpl owner, MediaInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        if(owner.manager.mListener != null) {
            owner.manager.mListener.onDlnaMediaInfo(info);
        }
    }
}
