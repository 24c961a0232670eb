package com.zendarel.utils.cache;

/**
 * Defaults to the external cache root. CacheManager falls back to internal storage when no
 * external path is available.
 */
public class CacheSetting
{
	/** 缓存根目录 */
	public enum CacheRoot
	{
		INTERNAL_CACHE, EXTERNAL_CACHE
	}

	/** 缓存根目录 */
	private CacheRoot mCacheRoot = CacheRoot.EXTERNAL_CACHE;

	/** 非Wifi下是否可以下载 */
	private boolean mNoWifiDownload = false;

	public CacheSetting()
	{

	}

	/**
	 * 设置缓存根目录
	 * 
	 * @param mCacheRoot
	 */
	public void setCacheRoot(CacheRoot mCacheRoot)
	{
		this.mCacheRoot = mCacheRoot;
	}

	/**
	 * 获取缓存根目录
	 * 
	 * @return
	 */
	public CacheRoot getCacheRoot()
	{
		return this.mCacheRoot;
	}

	/**
	 * 非Wifi下是否可以下载
	 * 
	 * @return true 可以 false 不可以
	 */
	public boolean isNoWifiDownload()
	{
		return mNoWifiDownload;
	}

	/**
	 * 非Wifi下是否可以下载
	 * 
	 * @param noWifiDownload
	 */
	public void setNoWifiDownload(boolean noWifiDownload)
	{
		this.mNoWifiDownload = noWifiDownload;
	}
}
