/*
 * Keeps a singleton list of ad file URLs to cache, stored in AdFileCacheTaskDataBase and sorted by
 * file type and save time, and downloads them one at a time. setFileUrl and setVideoFileUrl add
 * entries; startCache checks the network and starts a thread that calls cacheFile after a ten
 * second pause. Each finished, skipped or failed download moves on to the next entry through
 * cacheFileFinsh or onError, using the shared counters index, callTime and errorNum and the
 * cacheing flag. stopCache stops the current download and drops the singleton.
 */
package com.zendarel.utils.cache;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;
import com.zendarel.utils.net.HttpRequestFile;
import com.zendarel.utils.net.NetStateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 缓存管理类
 */
public class CacheManager
{
	private static final String TAG = "CacheManager:";
	
	/**
	 * Caps successful downloads through callTime; the setter keeps it at least defalutCache, so
	 * setMaxCacheSize(3) gives 5 and setMaxCacheSize(8) gives 8.
	 */
	private static int maxCacheSize = 5;
	/**最少缓存5个文件*/
	private static int defalutCache = 5;
	private static final int CACHE_NEEDED_SPACE = 10;
	private static final int CACHE_SIZE = 10;

	private static final int MB = 1 * 1024 * 1024;

	/**
	 * Application context set by the constructor and used by the download thread and callbacks.
	 */
	public static Context mContext;
	private CacheSetting mCacheSetting = new CacheSetting();

	private String root;
	private String mFileDir = null;
	private FileCache mFileCache = null;
	private HttpRequestFile mHttpRequestFile = null;
	private List<MIGUAdFileCacheInfo> mCacheFiles = null;
	private AdFileCacheTaskDataBase mDataBase;
	/**
	 * 是否在缓存中
	 */
	private boolean cacheing = false;
	
	/**
	 * index is the list position of the entry now being cached; callTime counts finished
	 * downloads; errorNum counts failures since the last finished or skipped entry.
	 */
	private volatile int index = 0;
	private volatile int callTime = 0;
	private volatile int errorNum = 0;
	
	/**
	 * Seven days in milliseconds, 604,800,000; older entries are removed by cleanOverdueFile.
	 */
	private long overdue = 7 * 24 * 60 * 60 * 1000;
	private static CacheManager mCacheManager;

	private CacheManager(Context context)
	{
		// The application context is kept so the singleton holds no Activity.
		mContext = context.getApplicationContext();
		
		long start = System.currentTimeMillis();
		mDataBase = new AdFileCacheTaskDataBase(mContext);
		// callers add and sort while the download thread reads the list: each call holds its lock
		ArrayList<MIGUAdFileCacheInfo> saved = mDataBase.queryAll();
		// queryAll can return null, and the list then stays null until an add method creates one.
		mCacheFiles = saved == null ? null : Collections.synchronizedList(saved);

		// Expired files are cleaned first, then the list is ordered for downloading.
		cleanOverdueFile();
		sort();
	}

	public static int getMaxCacheSize()
	{
		return maxCacheSize;
	}

	public static void setMaxCacheSize(int cacheSize)
	{
		maxCacheSize = Math.max(cacheSize, defalutCache);
	}

	private void sort()
	{
		try {
			// A null list makes Collections.sort throw, which the empty catch absorbs.
			Collections.sort(mCacheFiles, new Comparator<MIGUAdFileCacheInfo>() {

				@Override
				public int compare(MIGUAdFileCacheInfo arg0, MIGUAdFileCacheInfo arg1) {
					// 先从文件格式上进行比较 .zip > .mp4 > others
					int level1 = getFileLevel(arg0.url);
					int level2 = getFileLevel(arg1.url);
					if (level1 == level2) {
						// 同一格式后比较保存时间
						if (arg0.saveTime == arg1.saveTime)
							return Integer.compare(arg0.hashCode(), arg1.hashCode()); // 若在保存时间相等则使用Hashcode
						else
							return Long.compare(arg0.saveTime, arg1.saveTime);
					} else {
						// Zip (1) sorts before mp4 (2) before others (3); within a type older
						// saveTime comes first. Example: a.zip saved at 200 and b.mp4 saved at 100
						// give 1 - 2 < 0, so a.zip comes first.
						return level1 - level2;
					}
				}
			});
		} catch (Exception e) {

		}
	}
	public int getFileLevel(String url) {
		// The test is a substring match anywhere in the URL, so a query string containing .zip
		// also counts.
		if (url.contains(".zip")) return 1;
		if (url.contains(".mp4")) return 2;
		return 3;
	}
	/**
	 * getInstance
	 *
	 * @param context
	 * @return 
	 */
	public static synchronized CacheManager getInstance(Context context)
	{
		// A null context logs and returns null, so callers must check the result.
		if (context == null)
		{
			CatchLog.sendLog(1,
					TAG + " context is null", null);
			return null;
		}

		// Only the first context builds the instance; later contexts are ignored.
		if (mCacheManager == null)
		{
			mCacheManager = new CacheManager(context);
		}
		return mCacheManager;
	}

	/**
	 * 添加需要缓存的文件url
	 * @param url 文件url
	 * @param md5 文件md5
	 */
	public void setFileUrl(final String url, final String md5)
	{

		String suffix = FileCacheUtil.getSuffixe(url);
		// Rejected with a log when the URL or the suffix derived from it is empty.
		if(TextUtils.isEmpty(url)||TextUtils.isEmpty(suffix))
		{
			CatchLog.sendLog(1,
					TAG + " url is null", null);
			return;
		}
		if(TextUtils.isEmpty(md5)){
			CatchLog.sendLog(1,
					TAG + " md5 is null", null);
			return;
		}
		if(mCacheFiles == null){
			mCacheFiles = Collections.synchronizedList(new ArrayList<MIGUAdFileCacheInfo>());
		}		
		// Duplicates are found by exact string compare; a new entry is saved to the database and
		// the list is re-sorted.
		if(!alreadyHasUrl(url)) // 只添加没有的
		{
			MIGUAdFileCacheInfo migu = new MIGUAdFileCacheInfo();
			migu.url = url;
			migu.md5 = md5;
			migu.fileSuffix = suffix;
			migu.saveTime = System.currentTimeMillis();
			
			mCacheFiles.add(migu);
			mDataBase.insert(migu);
			sort();
		}
	}

	/**
	 * 添加曝光的视频
	 * @param url
	 */
	public void setVideoFileUrl(final String url){

		String suffix = FileCacheUtil.getSuffixe(url);
		if(TextUtils.isEmpty(url)||TextUtils.isEmpty(suffix))
		{
			CatchLog.sendLog(1,
					TAG + " url is null", null);
			return;

		}

		if(mCacheFiles == null){
			mCacheFiles = Collections.synchronizedList(new ArrayList<MIGUAdFileCacheInfo>());
		}

		// Unlike setFileUrl, no md5 is stored and no re-sort happens, so the entry stays at the
		// end until the next sort.
		if(!alreadyHasUrl(url)) // 只添加没有的
		{
			MIGUAdFileCacheInfo migu = new MIGUAdFileCacheInfo();
			migu.url = url;
			migu.fileSuffix = suffix;
			migu.saveTime = System.currentTimeMillis();

			mCacheFiles.add(migu);
			mDataBase.insert(migu);
		}
	}

	/**
	 * 开始缓存文件
	 */
	public void startCache()
	{
		if (mContext != null)
		{
			int netType = NetStateUtil.getNetWorkState(mContext);
			switch (netType)
			{
				// Wifi, ethernet and mobile all start caching; any other state stops the running
				// download.
				case NetStateUtil.WIFI:
				case NetStateUtil.ETHERNET:
				case NetStateUtil.MOBILE:
					Logger.d_dev("Ad_Android_SDK",getClass().getName()+ " wifi状态");
					// Returns while a download chain is running, so only one chain runs at a time.
					if(cacheing){
						return;
					}
					if(mCacheFiles!=null &&mCacheFiles.size()>0 && index< mCacheFiles.size()){
						
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								try
								{
									Thread.sleep(10000);
									// The chain starts with the first list entry after a ten
									// second pause on a new thread.
									cacheFile(mContext,mCacheFiles.get(0));
								}
								catch (InterruptedException e)
								{
									CatchLog.sendLog(1, e.getMessage(), null);
								}
							}
						}).start();
					}
					break;
				default: // 其他网络状态，停止正在进行的下载
					Logger.d_dev("Ad_Android_SDK",getClass().getName()+ " 其他网络状态");
					if (mHttpRequestFile != null) mHttpRequestFile.stopRequest();
					break;
			}
			
		}
	}



	/**
	 * 缓存单个文件
	 * 
	 * @param context
	 * @param migu
	 */
	private void cacheFile(Context context, final MIGUAdFileCacheInfo migu)
	{
		// With the default of 5, a call at callTime 5 still proceeds, so up to six downloads can
		// finish before this returns.
		if(callTime>maxCacheSize){
			return;
		}
		if(mCacheFiles==null){
			Logger.d_dev("Ad_Android_SDK","No Cache File");
			cacheing = false;
			return;
		}
		
		if(mCacheFiles.size()<= index){
			Logger.d_dev("Ad_Android_SDK","Cache File Finish");
			cacheing = false;
			return;
		}
		cacheing = true;
		
		
		// A file already on disk counts as done and advances without raising callTime.
		if(FileCacheUtil.fileExists(mContext, migu.url)){
			Logger.d_dev("Ad_Android_SDK",TAG+"文件已存在");
			cacheFileFinsh(migu);
			return;
		}
		
		// Downloads only when FileCacheUtil allows the current network or the URL contains .zip;
		// otherwise the entry is skipped.
		if(FileCacheUtil.theNetworkCanCache(mContext)|| migu.url.contains(".zip")){
			
			
		}else{
			Logger.d_dev("Ad_Android_SDK",TAG+"不是缓存网络");
			cacheFileFinsh(migu);
			return;
		}
		Logger.d_dev("Ad_Android_SDK","开始下载");
		// A new request and FileCache are made per file; the request is kept in a field so
		// startCache and stopCache can stop it.
		mHttpRequestFile = new HttpRequestFile();
		mFileCache = new FileCache(getCompleteFileDirPath(context),
				getFileName(migu.url, migu.fileSuffix), migu.md5,
				new FileCache.FileCacheListener()
				{
					@Override
					public void onStop()
					{
						// Clearing the flag lets a later startCache begin a new chain.
						cacheing = false;
					}

					@Override
					public void onRead()
					{
						
					}

					@Override
					public void onFinish()
					{
						callTime = callTime + 1;
						Logger.d_dev("Ad_Android_SDK","文件缓存成功："+migu.url);
						cacheFileFinsh(migu);
					}

					@Override
					public void onError(Exception e,int code){
						Logger.d("Ad_Android_SDK",code+"  "+e.getMessage());
						errorNum = errorNum+1;
						if(mCacheFiles.size()<= index){
							cacheing = false;
							return;
						}
						// errorNum values 1 to 3 retry the entry at index; a fourth failure moves
						// to the next entry.
						if(errorNum<=3){
							cacheFile(mContext, mCacheFiles.get(index));
						}else{
							index = index+1;
							if(mCacheFiles.size()<= index){
								cacheing = false;
								return;
							}
							cacheFile(mContext, mCacheFiles.get(index));
						}
					}
				});

		mHttpRequestFile.setRequest(migu.url, null, null);
		mHttpRequestFile.startRequest(mFileCache);
	}
	

	private String getFileName(String fileURl, String fileSuffix)
	{
		if (TextUtils.isEmpty(fileURl) || TextUtils.isEmpty(fileSuffix))
		{
			// Empty input throws; otherwise the name is the URL-derived prefix, a dot and the
			// suffix.
			throw new NullPointerException(
					"url or fileSuffix is null");
		}
		return FileCacheUtil.getFilePrefixName(fileURl) + "." + fileSuffix;
	}

	private String getCompleteFileDirPath(Context context)
	{

		// The directory is worked out once: external cache is used when the setting asks for it
		// and it is not empty, otherwise internal cache.
		if (root == null)
		{
			if (mCacheSetting.getCacheRoot() == CacheSetting.CacheRoot.EXTERNAL_CACHE)
			{
				root = FileCacheUtil.getExternalCache(context);
				if (TextUtils.isEmpty(root))
				{
					root = FileCacheUtil.getInternalCache(context);
				}
			}
			else
			{
				root = FileCacheUtil.getInternalCache(context);
			}
		}
		return root;

	}

    /**
     * 停止缓存，用户手动停止缓存，将自动重置CacheManager
     */
    public void stopCache()
    {
        if (mHttpRequestFile != null) mHttpRequestFile.stopRequest();
        if(mCacheManager!=null){
            // Dropping the singleton makes the next getInstance build a new manager that reloads
            // entries from the database.
            mCacheManager = null;
        }
	}


	private void cacheFileFinsh(MIGUAdFileCacheInfo migu){
		errorNum = 0;	
		// Resets the failure count and advances to the next entry, ending the chain once index
		// passes the end of the list.
		index =  index+1;
		if(index>= mCacheFiles.size()){
			Logger.d_dev("Ad_Android_SDK","文件缓存完成");
			cacheing = false;
			return;
		}
		
		if(index< mCacheFiles.size()){
			try
			{
				// The next download starts on the current thread; exceptions from it are
				// swallowed.
				cacheFile(mContext, mCacheFiles.get(index));
			}
			catch (Exception e)
			{
			}
		}
	}
	
	private void cleanOverdueFile(){
		if(mCacheFiles==null||mCacheFiles.size()<=0){
			return;
		}
		
		for(int i=0,len=mCacheFiles.size(); i<len; i++){
			MIGUAdFileCacheInfo migu = mCacheFiles.get(i);
			// Example: an entry saved eight days ago is older than now minus overdue, so its file
			// is deleted, and its row is removed only when that deletion returns true.
			if((System.currentTimeMillis() - overdue)>migu.saveTime){
				if(FileCacheUtil.deleteFile(mContext, migu.url)){
					mDataBase.delete(migu.url);
				}
			}
		}
		
	}
	
	/**
	 * Linear scan by URL equality; a null or empty list gives false.
	 */
	private boolean alreadyHasUrl(String url){

		if(mCacheFiles==null||mCacheFiles.size()<=0){
			return false;
		}
		for(int i=0,len=mCacheFiles.size(); i<len; i++){
			MIGUAdFileCacheInfo migu = mCacheFiles.get(i);
			if(migu.url.equals(url)){
				return true;
			}
			
		}
		return false;
	}
}
