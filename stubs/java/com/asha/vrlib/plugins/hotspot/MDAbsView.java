// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
package com.asha.vrlib.plugins.hotspot;

import com.asha.vrlib.model.MDPluginBuilder;

public abstract class MDAbsView extends MDAbsHotspot {
    public MDAbsView(MDPluginBuilder builder) {
        super(builder);
    }
}
