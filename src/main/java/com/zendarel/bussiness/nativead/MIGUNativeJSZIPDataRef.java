/*
 * Holds a native ad whose creative is a cached JS zip package and shows it in a WebView.
 * setWebView builds a new WebView and destroys any earlier one first. It turns on JavaScript and
 * DOM storage and registers a MIGUNativieJSZIPInterface as MIGUSDKJS so the page can report
 * clicks. It then loads the cached package as a file URL. getJSURL finds that path through
 * FileCacheUtil using the context stored at construction. removWebView tears the view down; it
 * uses mWebView with no null check, so it needs a prior setWebView.
 */
package com.zendarel.bussiness.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zendarel.param.AdParam;
import com.zendarel.utils.Logger;
import com.zendarel.utils.cache.FileCacheUtil;

import org.json.JSONObject;

public class MIGUNativeJSZIPDataRef extends NativeImgData implements Parcelable {
    private WebView mWebView;
    private Context mContext;
    public MIGUNativeJSZIPDataRef(JSONObject obj, Context context, AdParam mAdParam, String from) {
        super(obj, context, mAdParam, from);
        // Stored for getJSURL, which needs a context to look up the cached package path.
        mContext = context;
    }


    public void setWebView(Context context) {

        // Destroying the previous view first means repeated calls keep only one live WebView.
        if (mWebView != null) {
            removWebView();
        }

        mWebView = new WebView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        mWebView.setLayoutParams(layoutParams);
        mWebView.setWebViewClient(mWebViewClient);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        // The bridge holds this object, so a page call to MIGUSDKJS.onClicked() reaches this ad's
        // getAdType, onClicked and onDownloaded.
        MIGUNativieJSZIPInterface migunjszipi = new MIGUNativieJSZIPInterface(this);
        mWebView.addJavascriptInterface(migunjszipi, "MIGUSDKJS");
        String jszipurl = getJSURL();

        // With no cached package, nothing is loaded; the WebView still exists, but getWebView
        // returns null for it.
        if (!TextUtils.isEmpty(jszipurl)) {
            String url = "file:///"+jszipurl;

            mWebView.loadUrl(url);
        }
    }

    public WebView getWebView() {
        // The cache path is looked up again on each call, so the view is no longer returned once
        // the cached file can't be found.
        if(!TextUtils.isEmpty(getJSURL())) {
            return mWebView;
        }else {
            return null;
        }
    }

    /**
     * 获取缓存的 JS 压缩包本地路径
     *
     * @return 本地路径，不存在时返回空字符串
     */
    public String getJSURL() {

        // A null or empty js_zip skips the cache lookup.
        if (!TextUtils.isEmpty(js_zip)) {
            String jszippath = FileCacheUtil.getJSZIPFilePath(mContext,js_zip);
            if(!TextUtils.isEmpty(jszippath)){
             return jszippath;
            }
        }
        return "";
    }


    /**
     * Loading is stopped and JavaScript turned off before destroy(). The field is then set to
     * null, so a later setWebView does not try to tear the view down twice.
     */
    public  void  removWebView() {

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

    /**
     * Neither the WebView nor the context is written, so an object rebuilt from a parcel has
     * neither until setWebView runs.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public MIGUNativeJSZIPDataRef(Parcel in) {
        super(in);
    }

    public static final Creator<MIGUNativeJSZIPDataRef> CREATOR = new Creator<MIGUNativeJSZIPDataRef>() {
        @Override
        public MIGUNativeJSZIPDataRef createFromParcel(Parcel source) {
            return new MIGUNativeJSZIPDataRef(source);
        }

        @Override
        public MIGUNativeJSZIPDataRef[] newArray(int size) {
            return new MIGUNativeJSZIPDataRef[size];
        }
    };


    /**
     * Only logs navigation and loading. Because shouldOverrideUrlLoading returns false, the
     * WebView loads every link itself.
     */
    WebViewClient mWebViewClient = new WebViewClient() {

        public void onReceivedError(WebView view, int errorCode, String description, String
                failingUrl) {
            //当WebView加载一个网页失败的时候回调， 也就是说会在onPageStarted 到 onPageFinished 之间调用
            Logger.e_dev("Ad_Android_SDK", "Web Error:" + errorCode + "," + description + "," + failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            super.shouldOverrideUrlLoading(view, url);
            Logger.i("Ad_Android_SDK", "MIGUBrowser shouldOverrideUrlLoading:" + url);
            return false;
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
