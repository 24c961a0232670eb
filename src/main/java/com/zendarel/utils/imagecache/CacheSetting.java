/*
 * Mutable settings for one cached image: its URL, cache folder, file name and storage root, which
 * defaults to external.
 */
package com.zendarel.utils.imagecache;

public class CacheSetting {
	private String mImageUrl;
	private String mCacheDir;
	private String mCacheName;
	private CacheRoot mCacheRoot = CacheRoot.EXTERNAL_CACHE;

	public enum CacheRoot {
		INTERNAL_CACHE, EXTERNAL_CACHE
	}

	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setCacheDir(String dir) {
		mCacheDir = dir;
	}

	public String getCacheDir() {
		return mCacheDir;
	}

	public void setCacheName(String name) {
		mCacheName = name;
	}

	public String getCacheName() {
		return mCacheName;
	}

	public void setCacheRoot(CacheRoot root) {
		mCacheRoot = root;
	}

	public CacheRoot getCacheRoot() {
		return mCacheRoot;
	}

	/**
	 * Folder name that ImageFileCache uses when the cache dir is unset or empty.
	 */
	public String getDefalutCacheDir() {
		return "migu_image_cache";
	}

}
