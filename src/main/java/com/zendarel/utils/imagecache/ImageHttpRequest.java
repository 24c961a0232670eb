/*
 * Downloads one image on its own thread: startDownloadImage starts it, and run calls
 * downloadImage. downloadImage fetches the URL with a fresh Apache HttpClient, decodes the body
 * into a Bitmap and reports it, or an error, to the listener on this download thread. httpsGet is
 * a second fetch path over HttpsURLConnection, and composeUrl encodes spaces for it.
 * FlushedInputStream wraps the response body so that skip advances as far as asked or to the end.
 */
package com.zendarel.utils.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.zendarel.param.Constants;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ImageHttpRequest extends Thread {

	private String mUrl;
	private HttpRequestListener mListener = null;
	private static final String TAG = "ImageHttpRequest";

	public interface HttpRequestListener {
		public void onResult(Bitmap result);

		public void onError(Exception e);
	}

	public ImageHttpRequest(String url, HttpRequestListener listener) {
		mUrl = url;
		mListener = listener;
	}

	/**
	 * Thread.start may only be called once, so each instance serves one download.
	 */
	public void startDownloadImage() {
		start();
	}

	@Override
	public void run() {
		try {
			downloadImage();
		} catch (Exception e) {
			mListener.onError(e);
			CatchLog.sendLog(1, TAG + e.getMessage(), null);
		}
	}

	private void downloadImage() {
		final HttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, Constants.TIMEOUT_HTTP);
		HttpConnectionParams.setSoTimeout(params, Constants.TIMEOUT_HTTP);

		HttpGet getRequest = null;
		String urlString = mUrl;

		// Spaces are removed, not encoded: "a b.png" becomes "ab.png", while composeUrl would give
		// "a%20b.png".
		urlString = urlString.replace(" ", "");
		try {
			getRequest = new HttpGet(urlString);

			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();

			// Any status other than 200 calls onError and returns; the outer finally still shuts
			// down the connection manager.
			if (statusCode != HttpStatus.SC_OK) {
				Logger.e("Ad_Android_SDK", "Error " + statusCode
						+ " while retrieving bitmap from " + urlString);
				mListener.onError(new Exception("network error!"));
				return;
			}

			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();
					FlushedInputStream fis = new FlushedInputStream(inputStream);

					// Looper.prepare throws if it is called twice on one thread; each instance is
					// a new thread that runs this once.
					Looper.prepare();
					Looper.getMainLooper();

					final Bitmap bitmap = BitmapFactory
							.decodeStream(fis);
					// The listener runs on this download thread; if it throws, the general catch
					// below also reports the same request through onError.
					mListener.onResult(bitmap);

					return;
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					// Runs before the return above, closing the stream and releasing the entity.
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			if (getRequest != null) {
				getRequest.abort();
			}
			Logger.e("Ad_Android_SDK",
					"I/O error while retrieving bitmap from " + urlString, e);
			mListener.onError(new Exception("I/O error!"));
			CatchLog.sendLog(1, TAG + e.getMessage(), null);
		} catch (IllegalStateException e) {
			// An IllegalStateException from running the request is reported as an incorrect URL.
			if (getRequest != null) {
				getRequest.abort();
			}
			Logger.e("Ad_Android_SDK", "Incorrect URL: " + urlString);
			mListener.onError(new Exception("Incorrect URL!"));
			CatchLog.sendLog(1, TAG + e.getMessage(), null);
		} catch (Exception e) {
			if (getRequest != null) {
				getRequest.abort();
			}
			Logger.e("Ad_Android_SDK", "Error while retrieving bitmap from "
					+ urlString, e);
			mListener.onError(new Exception("network error!"));
			CatchLog.sendLog(1, TAG + e.getMessage(), null);
		} finally {
			// Each call builds its own client, so this shutdown affects only this request.
			client.getConnectionManager().shutdown();
		}

	}

	/**
	 * Has the same contract as downloadImage but uses HttpsURLConnection; a plain http URL fails
	 * the cast and is reported through onError.
	 */
	private void httpsGet() {
		InputStream in = null;
		HttpsURLConnection urlConnection = null;

		try {
			final URL url = composeUrl(mUrl);
			urlConnection = (HttpsURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(Constants.TIMEOUT_HTTP);
			urlConnection.setReadTimeout(Constants.TIMEOUT_HTTP);
			urlConnection.setRequestMethod("GET");
			int responseCode = urlConnection.getResponseCode();
			Logger.d_dev("Ad_Android_SDK", "HttpRequest response code: "
					+ responseCode);
			if (HttpsURLConnection.HTTP_OK != responseCode) {
				Logger.e("Ad_Android_SDK", "Error " + responseCode
						+ " while retrieving bitmap from " + url);
				mListener.onError(new Exception("network error!"));
				return;
			}
			in = urlConnection.getInputStream();
			final Bitmap bitmap = BitmapFactory.decodeStream(in);
			mListener.onResult(bitmap);
			return;
		} catch (Exception e) {
			mListener.onError(new Exception("network error!"));
			CatchLog.sendLog(1, TAG + e.getMessage(), null);
		} finally {
			try {
				if (in != null)
					in.close();
				if (urlConnection != null)
					urlConnection.disconnect();
			} catch (Exception e) {
				CatchLog.sendLog(1, TAG + e.getMessage(), null);
			}
		}
	}

	/**
	 * Only spaces are encoded, each as %20; a malformed result throws MalformedURLException.
	 */
	public static URL composeUrl(String url) throws MalformedURLException {
		String tempUrl = url;
		if (url.contains(" ")) {
			tempUrl = url.replaceAll(" ", "%20");
		}
		return new URL(tempUrl);
	}

	/**
	 * 加强版FlushedInputStream
	 * 继承FilterInputStream，具备FilterInputStream的各种功能，并且解决一些bug
	 * 
	 */
	static class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}

		/**
		 * A single in.skip call may skip fewer bytes than asked, or none; this loops until n bytes
		 * are skipped or the end is reached.
		 */
		@Override
		public long skip(long n) throws IOException {
			/* 定义已跳过 字节数 */
			long totalBytesSkipped = 0L;
			// E.g. skip(10): in.skip gives 6 and then 0, so one byte is read and counted, and then
			// 3 more are asked for.
			while (totalBytesSkipped < n) {
				/* 如果已跳过字节数 小于要跳过字节数 */
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				/* 跳过剩余字节情况 */
				if (bytesSkipped == 0L) {
					/* 读取字节 */
					int b = read();
					/* 没有读到字节情况 */
					if (b < 0) {
						/* 跳出循环 */
						break; // we reached EOF
					} else {
						/* 读取到字节情况 */
						/* 设置字节数为1 */
						bytesSkipped = 1; // we read one byte
					}
				}

				/* 增加已跳过字节数 */
				totalBytesSkipped += bytesSkipped;
			}
			/* 返回已跳过字节数 */
			return totalBytesSkipped;
		}
	}
}
