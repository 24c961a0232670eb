package com.zendarel.uem.miguvideo;

/**
 * The uem side's handle on the analytics SDK: the device id it sets is the one the analytics
 * SDK (com.valrerex.analitics.sdk.MGAnalitics) sends with its data.
 */
public class MGAnalitics {

    public static void setUdid(String udid) {
        com.valrerex.analitics.sdk.MGAnalitics.setUdid(udid);
    }
}
