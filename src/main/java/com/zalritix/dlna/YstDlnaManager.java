/*
 * Wraps a DlnaEngine as a controller for DLNA renderers. startDlnaService binds a system service
 * and a UPnP service when on Wi-Fi, search runs a device-search AsyncTask, and each playback or
 * volume method builds an ActionCallback and hands it to a matching action object. Results from
 * the actions, and device-list and transport-state events from the engine, are reposted to the
 * main thread through runOnUiThread. From there they reach OnYstDlnaListener, directly on failure
 * or through a Notify*Runnable on success. The static isDlnaStart flag, the engine and the
 * DlnaDeviceRegistry singleton (services and selected device) are shared state. Calls must follow
 * the order start, search, select and control; releaseDlna nulls the engine, after which every
 * method returns early.
 */
package com.zalritix.dlna;

import app.dlna.event.NotifyMediaInfoRunnable;
import app.dlna.event.NotifyMiracastRunnable;
import app.dlna.event.NotifyPauseRunnable;
import app.dlna.event.NotifyPlayRunnable;
import app.dlna.event.NotifyPositionRunnable;
import app.dlna.event.NotifyResumeRunnable;
import app.dlna.event.NotifySeekRunnable;
import app.dlna.event.NotifySetMediaInfoRunnable;
import app.dlna.event.NotifySetVolumeRunnable;
import app.dlna.event.NotifyStopRunnable;
import app.dlna.event.NotifyTransportStateRunnable;
import app.dlna.event.NotifyVolumeRunnable;
import app.dlna.action.GetMediaInfoAction;
import app.dlna.action.GetPositionAction;
import app.dlna.action.GetTransportStateAction;
import app.dlna.action.GetVolumeAction;
import app.dlna.action.PauseAction;
import app.dlna.action.PlayAction;
import app.dlna.action.SeekAction;
import app.dlna.action.SetMediaInfoAction;
import app.dlna.action.SetVolumeAction;
import app.dlna.action.StopAction;
import app.dlna.callback.ActionCallback;
import app.dlna.callback.DlnaEngineCallback;
import app.dlna.event.DeviceListNotifier;
import app.dlna.event.NotifyStateChangedRunnable;
import app.dlna.manager.DlnaDeviceRegistry;
import app.dlna.manager.DlnaEngine;
import app.dlna.model.NetworkType2;
import app.dlna.model.NetworkUtils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.net.URL;
import java.util.Collection;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportState;

public class YstDlnaManager implements IYstDlnaController {

    /**
     * Posts work onto the main looper; releaseDlna sets it to null, so background results arriving
     * afterwards are dropped instead of posted.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set to null only by releaseDlna; every public method checks it first and returns (or returns
     * null) once it is gone.
     */
    private DlnaEngine mYstDlnaEngine;

    /**
     * Static, so it is shared by every instance: once one manager has started, startDlnaService on
     * another returns at once, and releaseDlna on any instance clears it for all.
     */
    private static boolean isDlnaStart;

    /**
     * May be null, so each failure runnable checks it at run time, not when the callback was
     * created.
     */
    public OnYstDlnaListener mListener;

    /**
     * Only creates the engine here; no service is bound until startDlnaService.
     */
    public YstDlnaManager(Context context) {
        super();
        mYstDlnaEngine = new DlnaEngine(context);
    }

    /**
     * An anonymous EngineCallbackImpl with nothing overridden; startDlnaService installs it as the
     * engine's uiListener, which is how device lists and state changes reach the main thread.
     */
    private DlnaEngineCallback mCallBack = new EngineCallbackImpl() {
    };

    /**
     * Reads the static flag, so it reports whether any manager has started, not just this one.
     */
    public static boolean isIsDlnaStart() {
        return isDlnaStart;
    }

    /**
     * 子线程进行控制 UI 要进行线程的切换
     *
     * @param task
     */
    public final void runOnUiThread(Runnable task) {
        // Off the main thread the task is queued and runs later, or is dropped after releaseDlna.
        // On the main thread it runs before this method returns.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Handler handler = mHandler;
            if (handler != null) {
                handler.post(task);
            }
        } else {
            task.run();
        }
    }

    @Override
    public String getDeviceIp(Device device) {
        // The address is taken from the model description in the device details. The result is an
        // empty string when the device, its details, its model details or that description is
        // missing or empty.
        String deviceIp = "";
        if (device != null) {
            if (device.getDetails() != null
                    && device.getDetails().getModelDetails() != null
                    && !TextUtils.isEmpty(device.getDetails().getModelDetails().getModelDescription())) {
                deviceIp = device.getDetails().getModelDetails().getModelDescription();
            }
        }
        return deviceIp;
    }

    @Override
    public String getDeviceName(Device device) {
        // Yields the friendly name, or an empty string when the device or its details are null or
        // the name is empty.
        String deviceName = "";
        if (device != null) {
            if (device.getDetails() != null && !TextUtils.isEmpty(device.getDetails().getFriendlyName())) {
                deviceName = device.getDetails().getFriendlyName();
            }
        }
        return deviceName;
    }

    @Override
    public String getSelectedDeviceName() {
        // Applies the same friendly-name rule to the registry's selected device, so it gives an
        // empty string when nothing is selected or after releaseDlna.
        String deviceName = "";
        Device device = getSelectedDevice();
        if (device != null) {
            if (device.getDetails() != null && !TextUtils.isEmpty(device.getDetails().getFriendlyName())) {
                deviceName = device.getDetails().getFriendlyName();
            }
        }
        return deviceName;
    }

    @Override
    public boolean isSameDevice(Device device) {
        String selectedDeviceName = getSelectedDeviceName();
        String deviceName = getDeviceName(device);
        // Devices are matched by friendly name, not by identity, so two renderers with the same
        // name count as the same. An empty name on either side always gives false, e.g. when no
        // device is selected.
        return !TextUtils.isEmpty(selectedDeviceName)
                && !TextUtils.isEmpty(deviceName)
                && TextUtils.equals(selectedDeviceName, deviceName);
    }

    @Override
    public void setOnDlnaListener(OnYstDlnaListener listener) {
        // Replaces any earlier listener; null is allowed and silences every callback.
        mListener = listener;
    }

    @Override
    public void startDlnaService() {
        // Returns early so repeated calls do not bind the services twice while the static flag is
        // set.
        if (isDlnaStart) {
            return;
        }
        if (mYstDlnaEngine == null) {
            return;
        }
        // Set on every start, because releaseDlna clears it.
        mYstDlnaEngine.uiListener = mCallBack;
        // the system service and the UPnP service are bound once, and only on Wi-Fi
        if (mYstDlnaEngine.context != null
                && NetworkUtils.getNetworkType() == NetworkType2.NETWORK_WIFI
                && mYstDlnaEngine.context != null && !mYstDlnaEngine.connected) {
            // Both intents are kept on the engine (dlnaIntent and renderIntent) alongside their
            // connections.
            Intent systemServiceIntent = mYstDlnaEngine.dlnaIntent =
                    new Intent(mYstDlnaEngine.context, YstSystemService.class);
            mYstDlnaEngine.context.bindService(systemServiceIntent,
                    mYstDlnaEngine.systemServiceConnection, Context.BIND_AUTO_CREATE);
            Intent upnpServiceIntent = mYstDlnaEngine.renderIntent =
                    new Intent(mYstDlnaEngine.context, YstAndroidUpnpServiceImpl.class);
            mYstDlnaEngine.context.bindService(upnpServiceIntent,
                    mYstDlnaEngine.upnpServiceConnection, Context.BIND_AUTO_CREATE);
            // Marks the engine as bound so a later start skips this block.
            mYstDlnaEngine.connected = true;
        }
        // Set even when binding was skipped because the network was not Wi-Fi. A later call
        // therefore returns at the first guard without binding, until stopDlnaService clears the
        // flag.
        isDlnaStart = true;
    }

    @Override
    public void stopDlnaService() {
        if (!isDlnaStart) {
            return;
        }
        if (mYstDlnaEngine == null) {
            return;
        }
        // Engine teardown comes first, then the flag is cleared so a later start can bind again.
        mYstDlnaEngine.release();
        isDlnaStart = false;
    }

    @Override
    public void search() {
        if (mYstDlnaEngine == null) {
            return;
        }
        // searching needs the UPnP service; the network type is only checked when NetworkUtils has a context
        if (DlnaDeviceRegistry.getInstance().upnpService != null
                && (NetworkUtils.context == null || NetworkUtils.getNetworkType() == NetworkType2.NETWORK_WIFI)) {
            // Only one search is tracked: any running task is asked to cancel with interruption
            // before the new one replaces it in the engine.
            AsyncTask<Void, Collection<Device>, Void> searchTask = mYstDlnaEngine.searchTask;
            if (searchTask != null) {
                searchTask.cancel(true);
            }
            // The new task is stored on the engine so the next search can cancel it.
            mYstDlnaEngine.searchTask = new DlnaEngine.SearchDevicesTask(mYstDlnaEngine).execute(new Void[0]);
        }
    }

    @Override
    public void setSelectedDevice(Device device) {
        if (mYstDlnaEngine == null) {
            return;
        }
        String message = "YstDlnaEngine setSelectedDevice:" + device;
        DlnaDeviceRegistry registry = DlnaDeviceRegistry.getInstance();
        YstSystemService.LocalBinder binder = registry.systemService;
        // Does nothing until the system service is bound, because the selection lives on that
        // service.
        if (binder != null) {
            ControlPoint controlPoint = registry.upnpService.getControlPoint();
            YstSystemService service = binder.getService();
            // This is a reference comparison: selecting the device that is already selected keeps
            // the current subscription and sends nothing.
            if (device != service.mSelectedDevice) {
                Log.d(YstSystemService.TAG, "Change selected device.");
                service.mSelectedDevice = device;
                // The old AVTransport subscription is ended and cleared before a new one is made,
                // so at most one is held at a time.
                if (service.mAVTransportSubscriptionCallback != null) {
                    service.mAVTransportSubscriptionCallback.end();
                    service.mAVTransportSubscriptionCallback = null;
                }
                // Passing null clears the selection and leaves no subscription behind.
                if (device != null) {
                    service.mAVTransportSubscriptionCallback = service.new AVTransportSubscriptionCallback(
                            service.mSelectedDevice.findService(DlnaDeviceRegistry.avTransportType));
                    // The control point runs the subscription so the service receives AVTransport
                    // events from the newly selected renderer.
                    controlPoint.execute(service.mAVTransportSubscriptionCallback);
                }
            }
        }
    }

    @Override
    public Device getSelectedDevice() {
        if (mYstDlnaEngine == null) {
            return null;
        }
        // Reads the registry singleton; the engine check only makes this return null after
        // releaseDlna.
        return DlnaDeviceRegistry.getInstance().getSelectedDevice();
    }

    @Override
    public URL getSelectedDeviceURL() {
        if (mYstDlnaEngine == null) {
            return null;
        }
        Device device = DlnaDeviceRegistry.getInstance().getSelectedDevice();
        // Casts the identity to RemoteDeviceIdentity to read the descriptor URL; null when no
        // device is selected.
        return device != null ? ((RemoteDeviceIdentity) device.getIdentity()).getDescriptorURL() : null;
    }

    @Override
    public void miracast(String mediaUrl, String nameInfo) {
        if (mYstDlnaEngine == null) {
            return;
        }
        // Success goes through NotifyMiracastRunnable, while failure reports
        // onDlnaMediaInfoSetResult(false), the same event setDlnaMediaInfo uses for failure.
        ActionCallback callback = new MiracastCallbackImpl() {
            @Override
            public void onSuccess(Object o) {
                runOnUiThread(new NotifyMiracastRunnable(this));
            }

            @Override
            public void onFailure(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onDlnaMediaInfoSetResult(false);
                        }
                    }
                });
            }
        };
        // The same stop-then-set-URI action as setDlnaMediaInfo; only the callback differs.
        new SetMediaInfoAction(mediaUrl, nameInfo, callback).stopAndSetUri();
    }

    @Override
    public void setDlnaMediaInfo(String mediaUrl, String nameInfo) {
        if (mYstDlnaEngine == null) {
            return;
        }
        // A failure reaches the listener as onDlnaMediaInfoSetResult(false) on the main thread;
        // the message is not passed on.
        ActionCallback callback = new SetMediaInfoCallbackImpl() {
            @Override
            public void onSuccess(Object o) {
                runOnUiThread(new NotifySetMediaInfoRunnable(this));
            }

            @Override
            public void onFailure(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onDlnaMediaInfoSetResult(false);
                        }
                    }
                });
            }
        };
        new SetMediaInfoAction(mediaUrl, nameInfo, callback).stopAndSetUri();
    }

    @Override
    public void getDlnaMediaInfo() {
        if (mYstDlnaEngine == null) {
            return;
        }
        // Failure is ignored, so the listener hears nothing when the media-info query fails.
        ActionCallback callback = new MediaInfoCallbackImpl() {
            @Override
            public void onSuccess(Object o) {
                // The action's result object is cast to MediaInfo before being handed to the
                // runnable.
                MediaInfo info = (MediaInfo) o;
                runOnUiThread(new NotifyMediaInfoRunnable(this, info));
            }

            @Override
            public void onFailure(String msg) {
            }
        };
        new GetMediaInfoAction(callback).execute();
    }

    @Override
    public void getTransportState() {
        if (mYstDlnaEngine == null) {
            return;
        }
        // Unlike most failures here, the message is passed to the listener as the transport-state
        // argument of onDlnaTransportState.
        ActionCallback callback = new TransportStateCallbackImpl() {
            @Override
            public void onSuccess(Object o) {
                TransportState state = (TransportState) o;
                runOnUiThread(new NotifyTransportStateRunnable(this, state));
            }

            @Override
            public void onFailure(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onDlnaTransportState(msg);
                        }
                    }
                });
            }
        };
        new GetTransportStateAction(callback).queryTransportState();
    }

    @Override
    public void play() {
        if (mYstDlnaEngine == null) {
            return;
        }
        // Both outcomes are delivered on the main thread; failure calls onPlay(false).
        ActionCallback callback = new PlayCallbackImpl() {
            @Override
            public void onSuccess(Object o) {
                runOnUiThread(new NotifyPlayRunnable(this));
            }

            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onPlay(false);
                        }
                    }
                });
            }
        };
        new PlayAction(callback).execute();
    }

    @Override
    public void stop() {
        if (mYstDlnaEngine == null) {
            return;
        }
        // Failure calls onStop(false) on the main thread.
        ActionCallback callback = new StopCallbackImpl() {
            @Override
            public void onSuccess(Object o) {
                runOnUiThread(new NotifyStopRunnable(this));
            }

            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onStop(false);
                        }
                    }
                });
            }
        };
        new StopAction(callback).execute();
    }

    @Override
    public void pause() {
        if (mYstDlnaEngine == null) {
            return;
        }
        // Failure calls onPause(false) on the main thread.
        ActionCallback callback = new PauseCallbackImpl() {
            @Override
            public void onSuccess(Object o) {
                runOnUiThread(new NotifyPauseRunnable(this));
            }

            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onPause(false);
                        }
                    }
                });
            }
        };
        new PauseAction(callback).execute();
    }

    @Override
    public void resume() {
        if (mYstDlnaEngine == null) {
            return;
        }
        // Uses its own callback type so a success goes through NotifyResumeRunnable and a failure
        // reports onResume(false), not onPlay.
        ActionCallback callback = new ResumeCallbackImpl() {
            @Override
            public void onSuccess(Object o) {
                runOnUiThread(new NotifyResumeRunnable(this));
            }

            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onResume(false);
                        }
                    }
                });
            }
        };
        // resuming sends the play action
        new PlayAction(callback).execute();
    }

    @Override
    public void seek(long position) {
        if (mYstDlnaEngine == null) {
            return;
        }
        // Failure calls onSeek(false) on the main thread.
        ActionCallback callback = new SeekCallbackImpl() {
            @Override
            public void onSuccess(Object o) {
                runOnUiThread(new NotifySeekRunnable(this));
            }

            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onSeek(false);
                        }
                    }
                });
            }
        };
        // The position is passed through unchanged; its unit is whatever SeekAction expects.
        new SeekAction(position, callback).execute();
    }

    @Override
    public void setVolume(int volume) {
        if (mYstDlnaEngine == null) {
            return;
        }
        // Failure calls onVolumeSet(false) on the main thread.
        ActionCallback callback = new SetVolumeCallbackImpl() {
            @Override
            public void onSuccess(Object o) {
                runOnUiThread(new NotifySetVolumeRunnable(this));
            }

            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onVolumeSet(false);
                        }
                    }
                });
            }
        };
        // The volume is passed through unchanged; this method checks no range.
        new SetVolumeAction(volume, callback).applyVolume();
    }

    @Override
    public void getVolume() {
        if (mYstDlnaEngine == null) {
            return;
        }
        // Failure is ignored; only a successful query reaches the listener.
        ActionCallback callback = new VolumeCallbackImpl() {
            @Override
            public void onSuccess(Object o) {
                // The result object is cast to Integer before being handed to the runnable.
                Integer volume = (Integer) o;
                runOnUiThread(new NotifyVolumeRunnable(this, volume));
            }

            @Override
            public void onFailure(String msg) {
            }
        };
        new GetVolumeAction(callback).queryVolume();
    }

    @Override
    public void getPosition() {
        if (mYstDlnaEngine == null) {
            return;
        }
        // Failure is ignored, so polling callers get no event when a position query fails.
        ActionCallback callback = new PositionCallbackImpl() {
            @Override
            public void onSuccess(Object o) {
                // The result object is cast to PositionInfo before being handed to the runnable.
                PositionInfo info = (PositionInfo) o;
                runOnUiThread(new NotifyPositionRunnable(this, info));
            }

            @Override
            public void onFailure(String msg) {
            }
        };
        new GetPositionAction(callback).execute();
    }

    @Override
    public void releaseDlna() {
        // The services are stopped while the engine reference still exists. Its context and
        // listener are then cleared so the engine keeps no reference to them.
        if (mYstDlnaEngine != null) {
            if (isDlnaStart) {
                stopDlnaService();
            }
            mYstDlnaEngine.context = null;
            mYstDlnaEngine.uiListener = null;
        }
        mYstDlnaEngine = null;
        // Cleared even if the engine was already null, so the static flag always ends false after
        // a release.
        isDlnaStart = false;
        if (mHandler != null) {
            // A null token removes every pending post, so no queued result runs after release.
            mHandler.removeCallbacksAndMessages(null);
        }
        // From here on, runOnUiThread drops tasks posted from other threads, though calls made on
        // the main thread still run at once.
        mHandler = null;
        mListener = null;
    }

    /**
     * Engine callback: hands found renderers and transport-state events to the listener on the
     * main thread.
     */
    public class EngineCallbackImpl implements DlnaEngineCallback {
        /**
         * Exposes the outer manager so the event runnables can call runOnUiThread and reach its
         * listener.
         */
        public final YstDlnaManager manager = YstDlnaManager.this;

        /**
         * The collection is handed on unchanged; DeviceListNotifier receives this callback and the
         * devices and runs on the main thread.
         */
        public void notifyDeviceList(Collection devices) {
            manager.runOnUiThread(new DeviceListNotifier(this, devices));
        }

        /**
         * Transport-state events from the engine take the same main-thread route as device lists.
         */
        public void notifyStateChanged(TransportState state) {
            manager.runOnUiThread(new NotifyStateChangedRunnable(this, state));
        }
    }

    /**
     * Action callbacks of this manager; the Notify*Runnable classes reach the listener through
     * manager.
     */
    public abstract class CallbackImpl extends ActionCallback {
        /**
         * The Notify*Runnable classes receive the callback and use this field to reach the
         * listener after the hop to the main thread.
         */
        public final YstDlnaManager manager = YstDlnaManager.this;
    }

    /**
     * This subclass and the ones below add no members. Each control method extends its matching
     * one anonymously, giving every action its own callback type.
     */
    public abstract class MiracastCallbackImpl extends CallbackImpl {
    }

    public abstract class SetMediaInfoCallbackImpl extends CallbackImpl {
    }

    public abstract class MediaInfoCallbackImpl extends CallbackImpl {
    }

    public abstract class TransportStateCallbackImpl extends CallbackImpl {
    }

    public abstract class PlayCallbackImpl extends CallbackImpl {
    }

    public abstract class StopCallbackImpl extends CallbackImpl {
    }

    public abstract class PauseCallbackImpl extends CallbackImpl {
    }

    public abstract class ResumeCallbackImpl extends CallbackImpl {
    }

    public abstract class SeekCallbackImpl extends CallbackImpl {
    }

    public abstract class SetVolumeCallbackImpl extends CallbackImpl {
    }

    public abstract class VolumeCallbackImpl extends CallbackImpl {
    }

    public abstract class PositionCallbackImpl extends CallbackImpl {
    }
}
