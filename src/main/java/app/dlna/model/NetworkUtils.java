/*
 * Reports the kind of the active connection from a single shared static context. getNetworkType
 * checks, in order, for no context, no connected network, Wi-Fi, any non-mobile type, and then the
 * mobile subtype, returning at the first match.
 */
package app.dlna.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Type of the active network. init must run first; until then getNetworkType reports
 * NETWORK_UNKNOWN.
 */
public class NetworkUtils {

    public static Context context;

    public static void init(Context ctx) {
        // The application context is preferred; ctx itself is kept only when getApplicationContext
        // returns null.
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static NetworkType2 getNetworkType() {
        if (context == null) {
            return NetworkType2.NETWORK_UNKNOWN;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so the result is
        // NETWORK_NO rather than an exception.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType2.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType2.NETWORK_WIFI;
        }
        // Other transports, such as Ethernet, give NETWORK_UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType2.NETWORK_UNKNOWN;
        }
        // For example, HSPAP gives NETWORK_3G and LTE gives NETWORK_4G; any subtype not listed
        // gives NETWORK_UNKNOWN, not a generation.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType2.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType2.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType2.NETWORK_4G;
            default:
                return NetworkType2.NETWORK_UNKNOWN;
        }
    }
}
