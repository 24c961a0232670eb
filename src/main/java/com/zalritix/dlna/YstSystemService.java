/*
 * A bound service that keeps the chosen renderer and its AVTransport event subscription in public
 * fields, for a bound client to set and read. Each event is searched for a TransportState val
 * attribute inside the LastChange text, and the parsed state goes to the listener set through
 * setOnAvTransportStateListener. On destroy the subscription is ended and both fields are cleared.
 */
package com.zalritix.dlna;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import org.fourthline.cling.controlpoint.SubscriptionCallback;
import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.support.model.TransportState;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the selected renderer and the subscription to its AVTransport events, and tells the
 * AvTransportStateListener each new transport state.
 */
public class YstSystemService extends Service {

    public static final String TAG = "YstSystemService";

    /**
     * Captures the val attribute of the first TransportState element in the raw LastChange XML;
     * any other variables in the event are ignored.
     */
    private static final Pattern TRANSPORT_STATE = Pattern.compile("<TransportState\\s+val=\"([^\"]*)\"");

    private final IBinder mBinder = new LocalBinder();

    public Device mSelectedDevice;

    public AVTransportSubscriptionCallback mAVTransportSubscriptionCallback;

    private AvTransportStateListener mAvTransportStateListener;

    /**
     * getService returns this object directly, which works only for clients in the same process.
     */
    public class LocalBinder extends Binder {
        public YstSystemService getService() {
            return YstSystemService.this;
        }
    }

    public interface AvTransportStateListener {
        void onStateChanged(TransportState state);
    }

    public void setOnAvTransportStateListener(AvTransportStateListener listener) {
        mAvTransportStateListener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        if (mAVTransportSubscriptionCallback != null) {
            // The subscription is ended before its reference is dropped, so it is not left running
            // after the service goes.
            mAVTransportSubscriptionCallback.end();
            mAVTransportSubscriptionCallback = null;
        }
        mSelectedDevice = null;
        super.onDestroy();
    }

    /**
     * AVTransport events of the selected renderer: reads TransportState from LastChange.
     */
    public class AVTransportSubscriptionCallback extends SubscriptionCallback {

        public AVTransportSubscriptionCallback(org.fourthline.cling.model.meta.Service service) {
            super(service);
        }

        @Override
        protected void failed(GENASubscription subscription, UpnpResponse responseStatus, Exception exception,
                String defaultMsg) {
            // Failures are only logged and the listener hears nothing, so state updates simply
            // stop arriving.
            Log.e(TAG, "AVTransport subscription failed: " + defaultMsg);
        }

        @Override
        protected void established(GENASubscription subscription) {
            Log.d(TAG, "AVTransport subscription established");
        }

        @Override
        protected void ended(GENASubscription subscription, CancelReason reason, UpnpResponse responseStatus) {
            Log.d(TAG, "AVTransport subscription ended: " + reason);
        }

        @Override
        protected void eventReceived(GENASubscription subscription) {
            // String.valueOf turns a missing LastChange into the text "null", which the pattern
            // cannot match, so no callback follows.
            Matcher matcher = TRANSPORT_STATE.matcher(String.valueOf(subscription.getCurrentValues().get("LastChange")));
            // The listener is read once into a local, so it cannot become null between the check
            // and the call.
            AvTransportStateListener listener = mAvTransportStateListener;
            if (matcher.find() && listener != null) {
                // valueOrCustomOf maps known names such as PLAYING to constants and any other text
                // to a custom state instead of failing.
                listener.onStateChanged(TransportState.valueOrCustomOf(matcher.group(1)));
            }
        }
    }
}
