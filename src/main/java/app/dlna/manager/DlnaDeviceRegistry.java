/*
 * Holds the process-wide DLNA state shared by the engine and the control actions: the bound UPnP
 * service, the binder of the system service that tracks the selected device, and the UPnP service
 * and device types used for lookups. The engine fills in the two service references when binding
 * completes and clears them on disconnect or release.
 */
package app.dlna.manager;

import com.zalritix.dlna.YstSystemService;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDAServiceType;

public class DlnaDeviceRegistry {
    
    public static final ServiceType avTransportType = new UDAServiceType("AVTransport"); // 播放管理类服务
    
    public static final ServiceType renderingControlType = new UDAServiceType("RenderingControl"); // 渲染控制类服务
    
    public static final ServiceType contentDirectoryType = new UDAServiceType("ContentDirectory"); // 内容目录服务
    
    /**
     * The device search uses this type to filter the registry for renderers.
     */
    public DeviceType rendererType = new UDADeviceType("MediaRenderer");
    
    public static DlnaDeviceRegistry instance = null;
    
    public AndroidUpnpService upnpService = null;
    
    public YstSystemService.LocalBinder systemService = null;
    
    public DlnaDeviceRegistry() {}
    
    /**
     * Lazily creates the one instance on first call, with no locking.
     */
    public static DlnaDeviceRegistry getInstance() {
        if (instance == null) {
            instance = new DlnaDeviceRegistry();
        }
        return instance;
    }
    
    /**
     * Returns null until the system service is bound, so every action quietly does nothing before
     * then.
     */
    public Device getSelectedDevice() {
        if (systemService == null) {
            return null;
        }
        
        return systemService.getService().mSelectedDevice;
    }
}
