/*
 * Reads, writes and deletes the SDK's cached files, mostly under a "miguAds" folder inside the
 * app's cache directory. createDir and createExternalCacheDir turn an empty path into that folder
 * in internal or external cache and create it. writeAdCache, writeStringToFile and getCacheFile
 * build on createDir. saveDataToFile and loadDataFromFile keep text in app-private files named by
 * key, and cleanData uses a file name stored through SPUtil to empty such a file. Most failures
 * are reported through CatchLog and become null, empty or default results instead of exceptions.
 */
package com.zendarel.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {

	/**
	 * Folder name added to a cache directory when a caller gives no path.
	 */
	private static final String CACHE_DIR = "miguAds";
	
	public static final String EVENT_MA_SUFFIX = "_event_ma";
	public static final String LINK_MA_SUFFIX = "_link_ma";

	public static String writeAdCache(Context context, String data, String fileName, boolean append)
			throws Exception {
		String dirPath = FileUtil.createDir(context, null);
		String fPath = writeStringToFile(context, data, dirPath, fileName, append);
		if (fPath != null) {
			fPath = "file://" + fPath;
		}
		return fPath;
	}

	/**
	 * 写内容，全路径的文件名
	 * 
	 * @param context
	 * @param data
	 * @param dirPath
	 * @param fileName
	 * @param append
	 * @return
	 * @throws Exception
	 */
	public static String writeStringToFile(Context context, String data, String dirPath,
			String fileName, boolean append) throws Exception {
		FileOutputStream os = null;
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		try {
			// Uses the platform default charset; a null data throws here before any file is
			// opened.
			byte[] bdata = data.getBytes();
			if (md != null)
				md.update(bdata);
			// An empty or null directory falls back to the default internal cache folder.
			if (TextUtils.isEmpty(dirPath)) {
				dirPath = createDir(context, dirPath);
			}
			Log.i("ddd===", dirPath);
			File file = new File(dirPath, fileName);
			// With append false earlier content is replaced; with true the bytes go to the end.
			os = new FileOutputStream(file, append);
			os.write(bdata, 0, bdata.length);
			os.flush();
			// Returns a plain path, not a URI; writeAdCache adds the scheme.
			return file.getPath();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e1) {
					// close failures are ignored
				}
			}
		}
	}

	public static String createDir(Context context, String dirPath) {
		try {
			if (TextUtils.isEmpty(dirPath)) {
				// Only an empty path is replaced; a given path is used as is, with missing parent
				// folders created by mkdirs.
				dirPath = context.getCacheDir().getPath() + File.separator + CACHE_DIR;
			}
			File path = new File(dirPath);
			path.mkdirs();
			// The mkdirs result is not checked, so the path comes back even when nothing was
			// created; null is returned only after an exception.
			return dirPath;
		} catch (Exception e) {
			CatchLog.sendLog(1, e.getMessage(), null);
			e.printStackTrace();
		}
		return null;
	}
	
	public static String createExternalCacheDir(Context context, String dirPath) {
		try {
			if (TextUtils.isEmpty(dirPath)) {
				// getExternalCacheDir returns null when external storage is unavailable, which
				// throws here and makes the method return null.
				dirPath = context.getExternalCacheDir().getPath() + File.separator + CACHE_DIR;
			}
			File path = new File(dirPath);
			path.mkdirs();
			return dirPath;
		} catch (Exception e) {
			CatchLog.sendLog(1, e.getMessage(), null);
			e.printStackTrace();
		}
		return null;
	}
	

	/*
	 * 获取一个缓存路径，优先获取sd卡存储区域该APP的缓存目录，获取不到，在获取data区域该APP的缓存目录
	 */
	public static File getExternalDir(Context context) {

		File dir = null;
		// The external cache is used only when storage is mounted and write permission is granted.
		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& ManifestUtil.checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			dir = context.getExternalCacheDir();
		}

		if (dir == null) {
			dir = context.getCacheDir();
		}

		if (dir == null) {
			Logger.w("Ad_Android_SDK", "Can't define system cache directory! " + "The app should be re-installed.");
		}
		return dir;
	}
	
	 /** * 删除文件及其目录 * * @param path */
	public static void deleteDir(String path) {
		File file = new File(path);
		try {
			if (file.exists()) {
				File files[] = file.listFiles();
				// Contents go first because File.delete removes a directory only when it is empty.
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						deleteDir(files[i].getPath());
						files[i].delete();
					} else {
						files[i].delete();
					}
				}
			}
			file.delete();
		} catch (Exception e) {
			CatchLog.sendLog(1, e.getMessage(), null);
			e.printStackTrace();
		}
	}

	public static boolean deleteFile(File cacheF) {
		if(cacheF!=null && cacheF.exists())
			return cacheF.delete();
		// Nothing to delete counts as success.
		return true;
	}
	
	public static File getCacheFile(Context context, String dirPath) {
		try {
			dirPath = createDir(context, dirPath);
			File cacheFile = new File(dirPath);
			if(cacheFile.exists()) {
				File[] files = cacheFile.listFiles();
				if(files.length > 0){
					// Takes whichever entry listFiles gives first, an order that is not defined;
					// an empty folder gives null.
					return files[0];
				}
			}
		} catch (Exception e) {
			CatchLog.sendLog(1, e.getMessage(), null);
			e.printStackTrace();
		}
		return null;
	}
	
	public static boolean isAdCacheFileExist(Context context,String url){
		// The second argument is used as a directory path; true only when that folder holds at
		// least one entry.
		File file = getCacheFile(context, url);
		return (file!=null && file.exists());
	}
	
	public static boolean isAdCacheFileExist1(Context context,String dirPath){
		
		// Tests the path itself without looking inside it.
		return new File(dirPath).exists();
	}


	public static String readFile(File file) {
		if(file!=null && file.exists()){
			String res="";
			// The buffer is sized to the file length so one read call fills it for UTF-8 decoding.
			byte[] buf = new byte[Long.valueOf(file.length()).intValue()];
			try {
				FileInputStream fin = new FileInputStream(file);
				fin.read(buf);
				fin.close();
				res = new String(buf, "utf-8");
			} catch (Exception e) {
				CatchLog.sendLog(1, e.getMessage(), null);
				e.printStackTrace();
			}
			// A read failure gives ""; null only when the file is null or missing.
			return res;
		}
		return null;
	}

	public static String readAssetsFile(Context context, String fileName){
		String result = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName), "utf-8") ;
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line="";
			
			// Lines are joined without separators, so "a\nb" yields "ab"; a failure keeps what was
			// read so far.
			while((line = bufReader.readLine()) != null)
				result += line;
		} catch(Exception e){
			CatchLog.sendLog(1, e.getMessage(), null);
			e.printStackTrace();
		}
		return result;
	}
	
	 public static void cleanData(Context context, String key){
		 if(context!=null){
			 String fileName = (String) SPUtil.get(context, key, "");
			 if(!TextUtils.isEmpty(fileName)){
				 // Empties the file rather than deleting it; the preference is cleared either way.
				 saveDataToFile(context, fileName, "");
			 }
			 SPUtil.put(context, key, "");
		 }
	 }
	 
	 public static void saveDataToFile(Context context, String key, String data) {
		 long time = System.currentTimeMillis();
		 String name = key + ".txt";
		 // The name is never empty, so createExternalCacheDir returns it unchanged and the file is
		 // opened by that plain name among the app's private files.
		 name = FileUtil.createExternalCacheDir(context, name);
		 BufferedWriter bufferedWriter = null;
		 try {
			 FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			 bufferedWriter = new BufferedWriter(new OutputStreamWriter(out));
			 bufferedWriter.write(data);
		 } catch (IOException e) {
			 e.printStackTrace();
		 } finally {
			 if (bufferedWriter != null) {
				 try {
					 bufferedWriter.close();
				 } catch (IOException e) {
					 e.printStackTrace();
				 }
			 }
		}
	 }

	 public static String loadDataFromFile(Context context, String key) {
		 String name = key + ".txt";
		 // Same name resolution as saveDataToFile, so both reach the same file.
		 name = FileUtil.createExternalCacheDir(context, name);
		 FileInputStream in;
		 BufferedReader reader = null;
		 StringBuilder content = new StringBuilder();
		 try {
			 in = context.openFileInput(name);
			 reader = new BufferedReader(new InputStreamReader(in));
			 String line = "";
			 while ((line = reader.readLine()) != null) {
				 content.append(line);
			 }
		 } catch (IOException e) {
			 // A missing file or read error gives null, unlike an empty file, which gives "".
			 return null;
		 } finally {
			 if (reader != null) {
				 try {
					 reader.close();
				 } catch (IOException e) {
					 e.printStackTrace();
				 }
			 }
		 }
		 return content.toString();
	 }
}
