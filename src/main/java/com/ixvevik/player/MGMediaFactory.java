/*
 * Entry point that makes player creation depend on token verification and loads the native player
 * libraries. initLibrary must run first: it stores and verifies the key, and until verification
 * succeeds, initSDK does nothing and the native getPlayer path returns null. getPlayer calls
 * initSDK, which starts event reporting, loads the libraries and starts a background support
 * probe. It then initializes DRM and builds an MGMediaPlayer. The Android adapter path skips all
 * of these steps.
 */
package com.ixvevik.player;

import android.content.Context;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.auth.LibraryVerifier;
import com.ixvevik.player.report.EventDispatcher;
import com.ixvevik.player.util.DolbyFeatureUtils;

public class MGMediaFactory {
    private static final String TAG = "MGMediaFactory";

    /**
     * Volatile because getPlayer reads it without holding the lock after loadLibrariesOnce sets
     * it.
     */
    private static volatile boolean librariesLoaded = false;
    private static boolean mVerifySuccess = false;
    /**
     * Read by MGDRM.initMGDrm when it loads the DRM native library.
     */
    protected static String libraryKey;

    private MGMediaFactory() {

    }

    /**
     * The flag is set only after every library has loaded, so a failed load is retried on the next call.
     * Loading stops at the failing library, and the later ones in this list stay unloaded.
     */
    private static void loadLibrariesOnce() {
        // Locking on the class makes concurrent first callers load the libraries only once.
        synchronized (MGMediaFactory.class) {
            try {
                if (!librariesLoaded) {
                    MGLog.i(TAG, "begin load player sdk libs");
                    System.loadLibrary("irdetodrm");
                    System.loadLibrary("mgdrm");
                    System.loadLibrary("openh264");
                    System.loadLibrary("mgffmpeg");
                    System.loadLibrary("mgsdl");
                    System.loadLibrary("mgsoundtouch");
                    System.loadLibrary("mgmediaplayer");
                    MGLog.i(TAG, "load player sdk libs suc");
                    librariesLoaded = true;
                }
            } catch (Throwable e) {
                MGLog.e(TAG, "loadLibrariesOnce err: " + e.toString());
            }
        }
    }

    public static IMGDlManager getDownloader(final Context context) {
        return MGDownloadManager.getInstance(context);
    }

    @Deprecated
    public static IMGPlayer getPlayer(Context ctx) throws Exception {
        MGLog.i(TAG, "getPlayer: appContext = " + ctx + ", mVerifySuccess = " + mVerifySuccess);
        if (!mVerifySuccess) {
            return null;
        }
        initSDK(ctx);
        // initSDK swallows load errors, so this flag is the only sign of a failure, and this check
        // turns that failure into an exception.
        if (!librariesLoaded) {
            throw new IllegalStateException("player sdk libs not loaded");
        }

        MGDRM.initMGDrm(ctx);
        return new MGMediaPlayer(ctx);
    }

    public static IMGPlayer getPlayer(Context ctx, boolean useAndroidMediaPlayer) throws Exception {
        MGLog.i(TAG, "getPlayer: appContext = " + ctx + ", mVerifySuccess = " + mVerifySuccess
                + " useAndroidMediaPlayer:" + useAndroidMediaPlayer);
        if (useAndroidMediaPlayer) {
            // The adapter is returned without checking mVerifySuccess and without loading any
            // native library.
            return new AndroidMediaPlayerAdapter(ctx);
        } else {
            if (!mVerifySuccess) {
                return null;
            }

            initSDK(ctx);
            if (!librariesLoaded) {
                throw new IllegalStateException("player sdk libs not loaded");
            }

            MGDRM.initMGDrm(ctx);
            return new MGMediaPlayer(ctx);
        }
    }

    public static boolean initLibrary(String key, Context appContext) {
        long startTimeMs = System.currentTimeMillis();
        MGLog.i(TAG, "before initLibrary %lld ms" + startTimeMs);
        LibraryVerifier libraryVerifier = LibraryVerifier.getInstance();
        libraryKey = key;
        // Each call verifies again and overwrites both the key and the result, so a later failing
        // call disables native players.
        mVerifySuccess = libraryVerifier.verifyToken(key, appContext);

        MGLog.i(TAG, "initLibrary: mVerifySucess = " + mVerifySuccess);
        long endTimeMs = System.currentTimeMillis();
        MGLog.i(TAG, "end initLibrary consume %lld ms " + (endTimeMs - startTimeMs));

        return mVerifySuccess;
    }

    public static void initSDK(Context appContext) {
        MGLog.i(TAG, "initSDK: appContext = " + appContext + ", mVerifySuccess = "
                + mVerifySuccess);
        if (!mVerifySuccess) {
            return;
        }
        // Runs on every initSDK call, which includes every native getPlayer call. The library load
        // is the step guarded against repeats.
        EventDispatcher.getInstance().init(appContext);

        loadLibrariesOnce();

        // A new thread starts on every call, and the probe's return value is discarded here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DolbyFeatureUtils.isDolbySupported();
            }
        }).start();
    }

}
