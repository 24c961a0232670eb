/*
 * Sends the version check for an app id. A JSON body holding appId is POSTed to the configured
 * download endpoint through the shared connection utility, and the result is forwarded to the
 * caller's callback.
 */
package com.zendarel.mgsv.sdk.download.network;

import com.zendarel.mgsv.sdk.download.constants.MGSVDownloadConfig;

import java.util.HashMap;

import org.json.JSONObject;

public class MGSVDownloadServer {
    public MGSVDownloadServer() {

    }

    private static MGSVDownloadServer mMGSVDownloadServer;

    /**
     * Creates the instance under the class lock and checks again inside it, so two first callers
     * do not both construct one.
     */
    public static MGSVDownloadServer getMGSVDownloadServer() {
        if (mMGSVDownloadServer == null) {
            synchronized (MGSVDownloadServer.class) {
                if (mMGSVDownloadServer == null) {
                    mMGSVDownloadServer = new MGSVDownloadServer();
                }
            }
        }
        return mMGSVDownloadServer;
    }

    public void checkVersion(String appId, final MGSVDownloadHttpResponseCallback callback) {
        // Stays empty, so getUrl adds no query string.
        HashMap<String,String> params = new HashMap<String,String>();
        String url = MGSVDownloadConfig.getDown(false);
        MGSVDownloadHeader mgsvDownloadHeader = new MGSVDownloadHeader();
        mgsvDownloadHeader.setContentType("application/json");
        JSONObject body = new JSONObject();
        try {
            body.put("appId",appId);
        }catch (Exception e) {
            e.printStackTrace();
        }
        MGSVDownloadHttpRequest req = new MGSVDownloadHttpRequest(url, "POST",mgsvDownloadHeader,params,body.toString());
        // The wrapper drops results when callback is null; in either case it runs on the pool
        // thread.
        MGSVDownloadHttpConnectionUtil.getHttp().startRequest(req, new MGSVDownloadHttpResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if(callback!= null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(String err) {
                if(callback!= null) {
                    callback.onFail(err);
                }
            }
        });
    }

}
