/*
 * Keeps three device or user identifiers in a private SharedPreferences file, each stored
 * encrypted with a key from ManifestUtils.getEncryptID(context) and decrypted on read. Each
 * identifier has a getter and setter pair over its own preference key. The setters encrypt the
 * value and write it synchronously with commit(). The getters decrypt and, for the two device
 * identifiers, create and store a new value when none is found. Getters catch any exception and
 * fall back rather than throw: getIMEI to a freshly generated id, the other two to an empty
 * string.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valrerex.analitics.common.SdkUtil;
import com.zendarel.mgsv.sdk.common.ManifestUtils;

import java.util.UUID;

public class MGSVPhoneTool {

    /**
     * Preference file shared by all six methods; every read and write opens it in MODE_PRIVATE
     * through the application context.
     */
    private static final String PREFS_FILE = "userinfo4mgsdk.xml";

    private static final String PREFS_PHONE_NUMBER = "phone_number";
    private static final String PREFS_IMEI = "imei";
    private static final String PREFS_UDID = "udid";
    private static final String PREFS_ACCOUNT = "account";

    private static final String TAG = "UserInfo";


    /**
     * 获取设备IMEI码
     */
    public static String getIMEI(Context context){
        // The stored value is decrypted first; an empty result means nothing usable is stored, so
        // an id from SdkUtil.generateUdid takes its place.
        try{
            Context applicationContext = context.getApplicationContext();
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(PREFS_FILE,Context.MODE_PRIVATE);
            // Defaults to empty so that, with no preferences, decryption gets an empty string
            // rather than null.
            String encIMEI = "";
            if(sharedPreferences != null) {
                encIMEI = sharedPreferences.getString(PREFS_IMEI, "");
            }
            String imei = MGSVPermissionUtil.desEncrypt(encIMEI,ManifestUtils.Companion.getEncryptID(context));
            if (!TextUtils.isEmpty(imei)) {
                // A value already found is written back too, so each successful read re-encrypts
                // and commits it again.
                setIMEI(applicationContext, imei);
            }else{
                imei = SdkUtil.generateUdid(context);
                //关键，一旦获取到了udid，立即保存
                setIMEI(applicationContext, imei);
            }
            return imei;
        }catch (Exception e){
            // This fallback id is not saved, unlike the one produced in the try block.
            return SdkUtil.generateUdid(context);
        }

    }

    /**
     * Uses the same key getIMEI decrypts with, and commit() writes synchronously, so a following
     * getIMEI sees the new value.
     */
    public static void setIMEI(Context context, String imei){
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFS_FILE,Context.MODE_PRIVATE);
        if(sharedPreferences != null) {
            String encIMEI = MGSVPermissionUtil.encrypt(imei,ManifestUtils.Companion.getEncryptID(context));
            sharedPreferences.edit().putString(PREFS_IMEI , encIMEI).commit();
        }
    }



    /**
     * 获取可在卸载应用前不变的手机标识
     */
    public static String getDeviceUDID(Context context) {
        // Unlike getIMEI, a missing value is replaced by a random UUID string and persisted, and
        // an existing value is returned without being rewritten.
        try{
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFS_FILE,Context.MODE_PRIVATE);
            String encUDID = null;
            if(sharedPreferences != null) {
                encUDID = sharedPreferences.getString(PREFS_UDID, null);
            }
            String udid = MGSVPermissionUtil.desEncrypt(encUDID,ManifestUtils.Companion.getEncryptID(context));
            if(TextUtils.isEmpty(udid)){
                UUID uuid = UUID.randomUUID();
                if(uuid != null){
                    udid = uuid.toString();
                }
                if(!TextUtils.isEmpty(udid)){
                    //关键，一旦获取到了udid，立即保存
                    setUDID(context, udid);
                }
            }
            return udid;
        }catch (Exception e){
            // Any failure, in decryption, UUID handling or preferences, yields an empty string
            // instead of a new id.
            return "";
        }

    }
    public static void setUDID(Context context, String udid){
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFS_FILE,Context.MODE_PRIVATE);
        if(sharedPreferences != null) {
            String encUDID = MGSVPermissionUtil.encrypt(udid,ManifestUtils.Companion.getEncryptID(context));
            sharedPreferences.edit().putString(PREFS_UDID , encUDID).commit();
        }
    }


    /**
     * 获取accountName
     */
    public static String getAccountName(Context context){
        // Only reads: no account name is created when none is stored, so the result is whatever
        // decryption yields for a missing entry.
        try{
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFS_FILE,Context.MODE_PRIVATE);
            String encAccountName = null;
            if(sharedPreferences != null) {
                encAccountName = sharedPreferences.getString(PREFS_ACCOUNT, null);
            }
            String accountName = MGSVPermissionUtil.desEncrypt(encAccountName,ManifestUtils.Companion.getEncryptID(context));
            if(!TextUtils.isEmpty(accountName)){
                // As in getIMEI, a non-empty value is re-encrypted and committed on each read.
                setAccountName(context, accountName);
            }
            return accountName;
        }catch (Exception e){
            return "";
        }

    }

    /**
     * This is the only method in the class that stores a new account name; getAccountName only
     * rewrites one it already found.
     */
    public static void setAccountName(Context context, String accountName){
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFS_FILE,Context.MODE_PRIVATE);
        if(sharedPreferences != null) {
            String encAccount = MGSVPermissionUtil.encrypt(accountName,ManifestUtils.Companion.getEncryptID(context));
            sharedPreferences.edit().putString(PREFS_ACCOUNT , encAccount).commit();
        }
    }




}
