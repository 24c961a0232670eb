/*
 * Reads the current volume of the selected renderer through its RenderingControl service and
 * reports it to the ControlAction callback. The GetVolume request runs asynchronously on the
 * shared control point.
 */
package app.dlna.action;

import app.dlna.callback.ActionCallback;
import app.dlna.manager.DlnaDeviceRegistry;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.renderingcontrol.callback.GetVolume;

/**
 * 查询当前播放音量
 */
public class GetVolumeAction extends ControlAction {
    
    /**
     * 查询播放音量
     */
    public  void queryVolume() {
        DlnaDeviceRegistry instance = DlnaDeviceRegistry.getInstance();
        Device currentDevice = instance.getSelectedDevice();
        // No device, or no RenderingControl service, means nothing is sent and no callback fires.
        if (currentDevice == null) {
            return;
        }
        Service service = currentDevice.findService(DlnaDeviceRegistry.renderingControlType);
        if (service != null) {
            org.fourthline.cling.controlpoint.ActionCallback actionCallback = new GetVolume(service) {
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation,
                        String defaultMsg) {
                    if (callback != null) {
                        // The control point's default error message is passed through as the
                        // failure reason.
                        callback.onFailure(defaultMsg);
                    }
                }

                @Override
                public void received(ActionInvocation paramActionInvocation, int currentVolume) {
                    if (callback != null) {
                        // The volume is the raw integer the renderer returned, boxed for
                        // onSuccess.
                        callback.onSuccess(currentVolume);
                    }
                }
            };
            // The registry must already hold a bound upnpService.
            DlnaDeviceRegistry.getInstance().upnpService.getControlPoint().execute(actionCallback);
        }
    }

    public GetVolumeAction(ActionCallback callback) {
        super(callback);
    }
}
