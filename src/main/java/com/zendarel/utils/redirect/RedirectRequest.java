/*
 * Resolves a URL on a background thread and posts the outcome to a RedirectHandler. It follows
 * HTTP Location headers one hop at a time, or in special mode it reads a single JSON response and
 * takes its data.dstlink value. run sends FINSH with the resolved and original URLs in a Bundle,
 * or sends ERROR with the exception text. Call startRequest at most once, because a Thread can be
 * started only once.
 */
package com.zendarel.utils.redirect;

import android.os.Bundle;
import android.os.Message;

import com.zendarel.utils.CatchLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONObject;

public class RedirectRequest extends Thread {
	private static final String TAG = "RedirectRequest ";
	private RedirectHandler mRedirectHandler;
	private String mPath;
	/**
	 * Selects the JSON-body mode instead of following headers.
	 */
	private boolean specialDownload = false;

	public RedirectRequest(RedirectListener listener, String mPath, boolean specialDownload) {
		super();
		// The handler is bound to the main looper, so results cross from this worker thread to the
		// UI thread.
		mRedirectHandler = new RedirectHandler(listener);
		this.mPath = mPath;
		this.specialDownload = specialDownload;
	}
	
	@Override
	public void run() {
		super.run();
		String realPath = null;
		
		if (mRedirectHandler != null) {
			try {
				realPath = getRedirectUrl(mPath);
				
				Message msg = mRedirectHandler.obtainMessage();
				msg.what = RedirectHandler.FINSH;
				msg.obj = realPath;
				Bundle bundle = new Bundle();
				bundle.putString(RedirectHandler.REDIRECT_URL, realPath);
				bundle.putString(RedirectHandler.OLD_URL, mPath);
				msg.setData(bundle);
				mRedirectHandler.sendMessage(msg);

			} catch (Exception e) {
				Message msg = mRedirectHandler.obtainMessage();
				msg.what = RedirectHandler.ERROR;
				msg.obj = e.getMessage();
				
				mRedirectHandler.sendMessage(msg);
				CatchLog.sendLog(1, TAG + e.getMessage(), null);
			}
		}
	}

	public void startRequest() {
		start();
	}

	// Follows "Location" headers until a non-URL or a response without redirect is reached
	private String getRedirectUrl(String input) throws Exception {
		String output = input;
		String currentInput = input;

		// The loop stops when there is no Location, when the value is not http, after special
		// mode, or on failure. For example, A answers with Location B, then B answers with no
		// Location, so output is null and B is returned.
		while (output != null) {
			currentInput = output;
			// 判断是不是url
			if (!currentInput.startsWith("http") && !currentInput.startsWith("https")) {
				break;
			}

			HttpURLConnection con = null;
			try {
				URL url = new URL(currentInput);
				con = (HttpURLConnection) url.openConnection();
				// Automatic following is turned off so that each hop's Location header can be read
				// here.
				con.setInstanceFollowRedirects(false);
				con.setConnectTimeout(5000);
				
				if(specialDownload) {
					// The response body is JSON whose "data.dstlink" holds the target link
					InputStream is = con.getInputStream();
					byte[] cbuf = new byte[1024]; 
					StringBuffer strb=new StringBuffer();
					int len;
					while ((len = is.read(cbuf)) != -1) {
						String json = new String(cbuf, 0, len, Charset.forName("utf-8"));
						strb.append(json);
					}
					JSONObject jsonobj = new JSONObject(strb.toString());
					JSONObject dataobj = jsonobj.optJSONObject("data");
					dataobj.optString("clickid");
					String data = dataobj.optString("dstlink");
					output = data;
					break;
				}else {
					String location = con.getHeaderField("Location");
					if (location != null && !location.matches("[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
						location = new URL(url, location).toString();
					}
					output = location;
				}
			} catch (Exception ex) {
				Message msg = mRedirectHandler.obtainMessage();
				msg.what = RedirectHandler.ERROR;
				msg.obj = ex.getMessage();

				mRedirectHandler.sendMessage(msg);
				CatchLog.sendLog(1, TAG + ex.getMessage(), null);
				break;
			} finally {
				if (con != null) {
					con.disconnect();
				}
			}
		}

		// Returns the last URL requested when no new target was found; otherwise returns output,
		// such as a dstlink from special mode.
		if (output == null || output.equals(currentInput)) {
			return currentInput;
		} else {
			currentInput = output;
			// 判断是不是url
			if (!currentInput.startsWith("http") && !currentInput.startsWith("https")) {
				return currentInput;
			}
		}

		return currentInput;

	}

}
