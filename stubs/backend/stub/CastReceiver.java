package stub;

import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.ModelDetails;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.transport.Router;

import java.net.URL;
import java.util.Collections;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the cast receivers of a TV set-top box, a device announced on the in-process
 * network of the cling stand-in: its DLNA MediaRenderer (AVTransport, RenderingControl) and its
 * Lelink mirror receiver (service "hpplay-com:LelinkReceiver", which the Lelink stand-in browses
 * for). The renderer keeps the state the actions set and answers the queries from it: the URI set
 * is the one reported, play / pause / stop move the transport state (each change is evented as
 * LastChange), seek moves the position, the volume set (0..100) is the volume read. The mirror
 * receiver accepts a connection and mirroring unless made without mirror support.
 */
public final class CastReceiver {

    private static final Pattern TIME = Pattern.compile("(\\d+):(\\d{2}):(\\d{2})(?:\\.(\\d{1,3}))?");

    public final String name;
    public final String ip;
    public final Device renderer;
    public final String pinCode;

    public volatile String uri;
    public volatile String metadata;
    public volatile String transportState = "NO_MEDIA_PRESENT";
    public volatile int volume = 30;
    public volatile boolean mirroring;
    public volatile boolean connected;

    private final boolean supportsMirror;
    private final Service avTransport;
    private long positionMs;
    private long playingSince;

    private CastReceiver(String name, String ip, boolean supportsMirror) throws Exception {
        this.name = name;
        this.ip = ip;
        this.supportsMirror = supportsMirror;
        String udn = "uuid:" + UUID.nameUUIDFromBytes(name.getBytes("UTF-8"));
        avTransport = new Service(new UDAServiceType("AVTransport"), this::avTransport);
        Service renderingControl = new Service(new UDAServiceType("RenderingControl"), this::renderingControl);
        Service lelink = new Service(new ServiceType("hpplay-com", "LelinkReceiver", 1), this::lelink);
        pinCode = String.valueOf(100000 + Math.abs(udn.hashCode() % 900000));
        // the model description carries the box's address, as YstDlnaManager.getDeviceIp reads it
        renderer = new Device(new RemoteDeviceIdentity(udn, new URL("http://" + ip + ":49152/description.xml")),
                new UDADeviceType("MediaRenderer"),
                new DeviceDetails(name, new ModelDetails("STB-Renderer", ip)),
                avTransport, renderingControl, lelink);
    }

    /** Brings the box's receivers online. */
    public static CastReceiver start(String name, String ip) throws Exception {
        return start(name, ip, true);
    }

    public static CastReceiver start(String name, String ip, boolean supportsMirror) throws Exception {
        CastReceiver receiver = new CastReceiver(name, ip, supportsMirror);
        Router.announce(receiver.renderer);
        return receiver;
    }

    /** Takes the box's receivers offline. */
    public void stop() {
        Router.withdraw(renderer);
    }

    /** The playback position in milliseconds. */
    public synchronized long position() {
        return positionMs + ("PLAYING".equals(transportState) ? System.currentTimeMillis() - playingSince : 0);
    }

    private synchronized void avTransport(ActionInvocation invocation) {
        // Every action here ignores its InstanceID argument, whereas a UPnP AVTransport service
        // checks it and fails actions for an instance it does not have.
        switch (invocation.getActionName()) {
            case "SetAVTransportURI":
                uri = invocation.getInput("CurrentURI");
                metadata = invocation.getInput("CurrentURIMetaData");
                positionMs = 0;
                changeState("STOPPED");
                break;
            case "Play":
                if (!requireMedia(invocation)) {
                    return;
                }
                // The Speed argument of Play is ignored, so playback always runs at normal speed;
                // the UPnP AVTransport Play action carries a Speed that a renderer applies or
                // rejects.
                if (!"PLAYING".equals(transportState)) {
                    playingSince = System.currentTimeMillis();
                    changeState("PLAYING");
                }
                break;
            case "Pause":
                if (!"PLAYING".equals(transportState)) {
                    invocation.setFailure(new ActionException(701, "Transition not available"));
                    return;
                }
                positionMs = position();
                changeState("PAUSED_PLAYBACK");
                break;
            case "Stop":
                if (!requireMedia(invocation)) {
                    return;
                }
                positionMs = 0;
                changeState("STOPPED");
                break;
            case "Seek":
                if (!requireMedia(invocation)) {
                    return;
                }
                Matcher m = TIME.matcher(String.valueOf(invocation.getInput("Target")));
                // Only REL_TIME seeks are accepted, and any other unit fails with 711. The UPnP
                // AVTransport Seek action also defines other units, such as ABS_TIME and TRACK_NR.
                if (!"REL_TIME".equals(invocation.getInput("Unit")) || !m.matches()) {
                    invocation.setFailure(new ActionException(711, "Illegal seek target"));
                    return;
                }
                String millis = m.group(4) == null ? "0" : (m.group(4) + "00").substring(0, 3);
                positionMs = ((Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 60
                        + Long.parseLong(m.group(3))) * 1000 + Long.parseLong(millis);
                playingSince = System.currentTimeMillis();
                break;
            case "GetTransportInfo":
                invocation.setOutput("CurrentTransportState", transportState);
                invocation.setOutput("CurrentTransportStatus", "OK");
                invocation.setOutput("CurrentSpeed", "1");
                break;
            case "GetMediaInfo":
                invocation.setOutput("NrTracks", uri == null ? 0 : 1);
                // MediaDuration is always 00:00:00 here, whatever URI is set, whereas a UPnP
                // renderer reports the length of the current media.
                invocation.setOutput("MediaDuration", "00:00:00");
                invocation.setOutput("CurrentURI", uri == null ? "" : uri);
                invocation.setOutput("CurrentURIMetaData", metadata == null ? "" : metadata);
                invocation.setOutput("PlayMedium", "NETWORK");
                break;
            case "GetPositionInfo":
                invocation.setOutput("Track", uri == null ? 0 : 1);
                // TrackDuration is always 00:00:00 here. RelCount and AbsCount, which the UPnP
                // GetPositionInfo action also returns, are never set.
                invocation.setOutput("TrackDuration", "00:00:00");
                invocation.setOutput("TrackMetaData", metadata == null ? "" : metadata);
                invocation.setOutput("TrackURI", uri == null ? "" : uri);
                invocation.setOutput("RelTime", time(position()));
                invocation.setOutput("AbsTime", time(position()));
                break;
            default:
                invocation.setFailure(new ActionException(401, "Invalid Action"));
        }
    }

    private void renderingControl(ActionInvocation invocation) {
        switch (invocation.getActionName()) {
            case "GetVolume":
                invocation.setOutput("CurrentVolume", volume);
                break;
            case "SetVolume":
                int desired = Integer.parseInt(invocation.getInput("DesiredVolume"));
                if (desired < 0 || desired > 100) {
                    invocation.setFailure(new ActionException(402, "Invalid Args"));
                    return;
                }
                volume = desired;
                break;
            default:
                invocation.setFailure(new ActionException(401, "Invalid Action"));
        }
    }

    private boolean requireMedia(ActionInvocation invocation) {
        if (uri == null) {
            invocation.setFailure(new ActionException(701, "Transition not available"));
            return false;
        }
        return true;
    }

    private void changeState(String state) {
        transportState = state;
        Router.notify(avTransport, Collections.singletonMap("LastChange",
                "<Event xmlns=\"urn:schemas-upnp-org:metadata-1-0/AVT/\"><InstanceID val=\"0\">"
                        + "<TransportState val=\"" + state + "\"/></InstanceID></Event>"));
    }

    private static String time(long ms) {
        long s = ms / 1000;
        return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** The Lelink mirror receiver of the box. */
    private synchronized void lelink(ActionInvocation invocation) {
        switch (invocation.getActionName()) {
            case "Connect":
                connected = true;
                break;
            case "Disconnect":
                connected = false;
                mirroring = false;
                break;
            case "StartMirror":
                if (!supportsMirror) {
                    invocation.setFailure(new ActionException(211004, "Mirroring not supported"));
                    return;
                }
                mirroring = true;
                break;
            case "StopMirror":
                mirroring = false;
                break;
            case "GetPinCode":
                invocation.setOutput("PinCode", pinCode);
                break;
            default:
                invocation.setFailure(new ActionException(401, "Invalid Action"));
        }
    }
}
