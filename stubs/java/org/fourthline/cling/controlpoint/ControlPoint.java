/*
 * Stand-in for org.fourthline.cling.controlpoint.ControlPoint (cling, the UPnP library), which the
 * registry does not serve: searches the network for devices (adding what answers to the registry,
 * dropping what has gone) and runs action and subscription callbacks on the service's executor.
 */
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.transport.Router;

import java.util.List;
import java.util.concurrent.Future;

public class ControlPoint {

    private final UpnpServiceConfiguration configuration;
    private final Registry registry;

    public ControlPoint(UpnpServiceConfiguration configuration, Registry registry) {
        this.configuration = configuration;
        this.registry = registry;
    }

    public UpnpServiceConfiguration getConfiguration() {
        return configuration;
    }

    public Registry getRegistry() {
        return registry;
    }

    /**
     * Synchronous here, and it drops vanished devices; cling's search only sends a request, and
     * answers arrive later.
     */
    public void search() {
        List<Device> online = Router.getDevices();
        for (Device device : registry.getDevices()) {
            if (!online.contains(device)) {
                registry.removeDevice(device);
            }
        }
        for (Device device : online) {
            registry.addDevice(device);
        }
    }

    public Future execute(ActionCallback callback) {
        callback.setControlPoint(this);
        return configuration.getSyncProtocolExecutorService().submit(callback);
    }

    public void execute(SubscriptionCallback callback) {
        callback.setControlPoint(this);
        configuration.getSyncProtocolExecutorService().execute(callback);
    }
}
