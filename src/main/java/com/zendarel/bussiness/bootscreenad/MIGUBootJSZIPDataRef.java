/*
 * Shows a boot-screen ad whose material is a JavaScript page unpacked from a zip, hosted in a
 * WebView. getJSURL uses the stored context to resolve js_zip to a cached file path. setWebView
 * builds the view, registers a MIGUBootJSZIPInterface under the name MIGUSDKJS so the page can
 * report clicks, and loads that path. getWebView hands the view out only while the path still
 * resolves, and removWebView tears it down. Parcelling goes entirely through the parent, so a copy
 * rebuilt from a Parcel has no context or view.
 */
package com.zendarel.bussiness.bootscreenad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zendarel.param.AdParam;
import com.zendarel.utils.FileUtil;
import com.zendarel.utils.Logger;
import com.zendarel.utils.cache.FileCacheUtil;

import org.json.JSONObject;

public class MIGUBootJSZIPDataRef extends BootScreenNativeData implements  Parcelable{

    private WebView mWebView;
    private Context mContext;

    public MIGUBootJSZIPDataRef(JSONObject json, Context context, AdParam adParam, String adUnitId, Bundle mCacheSettings, String adtype) {
        super(json,context,adParam,adUnitId,mCacheSettings,adtype);
        // Kept because getJSURL needs it both to resolve the cache path and to clear the cached
        // link entry.
        mContext = context;
    }

    @Override
    public int getMaterialStyle(){
        // A fixed style code that overrides the parent's value for this subclass.
        return 11;
    }


    @SuppressWarnings("deprecation")
    public void setWebView(Context con){
        // Any earlier view is destroyed first, so each call leaves a single fresh WebView, and
        // references to the old one must not be used afterwards.
        if(mWebView != null){
            removWebView();
        }
        mWebView = new WebView(con);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(p);
        // This client only logs, and its shouldOverrideUrlLoading returns false, so navigation
        // stays inside this view.
        mWebView.setWebViewClient(mWebViewClient);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        if ( Build.VERSION.SDK_INT >= 17) {
            // Lets the page start media without a tap; this setting exists only from API 17.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if(Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode is available from API 21, so older devices keep their default
            // mixed-content handling.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        MIGUBootJSZIPInterface objMIGUBootJSZIPInterface = new MIGUBootJSZIPInterface(MIGUBootJSZIPDataRef.this);
        // Page script calls MIGUSDKJS.onClicked(), which reaches this object's onClicked through
        // the interface.
        mWebView.addJavascriptInterface(objMIGUBootJSZIPInterface,"MIGUSDKJS");
        String backurl = getJSURL();
        // When the path is empty, nothing is loaded, and getJSURL has already cleared the cached
        // link entry.
        if(!TextUtils.isEmpty(backurl)){
            String loadurl = "file:///"+backurl;
            mWebView.loadUrl(loadurl);
        }
    }

    public WebView getWebView(){
        String backurl = getJSURL();
        // Each call re-runs getJSURL, so asking for the view can also clear the cached link if the
        // file has gone.
        if(!TextUtils.isEmpty(backurl)){
            return mWebView;
        }
        return null;
    }

    WebViewClient mWebViewClient = new WebViewClient() {

        // Only the older four-argument error callback is overridden, so the code, description and
        // URL are just logged.
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.e_dev("Ad_Android_SDK", "Web Error:" + errorCode + "," + description + "," + failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            Logger.i("Ad_Android_SDK", "MIGUBrowser shouldOverrideUrlLoading:" + url);
            // False lets the WebView load the URL itself instead of passing it to another app.
            return false;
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

    // Returns the unpacked JS file path, or clears the cached link and returns "" when it is missing.
    public String getJSURL(){

        Logger.w_dev("Ad_Android_SDK", "js_zip==" + js_zip);
        // An empty js_zip and an unresolvable path both clear the entry keyed by mAdUnitId plus
        // "_link_ma". For example, unit A1 clears "A1_link_ma".
        if(!TextUtils.isEmpty(js_zip)){
            String path =  FileCacheUtil.getJSZIPFilePath(mContext,js_zip);
            Logger.w_dev("Ad_Android_SDK", "path==" + path);
            if(!TextUtils.isEmpty(path)){
                return path;
            }else{
                String md5Key = mAdUnitId+"_link_ma";
                FileUtil.cleanData(mContext,md5Key);
            }
        }else{
            String md5Key = mAdUnitId+"_link_ma";
            FileUtil.cleanData(mContext,md5Key);
        }

        return "";
    }

    WebChromeClient mWebChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {


        }
    };


    public void removWebView(){
        // Stopping the load and disabling JavaScript before destroy stops the page from running
        // further. This needs mWebView to be non-null, which setWebView checks before calling.
        mWebView.stopLoading();
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.clearCache(false);
        mWebView.clearHistory();
        mWebView.removeAllViews();
        mWebView.destroy();
        // After this, getWebView returns null until setWebView runs again.
        mWebView=null;
    }


    public String getMime(){
        return mime;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the parent's fields are written, matching the Parcel constructor below, which reads
        // only through super.
        super.writeToParcel(dest, flags);
    }

    public MIGUBootJSZIPDataRef(Parcel in){
        super(in);
    }

    /**
     * Required by Parcelable so the system can rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<MIGUBootJSZIPDataRef> CREATOR = new Creator<MIGUBootJSZIPDataRef>() {
        @Override
        public MIGUBootJSZIPDataRef createFromParcel(Parcel source) {
            return new MIGUBootJSZIPDataRef(source);
        }
        public MIGUBootJSZIPDataRef[] newArray(int size) {
            return new MIGUBootJSZIPDataRef[size];
        }
    };
}
