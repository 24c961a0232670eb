/*
 * Stand-in for org.fourthline.cling.android.AndroidUpnpService (cling, the UPnP library), which the
 * registry does not serve: what the binder of AndroidUpnpServiceImpl hands a bound client.
 */
package org.fourthline.cling.android;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public interface AndroidUpnpService {

    UpnpService get();

    UpnpServiceConfiguration getConfiguration();

    Registry getRegistry();

    ControlPoint getControlPoint();
}
