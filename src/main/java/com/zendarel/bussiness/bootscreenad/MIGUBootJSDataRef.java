/*
 * Holds a boot-screen ad whose material is an HTML and JavaScript snippet (js_code) and renders it
 * in an off-screen WebView. The superclass builds the ad from JSON or from a Parcel. setWebView
 * creates and configures the WebView, attaches a script bridge bound to this object, and loads the
 * snippet. getWebView returns that view, and removWebView tears it down. getJSCode hands out the
 * raw snippet only when issetyx allows it.
 */
package com.zendarel.bussiness.bootscreenad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendarel.param.AdParam;
import com.zendarel.utils.Logger;

import org.json.JSONObject;

public class MIGUBootJSDataRef extends BootScreenNativeData implements  Parcelable{

    private WebView mWebView;
    private Context mContext;

    public MIGUBootJSDataRef(JSONObject json, Context context, AdParam adParam, String adUnitId, Bundle mCacheSettings, String adtype) {
        super(json,context,adParam,adUnitId,mCacheSettings,adtype);
        mContext = context;
    }

    @Override
    public int getMaterialStyle(){
        // Overrides the base class's material style with the fixed code 3.
        return 3;
    }

    /**
     * Must run before getWebView or removWebView; until then mWebView is null.
     */
    @SuppressWarnings("deprecation")
    public void setWebView(Context con){
        mWebView = new WebView(con);
        // mWebViewClient is a field initializer, so it is already set by the time any instance
        // method runs.
        mWebView.setWebViewClient(mWebViewClient);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, so older devices skip it.
        // Setting it false lets media in the snippet play without a tap.
        if ( Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // The bridge keeps a reference to this object, and page scripts reach it under the global
        // name MIGUSDKJS.
        MIGUBootJSInterface objMIGUBootJSInterface = new MIGUBootJSInterface(MIGUBootJSDataRef.this);
        mWebView.addJavascriptInterface(objMIGUBootJSInterface,"MIGUSDKJS");
        String backcontent = js_code.replaceAll("\"","\\\"");
        // With a null base URL the snippet has no origin to resolve relative links against.
        mWebView.loadDataWithBaseURL(null, backcontent, "text/html", "utf-8", null);
    }

    public WebView getWebView(){
        return mWebView;
    }

    WebChromeClient mWebChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    };

    /**
     * Returns true only for the exact string "2"; a null value or any other value gives false.
     */
    public boolean isReturnJSCode(){
        if(issetyx == null){
            return false;
        }
        if(issetyx.equals("2")){
            return true;
        }
        return false;
    }

    /**
     * Callers get the sentinel string "Disable" rather than null when the code is withheld.
     */
    public String getJSCode(){
        if(isReturnJSCode()){
            return js_code;
        }
        return "Disable";
    }

    WebViewClient mWebViewClient = new WebViewClient() {

        // Uses the older error callback signature and only logs; it takes no recovery action.
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.e_dev("Ad_Android_SDK", "Web Error:" + errorCode + "," + description + "," + failingUrl);
        }

        // Returning true cancels every navigation the page attempts, so links never leave the
        // snippet and are only logged.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            Logger.i("Ad_Android_SDK", "MIGUBrowser shouldOverrideUrlLoading:" + url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.i("Ad_Android_SDK", "MIGUBrowser onPageStarted:" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.i("Ad_Android_SDK", "MIGUBrowser onPageFinished:" + url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Logger.i_dev("Ad_Android_SDK", "MIGUBrowser onLoadResource：" + url);
        }

        // Both overloads defer to the default behaviour, so every resource loads normally.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= 21) {
                String url = request.getUrl().toString();
            }
            return super.shouldInterceptRequest(view, request);
        }
    };

    /**
     * Needs a prior setWebView; on a null mWebView, or on a second call, the first line throws.
     * Loading is stopped and scripts are disabled before destroy, and the field is nulled so
     * getWebView returns null afterwards.
     */
    public void removWebView(){
        mWebView.stopLoading();
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.clearCache(false);
        mWebView.clearHistory();
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView=null;
    }


    public String getMime(){
        return mime;
    }


    /**
     * Only superclass state is written, so the WebView and context do not cross the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * An instance rebuilt from a parcel has null mWebView and mContext until setWebView is called
     * with a fresh context.
     */
    public MIGUBootJSDataRef(Parcel in){
        super(in);
    }

    public static final Creator<MIGUBootJSDataRef> CREATOR = new Creator<MIGUBootJSDataRef>() {
        @Override
        public MIGUBootJSDataRef createFromParcel(Parcel source) {
            return new MIGUBootJSDataRef(source);
        }
        public MIGUBootJSDataRef[] newArray(int size) {
            return new MIGUBootJSDataRef[size];
        }
    };
}
