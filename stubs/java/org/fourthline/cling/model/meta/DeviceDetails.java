/*
 * Stand-in for org.fourthline.cling.model.meta.DeviceDetails (cling, the UPnP library), which the
 * registry does not serve: friendly name and model details from the device descriptor.
 */
package org.fourthline.cling.model.meta;

public class DeviceDetails {

    private final String friendlyName;
    private final ModelDetails modelDetails;

    public DeviceDetails(String friendlyName, ModelDetails modelDetails) {
        this.friendlyName = friendlyName;
        this.modelDetails = modelDetails;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public ModelDetails getModelDetails() {
        return modelDetails;
    }
}
