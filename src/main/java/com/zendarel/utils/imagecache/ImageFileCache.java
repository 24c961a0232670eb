/*
 * Stores images as files whose path is the root (external or internal cache), then the folder (or
 * the default), then the name (or the last URL segment) plus ".cache". getImage decodes a file and
 * refreshes its modified time, so a read counts as recent use, and saveBitmap writes a bitmap to
 * the same path. Building an instance trims the folder, deleting the oldest files when the folder
 * is too large or external space is low.
 */
package com.zendarel.utils.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class ImageFileCache {
	private Context mContext;
	private CacheSetting mCacheSetting;
	private static final String ICON_POSTFIX = ".cache";
	private static final int MB = 1024 * 1024;
	/**
	 * Limits in MB: at most 10 MB of cache files, and at least 10 MB free on external storage.
	 */
	private static final int CACHE_SIZE = 10;
	private static final int CACHE_NEEDED_SPACE = 10;

	private static final String TAG = "ImageFileCache";

	public ImageFileCache(Context context, CacheSetting setting) {
		mContext = context;
		mCacheSetting = setting;
		removeCache(getCacheDir());
	}

	public Bitmap getImage(String url) {
		// Unlike getCacheDir, this uses the external root as returned, with no fallback to
		// internal storage.
		String cacheRoot = mCacheSetting.getCacheRoot() == CacheSetting.CacheRoot.EXTERNAL_CACHE ? getExternalCache()
				: getInternalCache();
		String dir = mCacheSetting.getCacheDir();
		if (TextUtils.isEmpty(dir)) {
			dir = mCacheSetting.getDefalutCacheDir();
		}

		String name = mCacheSetting.getCacheName();
		if (TextUtils.isEmpty(name)) {
			name = getCacheNameFromUrl(mCacheSetting.getImageUrl());
		}
		String filePath = cacheRoot + File.separator + dir + File.separator
				+ name + ICON_POSTFIX;
		if (TextUtils.isEmpty(filePath))
			return null;

		File file = new File(filePath);
		if (!file.exists()) {
			return null;
		}

		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		if (bitmap != null) {
			updateFileTime(filePath);
			return bitmap;
		} else {
			// A file that no longer decodes is deleted, so the next request downloads the image
			// again.
			file.delete();
		}
		return null;
	}

	public void saveBitmap(Bitmap bmp) {
		if (bmp == null) {
			return;
		}
		String name = mCacheSetting.getCacheName();
		if (TextUtils.isEmpty(name)) {
			name = getCacheNameFromUrl(mCacheSetting.getImageUrl());
		}

		name = name + ICON_POSTFIX;
		String dir = getCacheDir();
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}

		File f = new File(dir + File.separator + name);
		try {
			f.createNewFile();
			OutputStream outStream = new FileOutputStream(f);
			// The format comes from the URL text, with "png" tested first; if neither appears
			// nothing is compressed, and the empty file left behind is later deleted by getImage
			// as undecodable.
			if (mCacheSetting.getImageUrl().contains("png")) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			} else if (mCacheSetting.getImageUrl().contains("jpg")) {
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			}
			outStream.flush();
			outStream.close();
		} catch (FileNotFoundException e) {
			Logger.w(TAG, "FileNotFoundException");
			CatchLog.sendLog(1, TAG+e.getMessage(), null);
		} catch (IOException e) {
			Logger.w(TAG, "IOException");
			CatchLog.sendLog(1, TAG+e.getMessage(), null);
		}

	}

	/**
	 * Returns false when the folder is empty or unreadable, when external storage is not mounted
	 * (whatever root is set), or when free space is still 10 MB or less.
	 */
	private boolean removeCache(String dirPath) {
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		if (files == null || files.length == 0) {
			return false;
		}
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return false;
		}
		int dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().contains(ICON_POSTFIX)) {
				// Only .cache files count toward the size.
				dirSize += files[i].length();
			}
		}
		if (dirSize > CACHE_SIZE * MB || CACHE_NEEDED_SPACE > freeSpaceOnSd()) {
			// Deletes up to 40% of the listing plus one, so 10 files give 5 and 3 give 2;
			// non-cache files count toward this number but are never deleted.
			int removeFactor = (int) ((0.4 * files.length) + 1);
			// Sorted oldest modified first, so the least recently read or written files go first.
			Arrays.sort(files, new FileLastModifSort());
			for (int i = 0; i < removeFactor; i++) {
				if (i >= files.length) {
					return true;
				}
				if (files[i].getName().contains(ICON_POSTFIX)) {
					files[i].delete();
				}
			}
		}
		if (freeSpaceOnSd() <= CACHE_NEEDED_SPACE) {
			return false;
		}
		return true;
	}

	public void updateFileTime(String filePath) {
		File file = new File(filePath);
		long newModifiedTime = System.currentTimeMillis();
		file.setLastModified(newModifiedTime);
	}

	/**
	 * Whole MB free on external storage, truncated; e.g. 15.9 MB gives 15.
	 */
	private int freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
				.getBlockSize()) / MB;
		return (int) sdFreeMB;
	}

	/**
	 * Ascending by modified time; a null file sorts first.
	 */
	private class FileLastModifSort implements Comparator<File> {
		@Override
		public int compare(File arg0, File arg1) {
			if (arg0 == null) {
				return -1;
			}
			if (arg1 == null) {
				return 1;
			}
			if (arg0.lastModified() > arg1.lastModified()) {
				return 1;
			} else if (arg0.lastModified() == arg1.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}
	}

	private String getCacheNameFromUrl(String url) {
		String[] urlArr = url.split("/");
		return urlArr[urlArr.length - 1];
	}

	/**
	 * Falls back to internal storage when the external root is null or empty.
	 */
	private String getCacheDir() {
		String dir = mCacheSetting.getCacheDir();
		if (TextUtils.isEmpty(dir)) {
			dir = mCacheSetting.getDefalutCacheDir();
		}

		if (mCacheSetting.getCacheRoot() == CacheSetting.CacheRoot.EXTERNAL_CACHE
				&& !TextUtils.isEmpty(getExternalCache())) {
			return getExternalCache() + File.separator + dir;
		} else {
			return getInternalCache() + File.separator + dir;
		}
	}

	/**
	 * Returns "" when free space is under 10 MB or there is no external cache dir, and null when
	 * storage is not mounted.
	 */
	private String getExternalCache() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (CACHE_NEEDED_SPACE > freeSpaceOnSd()) {
				Logger.w_dev(
						"Ad_Android_SDK",
						"Insufficient storage space, please free storage manually!");
				return "";
			}
			File cacheFile = mContext.getExternalCacheDir();
			if (null != cacheFile) {
				return cacheFile.getPath();
			} else {
				return "";
			}
		} else {
			Logger.e("Ad_Android_SDK", "get sdcard write permission failed!");
		}
		return null;
	}

	private String getInternalCache() {
		File cacheDir = mContext.getCacheDir();
		if (cacheDir != null && !TextUtils.isEmpty(cacheDir.getPath())) {
			return cacheDir.getPath();
		}
		return "";
	}

	/**
	 * Builds the same path as getImage without checking that the file exists.
	 */
	public String getImagePath(String url) {
		String cacheRoot = mCacheSetting.getCacheRoot() == CacheSetting.CacheRoot.EXTERNAL_CACHE ? getExternalCache()
				: getInternalCache();
		String dir = mCacheSetting.getCacheDir();
		if (TextUtils.isEmpty(dir)) {
			dir = mCacheSetting.getDefalutCacheDir();
		}

		String name = mCacheSetting.getCacheName();
		if (TextUtils.isEmpty(name)) {
			name = getCacheNameFromUrl(mCacheSetting.getImageUrl());
		}

		String filePath = cacheRoot + File.separator + dir + File.separator
				+ name + ICON_POSTFIX;
		if (TextUtils.isEmpty(filePath)) {
			return null;
		} else {
			return filePath;
		}
	}
}
