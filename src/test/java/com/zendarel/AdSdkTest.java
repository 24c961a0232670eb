/*
 * Runs the ad SDK's native, banner, boot-screen, render and video ads under Robolectric against
 * the ad server that Backend.start launches. It checks what reached that server through
 * Ads.REQUESTS, which holds the request bodies, and Ads.hits, which counts tracking calls per ad
 * and event. Each test gets a fresh activity from setUp. Anything that answers asynchronously is
 * waited on with await, which keeps idling the main looper until a condition holds. Tests that
 * remove the app id from the manifest metadata put it back in a finally block.
 */
package com.zendarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.zendarel.bussiness.AdEnum;
import com.zendarel.bussiness.bootscreenad.MIGUBootJSDataRef;
import com.zendarel.bussiness.bootscreenad.MIGUBootJSInterface;
import com.zendarel.bussiness.bootscreenad.MIGUBootScreenVideoAdDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeBigImgDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeDefaultImgDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeJSDataRef;
import com.zendarel.bussiness.render.MIGURenderViewRef;
import com.zendarel.bussiness.videoad.VideoAdBannerData;
import com.zendarel.bussiness.videoad.VideoAdNativeData;
import com.zendarel.param.AdParam;
import com.zendarel.param.RequestData;
import com.zendarel.utils.browser.MIGUBrowser;
import com.zendarel.utils.cache.CacheManager;
import com.zendarel.utils.cache.FileCacheUtil;
import com.zendarel.view.BannerAdView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stub.Ads;
import stub.Backend;

/**
 * The ad SDK's public classes against the ad server of the backend stand-in: native and video
 * ads with their tracking, the landing page, and the request's error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    /**
     * Host of every ad in a test; setUp replaces it before each test, so no ad or view carries
     * over.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // Started before the activity is built, so the server is up before any request can leave
        // the SDK.
        Backend.start();
        // Robolectric's setup() takes the activity through create, start and resume before the
        // test body runs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Polls done until it holds and fails with an AssertionError after 20 seconds instead of
     * hanging. Each round idles the main looper so callbacks posted to the main thread get
     * delivered, then sleeps 20 ms so work on other threads can move on. A single idle would miss
     * results posted after it.
     */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt during the sleep fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Records whichever load callback fires; loadNative stops waiting when either reference is
     * set, and the caller checks which. AtomicReference makes a value set on a callback thread
     * visible to the polling test thread.
     */
    static class NativeResult implements MIGUNativeAdListener {
        final AtomicReference<List<MIGUNativeAdDataRef>> ads = new AtomicReference<>();
        final AtomicReference<MIGUAdError> error = new AtomicReference<>();

        @Override
        public void onAdLoaded(List<MIGUNativeAdDataRef> adData) {
            ads.set(adData);
        }

        @Override
        public void onAdFailed(MIGUAdError e) {
            error.set(e);
        }
    }

    @Test
    public void initStoresUserAgentVersionAndOaid() {
        Application app = RuntimeEnvironment.getApplication();
        MIGUBaseApplication.initUserAgent(app);
        // initUserAgent alone must leave a non-empty user agent, before setUserAgent replaces it.
        assertFalse(RequestData.getUserAgent(app).isEmpty());
        MIGUBaseApplication.setUserAgent(app, "MagicBox/1.0");
        assertEquals("MagicBox/1.0", MIGUBaseApplication.getUa(app));
        MIGUBaseApplication.initAppVer(app, "3.2.1");
        MIGUBaseApplication.initOAID(app, "oaid-42");
        // The native load only makes the SDK send a request carrying the stored version and OAID;
        // if it fails, sent stays null and the next assertion fails.
        JsonObject sent = loadNative("native-unit", 1).ads.get() == null ? null : lastRequest();
        assertNotNull(sent);
        assertEquals("magicbox-ad", sent.get("appid").getAsString());
        // Version and OAID are searched for anywhere in the serialized body, so the fields they
        // travel in are not fixed; only appid is checked by name.
        assertTrue(sent.toString().contains("3.2.1"));
        assertTrue(sent.toString().contains("oaid-42"));
    }

    /**
     * Returns once either callback has fired, so the caller must check whether ads or error was
     * set; a load that never answers fails after await's timeout.
     */
    private NativeResult loadNative(String unit, int count) {
        NativeResult result = new NativeResult();
        new MIGUNativeAd(activity, unit, result).loadAd(count);
        await(() -> result.ads.get() != null || result.error.get() != null);
        return result;
    }

    /**
     * The lock keeps the size read and the get consistent while requests are appended; with none
     * recorded the index is -1 and get throws.
     */
    private static JsonObject lastRequest() {
        synchronized (Ads.REQUESTS) {
            return Ads.REQUESTS.get(Ads.REQUESTS.size() - 1);
        }
    }

    @Test
    public void nativeAdLoadsExposesAndClicksWithTracking() {
        NativeResult result = loadNative("native-unit", 2);
        List<MIGUNativeAdDataRef> ads = result.ads.get();
        assertEquals(2, ads.size());
        // batch_cnt travels as the string "2", the count passed to loadNative.
        assertEquals("2", lastRequest().get("batch_cnt").getAsString());
        // The casts follow the server's answer for native-unit: a default-image ad first, a
        // big-image ad second.
        MIGUNativeDefaultImgDataRef first = (MIGUNativeDefaultImgDataRef) ads.get(0);
        assertTrue(ads.get(1) instanceof MIGUNativeBigImgDataRef);
        assertEquals("ad n1", first.getTitle());

        AtomicReference<MIGUClickReturnDataRef> clicked = new AtomicReference<>();
        List<Integer> exposures = new ArrayList<>();
        first.onEventListener(new MIGUAdItemNativeEventListener() {
            @Override
            public void onAdClick(String adType, MIGUClickReturnDataRef data) {
                clicked.set(data);
            }

            @Override
            public void onAdDownloadPrecent(int percent) {
            }

            @Override
            public void onAdExposure(MIGUAdError error) {
                exposures.add(error.getErrorCode());
            }

            @Override
            public void onDeeplinkStart(MIGUAdError error) {
            }

            @Override
            public void onDeeplinkSucc(MIGUAdError error) {
            }
        });
        View view = new View(activity);
        // Exposed twice on purpose; the listener must still see one exposure.
        first.onExposured(view);
        first.onExposured(view);
        await(() -> Ads.hits("n1", "impr") >= 1);
        assertEquals(1, exposures.size());
        // onAdExposure carries an MIGUAdError even for this exposure; its code is expected to be
        // 71012.
        assertEquals(71012, (int) exposures.get(0));

        // "shareable" (the default) hands the landing page to the app
        first.onClicked(10, 10, 12, 12, view);
        await(() -> Ads.hits("n1", "click") >= 1 && clicked.get() != null);
        // The landing URL reaches the host through the data given to onAdClick, after the click
        // hit is recorded.
        assertTrue(clicked.get().getLandingUrl().endsWith("ads/landing/n1"));

        // otherwise the SDK opens it in its own browser, once the ad has been exposed
        NativeResult own = new NativeResult();
        MIGUNativeAd nativeAd = new MIGUNativeAd(activity, "native-unit", own);
        // Set before loadAd so this second ad's request and clicks use the non-shareable
        // behaviour.
        nativeAd.setParameter("shareable", "false");
        nativeAd.loadAd(2);
        await(() -> own.ads.get() != null);
        MIGUNativeBigImgDataRef big = (MIGUNativeBigImgDataRef) own.ads.get().get(1);
        big.onClicked(1, 1, 2, 2, view);
        // That click came before any exposure, so nothing was started; getNextStartedActivity
        // gives null on an empty queue.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        big.onExposured(view);
        big.onClicked(1, 1, 2, 2, view);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MIGUBrowser.class.getName(), browser.getComponent().getClassName());
        assertTrue(browser.getStringExtra(MIGUBrowser.URL_AD).endsWith("ads/landing/n2"));
        // The browser is built from the intent the SDK sent and must not finish during setup.
        MIGUBrowser page = Robolectric.buildActivity(MIGUBrowser.class, browser).setup().get();
        assertFalse(page.isFinishing());
        // a file the page offers goes to the install manager, which asks the user first
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // The browser's registered download listener is called directly; the empty strings are
        // user agent, content disposition and MIME type, and 1 is the content length.
        shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1/ads/apk?name=a.apk", "", "", "", 1);
        // Idled so the dialog the listener leads to is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("确认下载？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void bootScreenJsPageOpensItsLandingPageOutsideItsOwnView() throws Exception {
        // shareable is false, so the bridge's click below opens the SDK's browser rather than
        // handing the URL to the host.
        AdParam params = new AdParam(activity, AdEnum.AdType.SPLASH, "boot-unit");
        params.setParameter("shareable", "false");
        String landing = "http://127.0.0.1/ads/landing/b1";
        // Built by hand: a page whose one link is the landing URL, adtype redirect, and an empty
        // impr_url array, so no impression URL is listed.
        JSONObject json = new JSONObject().put("code", "<a href='" + landing + "'>ad</a>")
                .put("adtype", "redirect").put("landing_url", landing).put("impr_url", new JSONArray());
        MIGUBootJSDataRef ad = new MIGUBootJSDataRef(json, activity, params, "boot-unit", null, null);
        // getWebView is read only after setWebView has built the page in the activity.
        ad.setWebView(activity);
        WebView page = ad.getWebView();
        ad.onExposured(page);
        // the view that holds the bridge keeps the ad's page
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, landing));
        // The native JS ad built from the same JSON must also keep the landing link out of its own
        // WebView.
        MIGUNativeJSDataRef nativeAd = new MIGUNativeJSDataRef(json, activity, params, "native-unit");
        nativeAd.setWebView(activity);
        WebView nativePage = nativeAd.getWebView();
        assertTrue(shadowOf(nativePage).getWebViewClient().shouldOverrideUrlLoading(nativePage, landing));
        // the ad's click, through the bridge, opens the landing page in the SDK's browser
        ((MIGUBootJSInterface) shadowOf(page).getJavascriptInterface("MIGUSDKJS")).onClicked();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MIGUBrowser.class.getName(), browser.getComponent().getClassName());
        // The extra carries landing_url from the JSON unchanged.
        assertEquals(landing, browser.getStringExtra(MIGUBrowser.URL_AD));
    }

    /**
     * From an empty parcel, CREATOR must read an item, write it back and read it again after
     * rewinding to position 0. Only non-null is asserted, so field values are not compared.
     */
    @Test
    public void bootScreenVideoItemGoesThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        MIGUBootScreenVideoAdDataRef.CREATOR.createFromParcel(parcel).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertNotNull(MIGUBootScreenVideoAdDataRef.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    @Test
    public void nativeAdErrors() {
        assertEquals(70204, loadNative("empty-unit", 1).error.get().getErrorCode());

        // no app id in the manifest: refused before any request
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's metadata bundle for this package, so removing the key changes what the SDK
        // reads for the rest of the test; finally restores the saved value.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        String appId = meta.getString("MIGU_APPKEY_AD");
        meta.remove("MIGU_APPKEY_AD");
        try {
            // Request counts before and after show that nothing left the SDK.
            int before = Ads.REQUESTS.size();
            NativeResult r = new NativeResult();
            new MIGUNativeAd(activity, "native-unit", r).loadAd(1);
            // A single idle, not await: nothing should arrive, so only queued main-thread work
            // runs before checking that no ads came back.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(r.ads.get());
            assertEquals(before, Ads.REQUESTS.size());
        } finally {
            meta.putString("MIGU_APPKEY_AD", appId);
        }
    }

    @Test
    public void bannerShowsTheAdPage() {
        RelativeLayout root = new RelativeLayout(activity);
        activity.setContentView(root);
        MIGUBannerAd banner = MIGUBannerAd.createBannerAd(activity, "banner-unit");
        // The banner's own WebView, read before the banner joins the layout; the test later finds
        // it attached under the banner.
        BannerAdView view = banner.mAdView.get();
        root.addView(banner);
        // Size and geo are set before loadAd so they go into this banner's request.
        banner.setAdSize(MIGUAdSize.BANNER);
        banner.setParameter("geo", "31.2,121.4");
        AtomicReference<MIGUAdError> failed = new AtomicReference<>();
        List<String> exposed = new ArrayList<>();
        MIGUAdListener listener = new MIGUAdListener() {
            @Override
            public void onAdReceive() {
            }

            @Override
            public void onAdExposure() {
                exposed.add("shown");
            }

            @Override
            public void onAdClick(String adType, MIGUClickReturnDataRef data) {
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdFailed(MIGUAdError error) {
                failed.set(error);
            }
        };
        banner.loadAd(listener);
        // Loading is done once the view has had loadDataWithBaseURL called or the listener
        // reported a failure.
        await(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null || failed.get() != null);
        assertNull(failed.get());
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("ads/img/b1.png"));
        assertEquals(banner, view.getParent());

        // shown in a hidden container: an invalid exposure, not counted; shown visibly: counted once
        root.setVisibility(View.GONE);
        banner.showAd();
        await(() -> failed.get() != null);
        // failed is not reset after this, so the next await ends on the exposure and the
        // impression hit.
        assertEquals(71002, failed.get().getErrorCode());
        root.setVisibility(View.VISIBLE);
        banner.showAd();
        await(() -> !exposed.isEmpty() && Ads.hits("b1", "impr") >= 1);
        // Exactly one impression for b1 shows the hidden show sent none.
        assertEquals(1, Ads.hits("b1", "impr"));

        // the next banner's request carries only its own parameters
        assertEquals("31.2,121.4", lastRequest().get("geo").getAsString());
        MIGUBannerAd next = MIGUBannerAd.createBannerAd(activity, "banner-unit");
        root.addView(next);
        // Counted before next's load, so the await ends on next's own request and lastRequest
        // reads it.
        int before = Ads.REQUESTS.size();
        next.loadAd(listener);
        await(() -> Ads.REQUESTS.size() > before);
        // next never had geo set, so the first banner's geo must not carry over.
        assertFalse(lastRequest().has("geo"));
    }

    @Test
    public void videoAdLoadsAndReportsQuartiles() {
        // on Wi-Fi the ad's video is fetched into the ad cache and kept (the cache keeps the first
        // context it is given, and each test has a new application)
        CacheManager.getInstance(activity).stopCache();
        // The connectivity shadow reports a connected Wi-Fi network for the rest of the test.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        AtomicReference<ArrayList<MIGUVideoAdDataRef>> loaded = new AtomicReference<>();
        MIGUVideoAd videoAd = new MIGUVideoAd(activity, "video-unit", new MIGUVideoAdListener() {
            @Override
            public void onAdLoaded(ArrayList<MIGUVideoAdDataRef> adData) {
                loaded.set(adData);
            }

            @Override
            public void onAdFailed(MIGUAdError error) {
                throw new AssertionError("failed " + error.getErrorCode());
            }

            @Override
            public void onAdLoadedTimeslots(JSONArray timeslots) {
            }
        });
        videoAd.setParameter("maxduration", "30");
        videoAd.startRequestAd(2);
        await(() -> loaded.get() != null);
        assertEquals(2, loaded.get().size());
        assertTrue(loaded.get().get(0) instanceof VideoAdNativeData);
        assertTrue(loaded.get().get(1) instanceof VideoAdBannerData);
        assertEquals(20, videoAd.getDurations());
        assertEquals("30", lastRequest().get("maxduration").getAsString());

        MIGUVideoAdDataRef video = loaded.get().get(0);
        // Reported in playback order; the await needs each event hit exactly once, so a repeated
        // report keeps it waiting until the timeout.
        video.onStart();
        video.onFirstQuartile();
        video.onMiddle();
        video.onThirdQuartile();
        video.onOver();
        await(() -> Ads.hits("v1", "start") == 1 && Ads.hits("v1", "firstquartile") == 1
                && Ads.hits("v1", "middle") == 1 && Ads.hits("v1", "thirdquartile") == 1
                && Ads.hits("v1", "over") == 1);
        // The video URL comes from the first entry Ads.STORE keeps under video-unit; the test
        // waits for FileCacheUtil to have a local file for it.
        String mp4 = Ads.STORE.get("video-unit").get(0).get("url").getAsString();
        await(() -> FileCacheUtil.getFilePath(activity, mp4) != null);
    }

    @Test
    public void videoAdTimeslotIsNotSentWithTheNextRequest() {
        MIGUVideoAd videoAd = new MIGUVideoAd(activity, "video-unit", new MIGUVideoAdListener() {
            @Override
            public void onAdLoaded(ArrayList<MIGUVideoAdDataRef> adData) {
            }

            @Override
            public void onAdFailed(MIGUAdError error) {
            }

            @Override
            public void onAdLoadedTimeslots(JSONArray timeslots) {
            }
        });
        // Counting from here lets each await wait for exactly one more request, so lastRequest
        // reads the one just sent.
        int before = Ads.REQUESTS.size();
        videoAd.loadTimeslotAd("t1");
        await(() -> Ads.REQUESTS.size() == before + 1);
        assertEquals("t1", lastRequest().get("timeslot").getAsString());
        videoAd.startRequestAd(2);
        await(() -> Ads.REQUESTS.size() == before + 2);
        // The plain request that follows must not carry the earlier timeslot.
        assertFalse(lastRequest().has("timeslot"));
    }

    @Test
    public void renderAdWithoutAppIdReportsTheFailure() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        String appId = meta.getString("MIGU_APPKEY_AD");
        meta.remove("MIGU_APPKEY_AD");
        try {
            AtomicReference<MIGUAdError> failed = new AtomicReference<>();
            new MIGURenderAd(activity, "native-unit", new MIGURenderAdListener() {
                @Override
                public void onAdLoaded(List<MIGURenderViewRef> adData) {
                }

                @Override
                public void onAdFailed(MIGUAdError error) {
                    failed.set(error);
                }
            }).loadAd(1);
            await(() -> failed.get() != null);
            // Unlike the native load in nativeAdErrors, checked only for no ads and no request,
            // the render ad reports the refusal through onAdFailed with 71005.
            assertEquals(71005, failed.get().getErrorCode());
        } finally {
            meta.putString("MIGU_APPKEY_AD", appId);
        }
    }
}
