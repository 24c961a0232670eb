/*
 * Stand-in for org.fourthline.cling.support.avtransport.callback.Play (cling, the UPnP library), which the
 * registry does not serve: invokes AVTransport Play (speed 1) on the service.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Play extends ActionCallback {

    public Play(Service service) {
        this(service, "1");
    }

    public Play(Service service, String speed) {
        super(new ActionInvocation(service, "Play"));
        getActionInvocation().setInput("InstanceID", 0);
        getActionInvocation().setInput("Speed", speed);
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
