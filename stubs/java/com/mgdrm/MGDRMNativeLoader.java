// Stand-in for com.mgdrm.MGDRMNativeLoader, the loader of the player's native DRM module
// (libmgdrm), which is not served. Only the member MGDRM calls. It loads nothing and reports the
// module as not initialised, so DRM-protected streams cannot be decrypted.
package com.mgdrm;

import android.content.Context;

public final class MGDRMNativeLoader {

    private MGDRMNativeLoader() {
    }

    /**
     * Initialises the native DRM module with the app's library key; false when it is not there.
     */
    public static boolean _initNativeLibrary(Context context, String libraryKey) {
        return false;
    }
}
