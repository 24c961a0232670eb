/*
 * Stand-in for org.fourthline.cling.UpnpServiceConfiguration (cling, the UPnP library), which the
 * registry does not serve: holds the executor the control point runs its protocols on.
 */
package org.fourthline.cling;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An interface in cling; a class here.
 */
public class UpnpServiceConfiguration {

    private final ExecutorService syncProtocolExecutor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "cling-sync-protocol");
        thread.setDaemon(true);
        return thread;
    });

    public ExecutorService getSyncProtocolExecutorService() {
        return syncProtocolExecutor;
    }

    public void shutdown() {
        syncProtocolExecutor.shutdownNow();
    }
}
