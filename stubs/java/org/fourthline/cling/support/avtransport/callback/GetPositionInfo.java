/*
 * Stand-in for org.fourthline.cling.support.avtransport.callback.GetPositionInfo (cling, the UPnP library), which the
 * registry does not serve: invokes AVTransport GetPositionInfo and hands the result to received.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.PositionInfo;

public abstract class GetPositionInfo extends ActionCallback {

    public GetPositionInfo(Service service) {
        super(new ActionInvocation(service, "GetPositionInfo"));
        // InstanceID is always 0 here; cling also has a constructor that takes the instance ID.
        getActionInvocation().setInput("InstanceID", 0);
    }

    @Override
    public void success(ActionInvocation invocation) {
        String track = invocation.getOutput("Track");
        received(invocation, new PositionInfo(track == null ? 0 : Long.parseLong(track),
                invocation.getOutput("TrackDuration"),
                invocation.getOutput("TrackMetaData"),
                invocation.getOutput("TrackURI"),
                invocation.getOutput("RelTime"),
                invocation.getOutput("AbsTime")));
    }

    public abstract void received(ActionInvocation invocation, PositionInfo positionInfo);
}
