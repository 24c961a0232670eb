/*
 * Stand-in for org.fourthline.cling.support.renderingcontrol.callback.GetVolume (cling, the UPnP library), which the
 * registry does not serve: invokes RenderingControl GetVolume (Master) and hands the volume to received.
 */
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class GetVolume extends ActionCallback {

    public GetVolume(Service service) {
        super(new ActionInvocation(service, "GetVolume"));
        getActionInvocation().setInput("InstanceID", 0);
        getActionInvocation().setInput("Channel", "Master");
    }

    @Override
    public void success(ActionInvocation invocation) {
        // An unparsable volume throws here; cling calls failure instead.
        received(invocation, Integer.parseInt(invocation.getOutput("CurrentVolume")));
    }

    public abstract void received(ActionInvocation actionInvocation, int currentVolume);
}
