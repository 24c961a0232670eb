/*
 * Relays WebView progress and JavaScript prompt events to a WebChromeClientCallback, keeping the
 * latest progress so getProgress can report it later.
 */
package com.zendarel.utils.browser.webclient;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class AdWebChromeClient extends WebChromeClient
{

    private WebChromeClientCallback mCallback;
    private int mProgress;

    public AdWebChromeClient(WebChromeClientCallback callback)
    {
        this.mCallback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        super.onProgressChanged(view, newProgress);
        // Stored before the callback runs, so a getProgress call made inside the callback already
        // returns newProgress.
        this.setProgress(newProgress);

        mCallback.onProgressChanged(newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
            String defaultValue, JsPromptResult result)
    {
        // Returning true tells WebView the app handles the prompt, so the callback must confirm or
        // cancel result, or the page's prompt stays pending.
        mCallback.onJsPrompt(url, message, defaultValue, result);
        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage)
    {
        return super.onConsoleMessage(consoleMessage);
    }


    private void setProgress(int mProgress)
    {
        this.mProgress = mProgress;
    }

    public int getProgress()
    {
        return mProgress;
    }



}
