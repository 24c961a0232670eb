/*
 * Shows a web page in a YstWebView inside an activity. initView wires up the views and the two
 * client callbacks. initData then reads the URL and the other strings from intent extras and
 * starts loading, so initView must run first or webView is still null. Page titles update the
 * header, and load progress drives the view's progress display. The back key walks the page
 * history, and onDestroy tears the WebView down.
 */
package com.zalritix.videosdk.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalritix.common.base.BaseYstActivity;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.widget.YstWebView;

public class YstBaseWebActivity extends BaseYstActivity {
    YstWebView webView;
    TextView tvTitle;
    private String url;
    private String actionTitle;
    private String actionDesc;
    private String actionThumb;
    private String dictionaryKey;

    @Override
    public int getLayoutId() {
        return R.layout.yst_zt_activity_base_web;
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.web_view);
        tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.btn_left).setOnClickListener(view -> finish());
        // Both client objects are instance field initializers, so they already exist when initView
        // runs. Setting a WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(mWebChromeClient);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("actionUrl");
        actionTitle = intent.getStringExtra("actionTitle");
        actionDesc = intent.getStringExtra("actionDesc");
        actionThumb = intent.getStringExtra("actionThumb");
        dictionaryKey = intent.getStringExtra("dictionaryKey");
        webView.loadUrl(url);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Deferring to super returns false, so the WebView loads the requested URL itself.
            return super.shouldOverrideUrlLoading(view, request);
        }
    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty or null titles are skipped, so the header keeps its previous text.
            if(!TextUtils.isEmpty(title)){
                tvTitle.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            webView.showProgress(newProgress);
        }
    };

    /**
     * 点击返回上一页面而不是退出浏览器
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key; when there is no history, the base class handles it as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView == null) {
            return;
        }
        // Teardown runs in this order: stop loading, detach from the parent, clear the children,
        // then destroy, since a WebView should be out of the view tree before destroy. Clearing
        // the field afterwards drops the reference.
        webView.stopLoading();
        ViewParent parent = webView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }
}
