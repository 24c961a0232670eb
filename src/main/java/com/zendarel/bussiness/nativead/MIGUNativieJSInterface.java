/*
 * Bridge exposed to a WebView's JavaScript. onClicked reads the wrapped ad's type. Redirect and
 * deeplink ads go to onClicked and download ads go to onDownloaded, with -999 for all four
 * coordinates and the ad's WebView.
 */
package com.zendarel.bussiness.nativead;

import android.webkit.JavascriptInterface;

public class MIGUNativieJSInterface {

    private MIGUNativeJSDataRef mMiguJSDataRef ;

    public MIGUNativieJSInterface(MIGUNativeJSDataRef ref){
        mMiguJSDataRef = ref;
    }

    @JavascriptInterface

    public void onClicked() {


     if(null!=mMiguJSDataRef){

         // Any other ad type is ignored.
         if(mMiguJSDataRef.getAdType().equals("redirect")
                 ||mMiguJSDataRef.getAdType().equals("deeplink")){
             mMiguJSDataRef.onClicked(-999,-999,-999,-999,mMiguJSDataRef.getWebView());
         }else if(mMiguJSDataRef.getAdType().equals("download")){
             mMiguJSDataRef.onDownloaded(-999,-999,-999,-999,mMiguJSDataRef.getWebView());
         }
     }

    }
}
