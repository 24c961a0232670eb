package com.zalritix.videosdk.ui.util;

import android.content.Context;
import android.text.TextUtils;

import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.ui.main.YstUserService;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class YstVideoUtils {
    private static final String TAG = "VideoUtils";
    /**
     * Read once when the class initializes; every host replacement below uses this value.
     */
    private final static String REPLACE_HOST =
            YstBimsUtils.getInstance().getValue("BIMS_MOBILE_CDN_IP");
    private static YstVideoUtils util = null;

    public static YstVideoUtils getInstance() {
        if (util == null) {
            util = new YstVideoUtils();
        }
        return util;
    }

    /**
     * 将秒数转换为影视标准时间
     * @param time  秒数
     * @return      "HH:mm:ss" 或者 "mm:ss"
     */
    public static String getAudioTime(long time) {

        // For example, 3725 gives hour 1, minute 2, second 5, so "01:02:05"; 125 has hour 0, so
        // "02:05".
        long hour = (time / 3600);
        long minute = (time % 3600) / 60;
        long second = time % 60;
        return 0 != hour ?
                String.format("%02d:%02d:%02d", hour, minute, second) :
                String.format("%02d:%02d", minute, second);
    }


    public static String decrypt(String encryptedString) {
        // Input without the prefix yields an empty string rather than an error.
        if (!encryptedString.startsWith("yst://")) {
            return "";
        }
        YstLogUtils.i(TAG, "decrypt start");
        if (encryptedString != null && encryptedString.length() > 6) {
            try {
                // The hex follows the six-character prefix; with NoPadding the byte count must be
                // a multiple of 16, otherwise doFinal throws and an empty string is returned.
                byte[] content = toByte(encryptedString.substring(6));
                SecretKeySpec key = new SecretKeySpec("REPLACE_WITH_KEY".getBytes(),
                        "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, key);// 初始化
                byte[] result = cipher.doFinal(content);
                // Bytes are decoded with the platform default charset; trim at return removes
                // trailing bytes at or below a space.
                encryptedString = new String(result);
                YstLogUtils.i(TAG, "encryptedString=" + encryptedString.trim());
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(e);
                return "";
            }
        } else {
            return "";
        }
        return encryptedString.trim();
    }

    public static String decryptToStr(String encryptedString) {

        YstLogUtils.d("decryptToStr" + encryptedString);

        if (TextUtils.isEmpty(encryptedString)) {
            return encryptedString;
        }

        // "http:" addresses are not decrypted; only the host token is swapped. "https:" and other
        // prefixes go on to decrypt.
        if (encryptedString.startsWith("http:")) {
            if (encryptedString.contains("XXX.XXX.XXX.XXX:80")) {
                return encryptedString.replace("XXX.XXX.XXX.XXX:80",
                        REPLACE_HOST);
            } else {
                return encryptedString;
            }
        }

        String url = decrypt(encryptedString);

        if (!TextUtils.isEmpty(url)) {
            // A failed decrypt returns an empty string, which is passed back unchanged.
            return url.replace("XXX.XXX.XXX.XXX:80", REPLACE_HOST);
        }
        return url;
    }

    public static byte[] toByte(String hexString) {
        // Hex digits are read in pairs, and an odd trailing digit is ignored, so "0aF" gives the
        // single byte 10. A non-hex pair throws NumberFormatException.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }

    /**
     * 替换地址中的占位主机并追加用户参数
     *
     * @param playUrl 播放地址
     * @param account 额外追加的参数，可为空
     * @param context 上下文
     * @return 拼接后的地址
     */
    public static String decryptChannelUrl(String playUrl, String account, Context context) {
        if (!TextUtils.isEmpty(playUrl)) {
            String encrypted = playUrl.replace("XXX.XXX.XXX.XXX:80", REPLACE_HOST);
            StringBuilder param = new StringBuilder();
            // The query begins with "?" and carries empty OTTUserToken and MAC values plus the uid
            // from YstUserService.
            param.append("?").append("OTTUserToken=").append("")
                    .append("&UserName=").append("" + YstUserService.getInstance().getUid())
                    .append("&MAC=").append("");
            // account is appended as given after "&".
            if (!TextUtils.isEmpty(account))
                param.append("&").append(account);
            playUrl = encrypted + param.toString();
        }
        // A null or empty playUrl is returned as it came in.
        return playUrl;
    }

}
