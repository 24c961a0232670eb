/*
 * Abstract WebView that requests an ad from a server, renders the returned HTML or URL, and turns
 * touches and link loads into click, download, install, deeplink and browser actions. Public calls
 * such as loadAd and showAd only post messages to an AdHandler built on a private HandlerThread's
 * looper. The handler calls back into the procMsg methods, which move through request, response,
 * page load with timeout retries, show, end and exit. WebView client callbacks feed page start,
 * page finish and link loads back into that flow, and UI work is pushed to the host Activity with
 * runOnUiThread. The steps share mResponseData, mParams, the load status and the touch
 * coordinates, while subclasses supply size checks, layout and optional hooks.
 */
package com.zendarel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.zendarel.Config;
import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdKeys;
import com.zendarel.MIGUAdListener;
import com.zendarel.MIGUAdSize;
import com.zendarel.bussiness.AdEnum;
import com.zendarel.bussiness.AdHandler;
import com.zendarel.bussiness.AdUiHandler;
import com.zendarel.bussiness.InternalListener;
import com.zendarel.param.AdParam;
import com.zendarel.param.Constants;
import com.zendarel.param.RequestData;
import com.zendarel.param.ResponseData;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.ClickUtil;
import com.zendarel.utils.DeepLinkUtil;
import com.zendarel.utils.Encrypter;
import com.zendarel.utils.Logger;
import com.zendarel.utils.MonitorUtil;
import com.zendarel.utils.NetworkUtil;
import com.zendarel.utils.SPUtil;
import com.zendarel.utils.browser.MIGUBrowserCustom;
import com.zendarel.utils.browser.WebViewLoadListener;
import com.zendarel.utils.browser.webclient.AdWebChromeClient;
import com.zendarel.utils.browser.webclient.AdWebViewClient;
import com.zendarel.utils.browser.webclient.WebChromeClientCallback;
import com.zendarel.utils.browser.webclient.WebViewClientCallback;
import com.zendarel.utils.guangdiantong.GDTAdUtil;
import com.zendarel.utils.guangdiantong.GDTClickResponse;
import com.zendarel.utils.installation.DownInfo;
import com.zendarel.utils.installation.InstallManager;
import com.zendarel.utils.installation.InstallPrecent;
import com.zendarel.utils.installation.InstallRequest;
import com.zendarel.utils.net.HttpRequest;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Set;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AdHandler.AdHandlerListener so the handler can dispatch each message type to a
 * procMsg method here. Subclasses must provide checkAdSize and setAdLayout.
 */
public abstract class AdView extends WebView implements
        AdHandler.AdHandlerListener {
    private static final String TAG = "AdView ";
    /**
     * Shared by every instance. RequestData.packData builds the common request body once, and
     * startRequestAd copies it for each request, so per-ad fields never get into the template.
     */
    private static JSONObject requestJson;
    /**
     * When MIGUAdKeys.IS_DEBUG is set and this is non-empty, it replaces the server's response
     * body in mHttpRequestListener.onResult.
     */
    public static String testData = "";
    protected HandlerThread handlerThread;
    protected Context mContext;
    protected Activity mAdActivity;
    protected RelativeLayout mAdLayout;
    protected AdWebViewClient mWebViewClient;
    protected AdWebChromeClient mAdWebChromeClient;
    protected AdEnum.Status mStatus = AdEnum.Status.init;
    /**
     * Tracks the WebView page load. prepareShowAd sets it to start, and the first finished page
     * sets it to success. procMsgTimeout and onAdPageFinished both read it.
     */
    protected AdEnum.LoadStatus mLoadStatus = AdEnum.LoadStatus.init;
    protected TextView mDownloadButton;
    protected int downloadButtonId = 0x111;
    protected int mVisibility = View.VISIBLE;
    protected int mParentVisibility;
    /**
     * Set from the "shareable" parameter in loadAd. When true, redirect and deeplink clicks are
     * handed to the listener with landing page data instead of opening a browser or an app.
     */
    protected boolean isBackUrl = false;
    protected MIGUAdListener mOutListener;
    protected ResponseData mResponseData;
    protected AdParam mParams;
    protected GDTClickResponse mGdtClickResponse;
    /**
     * Holds the last InstallRequest started by clickGDTAd, so onDownloadPause can stop it.
     */
    InstallRequest installRequest;
    protected AdHandler mAdHandler;
    protected AdUiHandler mUiHandler;
    protected InternalListener mInternalListener;
    protected AdEnum.AdType mAdType;
    /**
     * Set right after the request is started. onResult subtracts it from the current time to log
     * how long the request took.
     */
    private long requestStartTime;
    /**
     * Counts page reloads after load timeouts. procMsgTimeout allows two and resets it to zero
     * when it gives up.
     */
    private int mReloadNum = 0;
    /**
     * The last request body sent, kept for the request log and the timeout log.
     */
    private JSONObject requestData = null;
    /**
     * The URL handed to InstallManager for a non-GDT download, used by onDownloadPause to stop
     * that download.
     */
    private String downloadUrl = null;
    /**
     * -999 marks a coordinate not yet captured. onTouchEvent fills these for GDT ads, and they are
     * sent in the click URL's s parameter.
     */
    protected int down_x = -999;
    protected int down_y = -999;
    protected int up_x = -999;
    protected int up_y = -999;
    private boolean isTouch = false;
    private boolean gdtDeeplink = false;
    /**
     * True between onDownload and onDownloadPause.
     */
    protected boolean mDownloading = false;
    /**
     * Receives the HTTP result for startRequestAd. Every failure path becomes an AdHandler MSG_END
     * carrying an error code, which procMsgEnd then reports to the listener.
     */
    HttpRequest.HttpRequestListener mHttpRequestListener = new HttpRequest.HttpRequestListener() {
        @Override
        public void onResult(byte[] result) {
            try {
                CatchLog.sendRequestLog(System.currentTimeMillis()
                        - requestStartTime, requestData);
                if (result != null) {
                    // Decodes the body as UTF-8 before any parsing.
                    String res = EncodingUtils.getString(result, "utf-8");
                    String responseData = "";
                    if (MIGUAdKeys.IS_DEBUG && !TextUtils.isEmpty(testData)) {
                        responseData = testData;
                    } else {
                        responseData = res;
                    }
                    // May throw MIGUAdError; the catch below forwards that error's own code to
                    // MSG_END.
                    parseResponseData(responseData);
                } else {
                    // A null body is only logged; this branch sends no end message.
                    Logger.e_dev("Ad_Android_SDK", "Invalid response data!");
                }
            } catch (MIGUAdError error) {
                mAdHandler.sendMsg(AdHandler.MSG_END, error.getErrorCode());
                CatchLog.sendLog(2, TAG + error.getMessage(), mAdUnitId);
            } catch (Exception e) {
                // Any exception other than MIGUAdError is reported with the fixed code 71003.
                mAdHandler.sendMsg(AdHandler.MSG_END, 71003);
                e.printStackTrace();
                CatchLog.sendLog(1, TAG + e.getMessage(), mAdUnitId);
            }
        }

        @Override
        public void onBufferReceive(byte[] result) {
        }

        // A network failure ends the request with the code supplied by HttpRequest, and the
        // configured timeout is written into the log with it.
        @Override
        public void onError(Exception e, int errCode) {
            mAdHandler.sendMsg(AdHandler.MSG_END, errCode);
            CatchLog.sendTimeoutLog(mTimeOut, requestData, e.getMessage());
        }
    };
    /**
     * Callback passed to MIGUBrowserCustom.openSystemBrowser; it takes no action.
     */
    WebViewLoadListener mLoadListener = new WebViewLoadListener() {
        @Override
        public void loadData(String url, int error) {
        }
    };
    /**
     * Bridges AdWebViewClient events back into this view's load and click flow.
     */
    WebViewClientCallback mWebViewClientCallback = new WebViewClientCallback() {

        @Override
        public void shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d("Ad_Android_SDK", "shouldOverrideUrlLoading： height:"
                    + getContentHeight() + ", progress:"
                    + mAdWebChromeClient.getProgress());
            // GDT ads are not clicked from URL loads. Their clicks come from onTouchEvent, which
            // has the touch coordinates they need.
            if (!isGDTAd()) {
                clickAd(url, false, Constants.EVENT_SOURCE_CLICK);
            }
        }

        @Override
        public void onPageStarted() {
            Logger.d("Ad_Android_SDK", "onPageStarted");
            Logger.writeLog(mContext, "onPageStarted", 2);
            // page load timeout check
            Message msg = mAdHandler.obtainMessage(AdHandler.MSG_TIMEOUT);
            // Posts MSG_TIMEOUT with Constants.TIMEOUT_WEBVIEW on every page start. procMsgTimeout
            // then checks whether the page produced content, so each reload it starts arms a new
            // check here.
            mAdHandler.sendMsg(msg, Constants.TIMEOUT_WEBVIEW);
        }

        @Override
        public void onPageFinished() {
            Logger.d("Ad_Android_SDK", "onPageFinished： height:" + getContentHeight()
                    + ", progress:" + mAdWebChromeClient.getProgress());
            Logger.writeLog(
                    mContext,
                    "onPageFinished： height:" + getContentHeight()
                            + ", progress:" + mAdWebChromeClient.getProgress(),
                    2);
            // Only the first finish after prepareShowAd reports the ad as received; see
            // onAdPageFinished.
            onAdPageFinished();
        }

        @Override
        public void onLoadError(int errorCode, String description) {
            Logger.d("Ad_Android_SDK", "WebViewClientCallback onLoadError");
            // A WebView load error ends the request with 71008, the same code used when the
            // timeout retries run out.
            mAdHandler.sendMsg(AdHandler.MSG_END, 71008);
        }
    };
    WebChromeClientCallback mWebChromeClientCallback = new WebChromeClientCallback() {

        @Override
        public boolean onJsPrompt(String url, String message,
                                  String defaultValue, JsPromptResult result) {
            // Returning false leaves prompt handling to the WebView's default behaviour.
            return false;
        }

        @Override
        public void onProgressChanged(int newProgress) {
        }
    };
    /**
     * Passed to HttpRequest.setTimeOut on every request and written into the timeout log.
     * setTimeOut changes it for later requests.
     */
    public int mTimeOut = 3000;
    private String mAdUnitId = "";
    protected boolean specialDownload = false;
    /**
     * Array-valued parameters from the varargs setParameter. packStrArrayParams sends them as JSON
     * arrays.
     */
    private ArrayMap<String, String[]> mStrArrayParams = null;

    /**
     * The context must be an Activity, because it is cast for runOnUiThread, install downloads and
     * deeplink launches. The WebView itself is built on the application context. Fields are set
     * before init because init names the handler thread after mAdType, gives mAdUnitId to
     * AdHandler and applies visibility to mAdLayout.
     */
    protected AdView(Context context, RelativeLayout adLayout, String adUnitId,
                     AdEnum.AdType adType, InternalListener internallistener) {
        super(context.getApplicationContext());
        mContext = context;
        mAdActivity = (Activity) context;
        mAdLayout = adLayout;
        mAdType = adType;
        mInternalListener = internallistener;
        mAdUnitId = adUnitId;
        mResponseData = new ResponseData(context);
        mParams = new AdParam(context, mAdType, mAdUnitId);
        init();
    }

    /**
     * Skips init, so the handlers, params and response data stay unset. The request and click
     * methods depend on them and cannot run on a view built this way.
     */
    protected AdView(Context context) {
        super(context);
    }

    /**
     * Configures the WebView, installs the client callbacks, then builds the message handlers.
     * attachToActivity runs last. Because init is called from the constructor, a subclass override
     * of it runs before that subclass's own field initializers.
     */
    private void init() {
        setScrollContainer(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        WebSettings webSettings = getSettings();

        webSettings.setJavaScriptEnabled(true);
        // A fully transparent background, so only the ad content shows over the layout.
        this.setBackgroundColor(0x00000000);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setAllVisibility(VISIBLE);

        // File URL access from pages is turned off on versions where these settings exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebViewClient = new AdWebViewClient(mWebViewClientCallback);
        setWebViewClient(mWebViewClient);
        mAdWebChromeClient = new AdWebChromeClient(mWebChromeClientCallback);
        setWebChromeClient(mAdWebChromeClient);

        // AdHandler uses the looper of a newly started thread. Messages posted by loadAd, showAd
        // and the callbacks are therefore handled in order, off the UI thread.
        mAdHandler = new AdHandler(getHandlerThread().getLooper(), this,
                mAdUnitId);
        // The UI handler delivers failures to the listeners; procMsgEnd sends MSG_FAILED to it.
        mUiHandler = new AdUiHandler();
        mUiHandler.setInternalListener(mInternalListener);
        attachToActivity();
    }

    protected void requestClickFocus() {
        // Banners are made focusable but do not request focus. Other types take focus so that key
        // events such as Back reach onKeyDown.
        if (AdEnum.AdType.BANNER != mAdType) {
            requestFocus();
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Takes effect on the next request; a request already sent keeps its old timeout.
     */
    public void setTimeOut(int timeOut) {
        mTimeOut = timeOut;
        if (MIGUAdKeys.IS_DEBUG) {
            Toast.makeText(mContext, "请求超时时间：" + mTimeOut, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Starts a new thread on every call. init calls it once, and clearAllMsg quits it.
     */
    private HandlerThread getHandlerThread() {
        handlerThread = new HandlerThread(mAdType + "");
        handlerThread.start();
        return handlerThread;
    }

    /**
     * Errors from building or sending the request become MSG_END. A MIGUAdError keeps its own
     * code, and anything else uses 71003.
     */
    @Override
    public void procMsgRequest(Message msg) {
        try {
            startRequestAd(msg);
        } catch (MIGUAdError e) {
            mAdHandler.sendMsg(AdHandler.MSG_END, e.getErrorCode());
            CatchLog.sendLog(2, TAG + e.getMessage(), mAdUnitId);
        } catch (Exception e) {
            mAdHandler.sendMsg(AdHandler.MSG_END, 71003);
            e.printStackTrace();
            CatchLog.sendLog(1, TAG + e.getMessage(), mAdUnitId);
        }
    }

    /**
     * Reached after a response with rc 70200; prepareShowAd loads the page.
     */
    @Override
    public void procMsgResponse() {
        prepareShowAd();
    }

    /**
     * The exposure check runs on the UI thread. The ad counts as shown only if the layout's parent
     * exists and is visible. Only then are the impression URLs sent, with their GDT flags removed.
     */
    @Override
    public void procMsgShow() {
        mAdActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                requestClickFocus();
                addCloseView();
                ViewGroup vg = (ViewGroup) mAdLayout.getParent();
                // A null parent or any visibility other than VISIBLE reports onAdFailed with 71002
                // instead of an exposure.
                if (vg != null && vg.getVisibility() == View.VISIBLE) {
                    recycleLoadAd();
                    mOutListener.onAdExposure();
                    MonitorUtil.sendMonitor(mContext, GDTAdUtil.removeGDTFlags(mResponseData.impr_url), mAdUnitId);
                } else {
                    mOutListener
                            .onAdFailed(new MIGUAdError(71002));
                    Logger.e_dev("Ad_Android_SDK",
                            "Ad is invisible, invalid exposure!");
                }
            }
        });
        // Status is set to end right after the UI work is posted, without waiting for it, so
        // loadAd accepts a new request from this point on.
        mAdHandler.setStatus(AdEnum.Status.end);
        // Empty in this class; a subclass may override it.
        closeFullscreen();
        Logger.i_dev("Ad_Android_SDK",
                "request " + mAdType + " successfully!");
        Logger.writeLog(mContext, "request " + mAdType + " successfully!", 2);

    }

    /**
     * Acts only if the page has no content height and has not finished loading. Trace: the first
     * timeout moves mReloadNum from 0 to 1 and reloads, and the second moves it to 2 and reloads.
     * The third resets it to 0 and ends with 71008, so at most three loads are tried.
     */
    @Override
    public void procMsgTimeout(Message msg) {
        mAdActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Logger.d("Ad_Android_SDK", "procMsgPageTimeout:" + getProgress()
                        + "% , " + getContentHeight());
                if (0 >= getContentHeight()
                        && getLoadStatus() != AdEnum.LoadStatus.success) {
                    if (mReloadNum < 2) {
                        mReloadNum++;
                        Logger.w_dev("Ad_Android_SDK",
                                "Loading ad timeout, reload again!");
                        Logger.w("Ad_Android_SDK", "加载超时，重试第" + mReloadNum + "次");
                        Logger.writeLog(mContext, "加载超时，重试第" + mReloadNum + "次", 2);
                        prepareShowAd();
                    } else {
                        mReloadNum = 0;
                        mAdHandler.sendMsg(AdHandler.MSG_END, 71008);
                    }
                }
            }
        });
    }

    @Override
    public void procMsgEnd(Message msg) {
        Logger.d("Ad_Android_SDK", "procMsgEnd:" + msg.obj);
        int err_code = 0;
        if (msg.obj != null) {
            // msg.obj is the Integer code passed to sendMsg. A null obj skips reporting and leaves
            // err_code at 0.
            final MIGUAdError error = new MIGUAdError((Integer) msg.obj);
            err_code = error.getErrorCode();
            mUiHandler.sendMsg(AdUiHandler.MSG_FAILED, error);
            Logger.e_dev("Ad_Android_SDK",
                    "request " + mAdType + " failed!");
            Logger.e_dev("Ad_Android_SDK",
                    "error: " + error.getErrorCode() + "," + error.getErrorDescription());
            Logger.writeLog(mContext, "end :" + error.getErrorCode() + "," + error.getErrorDescription(), 2);
        }
        // Every end except code 70403 calls recycleLoadAd, which a subclass may override to
        // schedule the next load.
        if (70403 != err_code) {
            recycleLoadAd();
        }
    }

    /**
     * Notifies the listener, then removes all messages and stops the handler thread. Expects
     * loadAd to have set mOutListener already.
     */
    @Override
    public void procMsgExit() {
        mOutListener.onAdClose();
        clearAllMsg();
    }

    /**
     * @param func 只限boolean类型
     */
    private void setSettingsByReflect(String func) {
        // Looks up the named public WebSettings method that takes one boolean and calls it with
        // true. A missing method or a failed call is caught and logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Class<? extends WebSettings> cls = getSettings().getClass();
            try {
                Method method = cls.getMethod(func,
                        new Class[]{boolean.class});
                if (method != null) {
                    method.invoke(getSettings(), new Object[]{true});
                }
            } catch (Exception e) {
                e.printStackTrace();
                CatchLog.sendLog(1, TAG + e.getMessage(), mAdUnitId);
            }
        }
    }

    protected abstract boolean checkAdSize(MIGUAdSize adSize);

    /**
     * An invalid size ends the request with 71002 and leaves the stored width and height as they
     * were.
     */
    public void setAdSize(MIGUAdSize adSize) {
        if (!checkAdSize(adSize)) {
            mAdHandler.sendMsg(AdHandler.MSG_END, 71002);
            Logger.e_dev("Ad_Android_SDK",
                    "Incorrect ad size, please reset！");
            return;
        }

        mParams.setAdWidth(adSize.getWidth());
        mParams.setAdHeight(adSize.getHeight());
    }

    /**
     * A call with a single String value picks this overload, not the varargs one, so the value is
     * stored in mParams.
     */
    public void setParameter(String key, String value) {
        mParams.setParameter(key, value);
    }

    /**
     * Null or empty arrays are ignored, and a repeated key replaces the earlier array.
     */
    public void setParameter(String key, String... value) {
        if (value == null || value.length <= 0) {
            return;
        }
        if (mStrArrayParams == null) {
            mStrArrayParams = new ArrayMap<>();
        }
        mStrArrayParams.put(key, value);
    }

    /**
     * Seconds since the epoch, truncated: 5500 ms gives "5".
     */
    private String getTS() {
        long coDate = System.currentTimeMillis() / 1000;
        return String.valueOf(coDate);
    }

    /**
     * The "ext" parameter must be a JSON object string; it is re-serialised and put back as a
     * string. If no pnumber is stored yet, the one in ext (or an empty string) is saved. A parse
     * failure is logged and "ext" is left out.
     */
    private void packExtInfo(JSONObject requestData) {
        try {
            JSONObject extJson = null;
            if (mParams != null && mParams.getParameter("ext") != null) {
                extJson = new JSONObject(mParams.getParameter("ext"));
            } else {
                extJson = new JSONObject();
            }
            String pnumberFromSharePref = (String) SPUtil.get(mContext, "pnumber", "");
            if (TextUtils.isEmpty(pnumberFromSharePref)) {
                String pnumberFromUser = extJson.optString("pnumber");
                SPUtil.put(mContext, "pnumber", pnumberFromUser);
            }
            requestData.put("ext", extJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e_dev("Ad_Android_SDK", e.getMessage());
            CatchLog.sendLog(1, TAG + e.getMessage(), mAdUnitId);
        }
    }

    /**
     * Adds the per-ad fields to a copy of the shared template. Optional string parameters are sent
     * only when non-empty, except playersource, which is always present. Array parameters are
     * added partway through, so a key of the same name set later here, such as keyword or geo,
     * overwrites them.
     */
    private JSONObject packAdData(JSONObject reqData) throws Exception {
        AdParam adParam = mParams;
        //单元id
        reqData.put("adunitid", adParam.getAdUnitId());
        //广告位宽度
        reqData.put("adw", String.valueOf(adParam.getAdWidth()));
        //广告位高度
        reqData.put("adh", String.valueOf(adParam.getAdHeight()));
        //是否开机广告
        reqData.put("isboot", adParam.getIsBoot());
        //预留字段
        packExtInfo(reqData);
        //业务-上下文
        String context = adParam.getParameter("context");
        if (!TextUtils.isEmpty(context)) {
            reqData.put("context", context);
        }
        //业务-stbid
        String stbid = adParam.getParameter("stbid");
        if (!TextUtils.isEmpty(stbid)) {
            reqData.put("stbid", stbid);
        }
        //业务-usg
        String usergroup = adParam.getParameter("usergroup");
        if (!TextUtils.isEmpty(usergroup)) {
            reqData.put("usergroup", usergroup);
        }
        //业务-stra
        packStrArrayParams(reqData);
        //业务-keyword
        String keyword = adParam.getParameter("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            JSONArray keywordJsonArray = new JSONArray();
            // keyword is sent as a one-element JSON array.
            keywordJsonArray.put(keyword);
            reqData.put("keyword", keywordJsonArray);
        }
        //业务-geo
        String geo = adParam.getParameter("geo");
        if (!TextUtils.isEmpty(geo)) {
            reqData.put("geo", geo);
        }
        //业务-ps
        String playersource = adParam.getParameter("playersource");
        if (!TextUtils.isEmpty(playersource)) {
            reqData.put("playersource", playersource);
        } else {
            reqData.put("playersource", "");
        }
        // appid falls back to RequestData.getAppid. If both are empty the request fails with
        // 71005, which procMsgRequest turns into MSG_END.
        String appid = mParams.getParameter("appid");
        if (TextUtils.isEmpty(appid)) {
            appid = RequestData.getAppid(mContext);
        }
        if (TextUtils.isEmpty(appid)) {
            Logger.e_dev("Ad_Android_SDK", "invalid appid!");
            throw new MIGUAdError(71005);
        }
        reqData.put("appid", appid);
        return reqData;
    }

    /**
     * Reads a text asset line by line and joins the lines with no separator. On any error it
     * returns the text read so far, or an empty string.
     */
    public String getFromAssets(String fileName) {
        String result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null)
                result += line;
        } catch (Exception e) {
            e.printStackTrace();
            CatchLog.sendLog(1, TAG + e.getMessage(), mAdUnitId);
        }
        return result;
    }

    /**
     * rc 70200 moves on to MSG_RESPONSE. Any other rc ends the request, with that rc as the error
     * code.
     */
    private void parseResponseData(String response) throws MIGUAdError {
        mResponseData.parseData(response, mAdUnitId);
        if (70200 == mResponseData.rc) {
            mAdHandler.sendMsg(AdHandler.MSG_RESPONSE, mResponseData.rc);
        } else {
            mAdHandler.sendMsg(AdHandler.MSG_END, mResponseData.rc);
        }
    }

    /**
     * Uses the server's dur only within 15 to 40 inclusive. dur 20 gives 20000; dur 10 or 41 gives
     * Constants.AD_RECYCLE_INTERVAL.
     */
    protected int getRecycleInterval() {
        final int dur = mResponseData.dur;
        int interval = Constants.AD_RECYCLE_INTERVAL;
        int min = 15;
        int max = 40;
        if (dur >= min && dur <= max) {
            interval = dur * 1000;
        }
        return interval;
    }

    /**
     * Only dur -1 disables recycling; every other value, including 0, enables it.
     */
    protected boolean isBannerRecycle() {
        final int dur = mResponseData.dur;
        return dur == -1 ? false : true;
    }

    /**
     * 从服务器获取要显示的广告
     */
    public synchronized void loadAd(MIGUAdListener adListener) {
        // Starts a load only when the handler status is init or end. A null listener, an exited
        // view or a request already in progress makes this return without telling the listener.
        AdParam adParam = mParams;
        Logger.writeLog(mContext, "====>" + mAdType + "," + adParam.getAdUnitId() + "<=====", 2);

        if (adListener == null) {
            Logger.e_dev("Ad_Android_SDK", "invalid MIGUAdListener!");
            return;
        }

        if (AdEnum.Status.exit == mAdHandler.getStatus()) {
            return;
        }

        if (AdEnum.Status.init != mAdHandler.getStatus()
                && AdEnum.Status.end != mAdHandler.getStatus()) {
            Logger.w_dev("Ad_Android_SDK",
                    "ad is requesting, please retry a little later!");
            return;
        }

        // Boolean.parseBoolean accepts only "true", ignoring case, so a missing debug_mode turns
        // debug logging off.
        String mode = adParam.getParameter("debug_mode");
        boolean isdebug = Boolean.parseBoolean(mode);
        if (isdebug) {
            Logger.setDebugLogging(true);
        } else {
            Logger.setDebugLogging(false);
        }

        String isShare = adParam.getParameter("shareable");
        isBackUrl = Boolean.valueOf(isShare);

        mOutListener = adListener;
        mUiHandler.setOutListener(adListener);
        mAdHandler.sendMsg(AdHandler.MSG_REQUEST);
        // Progress callback shared by every download started from this view. At 100 it disables
        // the button, shows completion and restarts the recycle cycle.
        mInstallPrecent = new InstallPrecent() {

            @Override
            public void getPrecent(int precent) {
                if (mDownloadButton != null) {
                    mDownloadButton.setText("下载进度：" + precent + "%");
                    if (precent == 100) {
                        mDownloadButton.setClickable(false);
                        mDownloadButton.setText("下载完成");
                        startRecycleLoadAd();
                    }
                }
            }
        };
    }

    public synchronized void showAd() {
        // Queues MSG_SHOW; procMsgShow then checks visibility and reports the exposure.
        mAdHandler.sendMsg(AdHandler.MSG_SHOW, 70200);
    }

    /**
     * Empty here. procMsgShow, procMsgEnd and the download progress callback call it, so
     * subclasses can schedule reloads.
     */
    protected synchronized void recycleLoadAd() {
    }

    public void startRecycleLoadAd() {
        recycleLoadAd();
    }

    /**
     * Drops a queued request and marks the status end, so loadAd will accept a new call.
     */
    public void pauseRecycleLoadAd() {
        mAdHandler.removeMessages(AdHandler.MSG_REQUEST);
        mAdHandler.setStatus(AdEnum.Status.end);
    }

    /**
     * Runs on the handler thread through procMsgRequest and fails with 71003 when offline. The
     * body is zip5x-encoded and posted. Preview mode uses the preview server with no cid query;
     * otherwise the unit id is sent as cid.
     */
    protected synchronized void startRequestAd(Message msg) throws Exception {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            throw new MIGUAdError(71003);
        }

        Logger.i_dev("Ad_Android_SDK",
                mAdType + ", " + mParams.getAdUnitId());
        Logger.i_dev("Ad_Android_SDK",
                mAdType + " is requesting" + toString());
        if (requestJson == null) {
            requestJson = RequestData.packData();
        }

        // Copying through toString keeps the shared template free of this request's fields.
        JSONObject reqData = packAdData(new JSONObject(requestJson.toString()));
        Logger.i_dev("Ad_Android_SDK", "send:" + reqData.toString());
        Logger.writeLog(mContext, reqData.toString(), 2);
        byte[] data = Encrypter.zip5xEncode(reqData.toString()
                .getBytes());
        //发请求
        HttpRequest request = new HttpRequest();
        request.setConnectType(HttpRequest.CONNECT_POST);
        request.setTimeOut(mTimeOut);
        if (MIGUAdKeys.IS_PREVIEW) {
            request.setRequest(Constants.PREVIEW_URL_SERVER, null, data);
        } else {
            String ext = "cid=" + mAdUnitId;
            String url = Config.URL_SERVER;
            request.setRequest(url, ext, data);
        }
        request.startRequest(mHttpRequestListener);
        requestStartTime = System.currentTimeMillis();
        requestData = reqData;
    }

    /**
     * Removes every pending message and callback, then quits the handler thread.
     */
    protected void clearAllMsg() {
        mAdHandler.removeCallbacksAndMessages(null);
        handlerThread.quit();
    }

    /**
     * Also the retry path from procMsgTimeout. Status start is set before the UI work so that a
     * finished page is reported once. mat decides how ma is loaded: "content" as HTML with no base
     * URL, "hyperlink" as a URL. Any other mat ends with 70500, and an empty ma ends with 71002.
     */
    private synchronized void prepareShowAd() {
        try {
            setLoadStatus(AdEnum.LoadStatus.start);

            final String adcontent = mResponseData.ma;
            final String adtype = mResponseData.mat;

            mAdActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (TextUtils.isEmpty(adcontent)) {
                            Logger.e_dev("Ad_Android_SDK",
                                    "invalid ad content");
                            CatchLog.sendLog(1, TAG + "invalid ad content！  ",
                                    mAdUnitId);
                            mAdHandler.sendMsg(AdHandler.MSG_END, 71002);
                            return;
                        }
                        Logger.writeLog(mContext, adcontent, 2);
                        if ("content".equals(adtype)) {
                            try {
                                loadDataWithBaseURL(null, adcontent,
                                        "text/html", "utf-8", null);
                            } catch (Exception e) {
                                CatchLog.sendLog(1, TAG + e.getMessage(),
                                        mAdUnitId);
                                mAdHandler.sendMsg(AdHandler.MSG_END, 71009);
                                mInternalListener.onAdDestroy();
                            }
                        } else if ("hyperlink".equals(adtype)) {
                            loadUrl(adcontent);
                        } else {
                            Logger.e_dev(
                                    "Ad_Android_SDK",
                                    "ad type is neither content nor hyperlink!");
                            mAdHandler.sendMsg(AdHandler.MSG_END, 70500);
                            return;
                        }

                        // setAdLayout is the subclass hook that sizes and attaches the view. It
                        // runs only after a load has started.
                        setAdLayout();

                        // For download ads, any existing button is hidden before
                        // addDownloadButton, a subclass hook, builds its own.
                        if (mResponseData != null && !TextUtils.isEmpty(mResponseData.adtype) && mResponseData.adtype.equals("download")) {
                            if (mDownloadButton != null) {
                                mDownloadButton.setVisibility(View.GONE);
                            }
                            addDownloadButton();
                        } else {
                            if (mDownloadButton != null) {
                                mDownloadButton.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        mAdHandler.sendMsg(AdHandler.MSG_END, 71009);
                        e.printStackTrace();
                        CatchLog.sendLog(1, TAG + e.getMessage(), mAdUnitId);

                    }
                }
            });
        } catch (Exception e) {
            mAdHandler.sendMsg(AdHandler.MSG_END, 71009);
            e.printStackTrace();
            CatchLog.sendLog(1, TAG + e.getMessage(), mAdUnitId);
        }
    }

    protected abstract void setAdLayout();

    /**
     * Adds this view to mAdLayout, after removing all other children, only when the view has no
     * parent. Later calls on an attached view change nothing, including its size.
     */
    protected void setLayoutParams(int width, int height) {
        Logger.d("Ad_Android_SDK", "AdView setLayoutParam()");
        Logger.writeLog(mContext, "AdView setLayoutParam()", 2);
        android.widget.RelativeLayout.LayoutParams layoutParam = new android.widget.RelativeLayout.LayoutParams(width, height);

        // add ad to ui
        if (getParent() == null) {
            mAdLayout.removeAllViews();
            mAdLayout.addView(this, layoutParam);
        }
    }

    protected void closeFullscreen() {

    }

    /**
     * Applies the same visibility to this view, the layout and every direct child of the layout.
     * Does nothing before mAdLayout is set.
     */
    public void setAllVisibility(int visibility) {
        if (null == mAdLayout) {
            return;
        }

        setVisibility(visibility);
        mAdLayout.setVisibility(visibility);
        for (int i = 0; i < mAdLayout.getChildCount(); i++) {
            mAdLayout.getChildAt(i).setVisibility(visibility);
        }
    }

    /**
     * Same as procMsgExit: notifies the listener of the close and stops the handler thread.
     */
    public void destroyAd() {
        procMsgExit();
    }

    /**
     * Load status is set from both the handler thread and the UI thread, so both accessors lock on
     * this view.
     */
    private synchronized void setLoadStatus(AdEnum.LoadStatus status) {
        mLoadStatus = status;
    }

    protected synchronized AdEnum.LoadStatus getLoadStatus() {
        return mLoadStatus;
    }

    /**
     * Returns true only for the first finished page after prepareShowAd. Marking success also
     * stops procMsgTimeout from retrying.
     */
    protected boolean onAdPageFinished() {
        if (getLoadStatus() != AdEnum.LoadStatus.success) {
            Logger.d("Ad_Android_SDK", "onAdPageFinished:" + getVisibility());
            Logger.writeLog(mContext, "onAdPageFinished:" + getVisibility(), 2);
            setLoadStatus(AdEnum.LoadStatus.success);

            mOutListener.onAdReceive();
            return true;
        }

        return false;
    }

    /**
     * Shared click path for URL loads, touch clicks and the download button. The URL must be
     * valid, not blank and not about:blank. Download ads ignore plain clicks, so only
     * EVENT_SOURCE_DOWNLOAD starts them. Non-GDT ads branch on adtype and always send the click
     * monitor; GDT ads go to clickGDTAd. Non-download clicks then report through
     * sharedLandingPage.
     */
    protected void clickAd(String url, boolean isdownload, int download_type) {
        String adtype = mResponseData.adtype;
        String platform_id = mResponseData.platform_id;
        AdParam mAdParam = mParams;
        Logger.writeLog(mContext, "clickAd: platform_id=" + platform_id
                + ", adtype=" + adtype, 2);
        Logger.d("Ad_Android_SDK", "clickAd: platform_id=" + platform_id
                + ", adtype=" + adtype);
        Logger.d("Ad_Android_SDK", "clickAd: isdownload=" + isdownload);
        if (!URLUtil.isValidUrl(url) || url.equals("about:blank")
                || TextUtils.isEmpty(url.trim())) {
            Logger.w_dev("Ad_Android_SDK", "Invalid click url: " + url);
            return;
        }


        if ("download".equalsIgnoreCase(mResponseData.adtype)
                && download_type == Constants.EVENT_SOURCE_CLICK) {
            return;
        }
        if (!isGDTAd()) {

            // Example: adtype "redirect" with shareable false opens the system browser here, and
            // sharedLandingPage later reports onAdClick with null data.
            if ("redirect".equalsIgnoreCase(adtype) && !isBackUrl) {

                MIGUBrowserCustom.openSystemBrowser(mContext, mOutListener, url, mAdParam,
                        mLoadListener, null, null, null, null);

            } else if ("download".equalsIgnoreCase(adtype) && isdownload) {

                // download_alert comes from the parameter of the same name and is passed on to
                // InstallManager.
                boolean download_alert = false;
                if (mAdParam != null) {
                    download_alert = Boolean.parseBoolean(mAdParam
                            .getParameter("download_alert"));
                }
                InstallManager installManager = InstallManager
                        .createInstallManager();
                installManager.setInstallPrecent(mInstallPrecent);
                DownInfo info = new DownInfo();
                info.url = url;
                info.oldUrl = url;
                info.url_download_start = mResponseData.inst_downstart_url;
                info.url_download_success = mResponseData.inst_downsucc_url;
                info.url_install_success = mResponseData.inst_installsucc_url;
                info.url_install_start = mResponseData.inst_installstart_url;
                info.title = "正在下载";
                installManager.downloadAd((Activity) mContext, info,
                        download_alert, specialDownload);

                // Remembered so onDownloadPause can stop this download.
                downloadUrl = url;
                Logger.d("Ad_Android_SDK", "clickAd: directDownload()");
                Logger.writeLog(mContext, "start download by html url: " + url, 2);

            } else if ("installation".equalsIgnoreCase(adtype)
                    && isdownload) {
                Logger.d("Ad_Android_SDK", "clickAd: AD_INSTALL()");
                try {
                    JSONObject paramsJson = new JSONObject();
                    paramsJson.put("url", url);
                    paramsJson.put("url_download_start",
                            mResponseData.inst_downstart_url);
                    paramsJson.put("url_download_success",
                            mResponseData.inst_downsucc_url);
                    paramsJson.put("url_install_success",
                            mResponseData.inst_installsucc_url);
                    // An empty package name is sent as "noPackage".
                    if (mResponseData.package_name.length() > 0) {
                        paramsJson.put("package_name",
                                mResponseData.package_name);
                    } else {
                        paramsJson.put("package_name", "noPackage");
                    }

                    InstallManager installManager = InstallManager
                            .createInstallManager();
                    installManager.setInstallPrecent(mInstallPrecent);
                    installManager.setContext(mContext);
                    installManager.setParams(mParams);
                    installManager.parseGdtUrl((Activity) mContext,
                            paramsJson.toString(), specialDownload);
                    Logger.writeLog(mContext, "Installation -- startRequest", 2);
                } catch (Exception e) {
                    e.printStackTrace();
                    CatchLog.sendLog(1, TAG + e.getMessage(), mAdUnitId);
                }
            } else if ("deeplink".equals(adtype) && !isBackUrl) {
                // The app is opened only if the deeplink passes DeepLinkUtil and some app can
                // handle it. Otherwise the click URL opens in the browser, but only when both it
                // and landing_url are non-empty.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mResponseData.deeplink));
                if (DeepLinkUtil.isDeepLink(mResponseData.deeplink) && DeepLinkUtil.deviceCanHandleIntent(mContext, intent)) {
                    mContext.startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(mResponseData.landing_url))
                        MIGUBrowserCustom.openSystemBrowser(mContext, mOutListener, url, mAdParam,
                                mLoadListener, null, null, null, null);
                }
            }

            Logger.e("Ad_Android_SDK", "点击监控");
            MonitorUtil.sendMonitor(mContext, mResponseData.click_url, mAdUnitId);
        } else {
            clickGDTAd(adtype, url, isdownload);
        }

        if (!isdownload) {
            sharedLandingPage(url);
        }
    }

    /**
     * Drops the click unless there are at least two click URLs. Install and download ads start an
     * InstallRequest with the tracking URLs and keep it in installRequest for pausing. Redirect
     * ads open the browser only when shareable is off; any other case is logged and ignored.
     */
    private void clickGDTAd(String adtype, String url, boolean isdownload) {
        Logger.writeLog(mContext, "click GDT ad", 2);

        AdParam mAdParam = mParams;

        JSONArray click_url = mResponseData.click_url;
        if (click_url == null || click_url.length() < 2) {
            Logger.w_dev("Ad_Android_SDK", "Invalid click url of platform 12!");
            return;
        }

        if ("installation".equalsIgnoreCase(adtype) && isdownload) {
            installRequest = new InstallRequest(mContext);
            installRequest.setInstallPrecent(mInstallPrecent);
            installRequest.setParams(mAdParam);
            installRequest
                    .setDownloadStartUrl(mResponseData.inst_downstart_url);
            installRequest
                    .setDownloadSuccessUrl(mResponseData.inst_downsucc_url);
            installRequest
                    .setInstallSuccessUrl(mResponseData.inst_installsucc_url);
            installRequest
                    .setInstinstallStartUrl(mResponseData.inst_installstart_url);
            installRequest.startRequest(url, specialDownload);
            Logger.writeLog(mContext, "GDT installation -- startRequest", 2);
        } else if ("redirect".equalsIgnoreCase(adtype) && !isBackUrl) {
            MIGUBrowserCustom.openSystemBrowser(mContext, mOutListener, url, mAdParam,
                    mLoadListener, null, null, null, null);
        } else if ("download".equalsIgnoreCase(adtype) && isdownload) {
            installRequest = new InstallRequest(mContext);
            installRequest.setInstallPrecent(mInstallPrecent);
            installRequest.setParams(mAdParam);
            installRequest
                    .setDownloadStartUrl(mResponseData.inst_downstart_url);
            installRequest
                    .setDownloadSuccessUrl(mResponseData.inst_downsucc_url);
            installRequest
                    .setInstallSuccessUrl(mResponseData.inst_installsucc_url);
            installRequest
                    .setInstinstallStartUrl(mResponseData.inst_installstart_url);
            installRequest.startRequest(url, specialDownload);
            Logger.writeLog(mContext, "GDT installation -- startRequest", 2);
        } else {
            Logger.w_dev("Ad_Android_SDK", "Invalid adtype of platform 12!");
            return;
        }
    }

    /**
     * Records the last visibility this view was given.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        mVisibility = visibility;
    }

    /**
     * Fullscreen ads always consume Back. For interstitials, back_key_interception true returns
     * false, so Back is not consumed here. Otherwise back_key_enable true destroys the ad, and
     * Back is consumed either way. Other ad types use the WebView's handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AdParam adParam = mParams;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AdEnum.AdType.FULLSCREEN.equals(mAdType)) {
                return true;
            } else if (AdEnum.AdType.INTERSTITIAL.equals(mAdType)) {
                String back_key_interception = adParam
                        .getParameter("back_key_interception");
                if (Boolean.parseBoolean(back_key_interception)) {
                    return false;
                }
                String back_key_enable = adParam
                        .getParameter("back_key_enable");
                if (Boolean.parseBoolean(back_key_enable)) {
                    mInternalListener.onAdDestroy();
                }
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Marks the WebView client as clicked first. For GDT ads, the down and up points are stored
     * and the click fires on ACTION_UP, which is then not passed to the WebView. For brand ads,
     * returning false on ACTION_DOWN means the rest of that gesture is not delivered to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mWebViewClient.setIsClicked(true);
        if (isGDTAd()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    down_x = ClickUtil.getX(event);
                    down_y = ClickUtil.getY(event);
                    break;
                case MotionEvent.ACTION_UP:
                    up_x = ClickUtil.getX(event);
                    up_y = ClickUtil.getY(event);
                    onTouchDownGDT(false, Constants.EVENT_SOURCE_CLICK);
                    return false;
            }
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Logger.d("Ad_Android_SDK", "onTouchEvent:ACTION_DOWN");
                if (mResponseData.adtype.equals("brand")) {
                    return false;
                }
                mWebViewClient.setIsClicked(true);
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Runs only for GDT ads whose page has finished loading. Each click URL carrying the GDT flag
     * has the flag removed, gets the touch points appended as the s parameter and goes through
     * clickAd. URLs without the flag are sent as plain monitor requests.
     */
    private void onTouchDownGDT(boolean isdownload, int download_type) {
        if ("download".equalsIgnoreCase(mResponseData.adtype)
                && download_type == Constants.EVENT_SOURCE_CLICK) {
            return;
        }
        if (isGDTAd()) {
            if (mWebViewClient.isLoadFinished()) {
                if (mResponseData.click_url != null) {
                    try {
                        final int length = mResponseData.click_url.length();
                        for (int i = 0; i < length; i++) {
                            String click_url_gdt = mResponseData.click_url
                                    .getString(i);
                            if (GDTAdUtil.haveGDTFlag(click_url_gdt)) {
                                JSONObject jsonobj = new JSONObject();
                                jsonobj.put("down_x", down_x);
                                jsonobj.put("down_y", down_y);
                                jsonobj.put("up_x", up_x);
                                jsonobj.put("up_y", up_y);
                                click_url_gdt = GDTAdUtil
                                        .removeGDTFlag(click_url_gdt);
                                // A URL that already has a query gets "&s=", and one without gets
                                // "?s=", followed by JSON such as
                                // {"down_x":10,"down_y":20,"up_x":12,"up_y":22}. Points never
                                // captured stay at -999.
                                if (click_url_gdt.contains("?")) {
                                    click_url_gdt += "&s="
                                            + jsonobj.toString();
                                } else {
                                    click_url_gdt += "?s="
                                            + jsonobj.toString();
                                }
                                clickAd(click_url_gdt, isdownload, download_type);
                            } else {
                                MonitorUtil.startMonitorRequest(click_url_gdt, null);
                            }
                        }
                    } catch (JSONException e) {
                        CatchLog.sendLog(1, TAG + e.getMessage(), mAdUnitId);
                    }
                }
            }
        }

    }

    /**
     * Null only when mResponseData is unset, which happens with the context-only constructor.
     */
    public String getAdType() {
        if (mResponseData != null) {
            return mResponseData.adtype;
        } else {
            return null;
        }
    }

    /**
     * Empty hook. prepareShowAd calls it for download ads after hiding any earlier button.
     */
    protected void addDownloadButton() {

    }

    /**
     * Download button path. It passes EVENT_SOURCE_DOWNLOAD, so download ads are not filtered out
     * as plain clicks.
     */
    protected void onDownload() {
        onClicked(true, Constants.EVENT_SOURCE_DOWNLOAD);
        mDownloading = true;
    }

    /**
     * Stops the GDT InstallRequest if one was started, otherwise the InstallManager download for
     * downloadUrl. Clears mDownloading in both cases.
     */
    protected void onDownloadPause() {
        if (isGDTAd() && installRequest != null) {
            installRequest.stopDownLoad();
        } else {
            InstallManager installManager = InstallManager
                    .createInstallManager();
            if (!TextUtils.isEmpty(downloadUrl) && installManager != null) {
                installManager.stopDownloadAd(downloadUrl);
            }
        }
        mDownloading = false;
    }

    /**
     * Created in loadAd; null until then.
     */
    private InstallPrecent mInstallPrecent;

    /**
     * Non-GDT ads click through landing_url. GDT ads replay every click URL the same way as
     * onTouchDownGDT, but without waiting for the page to finish.
     */
    private void onClicked(boolean isdownload, int download_type) {
        if ("download".equalsIgnoreCase(mResponseData.adtype)
                && download_type == Constants.EVENT_SOURCE_CLICK) {
            return;
        }
        if (!isGDTAd()) {
            clickAd(mResponseData.landing_url, isdownload, download_type);
        } else {
            if (mResponseData.click_url != null) {
                try {
                    final int length = mResponseData.click_url.length();
                    for (int i = 0; i < length; i++) {
                        String click_url_gdt = mResponseData.click_url
                                .getString(i);
                        if (isGDTAd()
                                && GDTAdUtil.haveGDTFlag(click_url_gdt)) {
                            JSONObject jsonobj = new JSONObject();
                            jsonobj.put("down_x", down_x);
                            jsonobj.put("down_y", down_y);
                            jsonobj.put("up_x", up_x);
                            jsonobj.put("up_y", up_y);
                            click_url_gdt = GDTAdUtil
                                    .removeGDTFlag(click_url_gdt);
                            if (click_url_gdt.contains("?")) {
                                click_url_gdt += "&s="
                                        + jsonobj.toString();
                            } else {
                                click_url_gdt += "?s="
                                        + jsonobj.toString();
                            }
                            clickAd(click_url_gdt, isdownload,
                                    download_type);
                        } else {
                            MonitorUtil.startMonitorRequest(click_url_gdt, null);
                        }
                    }
                } catch (JSONException e) {
                    CatchLog.sendLog(1, TAG + e.getMessage(), mAdUnitId);
                }
            }
        }
    }

    /**
     * True when any impression, click or install tracking URL carries the GDT flag. It is
     * recomputed from mResponseData on every call.
     */
    private boolean isGDTAd() {
        return GDTAdUtil.haveGDTFlag(mResponseData.impr_url)
                || GDTAdUtil.haveGDTFlag(mResponseData.click_url)
                || GDTAdUtil.haveGDTFlag(mResponseData.inst_downstart_url)
                || GDTAdUtil.haveGDTFlag(mResponseData.inst_downsucc_url)
                || GDTAdUtil.haveGDTFlag(mResponseData.inst_installsucc_url)
                || GDTAdUtil.haveGDTFlag(mResponseData.inst_installstart_url);
    }

    /**
     * 判断并发送落地页
     */
    private void sharedLandingPage(String clickUrl) {
        // With shareable set, a redirect click on the landing URL itself, or on it with one
        // trailing slash, hands landingPageData to the listener; any other URL opens in the
        // browser. For example, landing_url "a" matches the clicks "a" and "a/". Deeplinks with
        // shareable set also pass the data; every other case reports onAdClick with null.
        String adtype = mResponseData.adtype;
        String platform_id = mResponseData.platform_id;
        AdParam mAdParam = mParams;
        if (!isGDTAd()) {
            if ("redirect".equalsIgnoreCase(adtype) && isBackUrl) {
                if (mResponseData.landing_url.equals(clickUrl) || clickUrl.equals(mResponseData.landing_url + "/")) {
                    mOutListener.onAdClick(adtype,
                            mResponseData.landingPageData);
                } else {
                    MIGUBrowserCustom.openSystemBrowser(mContext, mOutListener, clickUrl, mAdParam, mLoadListener, null, null, null, null);
                }
            } else if ("deeplink".equals(adtype) && isBackUrl) {
                mOutListener.onAdClick(adtype,
                        mResponseData.landingPageData);
            } else {
                mOutListener.onAdClick(adtype, null);
            }
        } else {
            sharedGDTLandingPage(clickUrl);
        }
    }

    /**
     * For shareable redirect GDT ads, the click URL without its flag becomes the landing URL in
     * landingPageData before it is passed on. In every other case the listener gets null data.
     */
    private void sharedGDTLandingPage(String clickUrl) {
        String adtype = mResponseData.adtype;
        String platform_id = mResponseData.platform_id;
        if (isBackUrl && "redirect".equalsIgnoreCase(adtype)) {
            clickUrl = GDTAdUtil.removeGDTFlag(clickUrl);
            mResponseData.landingPageData.setLandgingUrl(clickUrl);
            mOutListener.onAdClick(adtype, mResponseData.landingPageData);
        } else {
            mOutListener.onAdClick(adtype, null);
        }
    }

    /**
     * Turns each stored array into a JSON array under its key, keeping element order. Null or
     * empty arrays are skipped, and a failed put skips only that key.
     */
    private void packStrArrayParams(JSONObject reqData) {
        if (mStrArrayParams == null || mStrArrayParams.size() <= 0) {
            return;
        }
        Set<String> keys = mStrArrayParams.keySet();
        for (String key : keys) {
            String[] strArrayParams = mStrArrayParams.get(key);
            if (strArrayParams == null || strArrayParams.length <= 0) {
                continue;
            }
            final int length = strArrayParams.length;
            JSONArray paramsJson = new JSONArray();
            for (int i = 0; i < length; i++) {
                paramsJson.put(strArrayParams[i]);
            }
            try {
                reqData.put(key, paramsJson);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.e_dev("Ad_Android_SDK", e.getMessage());
                CatchLog.sendLog(1, TAG + e.getMessage(), mAdUnitId);
            }
        }
    }

    /**
     * Starts a GDT download with the current tracking URLs on a local InstallRequest with no
     * progress callback. The installRequest field is left unchanged.
     */
    public void gdtDownload(String url, AdParam mAdParam) {
        InstallRequest installRequest = new InstallRequest(mContext);
        installRequest.setParams(mAdParam);
        installRequest.setDownloadStartUrl(mResponseData.inst_downstart_url);
        installRequest.setDownloadSuccessUrl(mResponseData.inst_downsucc_url);
        installRequest
                .setInstallSuccessUrl(mResponseData.inst_installsucc_url);
        installRequest
                .setInstinstallStartUrl(mResponseData.inst_installstart_url);
        installRequest.startRequest(url, specialDownload);
    }

    /**
     * Empty hook, called from procMsgShow on the UI thread before the exposure check.
     */
    protected void addCloseView() {

    }

    /**
     * Empty hook, called at the end of init during construction.
     */
    protected void attachToActivity() {

    }

    /**
     * Empty per-type hooks with no behaviour here; subclasses may override them.
     */
    protected void intersitialAdAdept() {

    }

    protected void fullScreenAdAdept() {

    }

    protected void bannerAdAdept() {

    }

}
