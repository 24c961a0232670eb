package com.ixvevik.player.auth;

import android.content.Context;
import android.text.TextUtils;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.LibraryLoader;
import com.ixvevik.player.MGMediaPlayer;

/**
 * Checks the licence key the app passes to MGMediaFactory.initLibrary. The key is verified by the
 * player core (libmgmediaplayer): MGMediaFactory stores it before calling verifyToken, and the
 * core's permission check reads it together with the app's identity. Without the core, or when
 * the core refuses, the key does not pass.
 */
public class LibraryVerifier {
    private static final String TAG = "LibraryVerifier";
    private static final String CORE_LIBRARY = "mgmediaplayer";

    /**
     * Loads through System.loadLibrary; the only loader getInstance uses.
     */
    private static final LibraryLoader SYSTEM_LOADER = new LibraryLoader() {
        @Override
        public void loadLibrary(String libraryName) throws UnsatisfiedLinkError, SecurityException {
            System.loadLibrary(libraryName);
        }
    };

    private static volatile LibraryVerifier instance;

    private final LibraryLoader libraryLoader;

    private LibraryVerifier(LibraryLoader libraryLoader) {
        this.libraryLoader = libraryLoader;
    }

    /**
     * Double-checked locking; instance is volatile so no thread sees a half-built verifier.
     */
    public static LibraryVerifier getInstance() {
        if (instance == null) {
            synchronized (LibraryVerifier.class) {
                if (instance == null) {
                    instance = new LibraryVerifier(SYSTEM_LOADER);
                }
            }
        }
        return instance;
    }

    /**
     * An empty key or a missing context is refused before the core is asked.
     */
    public boolean verifyToken(String key, Context context) {
        if (TextUtils.isEmpty(key) || context == null) {
            MGLog.e(TAG, "verifyToken: no key");
            return false;
        }
        try {
            // The core must be loaded before its native check is called; a missing library throws
            // UnsatisfiedLinkError, caught below as a refusal.
            libraryLoader.loadLibrary(CORE_LIBRARY);
            // Only the application context goes to the core; the key is not an argument of this
            // call.
            boolean permitted = MGMediaPlayer._checkSDKPermission(context.getApplicationContext());
            MGLog.i(TAG, "verifyToken: " + permitted);
            return permitted;
        } catch (Throwable e) {
            MGLog.e(TAG, "verifyToken: player core unavailable, key refused: " + e);
            return false;
        }
    }
}
