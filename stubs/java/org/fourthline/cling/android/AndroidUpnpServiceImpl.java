/*
 * Stand-in for org.fourthline.cling.android.AndroidUpnpServiceImpl (cling, the UPnP library), which
 * the registry does not serve: an Android service that runs the UPnP stack while it lives and hands
 * bound clients an AndroidUpnpService.
 */
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public class AndroidUpnpServiceImpl extends Service {

    protected UpnpService upnpService;

    protected Binder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        // Opens no network connection here, unlike cling's own UpnpServiceImpl.
        upnpService = new UpnpService(createConfiguration());
    }

    protected UpnpServiceConfiguration createConfiguration() {
        // Gives a plain configuration, where cling's AndroidUpnpServiceImpl returns an
        // AndroidUpnpServiceConfiguration.
        return new UpnpServiceConfiguration();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        upnpService.shutdown();
        super.onDestroy();
    }

    protected class Binder extends android.os.Binder implements AndroidUpnpService {

        @Override
        public UpnpService get() {
            return upnpService;
        }

        @Override
        public UpnpServiceConfiguration getConfiguration() {
            return upnpService.getConfiguration();
        }

        @Override
        public Registry getRegistry() {
            return upnpService.getRegistry();
        }

        @Override
        public ControlPoint getControlPoint() {
            return upnpService.getControlPoint();
        }
    }
}
