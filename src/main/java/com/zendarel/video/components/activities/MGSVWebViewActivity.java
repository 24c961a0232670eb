/*
 * Shows the URL from the "web_H5" extra in a WebView with JavaScript on, and a progress bar and
 * title that follow the page. A bridge named MGSVSDK lets page scripts call openMember, which runs
 * the host's static member listener on the UI thread. The back key walks the page history before
 * it closes the activity. The bridge is removed and the WebView destroyed in onDestroy.
 */
package com.zendarel.video.components.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendarel.video.components.MGSVSDK;
import com.zendarel.video.components.R;

/**
 * 网页页：打开路由或广告给出的网址（extra "web_H5"），页内可通过 JS 调起宿主的开通会员
 */
public class MGSVWebViewActivity extends Activity {

    public static final String EXTRA_URL = "web_H5";
    public static final String JS_BRIDGE_NAME = "MGSVSDK";

    private WebView mWebView;
    private TextView mTitle;
    private ProgressBar mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mgsv_webview_activity);
        mWebView = findViewById(R.id.mgsv_web_view);
        mTitle = findViewById(R.id.mgsv_web_title);
        mProgress = findViewById(R.id.mgsv_web_progress);
        findViewById(R.id.mgsv_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The pages need JavaScript for the bridge call and DOM storage for their own state.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(new JsBridge(), JS_BRIDGE_NAME);
        // A plain WebViewClient keeps links that are followed inside this WebView instead of
        // handing them to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when a new page starts
                // loading.
                mProgress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The header shows the page's own title as soon as the WebView receives it.
                mTitle.setText(title);
            }
        });
        // A missing intent or extra gives a null URL, which closes the activity below.
        String url = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            // The views are already set up; the return only skips loadUrl, and onDestroy still
            // releases the WebView.
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while there is one; on the first page the activity
        // handles it and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The bridge is removed before destroy, so the page can no longer reach it while the
            // WebView is torn down.
            mWebView.removeJavascriptInterface(JS_BRIDGE_NAME);
            mWebView.destroy();
            // Clearing the field makes a later key event skip the history check.
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * 页面脚本可调用的方法
     */
    private class JsBridge {
        @JavascriptInterface
        public void openMember() {
            // Bridge methods run on a WebView background thread, so the listener call is posted to
            // the UI thread, which it may use to start activities or show views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The listener is a static field that the host may never set; when it is null
                    // the call does nothing.
                    if (MGSVSDK.openMemberListener != null) {
                        MGSVSDK.openMemberListener.openMember(MGSVWebViewActivity.this);
                    }
                }
            });
        }
    }
}
