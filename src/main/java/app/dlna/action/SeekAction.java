/*
 * Seeks the selected renderer to a position given in milliseconds. execute first formats that
 * position as an HH:mm:ss.SSS string, then sends it in a cling Seek to the selected device's AV
 * transport service. The callback gets "success" or cling's failure message.
 */
package app.dlna.action;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.Seek;

import app.dlna.callback.ActionCallback;
import app.dlna.manager.DlnaDeviceRegistry;

public class SeekAction extends ControlAction {
    /**
     * Target position in milliseconds, as given to the constructor.
     */
    public long position;

    public SeekAction(long position, ActionCallback callback) {
        super(callback);
        this.position = position;
    }

    public void execute() {
        // Format the target position (milliseconds) as HH:mm:ss.SSS
        long targetMillis = this.position;
        StringBuffer sb = new StringBuffer();
        // Example: 3723004 ms gives hour 1, minute 2, second 3 and millisecond 4, so the text is
        // "01:02:03.004".
        int hour = (int) (targetMillis / (60 * 60 * 1000));
        // Hours are padded to two digits only when they are below 10, so 100 hours or more produce
        // a wider field.
        if (hour >= 10) {
            sb.append(hour);
        } else {
            sb.append("0" + hour);
        }
        sb.append(":");
        long temp = targetMillis - hour * 60 * 60 * 1000;
        int minute = (int) (temp / (60 * 1000));
        if (minute >= 10) {
            sb.append(minute);
        } else {
            sb.append("0" + minute);
        }
        sb.append(":");
        temp = temp - minute * 60 * 1000;
        int second = (int) (temp / 1000);
        if (second >= 10) {
            sb.append(second);
        } else {
            sb.append("0" + second);
        }
        sb.append(".");
        // The remainder of the original value equals the milliseconds left after removing hours,
        // minutes and seconds.
        temp = targetMillis % 1000;
        int msecond = (int) temp;
        // Pads to three digits: 7 becomes "007" and 45 becomes "045".
        if (msecond >= 100) {
            sb.append(msecond);
        } else if (msecond >= 10) {
            sb.append("0" + msecond);
        } else {
            sb.append("00" + msecond);
        }
        
        final String finalTime = sb.toString();
        // The string is built before the device check, so formatting runs even when nothing is
        // sent.
        final Device device = DlnaDeviceRegistry.getInstance().getSelectedDevice();
        if (device == null) {
            return;
        }
        Service service = device.findService(DlnaDeviceRegistry.avTransportType);
        if (service != null) {
            org.fourthline.cling.controlpoint.ControlPoint controlPoint = DlnaDeviceRegistry.getInstance().upnpService.getControlPoint();
            controlPoint.execute(new Seek(service, finalTime) {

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
