// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
package com.asha.vrlib.model;

public class MDViewBuilder {
    public MDPluginBuilder builderDelegate = new MDPluginBuilder();
}
