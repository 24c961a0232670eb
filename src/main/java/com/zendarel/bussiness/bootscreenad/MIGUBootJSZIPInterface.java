/*
 * Lets page JavaScript report a click on the JS-zip ad, calling that data's onClicked with -999
 * coordinates and its current WebView. The WebView may be null when the unpacked file no longer
 * resolves.
 */
package com.zendarel.bussiness.bootscreenad;

import android.webkit.JavascriptInterface;

public class MIGUBootJSZIPInterface {
    private MIGUBootJSZIPDataRef miguBootJSZIPDataRef = null;

    public MIGUBootJSZIPInterface(MIGUBootJSZIPDataRef dataRef){
        miguBootJSZIPDataRef = dataRef;
    }

    @JavascriptInterface
    public void onClicked(){
        if(miguBootJSZIPDataRef != null){
            miguBootJSZIPDataRef.onClicked(-999,-999,-999,-999,miguBootJSZIPDataRef.getWebView());
        }
    }
}
