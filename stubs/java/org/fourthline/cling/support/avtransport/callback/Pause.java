/*
 * Stand-in for org.fourthline.cling.support.avtransport.callback.Pause (cling, the UPnP library), which the
 * registry does not serve: invokes AVTransport Pause on the service.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Pause extends ActionCallback {

    public Pause(Service service) {
        super(new ActionInvocation(service, "Pause"));
        getActionInvocation().setInput("InstanceID", 0);
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
