/*
 * An Application for tests that makes each test start like a new process. It points the
 * magicbox.backend property at this sandbox's Backend and loads the native library, or, when
 * another class loader already holds it, marks it as loaded and runs ModuleLoader.init. It then
 * clears the static singletons that earlier tests' Applications left behind. All of this happens
 * before super.onCreate, so MagicBoxApp starts against clean state and the right backend.
 */
package com.zalritix.magicbox;

import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videosdk.YstVideoSdk;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zendarel.unionsdk.api.InitMonkeySdk;
import com.zendarel.unionsdk.api.run.ModuleLoader;

import org.robolectric.util.ReflectionHelpers;

import stub.Backend;
import video.util.YstSyncScreenManager;

/**
 * The Application as Robolectric runs it: the backend stand-in first, so that the app's start-up requests
 * reach it, then MagicBoxApp as the manifest names it.
 */
public class TestMagicBoxApp extends MagicBoxApp {
    @Override
    public void onCreate() {
        // a test class with its own Robolectric config (e.g. @GraphicsMode) runs in another sandbox
        // with its own stand-in; the property, one for the JVM, must name this sandbox's
        System.setProperty("magicbox.backend", Backend.start().url());
        // a native library is loaded by one class loader of the JVM only: in another sandbox the
        // union SDK's start goes on as after its System.loadLibrary
        try {
            System.loadLibrary("mgunion");
        } catch (UnsatisfiedLinkError e) {
            // Only the other-class-loader case is recovered from, and every other link error is
            // rethrown.
            if (!String.valueOf(e.getMessage()).contains("another classloader")) {
                throw e;
            }
            // Setting the success flag and running ModuleLoader.init by hand repeats what follows
            // a successful load.
            ReflectionHelpers.setStaticField(InitMonkeySdk.class, "FLAG_SO_LOAD_SUCCESS", true);
            ModuleLoader.init(this);
        }
        // each test is a new process start: the SDKs the Application starts once a process must not
        // keep an earlier test's Application
        ZalritixClickAgent.release();
        // With isInit false and the context and user service cleared, the video SDK initialises
        // again with this Application.
        ReflectionHelpers.setStaticField(YstVideoSdk.class, "isInit", false);
        ReflectionHelpers.setStaticField(YstVideoSdk.class, "mContext", null);
        ReflectionHelpers.setStaticField(YstUserService.class, "instance", null);
        // nor the screen SDK the callbacks of an earlier test's screen manager, dropped here
        if (YstApiUtils.getYstApiUtils() != null) {
            // deInit only runs when an instance already exists, since on the first start there is
            // nothing to release.
            YstApiUtils.getYstApiUtils().deInit();
        }
        ReflectionHelpers.setStaticField(YstScreenManager.class, "mInstance", null);
        // the bridge the TV part joins to the video tab when the screen manager is made
        ReflectionHelpers.setStaticField(YstSyncScreenManager.class, "manager", null);
        // Runs last, so MagicBoxApp sees the property and the cleared singletons.
        super.onCreate();
    }
}
