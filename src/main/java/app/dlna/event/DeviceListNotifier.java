/*
 * Runnable that passes the stored device collection to the mListener of the owner's manager
 * through onDlnaDevice. When mListener is null at run time, it does nothing.
 */
package app.dlna.event;

import com.zalritix.dlna.YstDlnaManager.EngineCallbackImpl;

import java.util.Collection;

public class DeviceListNotifier implements Runnable {

    public final EngineCallbackImpl owner;
    public final Collection devices;

    public DeviceListNotifier(EngineCallbackImpl owner, Collection devices) {
        this.owner = owner;
        this.devices = devices;
    }

    @Override
    public void run() {
        if(owner.manager.mListener != null)
            owner.manager.mListener.onDlnaDevice(devices);
    }
}
