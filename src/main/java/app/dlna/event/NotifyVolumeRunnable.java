/*
 * Runnable that passes the stored volume to the manager's listener through onVolume. The value is
 * handed over as the boxed Integer that was given to the constructor.
 */
package app.dlna.event;

import com.zalritix.dlna.YstDlnaManager.VolumeCallbackImpl;

public class NotifyVolumeRunnable implements Runnable {
    final public Integer volume;
    final public VolumeCallbackImpl owner;

    public NotifyVolumeRunnable(VolumeCallbackImpl owner, Integer volume) {
        this.owner = owner;
        this.volume = volume;
    }

    @Override
    public void run() {
        if(owner.manager.mListener != null) {
            owner.manager.mListener.onVolume(volume);
        }
    }
}
