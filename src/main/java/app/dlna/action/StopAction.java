/*
 * Sends Stop to the AV transport service of the device selected in DlnaDeviceRegistry, using the
 * registry's shared control point. The callback receives "success", or cling's failure message,
 * asynchronously after execute returns.
 */
package app.dlna.action;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.Stop;

import app.dlna.callback.ActionCallback;
import app.dlna.manager.DlnaDeviceRegistry;

public class StopAction extends ControlAction {

    public StopAction(ActionCallback callback) {
        super(callback);
    }

    public void execute() {
        final Device device = DlnaDeviceRegistry.getInstance().getSelectedDevice();
        // When no device is selected or the service is absent, the call is a silent no-op and no
        // callback fires.
        if (device == null) {
            return;
        }
        Service service = device.findService(DlnaDeviceRegistry.avTransportType);
        if (service != null) {
            org.fourthline.cling.controlpoint.ControlPoint controlPoint = DlnaDeviceRegistry.getInstance().upnpService.getControlPoint();
            controlPoint.execute(new Stop(service) {

                @Override
                public void success(ActionInvocation invocation) {
                    if (callback != null) {
                        callback.onSuccess("success");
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
