/*
 * Records user registration, login and logout in the "userInfo" shared preferences file. Each
 * public entry point is synchronized on the class and first clears the whole file, so stored
 * fields never mix values from two events. Register and login then copy known keys from the
 * caller's map through saveUserInfo, which RSA-encrypts the account name. Login and logout call
 * SdkUtil.updateCurrentParams after writing. Exceptions are caught and printed rather than thrown
 * to callers.
 */
package com.valrerex.analitics.control.helper;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valrerex.analitics.common.SdkUtil;
import com.valrerex.analitics.common.SharedRSAEncrypt;
import com.valrerex.analitics.control.core.Logcat;

import java.util.Map;

public class MGUserAnaliticsHelper {

    /**
     * A null or empty map still clears the file first, so registering with no data erases the
     * previous user's stored fields.
     */
    synchronized public static void logUserRegisted(Map<String, String> userInfoParams) {
        try {
            clearUserInfo();
            if ((userInfoParams == null || userInfoParams.size() == 0)) {
                Logcat.logCustom("----logUserRegisted----userInfoParams" + userInfoParams);
                return;
            }
            Logcat.logCustom("----logUserRegisted----userInfoParams" + userInfoParams.toString());
            saveUserInfo(userInfoParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * updateCurrentParams runs only on the non-empty path. An empty map clears the stored user
     * without it.
     */
    synchronized public static void logUserLogin(Map<String, String> userInfoParams) {
        try {
            clearUserInfo();
            if ((userInfoParams == null || userInfoParams.size() == 0)) {
                Logcat.logCustom("----logUserLogin----userInfoParams" + userInfoParams);
                return;
            }
            Logcat.logCustom("----logUserLogin----userInfoParams" + userInfoParams.toString());
            saveUserInfo(userInfoParams);
            SdkUtil.updateCurrentParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After clearing, loginType is set to "LoginOut", so the file records a logout instead of
     * being empty.
     */
    synchronized public static void logUserLogout() {
        try {
            clearUserInfo();
            Logcat.logCustom("----logUserLogout----");
            SharedPreferences sp = MGRuntimeInfoHelper.getApplicationContext().getSharedPreferences("userInfo", 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("loginType", "LoginOut");
            editor.commit();
            SdkUtil.updateCurrentParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //清理用户用户信息
    private static void clearUserInfo() {
        // commit() writes before returning, so the clear is stored before saveUserInfo opens a new
        // editor.
        SharedPreferences sp = MGRuntimeInfoHelper.getApplicationContext().getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    //保存用户信息
    private static void saveUserInfo(Map<String, String> userInfoParams) {
        SharedPreferences sp = MGRuntimeInfoHelper.getApplicationContext().getSharedPreferences("userInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        if (userInfoParams.containsKey("userId")) {
            editor.putString("userId", userInfoParams.get("userId"));
        }

        if (userInfoParams.containsKey("accountName")) {
            String account = userInfoParams.get("accountName");
            // A null or empty account is stored unchanged. Any other value is replaced by its RSA
            // public-key encryption.
            if (TextUtils.isEmpty(account)) {
                editor.putString("accountName", account);
            } else {
                String encryptAccount = SharedRSAEncrypt.RSAPublicEncrypt(account);
                Logcat.logSession("account:  " + account + "  encryptAccount:  " + encryptAccount);
                editor.putString("accountName", encryptAccount);
            }
        }

        if (userInfoParams.containsKey("accountType")) {
            editor.putString("accountType", userInfoParams.get("accountType"));
        }

        if (userInfoParams.containsKey("loginType")) {
            editor.putString("loginType", userInfoParams.get("loginType"));
        }
        editor.commit();
    }
}
