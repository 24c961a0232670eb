/*
 * Loads one image for ad display, first from the file cache and otherwise by starting a download
 * thread. A cache hit reaches the callback at once on the calling thread. A download result or
 * failure is posted to a main-thread handler, which calls the callback (with null on failure), and
 * a downloaded bitmap is then saved to the cache.
 */
package com.zendarel.utils.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zendarel.utils.Logger;

public class ImageCache {

	public interface ImageCacheCallBack {
		public void imageLoad(Bitmap bitmap);
	}

	final private int MSG_CACHE = 1;
	private final ImageFileCache fileCache;
	private ImageCacheCallBack mCallback;
	private CacheSetting mCacheSetting;

	Handler mHandler;

	public ImageCache(Context context, CacheSetting setting) {
		// Bound to the main looper so that results from the download thread reach the callback on
		// the UI thread.
		mHandler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(final Message msg) {
				if (msg.what == MSG_CACHE) {
					Bitmap obtainBitmap = (Bitmap) msg.obj;
					mCallback.imageLoad(obtainBitmap);
				}
				super.handleMessage(msg);
			}
		};
		mCacheSetting = setting;
		fileCache = new ImageFileCache(context, setting);

	}

	public String getImagePath(String imageUrl) {
		return fileCache.getImagePath(imageUrl);
	}

	public void requestImage(ImageCacheCallBack callback) {
		// Only one callback is stored, so a later request replaces the one that a pending download
		// will call.
		mCallback = callback;

		if (TextUtils.isEmpty(mCacheSetting.getImageUrl())) {
			Logger.e("Ad_Android_SDK", "invalid image url");
			mCallback.imageLoad(null);
			return;
		}

		Bitmap obtainBitmap = fileCache.getImage(mCacheSetting.getImageUrl());
		if (obtainBitmap != null) {
			Logger.d("Ad_Android_SDK", "get image from cache success!");
			mCallback.imageLoad(obtainBitmap);
		} else {
			ImageHttpRequest httpRequest = new ImageHttpRequest(
					mCacheSetting.getImageUrl(), mHttpRequestListener);
			httpRequest.startDownloadImage();
		}
	}

	ImageHttpRequest.HttpRequestListener mHttpRequestListener = new ImageHttpRequest.HttpRequestListener() {

		@Override
		public void onResult(Bitmap obtainBitmap) {
			// The post comes first, so the callback need not wait for the file write on this
			// download thread.
			Message msg = mHandler.obtainMessage(MSG_CACHE, obtainBitmap);
			mHandler.sendMessage(msg);
			fileCache.saveBitmap(obtainBitmap);

			Logger.d("Ad_Android_SDK", "get image from network success!");
		}

		@Override
		public void onError(Exception e) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_CACHE, null));
			Logger.d("Ad_Android_SDK", "get image from network failed!");
		}
	};
}
