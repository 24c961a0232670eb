/*
 * Sends a volume level to the selected renderer's RenderingControl service and reports the result
 * to the ControlAction callback. The requested level is clamped into 0 to 100 before the
 * asynchronous SetVolume call is built.
 */
package app.dlna.action;

import app.dlna.callback.ActionCallback;
import app.dlna.manager.DlnaDeviceRegistry;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.renderingcontrol.callback.SetVolume;

/**
 * 设置音量大小
 */
public class SetVolumeAction extends ControlAction {
    
    /**
     * Public and mutable; each applyVolume call clamps it in place, so the stored value changes
     * too.
     */
    public int volume;
    
    /**
     * 设置播放音量
     */
    public void applyVolume() {
        
        // Example: a volume of -5 becomes 0, and 130 becomes 100.
        if (volume < 0) {
            volume = 0;
        }
        
        if (volume > 100) {
            volume = 100;
        }
        
        DlnaDeviceRegistry instance = DlnaDeviceRegistry.getInstance();
        Device currentDevice = instance.getSelectedDevice();
        // Clamping still happens even when no device is selected and nothing is sent.
        if (currentDevice == null) {
            return;
        }
        Service service = currentDevice.findService(DlnaDeviceRegistry.renderingControlType);
        if (service != null) {
            // The clamped value is read here, when the request is created.
            org.fourthline.cling.controlpoint.ActionCallback actionCallback = new SetVolume(service, volume) {
                
                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation,
                        String defaultMsg) {
                    if (callback != null) {
                        callback.onFailure(defaultMsg);
                    }

                }
                
                @Override
                public void success(ActionInvocation invocation) {
                    if (callback != null) {
                        // Success carries the fixed string "success" rather than any renderer
                        // data.
                        callback.onSuccess("success");
                    }

                }

            };
            DlnaDeviceRegistry.getInstance().upnpService.getControlPoint().execute(actionCallback);
        }
    }

    public SetVolumeAction(int volume, ActionCallback callback) {
        super(callback);
        this.volume = volume;
    }
}
