/*
 * Forwards a click reported by page JavaScript to the stored ad data, with -999 for all four
 * coordinates and that data's WebView; it does nothing when built with null.
 */
package com.zendarel.bussiness.bootscreenad;

import android.webkit.JavascriptInterface;

public class MIGUBootJSInterface{

    private MIGUBootJSDataRef miguBootJSDataRef = null;

    public MIGUBootJSInterface(MIGUBootJSDataRef dataRef){
        miguBootJSDataRef = dataRef;
    }

    @JavascriptInterface
    public void onClicked(){
        if(miguBootJSDataRef != null){
            miguBootJSDataRef.onClicked(-999,-999,-999,-999,miguBootJSDataRef.getWebView());
        }
    }


}
