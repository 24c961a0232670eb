/*
 * Asks the selected renderer for its playback position and hands the PositionInfo to the callback.
 * execute resolves the selected device from DlnaDeviceRegistry, finds its AV transport service and
 * runs a cling GetPositionInfo on the shared control point. The outcome arrives asynchronously in
 * received or failure.
 */
package app.dlna.action;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.GetPositionInfo;
import org.fourthline.cling.support.model.PositionInfo;

import app.dlna.callback.ActionCallback;
import app.dlna.manager.DlnaDeviceRegistry;

public class GetPositionAction extends ControlAction {

    public GetPositionAction(ActionCallback callback) {
        super(callback);
    }

    public void execute() {
        final Device device = DlnaDeviceRegistry.getInstance().getSelectedDevice();
        // With no selected device, or no matching service, execute returns without sending
        // anything and without calling the callback.
        if (device == null) {
            return;
        }
        Service service = device.findService(DlnaDeviceRegistry.avTransportType);
        if (service != null) {
            org.fourthline.cling.controlpoint.ControlPoint controlPoint = DlnaDeviceRegistry.getInstance().upnpService.getControlPoint();
            controlPoint.execute(new GetPositionInfo(service) {

                @Override
                public void received(ActionInvocation invocation, PositionInfo positionInfo) {
                    String log = "GetPositionInfo success. positionInfo = " + positionInfo;
                    // A null callback is allowed; the position is then discarded.
                    if (callback != null) {
                        callback.onSuccess(positionInfo);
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
