/*
 * Stand-in for org.fourthline.cling.UpnpService (cling, the UPnP library), which the registry does
 * not serve: the UPnP stack of one process, its configuration, registry and control point.
 */
package org.fourthline.cling;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

/**
 * In cling this is an interface, here a class.
 */
public class UpnpService {

    private final UpnpServiceConfiguration configuration;
    private final Registry registry;
    private final ControlPoint controlPoint;

    public UpnpService(UpnpServiceConfiguration configuration) {
        this.configuration = configuration;
        this.registry = new Registry();
        this.controlPoint = new ControlPoint(configuration, registry);
    }

    public UpnpServiceConfiguration getConfiguration() {
        return configuration;
    }

    public Registry getRegistry() {
        return registry;
    }

    public ControlPoint getControlPoint() {
        return controlPoint;
    }

    public void shutdown() {
        registry.shutdown();
        configuration.shutdown();
    }
}
