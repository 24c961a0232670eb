/*
 * Checks whether a phone number has membership and caches the answer in shared preferences as
 * "MEMBER", along with the number it belongs to in "MEMBER_NUMBER". Before the request, any cache
 * for a different or missing number is cleared. A later successful, non-empty response writes both
 * keys and records the number in MGSVPlayerResource.
 */
package com.zendarel.video.components.widgets.network;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;

public class MemberInfo {
    public static void requestMember(final Context context, final String phoneNumber) {
        String numName = MGSVSharedPreferUtil.read(context, "MEMBER_NUMBER");
        // Drop cached membership when no number is stored or it belongs to another number
        if (TextUtils.isEmpty(numName) || !numName.equals(phoneNumber)) {
            MGSVSharedPreferUtil.remove(context, "MEMBER_NUMBER");
            MGSVSharedPreferUtil.remove(context, "MEMBER");
        }
        MGSVServer.getMGSVServer(context).getMember(phoneNumber, new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                // When the parsed status is empty, neither key is written, so after a change of
                // number the cache stays empty.
                String responseData = MGSVParseTools.parseMember(result);
                if (!TextUtils.isEmpty(responseData)) {
                    // The comparison ignores case, and any status other than "SUCCESS" is stored
                    // as "false".
                    boolean equals = responseData.equalsIgnoreCase("SUCCESS");
                    MGSVSharedPreferUtil.write(context, "MEMBER", equals ? "true" : "false");
                    // The number is stored with the flag, so a later call with the same number
                    // keeps the cache instead of clearing it.
                    MGSVSharedPreferUtil.write(context, "MEMBER_NUMBER", phoneNumber);
                    MGSVPlayerResource.setPhoneNumber(context, phoneNumber);
                }
            }

            @Override
            public void onFail(String result) {

            }
        });
    }
}
