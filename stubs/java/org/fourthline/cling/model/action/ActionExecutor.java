/*
 * Stand-in for org.fourthline.cling.model.action.ActionExecutor (cling, the UPnP library), which
 * the registry does not serve: the device side of a service, running one action invocation (reading
 * its input, setting its output or its failure).
 */
package org.fourthline.cling.model.action;

public interface ActionExecutor {
    void execute(ActionInvocation actionInvocation);
}
