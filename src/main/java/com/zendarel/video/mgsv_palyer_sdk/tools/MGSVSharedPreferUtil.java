/*
 * Stores and reads SDK settings in one private SharedPreferences file, mirrors each write into
 * StorageUtils, and checks StorageUtils first on each read. String values pass through
 * MGSVPermissionUtil.encrypt on write and desEncrypt on read. Both calls are keyed by the encrypt
 * ID from ManifestUtils, so read can reverse what write stored. Booleans are stored as they are,
 * with no encoding. The public constants name the entries callers use, and isVip builds on read
 * for the MEMBER entry. A separate static flag, kept only in memory, records whether the
 * mobile-data alert applies this time.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.video.mgsv_palyer_sdk.utils.StorageUtils;

public class MGSVSharedPreferUtil {

    /**
     * Starts true each time the process starts and is never written to either store, so any change
     * is lost when the process restarts.
     */
    private static boolean is4GAlertThisTime = true;

    /**
     * Every method here opens this same file, so changing the name would leave values already
     * written under the old name unreachable.
     */
    private static final String PREFERENCES_NAME = "cn_valrerex_mgsvvideo_sdk";

    public static final String CURRENT_TIME = "currentTime";
    public static final String CONFIG_TIME = "config_time";
    public static final String NET_4G_TIME = "net_4g_time";
    public static final String NET_4G_TIP = "net_4g_tip";
    public static final String IS_LOGIN = "isLogin";
    public static final String USER_ID = "userId";
    public static final String SIGN = "sign";
    public static final String EXPIREON = "expireOn";
    public static final String EXPIREIN = "expirein";
    public static final String USER_TOKEN = "userToken";
    public static final String CONFIG = "config";
    public static final String AUTO_JUMP = "AUTO_JUMP";
    public static final String VOLUME = "VOLUME";
    public static final String BRIGHTNESS = "BRIGHTNESS";
    public static final String SHARPEN = "SHARPEN";
    public static final String DANMUKU_COLOR = "DANMUKU_COLOR";
    public static final String DANMUKU_TRANSPARENCY = "DANMUKU_TRANSPARENCY";
    public static final String DANMUKU_SCALE = "DANMUKU_SCALE";
    public static final String DANMUKU_SPEED = "DANMUKU_SPEED";
    public static final String PLAY_HISTORY = "video_play_history";
    public static final String MEMBER = "MEMBER";
    public static final String MEMBER_TIME = "MEMBER_TIME";
    public static final String INSERT = "INSERT";
    public static final String APLAY = "APLAY";
    public static final String BPLAY = "BPLAY";
    public static final String PAUSE = "PAUSE";
    public static final String AFTER = "AFTER";
    public static final String BEFORE = "BEFORE";
    public static final String BANNER = "BANNER";
    public static final String MEMBER_NUMBER = "MEMBER_NUMBER";
    public static final String KEY_THRESHOLD = "KEY_THRESHOLD";
    public static final String KEY_TEL = "KEY_TEL";
    public static final String PLAY_ORDINARY_COPYWRI = "playOrdinaryCopywri";
    public static final String PLAY_LINK_COPYWRI = "playLinkCopywri";
    public static final String PLAY_PROMPT = "prompt";
    public static final String PLAY_LINK_URL = "url";
    public static final String MIGU_FIRST_USER_INFOR = "miguFirstUserInfo";
    public static final String MIGU_ALL_USER_INFOR = "miguAllUserInfo";
    public static final String SHOWTIP_TIME = "showTipTime";
    public static final String HEADIMGURL = "headimageurl";
    public static final String USERNUM = "userNum";
    public static final String SHOW_DANMAKU = "SHOW_DANMAKU";

    public static void writeB(Context context, String key, boolean bol) {
        // A null context or an empty key makes the call do nothing, so neither store changes.
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor e = settings.edit();
            e.putBoolean(key, bol);
            // commit() writes to disk synchronously, and only then is the value mirrored to
            // StorageUtils.
            e.commit();
            StorageUtils.writeStorageB(key, bol);
        }
    }

    /**
     * 以key-value的形式写入xml文件
     */
    public static void write(Context context, String key, String v){
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor e = settings.edit();
            MGSVLogUtil.i("MGSVAESUtil","write: before encrypt key: "+key);
            // From here on v holds the encoded form, and read reverses it with desEncrypt and the
            // same encrypt ID.
            v =  MGSVPermissionUtil.encrypt(v,ManifestUtils.Companion.getEncryptID(context));
            MGSVLogUtil.i("MGSVAESUtil","write: after  encrypt key: "+key+" value: "+v);
            e.putString(key, v);
            e.commit();
            // StorageUtils gets the encoded value as well, which is the form read expects to find
            // there.
            StorageUtils.writeStorage(key, v);
        }
    }

    /**
     * 读取key的值
     */
    public static String read(Context context, String key){
        String vStr = "" ;
        if (context != null && !TextUtils.isEmpty(key)) {
            // A non-empty StorageUtils value wins. The preferences file is used only when that
            // value is empty or missing, and it defaults to the empty string.
            if (!TextUtils.isEmpty(StorageUtils.readStorage(key))) {
                vStr = StorageUtils.readStorage(key);
            } else {
                SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
                vStr = settings.getString(key, "");
            }
            MGSVLogUtil.i("MGSVAESUtil","read: before decrypt key: "+key+" value: "+vStr);
            // If decoding throws, the exception is logged and the raw stored text is returned
            // unchanged, so callers can receive undecoded data instead of an error.
            try {
                vStr =  MGSVPermissionUtil.desEncrypt(vStr,ManifestUtils.Companion.getEncryptID(context));
            } catch (Exception e) {
                MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
            }
            MGSVLogUtil.i("MGSVAESUtil","read: after  decrypt key: "+key);
        }
        // The result is the empty string when context is null or key is empty.
        return vStr;
    }

    public static boolean readB(Context context, String key) {
        if (context != null && !TextUtils.isEmpty(key)) {
            // A null from StorageUtils means there is no mirrored value, so the preferences file
            // answers instead and defaults to false.
            Boolean v = StorageUtils.readStorageB(key);
            if (v != null) {
                return v;
            } else {
                SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
                return settings.getBoolean(key, false);
            }
        }
        return false;
    }

    public static void remove(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = settings.edit();
        // The key is cleared from StorageUtils as well as from the file, so a later read cannot
        // fall back to a stale mirrored copy.
        StorageUtils.removeStorage(key);
        e.remove(key);
        e.commit();
    }

    public static boolean isIs4GAlertThisTime() {
        return is4GAlertThisTime;
    }

    public static void setIs4GAlertThisTime(boolean is4GAlertThisTime) {
        MGSVSharedPreferUtil.is4GAlertThisTime = is4GAlertThisTime;
    }

    public static boolean isVip(Context context){
        String str = read(context, MGSVSharedPreferUtil.MEMBER);
        // Only the decoded text "true" in any letter case counts. "TRUE" gives true, while "1",
        // "yes" or a missing entry give false.
        return !TextUtils.isEmpty(str) && str.equalsIgnoreCase("true");
    }


}
