/*
 * Runnable that passes the string value of a transport state to the manager's listener through
 * onDlnaTransportState.
 */
package app.dlna.event;

import com.zalritix.dlna.YstDlnaManager.EngineCallbackImpl;

import org.fourthline.cling.support.model.TransportState;

public class NotifyStateChangedRunnable implements Runnable {
    public final EngineCallbackImpl owner;
    public final TransportState state;

    public NotifyStateChangedRunnable(EngineCallbackImpl owner, TransportState state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void run() {
        // A null state is skipped, just like a missing listener, so the listener only ever
        // receives a real state value.
        if(owner.manager.mListener != null && state != null) {
            owner.manager.mListener.onDlnaTransportState(state.getValue());
        }
    }
}
