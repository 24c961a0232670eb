/*
 * Stand-in for org.fourthline.cling.model.types.UDAServiceType (cling, the UPnP library), which
 * the registry does not serve: a service type in the schemas-upnp-org namespace.
 */
package org.fourthline.cling.model.types;

public class UDAServiceType extends ServiceType {

    public static final String DEFAULT_NAMESPACE = "schemas-upnp-org";

    public UDAServiceType(String type) {
        this(type, 1);
    }

    public UDAServiceType(String type, int version) {
        super(DEFAULT_NAMESPACE, type, version);
    }
}
