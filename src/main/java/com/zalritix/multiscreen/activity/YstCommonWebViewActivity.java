/*
 * Base activity for screens built around a single WebView: subclasses supply the layout, the
 * WebView id, the URL and their JavaScript interfaces. onCreate runs a fixed order: set the
 * layout, find the WebView, apply settings, run the initOther hook, add the JavaScript interfaces,
 * then load the URL. If the WebView cannot be found it stays null, and every later step skips it.
 * Lifecycle callbacks pause, resume and tear down the WebView, and Back walks its history first.
 */
package com.zalritix.multiscreen.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 * WebView基类
 *
 */
public abstract class YstCommonWebViewActivity extends YstBaseActivity {

    /**
     * Null if the lookup fails, and set back to null after destruction in onDestroy.
     */
    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initWebView can find the view by id.
        setContentView(getLayoutRes());
        initWebView();
        webViewSetting();
        initOther();
        // Interfaces are added before startLoadUrl, so the first page load can use them.
        addJavaScript();
        startLoadUrl();
    }

    /**
     * 注入JS接口
     */
    protected abstract void addJavaScript();


    /**
     * 初始化其他内容
     */
    protected void initOther() {

    }

    @LayoutRes
    protected abstract int getLayoutRes();

    @IdRes
    protected abstract int getWebViewId();

    /**
     * 需要加载的url
     *
     * @return
     */
    protected abstract String getLoadUrl();

    /**
     * 开始加载URL
     */
    protected void startLoadUrl() {
        if (mWebView == null) {
            return;
        }
        mWebView.loadUrl(getLoadUrl());
        // Returning false keeps every link inside this WebView instead of handing it to another
        // app.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
    }

    /**
     * webView设置
     */
    @SuppressLint("ObsoleteSdkInt")
    protected void webViewSetting() {
        if (mWebView == null) {
            return;
        }
        WebSettings settings = mWebView.getSettings();

        settings.setDomStorageEnabled(true);

        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);


        settings.setDefaultTextEncodingName("utf-8");

        // Mixed content compatibility mode is applied only on API 22 and above.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setBlockNetworkImage(false);
        // 自动加载图片
        settings.setLoadsImagesAutomatically(true);

        settings.supportMultipleWindows();
        // 焦点
        mWebView.requestFocusFromTouch();

        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Cache-first loading is set, but the next line empties the cache, including disk files,
        // on each setup.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.clearCache(true);

    }

    private void initWebView() {
        try {
            // Any exception from the lookup is caught and leaves mWebView null.
            mWebView = findViewById(getWebViewId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            // Cleared so that callbacks after destruction skip the WebView.
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page history first and leaves the screen only when there is none.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }

    }
}
