/*
 * Builds a device identifier once and caches it through ShareUtil under "amberudid", so later
 * calls return the stored value. The hash input is the Android ID, read through AIDUtil or passed
 * in, followed by Build.SERIAL, or the current time in milliseconds when both parts are empty.
 * That input is MD5-hashed to lowercase hex, and any Throwable yields an empty string with nothing
 * stored.
 */
package com.zendarel.uem.miguvideo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zendarel.uem.miguvideo.utils.AIDUtil;
import com.zendarel.uem.miguvideo.utils.ShareUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/** UDID */
public class UdidUtil {

  /**
   * 生成Udid
   */
  public static String generateUdid(Context context) {
    try {
      // Udid值，只生成一次
      String strUdid = ShareUtil.getString(context, "amberudid", "");
      // Only a non-empty cached value short-circuits; a stored empty string causes the identifier
      // to be recomputed.
      if (!TextUtils.isEmpty(strUdid)) {
        return strUdid;
      }
      String androidId = getAndroidId(context);
      if (androidId == null) {
        androidId = "";
      }
      String serialNO = getSerialNO();
      if (serialNO == null) {
        serialNO = "";
      }
      strUdid = androidId + serialNO;
      // When both parts are empty, the input becomes the time of this call, so the identifier
      // depends on when it was first generated rather than on the device.
      if (strUdid.length() == 0) {
        strUdid += new Date().getTime();
      }
      strUdid = toMD5(strUdid);
      if (strUdid == null) {
        strUdid = "";
      }
      // Saving the value is what makes later calls return the same identifier instead of
      // recomputing it.
      ShareUtil.saveString(context, "amberudid", strUdid);
      return strUdid;
    } catch (Throwable throwable) {
      return "";
    }
  }

  /**
   * 生成Udid
   * @param androidid Android ID
   */
  public static String generateUdid(Context context, String androidid) {
    try {
      // Udid值，只生成一次
      String strUdid = ShareUtil.getString(context, "amberudid", "");
      if (!TextUtils.isEmpty(strUdid)) {
        return strUdid;
      }
      // Same steps as the one-argument form, but the caller's Android ID replaces the AIDUtil
      // lookup.
      String serialNO = getSerialNO();
      if (serialNO == null) {
        serialNO = "";
      }
      if (androidid == null) {
        androidid = "";
      }
      strUdid = androidid + serialNO;
      if (strUdid.length() == 0) {
        strUdid += new Date().getTime();
      }
      strUdid = toMD5(strUdid);
      if (strUdid == null) {
        strUdid = "";
      }
      ShareUtil.saveString(context, "amberudid", strUdid);
      return strUdid;
    } catch (Throwable throwable) {
      return "";
    }
  }

  private static String getAndroidId(Context context) {
    return AIDUtil.getAndroidId(context);
  }

  @SuppressWarnings("deprecation")
  private static String getSerialNO() {
    String serialnum = Build.SERIAL; // 硬件序列号
    return serialnum;
  }

  private static String toMD5(String input) throws NoSuchAlgorithmException {
    MessageDigest md = MessageDigest.getInstance("MD5");
    // getBytes uses the platform's default charset to turn the input into bytes.
    byte[] digest = md.digest(input.getBytes());
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < digest.length; i++) {
      // Masking with 0xFF maps the signed byte to 0..255: byte -1 gives "ff", and byte 10 gives
      // "a", which is padded to "0a". Every byte therefore adds two characters, and the 16-byte
      // MD5 digest becomes 32 characters.
      String hex = Integer.toHexString(0xFF & digest[i]);
      if (hex.length() < 2) {
        sb.append(0);
      }
      sb.append(hex);
    }
    return sb.toString();
  }
}
