/*
 * WebView with JavaScript and DOM storage turned on and a 2dp horizontal progress bar placed at
 * its top-left across its full width; showProgress feeds page-load progress to that bar.
 */
package com.zalritix.videosdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zalritix.common.util.YstPxUtils;

/**
 * 带顶部加载进度条的 WebView：showProgress 传入 0-100，加载完成后进度条隐藏
 */
public class YstWebView extends WebView {
    private ProgressBar progressBar;

    public YstWebView(Context context) {
        this(context, null);
    }

    public YstWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // WebView lays out its children absolutely, so these params give the width, the height and
        // the x, y position 0, 0.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, YstPxUtils.dip2px(context, 2), 0, 0));
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public void showProgress(int newProgress) {
        // Any value of 100 or more hides the bar; a later value below 100 shows it again.
        if (newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }
}
