/*
 * Sends the player SDK's HTTP requests through MGSVHttpConnectionUtil and passes each outcome to a
 * caller-supplied MGSVNetHandler. getConfig and checkFluxJS are single requests. checkOrder can
 * chain three: an app-cid lookup whose body.url is fetched by openUrl to get a pcId, which
 * requestOrderInfos then sends to the order-info endpoint. getUserPseudoCode runs the same first
 * two steps but stops once the pcId is stored. The "checkOrderNumber" and "userPseudoCode"
 * preference keys are shared state between these methods, and every request built here carries
 * appId and terminalId headers.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.video.components.shareDish.net.MGSVHeader;
import com.zendarel.video.components.shareDish.net.MGSVHttpConnectionUtil;
import com.zendarel.video.components.shareDish.net.MGSVHttpRequest;
import com.zendarel.video.components.shareDish.net.MGSVHttpResponseCallback;
import com.zendarel.video.mgsv.sdk.player.ProcessNameUtil;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MGSVPlayerServer {

    private static final String TAG = "MGSVPlayerServer";

    /**
     * Lazily created instance returned by getPlayerMGSVServer; the class keeps no other instance
     * state, so all calls share this one object.
     */
    private static MGSVPlayerServer mMGSVServer;

    /**
     * Creates the instance on the first call. The null check is repeated inside the class lock, so
     * two threads that both see null still construct only one object; later calls return that same
     * object.
     */
    public static MGSVPlayerServer getPlayerMGSVServer() {
        if (mMGSVServer == null) {
            synchronized (MGSVPlayerServer.class) {
                if (mMGSVServer == null) {
                    mMGSVServer = new MGSVPlayerServer();
                }
            }
        }
        return mMGSVServer;
    }

    /**
     * Private, so instances come only from getPlayerMGSVServer.
     */
    private MGSVPlayerServer() {
    }

    /**
     * Posts a JSON body {appId: coreId, versionNumber: coreVersion} to the config URL. The header
     * appId is MGSVConfig.APP_ID, while the body appId is the coreId argument. The raw response
     * string reaches callback.onSuccess unparsed.
     */
    public void getConfig(final Context context, String coreId, String coreVersion, final MGSVNetHandler callback) {
        // Stays empty; every input for this call goes in the JSON body.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        String url = MGSVPlayerResource.getConfig();
        MGSVHeader headerBean = new MGSVHeader();
        headerBean.setContentType("application/json");
        Map<String,String> mapHeader = new HashMap<>();
        mapHeader.put("appId", MGSVConfig.APP_ID);
        mapHeader.put("terminalId", ManifestUtils.Companion.getTerminalID(context));
        headerBean.setHeaderParams(mapHeader);
        JSONObject jsonObject = new JSONObject();
        // The keys are literals and the values are strings, so put does not throw for them. A null
        // coreId or coreVersion removes that key instead, so the body can lack it.
        try {
            jsonObject.put("appId", coreId);
            jsonObject.put("versionNumber", coreVersion);
        } catch (Exception e){
            e.printStackTrace();
        }
        MGSVHttpRequest request = new MGSVHttpRequest(url, "POST", headerBean, paramsMap, jsonObject.toString());
        // Results are passed through untouched; with a null callback they are dropped.
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String errorMessage) {
                if (callback != null) {
                    callback.onFail(errorMessage);
                }
            }
        });
    }

    /**
     * GETs the order-info JS URL built from mobile, using the same channel, appId and terminalId
     * headers as the order calls. It logs the URL and the outcome, and passes the result on
     * unparsed.
     */
    public void checkFluxJS(Context context, String mobile, final MGSVNetHandler callback) {
        String fluxJSUrl = MGSVPlayerResource.getOrderInfosJS(mobile);
        MGSVHeader headerBean = new MGSVHeader();
        Map<String,String> mapHeader = new HashMap<>();
        mapHeader.put("channel", "0126");
        mapHeader.put("appId", MGSVConfig.APP_ID);
        mapHeader.put("terminalId", ManifestUtils.Companion.getTerminalID(context));
        headerBean.setHeaderParams(mapHeader);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        MGSVLogUtil.e("MGSVLogUtil","checkFluxJS url=" + fluxJSUrl);
        MGSVHttpRequest request = new MGSVHttpRequest(fluxJSUrl, "GET", headerBean, paramsMap, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                MGSVLogUtil.e("MGSVLogUtil","checkFluxJS onSuccess result=" + result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String errorMessage) {
                MGSVLogUtil.e("MGSVLogUtil","checkFluxJS onFail result=" + errorMessage);
                if (callback != null) {
                    callback.onFail(errorMessage);
                }
            }
        });
    }

    /**
     * Gets order info for mobile in one of three ways. In the process matched below, it goes
     * straight to requestOrderInfos with an empty pcId. With a cached pcId for the same number, it
     * calls requestOrderInfos with that pcId. Otherwise it looks up an open URL, and openUrl
     * fetches and stores the pcId before requesting order info.
     */
    public void checkOrder(final Context context, final String mobile, final MGSVNetHandler callback) {

        // On this path the preferences are neither read nor written. requestOrderInfos replaces
        // the pcId-based URL with the backend flow endpoint, so the user is identified by the
        // mobile header.
        if (ProcessNameUtil.getProcessName().equals("com.jsmcc")) {
            requestOrderInfos(context, "", mobile, callback);
            return ;
        }

        String checkOrderNumber = MGSVSharedPreferUtil.read(context, "checkOrderNumber");
        String userPseudoCode = MGSVSharedPreferUtil.read(context, "userPseudoCode");
        //如果缓存存在，并且相同手机号请求成功一次，则只用再请求一次订购信息接口即可
        if (!TextUtils.isEmpty(checkOrderNumber) && checkOrderNumber.equals(mobile) && !TextUtils.isEmpty(userPseudoCode)) {
            requestOrderInfos(context, userPseudoCode, mobile, callback);
            return ;
        }

        // The number is stored before the lookup is sent, so it is kept even if the lookup fails.
        // A cache hit also needs userPseudoCode, which is cleared here and set again only by openUrl on success.
        MGSVSharedPreferUtil.write(context, "checkOrderNumber", mobile);
        MGSVSharedPreferUtil.write(context, "userPseudoCode", "");
        String url = MGSVPlayerResource.getAppCid(mobile);
        MGSVHeader headerBean = new MGSVHeader();
        final Map<String,String> mapHeader = new HashMap<>();
        mapHeader.put("channel", "0126");
        mapHeader.put("appId", MGSVConfig.APP_ID);
        mapHeader.put("terminalId", ManifestUtils.Companion.getTerminalID(context));
        headerBean.setHeaderParams(mapHeader);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        MGSVHttpRequest request = new MGSVHttpRequest(url, "GET", headerBean, paramsMap, null);
        // The reply must carry code 200 and a body object whose url field is handed to openUrl.
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // A null callback skips parsing entirely, so neither openUrl nor the order request
                // runs.
                if (callback != null) {
                    try {
                        JSONObject jsonResult = new JSONObject(result);
                        // optInt returns 0 when code is absent or not numeric, so such a reply
                        // fails. In that case message goes to onFail, and it is an empty string if
                        // the field is missing.
                        int code = jsonResult.optInt("code");
                        String message = jsonResult.optString("message");
                        if (code == 200 && jsonResult.optJSONObject("body") != null) {
                            // optString yields "" when body has no url, and openUrl then fails
                            // with "url is null".
                            String openUrl = jsonResult.optJSONObject("body").optString("url");
                            openUrl(context, mobile, openUrl, callback);
                        } else {
                            callback.onFail(message);
                        }
                    } catch (Exception e) {
                        // Unparsable JSON lands here, and the exception text becomes the failure
                        // message.
                        e.printStackTrace();
                        callback.onFail(e.toString());
                    }
                }
            }

            @Override
            public void onFail(String errorMessage) {
                if (callback != null) {
                    callback.onFail(errorMessage);
                }
            }
        });
    }

    /**
     * Fetches the URL taken from the lookup reply. Success needs resultcode 0 and a non-empty
     * pcId. The pcId is stored under userPseudoCode before requestOrderInfos runs, so the next
     * checkOrder for the same number skips both lookups.
     */
    private void openUrl(final Context context, final String mobile, String url, final MGSVNetHandler callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFail("url is null");
            return;
        }
        MGSVHeader headerBean = new MGSVHeader();
        Map<String,String> mapHeader = new HashMap<>();
        mapHeader.put("channel", "0126");
        mapHeader.put("appId", MGSVConfig.APP_ID);
        mapHeader.put("terminalId", ManifestUtils.Companion.getTerminalID(context));
        headerBean.setHeaderParams(mapHeader);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        MGSVHttpRequest request = new MGSVHttpRequest(url, "GET", headerBean, paramsMap, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                MGSVLogUtil.e("MGSVLogUtil", "success result=" + result);
                try {
                    JSONObject jsonResult = new JSONObject(result);
                    // A missing resultcode reads as 0 and passes the first test, so the non-empty
                    // pcId check is what rejects a reply lacking both.
                    int code = jsonResult.optInt("resultcode");
                    if (code == 0 && !TextUtils.isEmpty(jsonResult.optString("pcId"))) {
                        MGSVSharedPreferUtil.write(context, "userPseudoCode", jsonResult.optString("pcId"));
                        requestOrderInfos(context, jsonResult.optString("pcId"), mobile, callback);
                    } else {
                        if (callback != null) {
                            // Here the failure message is the whole response body, not an
                            // extracted message field, and the same holds in the catch below.
                            callback.onFail(result);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFail(result);
                    }
                }
            }

            @Override
            public void onFail(String errorMessage) {
                MGSVLogUtil.e("MGSVLogUtil", "fail result=" + errorMessage);
                if (callback != null) {
                    callback.onFail(errorMessage);
                }
            }
        });
    }

    /**
     * Sends the final order-info GET. The provincecode header value depends on the process, and
     * the mobile header is sent in both branches.
     */
    private void requestOrderInfos(Context context, String pcId, String mobile, final MGSVNetHandler callback) {
        String orderInfosUrl = MGSVPlayerResource.getOrderInfos(pcId);
        MGSVHeader headerBean = new MGSVHeader();
        Map<String,String> mapHeader = new HashMap<>();
        mapHeader.put("channel", "0126");
        if (ProcessNameUtil.getProcessName().equals("com.jsmcc")) {
            mapHeader.put("provincecode", "11");
            mapHeader.put("mobile", mobile);
            orderInfosUrl = System.getProperty("magicbox.backend", "https://video-service.example").replaceAll("/$", "") + "/flow-service/flow/order-infos";
        } else {
            mapHeader.put("provincecode", "21");
            mapHeader.put("mobile", mobile);
        }
        mapHeader.put("appId", MGSVConfig.APP_ID);
        mapHeader.put("terminalId", ManifestUtils.Companion.getTerminalID(context));
        headerBean.setHeaderParams(mapHeader);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        MGSVHttpRequest request = new MGSVHttpRequest(orderInfosUrl, "GET", headerBean, paramsMap, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                MGSVLogUtil.e("MGSVLogUtil", "requestOrderInfos result=" + result);
                // The order-info response is handed back raw; no code or field is checked here.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String errorMessage) {
                if (callback != null) {
                    callback.onFail(errorMessage);
                }
            }
        });
    }

    /**
     * Makes sure a pcId is stored for mobile without requesting order info. On a cache hit
     * onSuccess receives an empty string, and otherwise it receives the full openUrl response once
     * the pcId is saved. Either way the pcId itself is left in the userPseudoCode preference, not
     * passed back.
     */
    public void getUserPseudoCode(final Context context, final String mobile, final MGSVNetHandler callback) {
        String checkOrderNumber = MGSVSharedPreferUtil.read(context, "checkOrderNumber");
        String userPseudoCode = MGSVSharedPreferUtil.read(context, "userPseudoCode");
        if (checkOrderNumber.equals(mobile) && !TextUtils.isEmpty(userPseudoCode)) {
            callback.onSuccess("");
            return;
        }
        // As in checkOrder, the number is recorded and the pcId cleared before the lookup. A
        // failed lookup therefore leaves no old pcId paired with the new number.
        MGSVSharedPreferUtil.write(context, "checkOrderNumber", mobile);
        MGSVSharedPreferUtil.write(context, "userPseudoCode", "");
        String url = MGSVPlayerResource.getAppCid(mobile);
        MGSVHeader headerBean = new MGSVHeader();
        Map<String,String> mapHeader = new HashMap<>();
        mapHeader.put("channel", "0126");
        mapHeader.put("appId", MGSVConfig.APP_ID);
        mapHeader.put("terminalId", ManifestUtils.Companion.getTerminalID(context));
        headerBean.setHeaderParams(mapHeader);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        MGSVHttpRequest request = new MGSVHttpRequest(url, "GET", headerBean, paramsMap, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    try {
                        JSONObject jsonResult = new JSONObject(result);
                        int code = jsonResult.optInt("code");
                        String message = jsonResult.optString("message");
                        // Same acceptance rule as checkOrder: code 200 plus a body object, with a
                        // missing code read as 0.
                        if (code == 200 && jsonResult.optJSONObject("body") != null) {
                            String openUrl = jsonResult.optJSONObject("body").optString("url");
                            if (!TextUtils.isEmpty(openUrl)) {
                                getUserPseudoCodeOpenUrl(context, openUrl, callback);
                            }
                        } else {
                            callback.onFail(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFail(e.toString());
                    }
                }
            }

            @Override
            public void onFail(String errorMessage) {
                if (callback != null) {
                    callback.onFail(errorMessage);
                }
            }
        });
    }

    /**
     * Uses the same acceptance test as openUrl (resultcode 0 and a non-empty pcId). After storing
     * the pcId it reports the raw response instead of requesting order info.
     */
    private void getUserPseudoCodeOpenUrl(final Context context, String url, final MGSVNetHandler callback) {
        MGSVHeader headerBean = new MGSVHeader();
        Map<String,String> mapHeader = new HashMap<>();
        mapHeader.put("channel", "0126");
        mapHeader.put("appId", MGSVConfig.APP_ID);
        mapHeader.put("terminalId", ManifestUtils.Companion.getTerminalID(context));
        headerBean.setHeaderParams(mapHeader);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        MGSVHttpRequest request = new MGSVHttpRequest(url, "GET", headerBean, paramsMap, null);
        MGSVHttpConnectionUtil.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonResult = new JSONObject(result);
                    int code = jsonResult.optInt("resultcode");
                    if (code == 0 && !TextUtils.isEmpty(jsonResult.optString("pcId"))) {
                        MGSVSharedPreferUtil.write(context, "userPseudoCode", jsonResult.optString("pcId"));
                        callback.onSuccess(result);
                    } else {
                        callback.onFail(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail(result);
                }
            }

            @Override
            public void onFail(String errorMessage) {
                if (callback != null) {
                    callback.onFail(errorMessage);
                }
            }
        });
    }

}
