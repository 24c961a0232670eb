/*
 * Builds a BaseYstActivity subclass that records its network hooks, then feeds four active-network
 * states through the shadow ConnectivityManager, each followed by a CONNECTIVITY_ACTION broadcast.
 * The asserted order shows how each state is classified. Connected Wi-Fi calls onWifiConnect and
 * connected mobile calls onMobileConnect. A disconnected network and no active network at all both
 * call onDisconnect.
 */
package com.zalritix.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.zalritix.common.base.BaseYstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The base activity registers YstNetStateChangeReceiver; a connectivity change reaches its hooks.
 */
@RunWith(RobolectricTestRunner.class)
public class YstNetStateChangeReceiverTest {

    public static class NetActivity extends BaseYstActivity {
        final List<String> events = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            // No layout resource; only the network hooks matter here.
            return 0;
        }

        @Override
        protected void initView() {
        }

        @Override
        public void onDisconnect() {
            events.add("disconnect");
        }

        @Override
        public void onWifiConnect() {
            events.add("wifi");
        }

        @Override
        public void onMobileConnect() {
            events.add("mobile");
        }
    }

    /**
     * Sets the active network before broadcasting, because the intent carries no state of its own.
     * Idling the main looper delivers the broadcast before the next state is set, so the events
     * stay in order.
     */
    private static void network(Context context, NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void observerHearsWifiMobileAndDisconnect() {
        Context app = RuntimeEnvironment.getApplication();
        NetActivity activity = Robolectric.buildActivity(NetActivity.class).setup().get();

        network(app, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        network(app, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        network(app, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // With no active network at all, a disconnect is reported as well.
        network(app, null);

        assertEquals(List.of("wifi", "mobile", "disconnect", "disconnect"), activity.events);
    }
}
