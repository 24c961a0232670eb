/*
 * Loads a new media URI onto the selected renderer. stopAndSetUri builds DIDL-Lite metadata that
 * describes the URI as a single video item, then sends Stop to the AV transport service.
 * SetAVTransportURI is issued from inside the Stop reply, so the URI goes out only after the stop
 * attempt has answered, whichever way it went. The callback therefore reports the outcome of
 * SetAVTransportURI only; a Stop failure itself is never passed on.
 */
package app.dlna.action;

import java.io.File;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;
import org.fourthline.cling.support.contentdirectory.DIDLParser;
import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.ProtocolInfo;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.VideoItem;
import org.seamless.util.MimeType;

import app.dlna.callback.ActionCallback;
import app.dlna.manager.DlnaDeviceRegistry;
import app.dlna.model.UriRes;

public class SetMediaInfoAction extends ControlAction {

    public String uri;
    public String title;

    public SetMediaInfoAction(String uri, String title, ActionCallback callback) {
        super(callback);
        this.uri = uri;
        this.title = title;
    }

    /**
     * Builds the metadata, then chains Stop and SetAVTransportURI asynchronously on the shared
     * control point; the method returns before either reply has arrived.
     */
    public void stopAndSetUri() {
        // The id, parent id and ref id are fixed literals, so every item sent carries the same
        // ids; only the title and the resource vary.
        VideoItem item = new VideoItem();
        item.setId("95270001");
        item.setParentID("parent");
        item.setRefID("1");
        item.setTitle(title);
        Res res = new UriRes(uri);
        res.setProtocolInfo(new ProtocolInfo(new MimeType()));
        // Local files also report their size
        if (!uri.startsWith("http")) {
            File file = new File(uri);
            if (file.isFile()) {
                res.setSize(file.length());
            }
        }
        item.addResource(res);
        DIDLContent content = new DIDLContent();
        content.addItem(item);
        // If DIDL generation throws, the stack trace is printed and metadata stays null, and that
        // null is what gets sent with the URI.
        String metadata = null;
        try {
            metadata = new DIDLParser().generate(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The device lookup comes after the metadata is built; with no device or no service,
        // nothing is sent and the callback is not called.
        final Device device = DlnaDeviceRegistry.getInstance().getSelectedDevice();
        if (device == null) {
            return;
        }
        final Service service = device.findService(DlnaDeviceRegistry.avTransportType);

        if (service != null) {
            final ControlPoint controlPoint = DlnaDeviceRegistry.getInstance().upnpService.getControlPoint();
            // metadata is assigned twice, so it is not effectively final; this final copy is what
            // lets the anonymous callbacks capture it.
            final String finalMetadata = metadata;
            // Stop the current playback first; the URI is set whether or not stopping succeeded
            controlPoint.execute(new Stop(service) {

                @Override
                public void success(ActionInvocation invocation) {
                    controlPoint.execute(new SetAVTransportURI(service, uri, finalMetadata) {

                        @Override
                        public void success(ActionInvocation invocation) {
                            try {
                                // On this path only, where Stop succeeded, the success report
                                // waits one second on the thread that delivers the reply; the path
                                // where Stop failed reports at once.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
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

                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                    // The Stop failure message is discarded and the URI is set anyway, with the
                    // same uri and metadata.
                    controlPoint.execute(new SetAVTransportURI(service, uri, finalMetadata) {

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
            });
        }
    }

}
