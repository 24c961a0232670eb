/*
 * Stand-in for org.fourthline.cling.model.meta.Service (cling, the UPnP library), which the
 * registry does not serve: a service of a device. The device side hands it the ActionExecutor that
 * runs each action invocation sent to it (what a renderer does with a SOAP control request).
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.action.ActionExecutor;
import org.fourthline.cling.model.types.ServiceType;

public class Service {

    private final ServiceType serviceType;
    private final ActionExecutor executor;
    private Device device;

    public Service(ServiceType serviceType, ActionExecutor executor) {
        this.serviceType = serviceType;
        this.executor = executor;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    /**
     * Cling gives executors only to LocalService, one per action.
     */
    public ActionExecutor getExecutor() {
        return executor;
    }

    public Device getDevice() {
        return device;
    }

    void setDevice(Device device) {
        this.device = device;
    }

    @Override
    public String toString() {
        return "(" + getClass().getSimpleName() + ") " + serviceType;
    }
}
