/*
 * Stand-in for org.fourthline.cling.support.avtransport.callback.GetTransportInfo (cling, the UPnP library), which the
 * registry does not serve: invokes AVTransport GetTransportInfo and hands the result to received.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.TransportInfo;
import org.fourthline.cling.support.model.TransportState;

public abstract class GetTransportInfo extends ActionCallback {

    public GetTransportInfo(Service service) {
        super(new ActionInvocation(service, "GetTransportInfo"));
        // InstanceID is always 0 here; cling also has a constructor that takes the instance ID.
        getActionInvocation().setInput("InstanceID", 0);
    }

    @Override
    public void success(ActionInvocation invocation) {
        String state = invocation.getOutput("CurrentTransportState");
        received(invocation, new TransportInfo(state == null ? null : TransportState.valueOrCustomOf(state),
                invocation.getOutput("CurrentTransportStatus"),
                invocation.getOutput("CurrentSpeed")));
    }

    public abstract void received(ActionInvocation invocation, TransportInfo transportInfo);
}
