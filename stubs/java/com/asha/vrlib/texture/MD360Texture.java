// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
package com.asha.vrlib.texture;

import com.asha.vrlib.MD360Program;

public abstract class MD360Texture {

    public void create() {
    }

    /** Binds the texture for the program; true when it has content. */
    public boolean texture(MD360Program program) {
        // No GL binding happens in this stub, unlike the library; it only reports isReady().
        return isReady();
    }

    public abstract boolean isReady();
}
