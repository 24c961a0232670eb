/*
 * Stand-in for org.fourthline.cling.model.meta.ModelDetails (cling, the UPnP library), which the
 * registry does not serve: model name and description from the device descriptor.
 */
package org.fourthline.cling.model.meta;

public class ModelDetails {

    private final String modelName;
    private final String modelDescription;

    public ModelDetails(String modelName, String modelDescription) {
        this.modelName = modelName;
        this.modelDescription = modelDescription;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelDescription() {
        return modelDescription;
    }
}
