/*
 * Stand-in for org.fourthline.cling.model.meta.DeviceIdentity (cling, the UPnP library), which the
 * registry does not serve: the unique device name (UDN) a device is known by.
 */
package org.fourthline.cling.model.meta;

public class DeviceIdentity {

    private final String udn;

    public DeviceIdentity(String udn) {
        this.udn = udn;
    }

    /**
     * A String here; cling returns a UDN.
     */
    public String getUdn() {
        return udn;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceIdentity && udn.equals(((DeviceIdentity) o).udn);
    }

    @Override
    public int hashCode() {
        return udn.hashCode();
    }

    @Override
    public String toString() {
        return "(" + getClass().getSimpleName() + ") UDN: " + udn;
    }
}
