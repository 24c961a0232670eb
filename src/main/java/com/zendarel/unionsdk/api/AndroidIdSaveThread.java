/*
 * Writes an Android ID on its own thread to a named file under the app cache directory,
 * overwriting earlier contents. Empty IDs are skipped and any I/O failure is ignored, so
 * AndroidIdHelper queries the device again on the next load.
 */
package com.zendarel.unionsdk.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

final class AndroidIdSaveThread extends Thread {
	private String androidId;
	private String fileName;
	private Context context;

	AndroidIdSaveThread(Context context, String androidId, String fileName) {
		this.context = context;
		this.androidId = androidId;
		this.fileName = fileName;
	}

	@Override
	public final void run() {
		try {
			if (TextUtils.isEmpty(androidId)) {
				return;
			}
			Log.i("","save android id");
			File file = new File(context.getCacheDir().getAbsolutePath()
					+ File.separator + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fOutputStream = null;
			try {
				fOutputStream = new FileOutputStream(file);
				// Uses the default charset, the same one readCachedId decodes with.
				fOutputStream.write(androidId.getBytes(Charset
						.defaultCharset()));
				fOutputStream.flush();
			} finally {
				if (fOutputStream != null)
					fOutputStream.close();
			}
		} catch (Exception e) {
		}
	}
}
