/*
 * Stand-in for org.fourthline.cling.model.meta.Device (cling, the UPnP library), which the registry
 * does not serve: a UPnP device with its identity, type, descriptor details and services.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceType;

public class Device {

    private final DeviceIdentity identity;
    private final DeviceType type;
    private final DeviceDetails details;
    private final Service[] services;

    public Device(DeviceIdentity identity, DeviceType type, DeviceDetails details, Service... services) {
        this.identity = identity;
        this.type = type;
        this.details = details;
        this.services = services;
        for (Service service : services) {
            service.setDevice(this);
        }
    }

    public DeviceIdentity getIdentity() {
        return identity;
    }

    public DeviceType getType() {
        return type;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public Service[] getServices() {
        return services;
    }

    /**
     * The service of this type, or null when the device offers none.
     */
    public Service findService(ServiceType serviceType) {
        for (Service service : services) {
            if (service.getServiceType().equals(serviceType)) {
                return service;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Always prints Root: true; cling prints whether the device actually is a root device.
        return "(" + getClass().getSimpleName() + ") Identity: " + identity + ", Root: true"
                + (details != null ? ", " + details.getFriendlyName() : "");
    }
}
