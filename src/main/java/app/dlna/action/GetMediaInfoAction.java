/*
 * Asks the currently selected renderer for its media info and passes the result to the callback.
 * execute takes the device selected in DlnaDeviceRegistry, finds its service by
 * DlnaDeviceRegistry.avTransportType, and runs a cling GetMediaInfo through the registry's shared
 * control point. The answer comes back asynchronously in received or failure.
 */
package app.dlna.action;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.GetMediaInfo;
import org.fourthline.cling.support.model.MediaInfo;

import app.dlna.callback.ActionCallback;
import app.dlna.manager.DlnaDeviceRegistry;

public class GetMediaInfoAction extends ControlAction {

    public GetMediaInfoAction(ActionCallback callback) {
        super(callback);
    }

    public void execute() {
        final Device device = DlnaDeviceRegistry.getInstance().getSelectedDevice();
        // If no device is selected, or the device has no AV transport service, nothing is sent and
        // the callback is never called, so callers get no failure either.
        if (device == null) {
            return;
        }
        Service service = device.findService(DlnaDeviceRegistry.avTransportType);
        if (service != null) {
            org.fourthline.cling.controlpoint.ControlPoint controlPoint = DlnaDeviceRegistry.getInstance().upnpService.getControlPoint();
            controlPoint.execute(new GetMediaInfo(service) {

                @Override
                public void received(ActionInvocation invocation, MediaInfo mediaInfo) {
                    String log = "GetMediaInfo success. mediaInfo = " + mediaInfo;
                    // The callback is optional; when it is null, results are dropped.
                    if (callback != null) {
                        callback.onSuccess(mediaInfo);
                    }
                }

                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    if (callback != null) {
                        callback.onFailure(defaultMsg);
                    }
                }
            });
        }
    }
}
