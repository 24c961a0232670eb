/*
 * Stand-in for org.fourthline.cling.registry.Registry (cling, the UPnP library), which the registry
 * does not serve: the devices a control point has found, by type.
 */
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.types.DeviceType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cling declares Registry as an interface; this is a class.
 */
public class Registry {

    private final List<Device> devices = new CopyOnWriteArrayList<>();

    public void addDevice(Device device) {
        if (!devices.contains(device)) {
            devices.add(device);
        }
    }

    public boolean removeDevice(Device device) {
        return devices.remove(device);
    }

    public Collection<Device> getDevices() {
        return new ArrayList<>(devices);
    }

    public Collection<Device> getDevices(DeviceType type) {
        List<Device> result = new ArrayList<>();
        for (Device device : devices) {
            if (type.equals(device.getType())) {
                result.add(device);
            }
        }
        return result;
    }

    public void shutdown() {
        devices.clear();
    }
}
