/*
 * Binds the UPnP and system services, keeps their references in DlnaDeviceRegistry, and searches
 * for media renderers. The results and transport state changes are forwarded to the UI listener.
 * Once the UPnP connection arrives, a background task repeats the search until renderers show up
 * or the retries run out. The system connection installs a transport state listener. release stops
 * and unbinds everything and cancels the search.
 */
package app.dlna.manager;

import app.dlna.callback.DlnaEngineCallback;
import app.dlna.model.NetworkUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;

import com.zalritix.dlna.YstDlnaManager;
import com.zalritix.dlna.YstSystemService;

import java.lang.ref.WeakReference;
import java.util.Collection;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.support.model.TransportState;

/**
 * 投屏引擎
 */
public class DlnaEngine {
    
    /**
     * Only one search is kept; a new UPnP connection cancels the old task before starting another.
     */
    public AsyncTask<Void, Collection<Device>, Void> searchTask = null;
    
    public Context context = null;
    
    /**
     * release stops services and unbinds only while this is true, then resets it.
     */
    public boolean connected = false;
    
    public Intent dlnaIntent = null;
    
    public Intent renderIntent = null;
    
    /**
     * Notifications cast this to YstDlnaManager.EngineCallbackImpl, so any other implementation
     * fails with ClassCastException.
     */
    public DlnaEngineCallback uiListener = null;
    
    public DlnaEngine(Context context) {
        this.context = context;
        // NetworkUtils is initialised only when a context is given.
        if (context != null) {
            NetworkUtils.init(context); // 初始化
        }
    }
    
    /**
     * Publishing the binder makes getSelectedDevice work for the actions. The registered listener
     * forwards each renderer state change to uiListener while one is set.
     */
    public ServiceConnection systemServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            com.zalritix.dlna.YstSystemService.LocalBinder localBinder = (com.zalritix.dlna.YstSystemService.LocalBinder) service;
            
            DlnaDeviceRegistry.getInstance().systemService = localBinder;
            
            localBinder.getService().setOnAvTransportStateListener(new YstSystemService.AvTransportStateListener() {
                @Override
                public void onStateChanged(TransportState state) {
                    if (uiListener != null) {
                        ((YstDlnaManager.EngineCallbackImpl) uiListener).notifyStateChanged(state);
                    }
                }
            });
        }
        
        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Once this is cleared, getSelectedDevice returns null and the actions stop sending.
            DlnaDeviceRegistry.getInstance().systemService = null;
        }
    };
    
    public ServiceConnection upnpServiceConnection = new ServiceConnection() {
        
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The search task reads this reference, so it must be set before the task starts.
            DlnaDeviceRegistry.getInstance().upnpService = ((AndroidUpnpService) service);
            
            // Restart the search for renderers
            if (searchTask != null) {
                // Cancelling first stops two search loops from running on the same control point.
                searchTask.cancel(true);
                searchTask = null;
            }
            searchTask = new SearchDevicesTask(DlnaEngine.this).execute();
        }
        
        @Override
        public void onServiceDisconnected(ComponentName className) {
            
            // Shuts down the UPnP stack, its registry and its configuration before dropping the
            // reference.
            if (DlnaDeviceRegistry.getInstance().upnpService != null) {
                DlnaDeviceRegistry.getInstance().upnpService.get().shutdown();
                DlnaDeviceRegistry.getInstance().upnpService.getRegistry().shutdown();
                DlnaDeviceRegistry.getInstance().upnpService.getConfiguration().shutdown();
                DlnaDeviceRegistry.getInstance().upnpService = null;
            }
        }
    };
    
    public void release() {
        
        // Unbinding a connection that was never bound would throw, hence the connected guard.
        if (connected && context != null) {
            if (renderIntent != null) {
                context.stopService(renderIntent);
                renderIntent = null;
            }
            
            if (dlnaIntent != null) {
                context.stopService(dlnaIntent);
                dlnaIntent = null;
            }
            
            context.unbindService(upnpServiceConnection);
            context.unbindService(systemServiceConnection);
            
            if (DlnaDeviceRegistry.getInstance().upnpService != null) {
                DlnaDeviceRegistry.getInstance().upnpService.get().shutdown();
                DlnaDeviceRegistry.getInstance().upnpService.getRegistry().shutdown();
                DlnaDeviceRegistry.getInstance().upnpService.getConfiguration().shutdown();
                DlnaDeviceRegistry.getInstance().upnpService = null;
            }
            
            if (DlnaDeviceRegistry.getInstance().systemService != null) {
                DlnaDeviceRegistry.getInstance().systemService = null;
            }
            connected = false;
        }
        
        // The search is cancelled even when connected is false.
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        dlnaIntent = null;
        renderIntent = null;
    }
    
    public static class SearchDevicesTask extends AsyncTask<Void, Collection<Device>, Void> {
        /**
         * A weak reference lets the engine be collected while a search is still sleeping.
         */
        public final WeakReference<DlnaEngine> managerRef;
        
        public SearchDevicesTask(DlnaEngine manager) {
            this.managerRef = new WeakReference<DlnaEngine>(manager);
        }
        
        @Override
        public Void doInBackground(Void... voids) {
            
            DlnaDeviceRegistry registry = DlnaDeviceRegistry.getInstance();
            
            int index = 0;
            
            while (true) {
                
                // The registry is read straight after the search request, so renderers that answer
                // later appear only on a later pass.
                registry.upnpService.getControlPoint().search();
                
                Collection<Device> devices = registry.upnpService.getRegistry().getDevices(registry.rendererType);
                
                // Once any renderer is known, the list is handed to onProgressUpdate on the main
                // thread and the loop ends.
                if (devices != null && devices.size() > 0) {
                    publishProgress(devices);
                    break;
                }
                
                // Cancelled or out of retries: report that no renderer was found
                if (isCancelled() || index > 1) {
                    if (managerRef != null && managerRef.get() != null && managerRef.get().uiListener != null) {
                        ((YstDlnaManager.EngineCallbackImpl) managerRef.get().uiListener).notifyDeviceList(null);
                    }
                    break;
                }
                
                try {
                    // cancel(true) interrupts this sleep, which ends the loop with no null report.
                    Thread.sleep(3000);
                    index++;
                } catch (InterruptedException e) {
                    break;
                }
                
            }
            
            return null;
        }
        
        @Override
        public void onProgressUpdate(Collection<Device>... values) {
            
            // A cancelled task delivers nothing, even if renderers were found.
            if (isCancelled()) {
                return;
            }
            
            if (managerRef == null || managerRef.get() == null) {
                return;
            }
            
            Collection<Device> devices = values[0];
            if (devices.size() > 0) {
                // Cancels the task the engine currently holds before passing the renderer list to
                // the listener.
                if (managerRef.get().searchTask != null) {
                    managerRef.get().searchTask.cancel(true);
                }
                
                if (managerRef.get().uiListener != null) {
                    ((YstDlnaManager.EngineCallbackImpl) managerRef.get().uiListener).notifyDeviceList(devices);
                }
            }
        }
    }
}
