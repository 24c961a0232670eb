/*
 * Holds a native ad whose creative is an HTML/JavaScript snippet (the inherited js_code) and
 * renders it in a WebView that this object creates and owns. setWebView builds a full-size WebView
 * with JavaScript and DOM storage on, exposes a bridge object wrapping this instance, and loads
 * js_code as inline HTML. removWebView tears that view down. setWebView calls removWebView first
 * when a view already exists, so only one WebView is held at a time. Parceling only delegates to
 * the superclass, and an instance rebuilt from a Parcel starts with no WebView.
 */
package com.zendarel.bussiness.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zendarel.param.AdParam;
import com.zendarel.utils.Logger;

import org.json.JSONObject;

public class MIGUNativeJSDataRef extends NativeImgData implements Parcelable {
    private WebView mWebView;

    public MIGUNativeJSDataRef(JSONObject obj, Context context, AdParam mAdParam, String from) {
        super(obj, context, mAdParam, from);
    }


    /**
     * Must run before getWebView returns anything but null. A second call destroys the previous
     * view and returns a fresh one.
     */
    public void setWebView(Context context) {

        if (mWebView != null) {
            // removWebView dereferences mWebView without checking it, so this guard keeps the
            // first call from failing.
            removWebView();
        }

        mWebView = new WebView(context);
        FrameLayout.LayoutParams ll = new FrameLayout
                .LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mWebView.setLayoutParams(ll);
        mWebView.setWebViewClient(mWebViewClient);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        MIGUNativieJSInterface migunjsi = new MIGUNativieJSInterface(this);
        // Script in the loaded page reaches the bridge through the global name MIGUSDKJS. The
        // bridge holds this instance, so it can read this ad's data.
        mWebView.addJavascriptInterface(migunjsi, "MIGUSDKJS");
        // Loads the snippet as an inline HTML document rather than from a URL.
        mWebView.loadData(js_code, "text/html", "utf-8");
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Gives true only when issetyx is exactly "2". A null value or any other string, such as "1",
     * gives false.
     */
    public boolean isReturnJSCode() {
        if (issetyx == null) {
            return false;
        } else if (issetyx.equals("2")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Callers get the literal string "Disable" instead of the snippet when the flag is not "2".
     */
    public String getJSCode() {
        if (isReturnJSCode()) {
            return js_code;
        } else {
            return "Disable";
        }
    }

    /**
     * Requires a live mWebView, or the first call throws a NullPointerException. Loading is
     * stopped and JavaScript turned off before destroy. The reference is then nulled, so
     * getWebView returns null afterwards.
     */
    public  void removWebView() {

        mWebView.stopLoading();
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.clearCache(false);
        mWebView.clearHistory();
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }

    public String getMime() {
        return mime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Only the superclass fields are restored here. mWebView stays null until setWebView is
     * called.
     */
    public MIGUNativeJSDataRef(Parcel in) {
        super(in);
    }

    public static final Creator<MIGUNativeJSDataRef> CREATOR = new Creator<MIGUNativeJSDataRef>() {
        @Override
        public MIGUNativeJSDataRef createFromParcel(Parcel source) {
            return new MIGUNativeJSDataRef(source);
        }

        @Override
        public MIGUNativeJSDataRef[] newArray(int size) {
            return new MIGUNativeJSDataRef[size];
        }
    };

    /**
     * Only logs page events. shouldOverrideUrlLoading returns true, so the WebView does not follow
     * navigations itself.
     */
    WebViewClient mWebViewClient = new WebViewClient() {

        public void onReceivedError(WebView view, int errorCode, String description, String
                failingUrl) {
            // 当WebView加载一个网页失败的时候回调， 也就是说会在onPageStarted 到 onPageFinished
            // 之间调用
            Logger.e_dev("Ad_Android_SDK", "Web Error:" + errorCode + "," + description + "," +
                    failingUrl);
        }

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
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);

            Logger.i("Ad_Android_SDK", "MIGUBrowser onPageFinished:" + url);
        }


        @Override
        public void onLoadResource(WebView view, final String url) {
            //如果一个网页包含很多图片资源，则当每一个资源(比如图片)加载之前调用

            Logger.i_dev("Ad_Android_SDK", "MIGUBrowser onLoadResource：" + url);

        }

    };
    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }
    };
}
