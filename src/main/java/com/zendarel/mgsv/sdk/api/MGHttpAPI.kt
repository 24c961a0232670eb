/*
 * Fetches the current user's profile from the backend: the caller passes a JSON string, and its
 * fields plus device, channel and session identifiers become headers of a GET request. The
 * response is unwrapped to its body.data object. The caller's optional callback receives either
 * onSuccess with that object's JSON text or onFail.
 */
package com.zendarel.mgsv.sdk.api

import android.content.Context
import com.valrerex.analitics.common.SdkUtil
import com.valrerex.analitics.control.helper.MGRuntimeInfoHelper
import com.zendarel.mgsv.sdk.common.ManifestUtils
import com.zendarel.mgsv.sdk.common.encode
import com.zendarel.video.components.shareDish.net.MGSVHeader
import com.zendarel.video.components.shareDish.net.MGSVHttpConnectionUtil
import com.zendarel.video.components.shareDish.net.MGSVHttpRequest
import com.zendarel.video.components.shareDish.net.MGSVHttpResponseCallback
import org.json.JSONObject
import java.util.UUID

class MGHttpAPI {

    // 获取用户信息
    fun getUserInfo(
        context: Context,
        userInfo: String,
        callback: MGSVHttpResponseCallback?
    ) {
        try {
            // A malformed userInfo string throws here and reaches the outer catch as onFail with
            // the exception message, so no request is sent.
            val jsonObject = JSONObject(userInfo)

            //请求头参数
            val map = mutableMapOf<String, String>()
            // optString returns an empty string for a missing key, so absent fields still produce
            // headers with empty values instead of failing.
            map["userToken"] = jsonObject.optString("userToken")
            // The whole JSON is URL-encoded before going into a header; if encoding fails, encode
            // returns an empty string.
            map["userInfo"] = jsonObject.toString().encode()
            map["userId"] = jsonObject.optString("userId")
            map["contact"] = jsonObject.optString("userId")
            map["mobile"] = jsonObject.optString("phoneNumber")
            map["sign"] = jsonObject.optString("sign")

            // A fresh UUID on each call gives every request its own identifier.
            map["BUSS_ID"] = UUID.randomUUID().toString()
            // These ManifestUtils values come from DeveloperUtils when logMode is on, otherwise
            // from its companion fields, which are empty unless assigned beforehand.
            map["SDKCEId"] = ManifestUtils.getClientID(context)
            map["channel"] = "fenshengsdk"
            map["productTypeSource"] = "android"

            val currentUserSessionId = MGRuntimeInfoHelper.getCurrentUserSessionId()
            map["csessionId"] = currentUserSessionId
            map["terminalId"] = ManifestUtils.getTerminalID(context)
            map["X-UP-CLIENT-CHANNEL-ID"] = ManifestUtils.getFullChannelID(context)
            map["imei"] = SdkUtil.generateUdid(context)
            map["clientId"] = map["imei"].toString()
            map["appId"] = "provincialsdk"
            map["clientType"] = "provincialsdk"

            map["Content-Type"] = "application/json; charset=UTF-8"

            val header = MGSVHeader().apply { setHeaderParams(map) }

            // The base address can be replaced through the magicbox.backend JVM system property;
            // the path is appended directly, so the base must end with a slash.
            val userRequest = MGSVHttpRequest(
                System.getProperty("magicbox.backend", "https://mgsv.miguvideo.com/") + "user/v1/user-info/",
                "GET", header, emptyMap(), ""
            )

            val http: MGSVHttpConnectionUtil = MGSVHttpConnectionUtil.getHttp()
            http.startRequest(userRequest, object : MGSVHttpResponseCallback() {
                override fun onSuccess(result: String) {
                    try {
                        val responseJson = JSONObject(result)

                        // Success needs code 200 and a non-null body.data object. For example,
                        // {"code":200,"body":{"data":{}}} passes, while {"code":200,"body":{}}
                        // goes to onFail with an empty message.
                        if (responseJson.optInt("code") == 200 &&
                            responseJson.optJSONObject("body") != null &&
                            responseJson.optJSONObject("body").optJSONObject("data") != null
                        ) {

                            callback?.onSuccess(
                                responseJson.optJSONObject("body")
                                    .optJSONObject("data").toString()
                            )

                        } else {
                            callback?.onFail("")
                        }
                    } catch (e: Exception) {
                        // Errors while parsing the response are caught here, so the caller still
                        // receives onFail.
                        callback?.onFail(e.message)
                    }
                }

                override fun onFail(message: String?) {
                    // Transport failures are forwarded with their message unchanged.
                    callback?.onFail(message)
                }
            })
        } catch (e: Exception) {
            callback?.onFail(e.message)
        }


    }
}
