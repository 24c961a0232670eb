/*
 * Stand-in for org.fourthline.cling.model.meta.RemoteDeviceIdentity (cling, the UPnP library),
 * which the registry does not serve: the identity of a device found on the network, with the URL of
 * its device descriptor.
 */
package org.fourthline.cling.model.meta;

import java.net.URL;

public class RemoteDeviceIdentity extends DeviceIdentity {

    private final URL descriptorURL;

    public RemoteDeviceIdentity(String udn, URL descriptorURL) {
        super(udn);
        this.descriptorURL = descriptorURL;
    }

    public URL getDescriptorURL() {
        return descriptorURL;
    }

    @Override
    public String toString() {
        return super.toString() + ", Descriptor: " + descriptorURL;
    }
}
