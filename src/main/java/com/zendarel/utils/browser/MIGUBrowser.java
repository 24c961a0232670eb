/*
 * Activity that shows one web page in a WebView under a custom title bar, taking the URL, title,
 * optional phone number and an "action" value from its launching intent. onCreate builds the title
 * bar first, then the web view. A finally block then adds the progress bar, a hidden retry view
 * and the optional call button, so the layout is finished even when web view setup throws. The
 * WebViewClient sends deep links that have a handler to other apps, records loaded resources and
 * swaps to the retry view on errors, while the WebChromeClient drives the progress bar. Downloads
 * go to InstallManager, whose dialog callbacks close the activity.
 */
package com.zendarel.utils.browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.utils.CatchLog;
import com.zendarel.utils.DeepLinkUtil;
import com.zendarel.utils.DiaglogConfirmListener;
import com.zendarel.utils.DisplayUtil;
import com.zendarel.utils.IdUtil;
import com.zendarel.utils.Logger;
import com.zendarel.utils.installation.DownInfo;
import com.zendarel.utils.installation.InstallManager;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * ClassName: MIGUBrowser.java<br/>
 *
 */

public class MIGUBrowser extends Activity{
    /**
     * Passed unchanged as the last argument of every downloadAd call; protected, so a subclass can
     * set it before a download starts.
     */
    protected boolean specialDownload = false;
    /**
     * Read from the "action" extra and used only in onCreate's catch: a non-empty value makes a
     * setup failure close the activity instead of showing the failure text.
     */
    private String mClassName = null;
    private Bundle actBundle = null;
    /**
     * A non-empty value adds the call button and becomes the number in the tel: URI.
     */
    private String dialNumber = null;
    private WebView mWebView;
    private RelativeLayout parentLayout;
    private TextView mBlankView;
    private RelativeLayout titleLayout;
    private TextView backText;
    private final int blankViewId = 17;
    private Button callPhone;
    private final static int ADBROWSER_WEB = 1;

    /**
     * Created lazily in onPageStarted and extended with each started URL plus a comma, so pages a
     * then b give "a,b,"; set back to null in onDestroy.
     */
    private StringBuffer mUrl;
    /**
     * Latest value reported by the WebChromeClient, reset to 0 at creation.
     */
    private int mprogress;
    public static final String TITLE = "title";
    public static final String SUBTITLE = "subTitle";
    public static final String DIALNUMBER = "dial_number";
    public static final String URL_AD = "url_ad";
    /**
     * Set true whenever shouldOverrideUrlLoading runs and back to false by the retry tap.
     */
    private boolean isOverride = false;

    private String overrideUrl = "";

    /**
     * Static, so one listener is shared by every instance, and onDestroy of any instance clears it
     * for all.
     */
    private static WebViewLoadListener mloadListener;

    public static void setListener(WebViewLoadListener mloadListener) {
        MIGUBrowser.mloadListener = mloadListener;
    }

    /**
     * Collects every resource URL from onLoadResource; emptied on resume, on each retry tap and on
     * each intercepted navigation.
     */
    private List<String> urlResourceList = new ArrayList<String>();

    private ProgressBar progressBar = null;

    private TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mprogress = 0;

        // All three extras are read before any view is built; initDialNumberView later depends on
        // dialNumber.
        mClassName = getIntent().getStringExtra("action");
        actBundle = getIntent().getBundleExtra("actbundle");
        dialNumber = getIntent().getStringExtra(DIALNUMBER);


        parentLayout = new RelativeLayout(this);

        // setup title layout, start
        initTitleLayout();
        // setup title layout, end

        boolean loadFailed = false;
        // Any exception while creating or configuring the web view is logged; with an "action"
        // extra the activity finishes, otherwise loadFailed makes the finally block show a failure
        // message.
        try {
            mWebView = new WebView(this);
            mWebView.getSettings().setDomStorageEnabled(true);  //缓存可用
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 重要设置
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams.addRule(RelativeLayout.BELOW);
            layoutParams.addRule(RelativeLayout.ABOVE);
            // Places the web view below the title bar, which works only because initTitleLayout
            // has already given titleLayout a generated id.
            layoutParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
            parentLayout.addView(mWebView, layoutParams);
            final WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(true);
            settings.setBlockNetworkImage(false);
            settings.setUseWideViewPort(true);
            // 5.0以上对http和https混合的页面使用兼容模式：图片等被动内容可加载，脚本不加载
            if (Build.VERSION.SDK_INT >= 21) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            mWebView.setWebViewClient(mWebViewClient);
            mWebView.setWebChromeClient(this.mWebChromeClient);
            mWebView.setDownloadListener(new MyWebViewDownLoadListener());
            // Loads the URL_AD extra directly, without the emptiness check that the retry tap
            // applies.
            mWebView.loadUrl(getIntent().getStringExtra(URL_AD));
        } catch (Exception e) {
            CatchLog.sendLog(ADBROWSER_WEB, e.getMessage(), null);

            if (!TextUtils.isEmpty(mClassName)) {
                skip();
            } else {
                loadFailed = true;
            }
        } finally {
            // Runs after both outcomes, even after skip has called finish, so the remaining views
            // and the content view are always set up.
            progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            progressBar.setProgress(0);
            // A full-width bar 16 pixels tall.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, 16);
            layoutParams.addRule(RelativeLayout.BELOW);

            mBlankView = new TextView(this);
            mBlankView.setId(blankViewId);
            ViewGroup.LayoutParams blankviewLayoutParams = new ViewGroup.LayoutParams(-1, -1);
            mBlankView.setLayoutParams(blankviewLayoutParams);
            mBlankView.setText("点击刷新");
            mBlankView.setVisibility(View.GONE);
            mBlankView.setGravity(Gravity.CENTER);
            mBlankView.setClickable(true);
            // Only an initial setup failure with no "action" extra shows this view at start; later
            // load errors set their own text in onReceivedError.
            if (loadFailed) {
                mBlankView.setVisibility(View.VISIBLE);
                mBlankView.setText("页面加载失败，请返回上一页面！");
            }

            // when failure occurred, click to refresh, start
            mBlankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry empties the resource list, reloads URL_AD when present, restores the
                    // web view and bar, and hides this view; any exception, such as from a web
                    // view that was never created, skips the remaining steps and leaves the view
                    // as it is.
                    try {
                        urlResourceList.clear();
                        if (!TextUtils.isEmpty(getIntent().getStringExtra(URL_AD)))
                            mWebView.loadUrl(getIntent().getStringExtra(URL_AD));
                        isOverride = false;
                        mWebView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        mBlankView.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                }
            });
            // when failure occurred, click to refresh, end

            parentLayout.addView(mBlankView);
            // Added after the blank view, so the bar is drawn on top of it.
            parentLayout.addView(progressBar, layoutParams);

            // setup dial layout, start 呼叫客户
            initDialNumberView();
            // setup dial layout, end
            setContentView(parentLayout);
        }
    }

    /**
     * initTitleLayout, init title layout.
     *  title layout, start
     *  标题栏
     */
    private void initTitleLayout() {
        titleLayout = new RelativeLayout(this);
        titleLayout.setBackgroundColor(Color.WHITE);
        // 44 scaled by screen density, e.g. a density of 3.0 gives a 132-pixel bar.
        int titleHeigth = (int) (DisplayUtil.density(this) * 44);
        RelativeLayout.LayoutParams rLayoutParam = new RelativeLayout.LayoutParams(-1, titleHeigth);
        rLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // A generated id is needed because onCreate positions the web view BELOW this layout by
        // that id.
        titleLayout.setId(IdUtil.generateViewId());

        backText = new TextView(this);
        backText.setGravity(Gravity.CENTER);
        backText.setText("く");
        backText.setTextSize(24);
        backText.setTextColor(Color.parseColor("#212121"));
        backText.setClickable(true);
        // The back arrow is a fixed 100 pixels wide and as tall as the bar.
        RelativeLayout.LayoutParams bLayoutParams = new RelativeLayout.LayoutParams(100, -1);
        int leftMargin = DisplayUtil.px2dip(this, 9 * DisplayUtil.density(this));
        bLayoutParams.leftMargin = leftMargin;
        bLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleLayout.addView(backText, bLayoutParams);

        titleText = new TextView(this);

        String title = "";
        if (getIntent() != null)
            title = getIntent().getStringExtra(TITLE);
        StringBuilder sb = new StringBuilder();

        // Wraps the title in a font tag for Html.fromHtml, e.g. "Ad" becomes <font color="#212121"
        // size=32px>Ad</font>; the title goes in unchanged, so any markup inside it is interpreted
        // as well.
        sb.append("<font color=\"");
        sb.append("#212121");
        sb.append("\" size");
        sb.append("=32px>");
        sb.append(title);

        sb.append("</font>");

        titleText.setText(Html.fromHtml(sb.toString()));
        titleText.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams tLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
        tLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(titleText, tLayoutParams);

        // The back arrow closes the activity outright rather than stepping back through the web
        // history.
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();

            }

        });
        // Added to parentLayout first, so every later child is drawn above it.
        parentLayout.addView(titleLayout, rLayoutParam);
        // title layout, end
    }


    /** 
     * initDialNumberView, init button layout.
     */
    private void initDialNumberView() {
        if (!TextUtils.isEmpty(dialNumber)) {
            callPhone = new Button(this);
            callPhone.setBackgroundColor(0x88000088);
            int height = getScreenHeight();
            // One fifteenth of the screen height, e.g. 1920 pixels gives a 128-pixel button,
            // pinned to the bottom over the web view.
            int elemHeight = height / 15;
            RelativeLayout.LayoutParams rln = new RelativeLayout.LayoutParams(-1, elemHeight);
            rln.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            callPhone.setLayoutParams(rln);
            callPhone.setText("拨打电话");
            callPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    call();
                }
            });
            parentLayout.addView(callPhone, rln);
        }
    }


    /**
     * call, call the phone
     */
    private void call() {

        // Hands a tel: URI to whichever app handles the VIEW action; if no app can, the tap does
        // nothing.
        Intent phoneIntent = new Intent("android.intent.action.VIEW", Uri.parse("tel:" + dialNumber));
        //判断是否有可以响应拨打电话的应用
        if (DeepLinkUtil.deviceCanHandleIntent(MIGUBrowser.this, phoneIntent)) {
            startActivity(phoneIntent);
        }

    }

    /**
     * Download listener: hands the file over to InstallManager.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {

            // Each download start builds a fresh DownInfo with the same URL as url and oldUrl, and
            // registers the close-on-choice dialog listener after handing the request over.
            InstallManager manager = InstallManager.createInstallManager();
            DownInfo info = new DownInfo();
            info.url = url;
            info.oldUrl = url;
            info.title = "正在下载";
            manager.downloadAd(MIGUBrowser.this, info, true, specialDownload);

            InstallManager.setDiaglogListener(mDiaglogConfirmListener);

        }

    }

    /**
     * mDiaglogConfirmListener, closes the browser on either choice.
     */
    DiaglogConfirmListener mDiaglogConfirmListener = new DiaglogConfirmListener() {

        @Override
        public void onConfirm() {
            skip();
        }

        @Override
        public void onCancel() {
            skip();
        }

    };

    /**
     * onResume。
     *
     */
    @Override
    protected void onResume() {
        // Returns early when the web view was never created.
        urlResourceList.clear();
        if (mWebView == null) {
            super.onResume();
            return;
        }

        try {
            if (mWebView != null) {
                // Undoes pauseTimers from onPause; WebView timers are paused and resumed for every
                // web view in the process, not only this one.
                mWebView.resumeTimers();
            }
        } catch (Exception e) {
        }
        super.onResume();
    }

    /**
     * onPause.
     *
     */
    @Override
    protected void onPause() {
        try {
            if (mWebView != null) {
                // Paired with resumeTimers in onResume; exceptions are swallowed so super.onPause
                // still runs.
                mWebView.pauseTimers();
            }
        } catch (Exception e) {
        }
        super.onPause();
    }

    private void loadWebFailed() {
        // Hides the page and bar and shows the retry view, and the retry tap reverses these three
        // changes; all three views must already exist.
        mWebView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        mBlankView.setVisibility(View.VISIBLE);
    }

    /**
     * skip, finish the activity.
     *
     */
    private void skip() {
        // Every close path goes through here: the back arrow, both dialog choices and a setup
        // failure with an "action" extra.
        finish();
    }

    /**
     * getScreenHeight, get the screen height
     *
     * @return height, 屏幕高度
     */
    private int getScreenHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }




    /**
     * onDestroy.
     *
     */
    @Override
    protected void onDestroy() {
        try {
            // Views are detached before the web view is destroyed; any exception, such as from a
            // web view that was never created, skips the remaining steps, but super.onDestroy
            // still runs.
            parentLayout.removeAllViews();

            mUrl = null;

            mloadListener = null;
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            // Passing false drops the in-memory cache but keeps files on disk.
            mWebView.clearCache(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;

            parentLayout = null;


        } catch (Exception e) {
        }


        super.onDestroy();
    }

    WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Logs the failure and swaps to the retry view, whose text becomes the error code,
            // description and failing URL followed by a reload prompt.
            Logger.e_dev("Ad_Android_SDK", "Web Error:" + errorCode + "," + description + "," + failingUrl);
            loadWebFailed();
            mBlankView.setText("Web Error:" + errorCode + "," + description + "," + failingUrl + "." + "  点击重新加载！");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);

            // Each intercepted navigation marks the page as overridden, empties the resource list
            // and remembers the URL.
            isOverride = true;

            urlResourceList.clear();

            Logger.i("Ad_Android_SDK", "MIGUBrowser shouldOverrideUrlLoading:" + url);
            overrideUrl = url;
            Intent urlLoadIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));

            //先判断是否是DeepLink
            if (DeepLinkUtil.isDeepLink(url)) {
                //判断是否有可以响应intent的应用
                if (DeepLinkUtil.deviceCanHandleIntent(MIGUBrowser.this, urlLoadIntent)) {
                    // A deep link that some app can handle leaves the web view, and returning true
                    // stops the web view from loading it.
                    startActivity(urlLoadIntent);
                    return true;
                }
            }

            // Everything else, including a deep link no app can handle, is loaded by the web view
            // itself.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (mUrl == null) {
                mUrl = new StringBuffer();
            }
            mUrl.append(url + ",");

            Logger.i("Ad_Android_SDK", "MIGUBrowser onPageStarted:" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            Logger.i("Ad_Android_SDK", "MIGUBrowser onPageFinished:" + url);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // ssl:certificate
            handler.cancel();// 拒绝无效证书
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Logger.i_dev("Ad_Android_SDK", "MIGUBrowser onLoadResource：" + url);
            // Each resource request is appended, so the list grows until the next resume, retry or
            // intercepted navigation empties it.
            urlResourceList.add(url);
        }

    };

    WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mprogress = newProgress;
            // At 100 the bar is hidden; any lower value shows it again and updates it, so a new
            // page load brings it back.
            if (newProgress == 100) {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    };
}
