/*
 * Asks the selected renderer for its current transport state (such as playing or stopped) and
 * passes the answer to the callback held by ControlAction. The selected device comes from
 * DlnaDeviceRegistry. Its AVTransport service gets an asynchronous GetTransportInfo call through
 * the shared UPnP control point.
 */
package app.dlna.action;

import app.dlna.callback.ActionCallback;
import app.dlna.manager.DlnaDeviceRegistry;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.GetTransportInfo;
import org.fourthline.cling.support.model.TransportInfo;
import org.fourthline.cling.support.model.TransportState;

/**
 * 查询当前播放状态
 */
public class GetTransportStateAction extends ControlAction {

    /**
     * 查询播放状态
     */
    public void queryTransportState() {
        // Without a selected device the call returns silently, and the callback is never told.
        Device currentDevice = DlnaDeviceRegistry.getInstance().getSelectedDevice();
        if (currentDevice == null) {
            return;
        }
        // A device with no AVTransport service is also skipped with no callback.
        Service service = currentDevice.findService(DlnaDeviceRegistry.avTransportType);
        if (service != null) {
            org.fourthline.cling.controlpoint.ActionCallback actionCallback = new GetTransportInfo(service) {

                @Override
                public void received(
                        ActionInvocation invocation, TransportInfo transportInfo) {
                    // The state passed on may be null if the renderer reported none.
                    TransportState ts = transportInfo.getCurrentTransportState();
                    if (ts != null) {
                        ts.getValue();
                    }
                    // Results arrive on the control point's thread, so the callback must handle
                    // that.
                    if (callback != null) {
                        callback.onSuccess(ts);
                    }
                }

                @Override
                public void failure(ActionInvocation invocation,
                        UpnpResponse operation, String defaultMsg) {
                    if (callback != null) {
                        callback.onFailure(defaultMsg);
                    }
                }
            };
            // Requires upnpService to be bound already, or this dereferences null.
            DlnaDeviceRegistry.getInstance().upnpService.getControlPoint().execute(actionCallback);
        }
    }

    public GetTransportStateAction(ActionCallback callback) {
        super(callback);
    }
}
