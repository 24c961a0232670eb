/*
 * Holds process-wide SDK state and builds backend request URLs. The phone number, ad channel id
 * and config key and version live in static fields shared by every caller, and the phone number is
 * lazily loaded from shared preferences under MEMBER_NUMBER. The URL builders use a fixed
 * developer host when developer mode is on. Otherwise they use the magicbox.backend system
 * property, falling back to the default config host. They then append an endpoint path and, for
 * query endpoints, the caller's raw argument.
 */
package com.zendarel.video.mgsv_palyer_sdk.constant;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.mgsv.sdk.common.DeveloperUtils;
import com.zendarel.mgsv.sign.Base64;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;

import java.nio.charset.StandardCharsets;

public class MGSVPlayerResource {
    private static final String GET_CONFIG_PREFIX = "https://config.videoapp.example";

    private static final String GET_CONFIG_PREFIX_DEV = "http://203.0.113.10:382";

    private static final String API_CONFIG = "/gate/api/configure/mgsvConfgDistribution/getConfigInfo";

    private static final String API_DOWN = "/gate/api/product/mgsvApplication/queryDownloadInfo";
    private static final String APP_CID = "/flow-service/flow/app-pcId?personInfo=";
    private static final String ORDER_INFOS = "/flow-service/flow/order-infos?userPseudoCode=";
    private static final String ORDER_INFOS_JS = "/flow-service/flow/orderInfos-js?phone=";

    public static final String CHANNEL_ID_KESHENG = "MGSV_ANDROID_SDK";

    public static String CONFIG_KEY = "";
    public static String CONFIG_VERSION = "";

    private static String mPhoneNumber = "";
    public static String mAdChannelId = "";
    private static String phone = "";

    public static String getPhoneNumber(Context context) {
        // Preferences are re-read on each call while the cached value is empty, so a number stored
        // later is still picked up. A null context skips the read.
        if (TextUtils.isEmpty(mPhoneNumber) && context != null) {
            mPhoneNumber = MGSVSharedPreferUtil.read(context, "MEMBER_NUMBER");
        }
        // A missing preference is normalised to empty, so this getter never returns null.
        if (mPhoneNumber == null) {
            mPhoneNumber = "";
        }
        return mPhoneNumber;
    }

    /**
     * Appends a plus sign and stores the result in the static phone field. It then Base64-encodes
     * that text, appends encoded chars 1, 5 and 8, and reverses the whole string, so n encoded
     * chars yield n+3. The encoding needs at least nine chars, which means the phone must be at
     * least six UTF-8 bytes, or charAt throws. A null argument becomes the text null+.
     */
    public static String getEncryptionString(String phone) {
        phone += "+";
        MGSVPlayerResource.phone = phone;
        String encode = Base64.encode(phone.getBytes(StandardCharsets.UTF_8));
        StringBuilder stringBuilder = new StringBuilder(encode);
        stringBuilder.append(encode.charAt(1))
                .append(encode.charAt(5))
                .append(encode.charAt(8));
        encode = stringBuilder.reverse().toString();
        return encode;
    }

    public static void setPhoneNumber(Context context, String phone) {
        // Empty input is ignored and keeps the previous number; a non-empty number is also handed
        // to MGSVSqm.
        if (!TextUtils.isEmpty(phone)) {
            mPhoneNumber = phone;
            MGSVSqm.setAccountPhoneNumber(context, phone);
        }
    }

    public static String getAdChannelId() {
        return mAdChannelId;
    }

    public static void setAdChannelId(String AdChannelId) {
        MGSVPlayerResource.mAdChannelId = AdChannelId;
    }

    private static String getSdkConfigPrefix() {
        if (DeveloperUtils.Companion.getDevMode()) {
            return GET_CONFIG_PREFIX_DEV;
        }

        // The regex strips only one trailing slash, so a property ending in two slashes still
        // keeps one.
        return System.getProperty("magicbox.backend", GET_CONFIG_PREFIX).replaceAll("/$", "");
    }

    public static String getConfig() {
        return getSdkConfigPrefix() + API_CONFIG;
    }

    public static String getDown() {
        return getSdkConfigPrefix() + API_DOWN;
    }

    /**
     * userId is appended unencoded after the query key, so a null id adds the text null. The
     * non-developer host is resolved the same way as getSdkConfigPrefix.
     */
    public static String getAppCid(String userId) {
        String result = "";
        if (DeveloperUtils.Companion.getDevMode()) {
            result = GET_CONFIG_PREFIX_DEV + APP_CID + userId;
        } else {
            result = System.getProperty("magicbox.backend", GET_CONFIG_PREFIX).replaceAll("/$", "") + APP_CID + userId;
        }
        return result;
    }

    /**
     * Same host choice as getAppCid; userId is appended raw after userPseudoCode=.
     */
    public static String getOrderInfos(String userId) {
        String result = "";
        if (DeveloperUtils.Companion.getDevMode()) {
            result = GET_CONFIG_PREFIX_DEV + ORDER_INFOS + userId;
        } else {
            result = System.getProperty("magicbox.backend", GET_CONFIG_PREFIX).replaceAll("/$", "") + ORDER_INFOS + userId;
        }
        return result;
    }

    /**
     * Same host choice as getAppCid; the phone is appended raw after phone=.
     */
    public static String getOrderInfosJS(String phone) {
        String result = "";
        if (DeveloperUtils.Companion.getDevMode()) {
            result = GET_CONFIG_PREFIX_DEV + ORDER_INFOS_JS + phone;
        } else {
            result = System.getProperty("magicbox.backend", GET_CONFIG_PREFIX).replaceAll("/$", "") + ORDER_INFOS_JS + phone;
        }
        return result;
    }
}
