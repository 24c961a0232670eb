// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
package com.asha.vrlib.model;

import com.asha.vrlib.MDVRLibrary;

public class MDPluginBuilder {
    public float width = 2;
    public float height = 2;
    public String title;
    public String tag;
    public MDPosition position;
    public MDVRLibrary.ITouchPickListener clickListener;

    public MDPluginBuilder size(float width, float height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public MDPluginBuilder title(String title) {
        this.title = title;
        return this;
    }

    public MDPluginBuilder tag(String tag) {
        this.tag = tag;
        return this;
    }

    public MDPluginBuilder position(MDPosition position) {
        this.position = position;
        return this;
    }

    public MDPluginBuilder listenClick(MDVRLibrary.ITouchPickListener listener) {
        this.clickListener = listener;
        return this;
    }
}
