/*
 * Converts between 32-character padded codes and numeric ids, in both directions.
 */
package com.zalritix.videoplus.client.screensdk.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CodeUtils {

    /**
     * The greedy prefix class also swallows leading zeros, so ps_00042 yields 42. Uppercase
     * letters or other characters give no match and an empty result.
     */
    private static final Pattern HUWEI_PS_REG = Pattern.compile("^[a-z_0]+([0-9]+)$");
    private static final String HW_PS_PREFIX = "ps_ystenappdb";

    public static String getPsIdFromCode(String code){
        if(!TextUtils.isEmpty(code)){
            Matcher matcher = HUWEI_PS_REG.matcher(code);
            if(matcher.matches()){
                if(matcher.groupCount() == 1){
                    return matcher.group(1);
                }
            }
        }
        return "";
    }

    public static String getCodeFromPsId(String psId, String codePrefix){
        if(TextUtils.isEmpty(psId) || TextUtils.isEmpty(codePrefix)){
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(codePrefix);
        // 用0补足到32位
        int i = 32 - sb.length() - psId.length();
        for(int j = 0; j < i; j++){
            sb.append("0");
        }
        sb.append(psId);

        return sb.toString();
    }

}
