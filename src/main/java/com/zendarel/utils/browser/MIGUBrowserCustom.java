/*
 * Starts the landing-page activity for an ad URL. It chooses between the phone's browser and the
 * SDK's in-app browser from the ad's "browser_type" parameter. For the in-app browser it passes
 * the URL, titles, dial number and follow-up activity as extras. Any failure is logged and
 * reported rather than thrown.
 */
package com.zendarel.utils.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zendarel.MIGUAdListener;
import com.zendarel.param.AdParam;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;

/**
 * Opens an ad's landing page: in the SDK's MIGUBrowser ("browser_type" "default" or unset), or in
 * the phone's browser ("browser_type" "system"). The load listener gets what MIGUBrowser loads;
 * className/actBundle name the activity a splash opens after the page.
 */
public class MIGUBrowserCustom {

    public static void openSystemBrowser(Context context, MIGUAdListener adListener, String url, AdParam params,
                                         WebViewLoadListener loadListener, String className, Bundle actBundle,
                                         String title, String subTitle) {
        // The shorter form has no dial number and passes null for it.
        openSystemBrowser(context, adListener, url, params, loadListener, className, actBundle, title, subTitle, null);
    }

    public static void openSystemBrowser(Context context, MIGUAdListener adListener, String url, AdParam params,
                                         WebViewLoadListener loadListener, String className, Bundle actBundle,
                                         String title, String subTitle, String dialNumber) {
        // With no context or an empty URL nothing opens, and the message appears only while debug
        // logging is on.
        if (context == null || TextUtils.isEmpty(url)) {
            Logger.e_dev("Ad_Android_SDK", "invalid landing url!");
            return;
        }
        try {
            // Null params count as an unset browser type, so the in-app browser is used.
            String browserType = params == null ? null : params.getParameter("browser_type");
            Intent intent;
            // The comparison ignores case, so "System" also selects the phone's browser. Any other
            // value, such as "default", selects the in-app browser.
            if ("system".equalsIgnoreCase(browserType)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            } else {
                // The load listener is set on the browser class before the activity starts, so the
                // activity can report what it loads; null clears the listener.
                MIGUBrowser.setListener(loadListener);
                intent = new Intent(context, MIGUBrowser.class);
                intent.putExtra(MIGUBrowser.URL_AD, url);
                intent.putExtra(MIGUBrowser.TITLE, title);
                intent.putExtra(MIGUBrowser.SUBTITLE, subTitle);
                intent.putExtra(MIGUBrowser.DIALNUMBER, dialNumber);
                // The "action" and "actbundle" extras carry the activity to open after the page,
                // and either may be null.
                intent.putExtra("action", className);
                intent.putExtra("actbundle", actBundle);
            }
            // NEW_TASK is required because the context may be an application context, which cannot
            // start an activity otherwise.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // A failure, for example no app able to handle the VIEW intent, is logged only while
            // debug logging is on. It is also sent through CatchLog with the ad unit id, or with
            // null when params is null.
            Logger.e_dev("Ad_Android_SDK", "open landing page failed: " + e.getMessage());
            CatchLog.sendLog(1, "MIGUBrowserCustom" + e.getMessage(), params == null ? null : params.getAdUnitId());
        }
    }
}
