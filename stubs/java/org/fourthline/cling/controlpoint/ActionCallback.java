/*
 * Stand-in for org.fourthline.cling.controlpoint.ActionCallback (cling, the UPnP library), which
 * the registry does not serve: sends one action invocation to the service's device and reports
 * success or failure (an unreachable device, or the device's own error).
 */
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.transport.Router;

public abstract class ActionCallback implements Runnable {

    protected final ActionInvocation actionInvocation;

    protected ControlPoint controlPoint;

    protected ActionCallback(ActionInvocation actionInvocation) {
        this.actionInvocation = actionInvocation;
    }

    protected ActionCallback(ActionInvocation actionInvocation, ControlPoint controlPoint) {
        this.actionInvocation = actionInvocation;
        this.controlPoint = controlPoint;
    }

    public ActionInvocation getActionInvocation() {
        return actionInvocation;
    }

    public synchronized ControlPoint getControlPoint() {
        return controlPoint;
    }

    public synchronized ActionCallback setControlPoint(ControlPoint controlPoint) {
        this.controlPoint = controlPoint;
        return this;
    }

    @Override
    public void run() {
        // The control point is never consulted: the service's own executor runs the invocation on
        // this thread, whereas cling's run throws IllegalStateException when no control point was
        // set.
        Service service = actionInvocation.getService();
        if (service == null || !Router.isOnline(service.getDevice())) {
            failure(actionInvocation, null, "Connection error or no response received");
            return;
        }
        try {
            service.getExecutor().execute(actionInvocation);
        } catch (RuntimeException e) {
            actionInvocation.setFailure(new ActionException(501, "Action failed: " + e));
        }
        if (actionInvocation.getFailure() != null) {
            UpnpResponse response = new UpnpResponse(500, "Internal Server Error");
            failure(actionInvocation, response, createDefaultFailureMessage(actionInvocation, response));
        } else {
            success(actionInvocation);
        }
    }

    protected String createDefaultFailureMessage(ActionInvocation invocation, UpnpResponse operation) {
        String message = "Error: ";
        ActionException exception = invocation.getFailure();
        if (exception != null) {
            message = message + exception.getMessage();
        }
        if (operation != null) {
            message = message + " (HTTP response was: " + operation.getResponseDetails() + ")";
        }
        return message;
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);

    @Override
    public String toString() {
        return "(ActionCallback) " + actionInvocation;
    }
}
