/*
 * Runnable that forwards the string value of the stored TransportState to the manager's listener
 * through onDlnaTransportState. The state is read only when a listener is set; no separate check
 * is made on the state.
 */
package app.dlna.event;

import com.zalritix.dlna.YstDlnaManager.TransportStateCallbackImpl;

import org.fourthline.cling.support.model.TransportState;

public class NotifyTransportStateRunnable implements Runnable {
    public final TransportState state;
    public final TransportStateCallbackImpl owner;

    public NotifyTransportStateRunnable(TransportStateCallbackImpl owner, TransportState state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void run() {
        if(owner.manager.mListener != null) {
            owner.manager.mListener.onDlnaTransportState(state.getValue());
        }
    }
}
