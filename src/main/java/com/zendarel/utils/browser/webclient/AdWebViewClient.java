/*
 * Tracks page loading with three flags so that redirects are told apart from a real page finish,
 * and hands a navigation marked as a click to the callback instead of loading it in place.
 * onPageStarted clears the flags, shouldOverrideUrlLoading marks redirects, and onPageFinished
 * reports to the callback only when no redirect is pending.
 */
package com.zendarel.utils.browser.webclient;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendarel.utils.Logger;

public class AdWebViewClient extends WebViewClient
{

    private WebViewClientCallback mCallback;

    protected boolean loadingFinished = false;
    protected boolean redirect = false;
    /**
     * Set from outside through setIsClicked to mark that the next URL override comes from a user
     * click.
     */
    protected boolean isClicked = false;


    public AdWebViewClient(WebViewClientCallback callback)
    {
        this.mCallback = callback;
    }

    public void setIsClicked(boolean isClicked) 
    {
    	this.isClicked = isClicked;
    }
    
    public boolean isLoadFinished()
    {
    	return this.loadingFinished;
    }
    
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url)
    {
        Logger.i_dev("Ad_Android_SDK", "shouldInterceptRequest url=" + url
                + ";threadInfo" + Thread.currentThread());
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
    	Logger.e("Ad_Android_SDK", "shouldOverrideUrlLoading--" + this.isClicked + this.loadingFinished);
    	
    	// Only one navigation is diverted per click because the flag is cleared first; returning
    	// true keeps WebView from loading the URL itself.
    	if(this.isClicked) {
    		this.setIsClicked(false);
    		mCallback.shouldOverrideUrlLoading(view, url);
    		return true;
    	}
    	
        // An override that arrives before the current page has finished is counted as a redirect.
        if(!loadingFinished) {
        	redirect = true;
        }

        loadingFinished = false;

        if (!this.isClicked) {
        	// The URL is loaded into the same view, and the method returns true so WebView does
        	// not load it a second time.
        	view.loadUrl(url);
        	Logger.d("Ad_Android_SDK", "shouldOverrideUrlLoading click=false");
        }
        
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
    	super.onPageStarted(view, url, favicon);
    	Logger.e("Ad_Android_SDK", "onPageStarted--" + this.isClicked + this.loadingFinished);
    	
    	this.setIsClicked(false);
    	loadingFinished = false;
    	redirect = false;

        mCallback.onPageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
    	Logger.e("Ad_Android_SDK", "onPageFinished ---------" + redirect); 

        // Example: with redirect true, loadingFinished keeps its value, the callback is skipped
        // and redirect is cleared, so the next finish of the final page reports; with redirect
        // false, loadingFinished becomes true and the callback fires.
        if (!redirect)
        {
            loadingFinished = true;
        }

        if (loadingFinished && !redirect)
        {
            mCallback.onPageFinished();
        }
        else
        {
            redirect = false;
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url)
    {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl)
    {
        mCallback.onLoadError(errorCode, description);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }


}
