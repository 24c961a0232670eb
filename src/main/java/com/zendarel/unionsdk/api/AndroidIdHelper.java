/*
 * Resolves a per-install Android ID once and keeps it in a static field. It first reads a file in
 * the app cache directory named by hashing the package name. Only if that yields nothing does it
 * query Settings.Secure and start AndroidIdSaveThread to write the value for the next load.
 */
package com.zendarel.unionsdk.api;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 *	注意：该ID只唯一标识本应用，不能跨越应用作为用户的付费和身份唯一标识。
 *	即如果用户删除本应用，这个AndroidId可能发生变化。
 */

public class AndroidIdHelper {
	/**
	 * Null until loadAndroidId has set it; getAndroidId returns it as is.
	 */
	private static String androidId;

	/**
	 * 应用自己的android id,在应用删除后不在应用内唯一。
	 */
	public static String getAndroidId() {
		return androidId;
	}

	public static String loadAndroidId(Context context) {
		if(!TextUtils.isEmpty(androidId)){
			return androidId;
		}
		String fileName = ""+md5Hex(context.getApplicationContext().getPackageName());
		androidId = readCachedId(context, fileName);
		// An empty file reads back as an empty string and is treated like a missing file.
		if (TextUtils.isEmpty(androidId)) {
			androidId = Settings.Secure.getString(
					context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			Log.i("","read android id from devices :" + androidId);
			AndroidIdSaveThread thread = new AndroidIdSaveThread(context, androidId, fileName);
			thread.start();
		}else{
			Log.i("","read android id from data file :" + androidId);
		}
		return androidId;
	}

	/**
	 * The second argument is the file name, not an ID; a missing or unreadable file yields null.
	 */
	private static String readCachedId(Context context, String androidId) {
		try {
			File file = new File(context.getCacheDir().getAbsolutePath()
					+ File.separator + androidId);
			if (file.exists()) {
				FileInputStream fInputStream = new FileInputStream(file);
				try {
					byte[] res = readStream(fInputStream);
					if (res != null) {
						return new String(res, Charset.defaultCharset());
					}
				} finally {
					fInputStream.close();
				}
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	private static final String md5Hex(String src) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9','A', 'B', 'C', 'D', 'E', 'F' };
		try {
			byte[] strTemp = src.getBytes("UTF-8");
			MessageDigest mdTemp = MessageDigest.getInstance("");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The mask after >>> removes sign-extension bits: byte 0xAB (-85) gives nibbles 10
				// and 11, written as "AB". On any exception the source string is returned
				// unchanged.
				str[k++] = hexDigits[(byte0 >>> 4) & 0xf]; 
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return src;
		}
	}

	private static byte[] readStream(InputStream inputStream) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[256];

			int read;
			// Reads in 256-byte chunks until end of stream; the caller closes the input.
			while ((read = inputStream.read(buffer, 0, 256)) != -1) {
				outputStream.write(buffer, 0, read);
			}

			return outputStream.toByteArray();
		} finally {
			outputStream.close();
		}
	}

}
