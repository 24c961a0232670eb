/*
 * Uploads analytics records to a collection server by HTTP POST and keeps a Base64-encoded file
 * backlog of records that could not be sent. Each record is first registered as a temporary record
 * in SessionTime under a unique millisecond key. It is then posted through doURLConnection, which
 * builds the URL from SdkComParams, appends a sign query parameter and accepts only HTTP 200 with
 * a JSON body whose resultCode is SUCCESS. A failed post moves the record into data.log, or into a
 * per-fork-key file for custom records, and the sendLocal methods later read, delete and resend
 * those files. Posts run on a shared four-thread pool, and the upload paths first require
 * SdkUtil.isSDKInited plus a non-empty token, refreshing the token in the background when it is
 * missing or the server reports it expired.
 */
package com.valrerex.analitics.common;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valrerex.analitics.control.core.Logcat;
import com.valrerex.analitics.control.core.SessionTime;
import com.valrerex.analitics.control.helper.MGForkHelper;
import com.valrerex.analitics.control.helper.MGRuntimeInfoHelper;
import com.valrerex.analitics.control.helper.MGSDKConfigHelper;
import com.valrerex.analitics.control.helper.MGTokenHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding the upload thread pool; the file and connection helpers are static, and the
 * synchronized ones share the class lock.
 */
public class HttpUtil {

	/**
	 * Connect timeout in milliseconds, 50000 ms being 50 seconds, applied to every connection
	 * built here.
	 */
	private static final int CONNECT_OUT_TIME = 50000;
	/**
	 * Request types passed to doURLConnection; they pick the endpoint in getRequestUrlByType and
	 * the log tag in getTagNameByType, and only NORMAL_POST and CUS_POST are sent from this class.
	 */
	public static final int REQUEST_TYPE_PERMISSION_CHECK = 0;
	public static final int REQUEST_TYPE_NORMAL_POST = 1;
	public static final int REQUEST_TYPE_CUS_POST = 2;

	/**
	 * volatile so a thread that reads a non-null instance sees it fully constructed.
	 */
	private static volatile HttpUtil instance;
	/**
	 * Shared by all asynchronous posts and token refreshes; with four threads at most four tasks
	 * run at once and further tasks wait in the executor's queue.
	 */
	private ExecutorService service = Executors.newFixedThreadPool(4);

	private HttpUtil() {
	}

	/**
	 * Creates the instance on first use and returns the stored one afterwards.
	 */
	public static HttpUtil getInstance() {
		if (instance == null) {
			synchronized (HttpUtil.class) {
				instance = new HttpUtil();
			}
		}
		return instance;
	}

	/**
	 * Returns true only when the body is a JSON object whose resultCode is SUCCESS. For any other
	 * resultCode it reads errorCode, and TOKEN_EXPIRED queues a token request that passes
	 * oldToken, the token the failed request carried; the method still returns false so the caller
	 * treats the upload as failed. A body that is null, empty or not starting with '{', or one
	 * lacking either key, also yields false, the missing key surfacing as a JSONException caught
	 * below.
	 */
	private boolean isReturnSuccess(String result, final String oldToken) {
		try {
			if (result != null && result.length() > 0 && result.trim().startsWith("{")) {
				JSONObject jsonObj = new JSONObject(result);
				String tag = jsonObj.getString("resultCode");
				if (tag.equals("SUCCESS")) {
					return true;
				} else {
					String errorCode = jsonObj.getString("errorCode");
					if (errorCode.equals("TOKEN_EXPIRED")) {
						// Queued on the pool so the token request does not hold up the caller's
						// failure handling.
						service.submit(new Runnable() {
							@Override
							public void run() {
								Logcat.loge("----token过期，重新获取---->>" + MGTokenHelper.getInstance().requestToken(oldToken));
							}
						});
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			Logcat.loge( "获取返回状态失败，错误原因e : "+e.getMessage());
		}
		return false;
	}

	/**
	 * True only when the SDK is initialised and a non-empty token is held. If the SDK is
	 * initialised but the token is null or empty, a token request is queued and false is returned
	 * at once, so the current send fails and a later one can succeed once the token arrives;
	 * before initialisation nothing is requested.
	 */
	public boolean isAPIInitedSuccess() {
		if (SdkUtil.isSDKInited) {

			if (MGTokenHelper.getInstance().getToken() != null && MGTokenHelper.getInstance().getToken().length() > 0) {
				return true;
			}

			service.submit(new Runnable() {
				@Override
				public void run() {
					Logcat.loge("----token为空，重新获取---->>" + MGTokenHelper.getInstance().requestToken(null));
				}
			});
		}
		return false;
	}

	/**
	 * Resends the backlog in data.log. The file is deleted right after reading and before any
	 * post, so each record that fails again is appended to a fresh file by sendDataByPostSimple
	 * instead of sitting next to the old contents.
	 */
	public void sendLocalDataToServer() throws IOException, JSONException {
		if (SdkUtil.isSDKInited) {
			if (!isAPIInitedSuccess()) {
				Logcat.loge("-----本地未初始化 || 获取token未成功----  sendLocalDataToServer");
				return;
			}
			String str = readReportedData();
			if (!TextUtils.isEmpty(str)) {
				reportedFileDelete();
				// Records are joined with this separator by saveReportedData; e.g. a decoded text
				// of {"a":1}###boarderline###{"b":2} yields two records, each posted on its own
				// pool task.
				String[] strs = str.split("###boarderline###");
				for (int i = 0; i < strs.length; i++) {
					Logcat.loge("---------------i-------------" + i);
					try {
						JSONObject json = new JSONObject(strs[i]);
						HttpUtil.getInstance().sendDataByPost(json);
					} catch (JSONException e) {
						Logcat.loge("sendDataByPost json error:"+strs[i]);
					}

				}
			} else {
				Logcat.loge( "file is null");
			}
		}
	}

	/**
	 * Queues the upload on the pool and returns at once; the outcome shows only in the temp
	 * records and data.log.
	 */
	public void sendDataByPost(final JSONObject json) {
		service.submit(new Runnable() {
			@Override
			public void run() {
				sendDataByPostSimple(json);
			}
		});
	}

	/**
	 * Synchronous upload of one record. It registers the record as a temp record keyed by creation
	 * time and posts it; on success httpPost removes the temp record, and on any exception the
	 * record is saved to data.log and the temp record removed here, so a temp record lives only
	 * while its send is in flight.
	 */
	public void sendDataByPostSimple(final JSONObject json) {
		final SessionTime sessionTime = SessionTime.getInstance(MGRuntimeInfoHelper.getApplicationContext());
		Long createTime = new Date().getTime();
		try {
			String jsonStr= json.toString();
			long uploadLengthSize=jsonStr.length();//本次上报数据长度
			// The limit counts characters of the JSON text, 1048576 being 1024 * 1024; such a
			// record returns here without entering the temp map or data.log.
			if (uploadLengthSize >= 1048576L) {
				Logcat.loge( "upload data failure because length(" + uploadLengthSize + ") > 1M");
				return;
			}
			// Keys must be unique in the temp map: if a record already sits under time T, the key
			// moves to T+1, T+2 and so on until a free one is found, so two records created in the
			// same millisecond are both kept.
			while (sessionTime.getTempRecord(createTime) != null) {
				createTime++;
			}
			sessionTime.addTempRecord(createTime, json);
			Logcat.loge("add temp record json before send: " + sessionTime.getTempRecordMap().size() + "  " + createTime + " ==<>== " + json.toString());
			Logcat.loge("sendDataByPost start: " + json.toString());
			httpPost(sessionTime, createTime, json);
		} catch (Exception e) {
			e.printStackTrace();
			Logcat.loge("sendDataByPost exception: " + e.getMessage());
			try {
				// Connection errors, non-200 replies and non-SUCCESS bodies all reach the save
				// below; this branch only adds a log line.
				if (e instanceof SocketException || e instanceof SocketTimeoutException) {
					Logcat.loge("------------不能连接到服务器，进行保存数据-----------");
				}
				Logcat.loge("sendDataByPost save start: " + json.toString());
				// Written to the backlog so sendLocalDataToServer can retry it; the nested try
				// keeps an exception from this cleanup out of the caller.
				saveReportedData(json);
				Logcat.loge("remove temp record json when catch exception: " + createTime);
				sessionTime.removeTempRecord(createTime);
			} catch (Exception e1) {
				e1.printStackTrace();
				Logcat.loge("sendDataByPost exception1: " + e1.getMessage());
			}
		}
	}

	/**
	 * Posts one record to the data collection endpoint and throws on every failure so
	 * sendDataByPostSimple falls back to the file. The token is copied before the request so that,
	 * if the server answers TOKEN_EXPIRED, the refresh is given the token this request actually
	 * used.
	 */
	public void httpPost(SessionTime sessionTime, Long recordTime, JSONObject json) throws Exception {
		if (!isAPIInitedSuccess()) {
			throw new Exception("-----本地未初始化 || 获取token未成功----");
		}

		String oldToken = null;
		String token = MGTokenHelper.getInstance().getToken();
		if (token != null && token.length() > 0) {
			oldToken = new String(token);
		}

		String result;
		// With encryption on, the JSON text is turned into UTF-8 bytes and passed through
		// Base64Util.encode, and that string, not the JSON, is both signed and sent.
		if (MGSDKConfigHelper.getInstance().isNeedEncryption()) {//上报数据加密
			result = doURLConnection(Base64Util.encode(json.toString().getBytes("UTF-8")), HttpUtil.REQUEST_TYPE_NORMAL_POST, "");
		} else {
			result = doURLConnection(json, HttpUtil.REQUEST_TYPE_NORMAL_POST, "");
		}

		if (!isReturnSuccess(result, oldToken)) {
			throw new RuntimeException("Upload failed resp=" + result);
		}

		Logcat.loge("质量数据上报完成");
		// Reached only after a SUCCESS reply, so the temp record is dropped only for delivered
		// data.
		sessionTime.removeTempRecord(recordTime);
		Logcat.loge("remove temp record json when send finish: " + recordTime);
	}

	/**
	 * Same flow as httpPost for custom records: the URL ends in the fork key's address, and
	 * success removes the record from the custom temp map instead of the normal one.
	 */
	public void httpCusPost(SessionTime sessionTime, Long recordTime, JSONObject json, String forkKey) throws Exception {
		if (!isAPIInitedSuccess()) {
			throw new Exception("-----本地未初始化 || 获取token未成功----");
		}

		String oldToken = null;
		String token = MGTokenHelper.getInstance().getToken();
		if (token != null && token.length() > 0) {
			oldToken = new String(token);
		}
		Logcat.loge("==========本地上报数据是否加密："+MGSDKConfigHelper.getInstance().isNeedEncryption()+"===============");
		String result;
		if (MGSDKConfigHelper.getInstance().isNeedEncryption()) {//上报数据加密
			result = doURLConnection(Base64Util.encode(json.toString().getBytes("UTF-8")), HttpUtil.REQUEST_TYPE_CUS_POST, forkKey);
		} else {
			result = doURLConnection(json, HttpUtil.REQUEST_TYPE_CUS_POST, forkKey);
		}

		if (!isReturnSuccess(result, oldToken)) {
			throw new RuntimeException("Upload failed resp=" + result);
		}

		Logcat.loge("自定义数据上报完成");
		sessionTime.removeTempCusRecord(recordTime);
		Logcat.loge("remove temp cus record json when send finish: " + recordTime);
	}

	/**
	 * Resends the backlog file of each fork key. As with data.log, a file is deleted after reading
	 * and before posting, so records that fail again are written by sendCusDataByPostSimple into a
	 * new file for the same key.
	 */
	public void sendLocalCusDataToServer() {
		if (SdkUtil.isSDKInited) {

			if (!isAPIInitedSuccess()) {
				Logcat.loge("-----本地未初始化 || 获取token未成功----  sendLocalCusDataToServer");
				return;
			}

			String[] forkKeys = MGForkHelper.getInstance().getForkKeys();
			if (forkKeys != null && forkKeys.length > 0) {
				for (int i = 0; i < forkKeys.length; i++) {
					String forkKey = forkKeys[i];
					String str = readCusInfoData(forkKey);
					if (!TextUtils.isEmpty(str)) {
						deleteCusInfoData(forkKey);
						String[] strs = str.split("###boarderline###");
						for (int j = 0; j < strs.length; j++) {
							Logcat.loge("---------------local cus num-------------" + j);
							try {
								JSONObject json = new JSONObject(strs[j]);
								// Any exception from parsing or queueing is logged and the loop
								// moves on to the next piece and fork key.
								getInstance().sendCusDataByPost(json, forkKey);
							} catch (Exception e) {
								Logcat.loge("sendCusDataByPost json error:"+strs[j]);
							}
						}
					} else {
						Logcat.loge( "custom file is null with forkKey: " + forkKey);
					}
				}
			}
		}
	}

	// save utils
	public static synchronized void saveCusReportedData(JSONObject obj, String forkKey) {
		// Appends one custom record by rewriting the whole file: the current contents are decoded
		// through readCusInfoData, the new JSON is joined after them with the separator, and the
		// result is encoded with MyBase64 and written over the file. The class lock also covers
		// the nested read, since that lock is reentrant.
		FileOutputStream output = null;
		try {
			Logcat.loge("=============save customEvent log===============");
			File file = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), MGForkHelper.getInstance().getForkFileName(forkKey));
			long size = file.length();
			// 10485760 is 10 * 1024 * 1024 bytes. Once the encoded file reaches that size it is
			// deleted, so the backlog restarts with only the new record; a 12 MB file becomes a
			// single record.
			if (size >= 10485760L) {
				Logcat.loge( "=============the saved file is over 10MB, delete file and resave the new one===============");
				file.delete();
			}
			// The new record goes last: with decoded contents A and new record B the file ends up
			// holding the encoding of A###boarderline###B.
			StringBuffer sbNewLog = new StringBuffer(obj.toString());
			if (!file.exists()) {
				file.createNewFile();
			} else {
				String str = readCusInfoData(forkKey);
				if (str != null && !TextUtils.isEmpty(str)) {
					int length = str.length();
					if (length > 0) {
						sbNewLog.insert(0, "###boarderline###");
						sbNewLog.insert(0, str);
					}
				}
			}
			// Opened without append, so the stream truncates the file and the rewritten backlog
			// replaces it.
			output = new FileOutputStream(file);
			// The text is converted with the platform default charset, matching the
			// default-charset InputStreamReader that reads it back.
			output.write(MyBase64.encode(sbNewLog.toString().getBytes()).getBytes());
			output.flush();
			Logcat.loge("=============save customEvent log suc===============");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the decoded backlog for a fork key, or an empty string without decoding when the
	 * file does not exist. Lines are concatenated without their breaks before
	 * MyBase64.decodeToString runs on the whole text, and a read error leaves whatever was read so
	 * far to be decoded.
	 */
	public static synchronized String readCusInfoData(String forkKey) {
		String fileName = MGForkHelper.getInstance().getForkFileName(forkKey);
		Logcat.loge( "readCusInfoData start: " + fileName);
		File file = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), fileName);
		FileInputStream input = null;
		StringBuffer sbReturn = new StringBuffer();
		if (!file.exists()) {
			return sbReturn.toString();
		}
		try {
			input = new FileInputStream(file);
			BufferedReader buffer = new BufferedReader(new InputStreamReader(input));
			String line;
			while ((line = buffer.readLine()) != null) {
				sbReturn.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return MyBase64.decodeToString(sbReturn.toString());
	}

	/**
	 * Removes the fork key's backlog file; does nothing when it is absent.
	 */
	public static synchronized void deleteCusInfoData(String forkKey) {
		File file = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), MGForkHelper.getInstance().getForkFileName(forkKey));
		if (file.exists()) {
			file.delete();
			Logcat.loge( "=============deleteCustomInfo===============" + file.toString());
		}
	}

	// save utils
	public static synchronized void saveKillProcessData(JSONObject obj) {
		// Keeps only the latest record: the file is opened without append, so each call replaces
		// the previous contents, and unlike the backlog files the JSON is stored as plain text
		// with no size check.
		FileOutputStream output = null;
		try {
			Logcat.loge("=============saveKillProcessData===============");
			File file = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), "saveKillProcess.log");
			StringBuffer sbNewLog = new StringBuffer(obj.toString());
			if (!file.exists()) {
				file.createNewFile();
			}
			output = new FileOutputStream(file);
			output.write(sbNewLog.toString().getBytes());
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Deletes data.log; sendLocalDataToServer calls it right after reading so resend failures
	 * start a fresh backlog.
	 */
	public static void reportedFileDelete() {
		File file = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), "data.log");
		if (file.exists()) {
			file.delete();
		}
		Logcat.loge( "=============reportedFileDelete===============" + file.toString());
	}

	// save utils
	public static synchronized void saveReportedData(JSONObject obj) {
		// Same append-by-rewrite scheme as saveCusReportedData, on data.log: decoded old contents,
		// separator, new record, re-encoded and written over the file, with a reset once the file
		// reaches 10 MB.
		FileOutputStream output = null;
		try {
			Logcat.loge("=============save log===============");
			File file = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), "data.log");
			Logcat.loge( "file:  " + MGRuntimeInfoHelper.getApplicationContext().getFilesDir());
			long size = file.length();
			if (size >= 10485760L) {
				Logcat.loge( "=============the saved file is over 10MB, delete file and resave the new one===============");
				file.delete();
			}
			StringBuffer sbNewLog = new StringBuffer(obj.toString());
			if (!file.exists()) {
				file.createNewFile();
			} else {
				String str = readReportedData();
				if (str != null && !TextUtils.isEmpty(str)) {
					int length = str.length();
					if (length > 0) {
						sbNewLog.insert(0, "###boarderline###");
						sbNewLog.insert(0, str);
					}
				}
			}
			output = new FileOutputStream(file);
			output.write(MyBase64.encode(sbNewLog.toString().getBytes()).getBytes());
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the decoded contents of data.log, or an empty string when the file does not exist.
	 * Lines are joined without breaks before decoding, and the class lock keeps it from
	 * interleaving with saveReportedData, which also calls it from inside that lock.
	 */
	public static synchronized String readReportedData() {
		File file = new File(MGRuntimeInfoHelper.getApplicationContext().getFilesDir(), "data.log");
		FileInputStream input = null;
		BufferedReader buf = null;
		StringBuffer sbReturn = new StringBuffer();
		if (!file.exists()) {
			return sbReturn.toString();
		}
		try {
			input = new FileInputStream(file);
			buf = new BufferedReader(new InputStreamReader(input));
			String line;
			while ((line = buf.readLine()) != null) {
				sbReturn.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (buf != null) {
				try {
					buf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return MyBase64.decodeToString(sbReturn.toString());

	}

	/**
	 * Asynchronous counterpart of sendCusDataByPostSimple for one custom record.
	 */
	public void sendCusDataByPost(final JSONObject json, final String forkKey) {
		service.submit(new Runnable() {
			@Override
			public void run() {
				sendCusDataByPostSimple(json, forkKey);
			}
		});
	}

	/**
	 * Reports a raw string to the incorrect-data endpoint once, on the pool: the response code is
	 * only logged, and on failure the data is neither saved nor retried. The URL follows the same
	 * custom URL and custom method switches as getRequestUrlByType.
	 */
	public void sendInvalidDataByPost(final String uploadStr) {
		service.submit(new Runnable() {
			@Override
			public void run() {
				if (!isAPIInitedSuccess()) {
					Logcat.loge("API 未初始化，不上报错误数据");
					return;
				}
				HttpURLConnection conn = null;
				OutputStream out = null;
				DataOutputStream dos = null;
				try {
					String url = "";
					if (SdkComParams.isCustomUrl) {
						if (SdkComParams.isCustomMethod) { // 切换了接口名称
							url = SdkComParams.HTTP_URL_CUSTOM_METHOD + SdkComParams.HTTP_URL_CUSTOM_PREFIX + "/" + "legacy/shm_video_interface/dataIncorrentService";
						} else {
							url = SdkComParams.HTTP_URL_METHOD + SdkComParams.HTTP_URL_CUSTOM_PREFIX + "/" + "legacy/shm_video_interface/dataIncorrentService";
						}
					} else {
						if (SdkComParams.isCustomMethod) { // 切换了接口名称
							url = SdkComParams.HTTP_URL_CUSTOM_METHOD + "collector.example//legacy/shm_video_interface/dataIncorrentService";
						} else {
							url = SdkComParams.HTTP_URL_UPLOAD_INCORRECT_DATA;
						}
					}
					// Without a signature the request is still sent, only without the sign
					// parameter, whereas doURLConnection throws in that case.
					String sign = SignUtils.getSign(uploadStr);
					if (sign != null && sign.length() > 0) {
						url += "?sign=" + sign;
					} else {
						Logcat.loge( "upload data sign is null");
					}
					// Uses the token connection, which may swap the host for a resolved IP
					// address.
					conn = getHttpURLTokenConnection(new URL(url));
					out = conn.getOutputStream();
					dos = new DataOutputStream(out);
					dos.write(uploadStr.getBytes());
					dos.flush();

					int responseCode = conn.getResponseCode();
					Logcat.loge("upload invalid data error with response code:" + responseCode);
				} catch (Exception e) {
					Logcat.loge("upload invalid data error:" + e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}

					if (dos != null) {
						try {
							dos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	/**
	 * Custom-record counterpart of sendDataByPostSimple: same size limit and key search, but
	 * against the custom temp map, and a failure saves the record to the fork key's file before
	 * removing the temp record.
	 */
	public void sendCusDataByPostSimple(final JSONObject json, final String forkKey) {
		final SessionTime sessionTime = SessionTime.getInstance(MGRuntimeInfoHelper.getApplicationContext());
		Long createTime = new Date().getTime();
		try {
			String jsonStr= json.toString();
			long uploadLengthSize=jsonStr.length();//本次上报数据长度
			if (uploadLengthSize >= 1048576L) {
				Logcat.loge( "upload cus data failure because length(" + uploadLengthSize + ") > 1M: "+jsonStr);
				return;
			}
			while (sessionTime.getTempCusRecord(createTime) != null) {
				createTime++;
			}
			sessionTime.addTempCusRecord(createTime, json, forkKey);
			Logcat.loge("add temp cus record json before send: " + sessionTime.getTempCusRecordMap().size() + "  " + createTime + " ==<>== " + json.toString());
			Logcat.loge( "sendCusDataByPost start: " + json.toString());
			httpCusPost(sessionTime, createTime, json, forkKey);
		} catch (Exception e) {
			e.printStackTrace();
			Logcat.loge( "sendCusDataByPost exception: " + e.getMessage());
			if (e instanceof SocketException || e instanceof SocketTimeoutException) {
				Logcat.loge("------------不能连接到服务器，进行保存数据-----------");
			}
			Logcat.loge( "sendCusDataByPost save start: " + json.toString());
			saveCusReportedData(json, forkKey);
			Logcat.loge("remove temp cus record json when catch exception: " + createTime);
			sessionTime.removeTempCusRecord(createTime);
		}
	}

	/**
	 * Tag used in log lines and error messages; an unknown type falls back to the class's simple
	 * name, HttpUtil.
	 */
	private static String getTagNameByType(int type) {
		String tag = HttpUtil.class.getSimpleName();
		switch (type) {
			case REQUEST_TYPE_PERMISSION_CHECK: {
				tag = "permissionCheck";
			}
			break;
			case REQUEST_TYPE_NORMAL_POST: {
				tag = "httpPost";
			}
			break;
			case REQUEST_TYPE_CUS_POST: {
				tag = "httpCusPost";
			}
			break;
		}
		return tag;
	}

	/**
	 * Builds the endpoint from SdkComParams in three modes: custom URL with the custom method
	 * base, custom URL with the standard method base, or the fixed default addresses. In each mode
	 * NORMAL_POST goes to the data collection service, CUS_POST to the fork key's address from
	 * MGForkHelper, and PERMISSION_CHECK to the token or license address; any other type leaves
	 * the empty string.
	 */
	private static String getRequestUrlByType(int type, String forkKey) {
		String url = "";
		if (SdkComParams.isCustomUrl) {
			if (SdkComParams.isCustomMethod) {
				switch (type) {
					case REQUEST_TYPE_PERMISSION_CHECK: {
						url = SdkComParams.HTTP_URL_CUSTOM_METHOD + SdkComParams.HTTP_URL_CUSTOM_PREFIX + "/aquireToken";
					}
					break;
					default: {
						if (type == REQUEST_TYPE_NORMAL_POST) {
							url = SdkComParams.HTTP_URL_CUSTOM_METHOD + SdkComParams.HTTP_URL_CUSTOM_PREFIX + "/" + "legacy/shm_video_interface/dataCollectionService";
						} else if (type == REQUEST_TYPE_CUS_POST) {
							url = SdkComParams.HTTP_URL_CUSTOM_METHOD + SdkComParams.HTTP_URL_CUSTOM_PREFIX + "/" + MGForkHelper.getInstance().getForkAddr(forkKey);
						}
					}
					break;
				}
			} else {
				switch (type) {
					case REQUEST_TYPE_PERMISSION_CHECK: {
						url = SdkComParams.HTTP_URL_METHOD + SdkComParams.HTTP_URL_CUSTOM_PREFIX + "/aquireToken";
					}
					break;
					default: {
						if (type == REQUEST_TYPE_NORMAL_POST) {
							url = SdkComParams.HTTP_URL_METHOD + SdkComParams.HTTP_URL_CUSTOM_PREFIX + "/" + "legacy/shm_video_interface/dataCollectionService";
						} else if (type == REQUEST_TYPE_CUS_POST) {
							url = SdkComParams.HTTP_URL_METHOD + SdkComParams.HTTP_URL_CUSTOM_PREFIX + "/" + MGForkHelper.getInstance().getForkAddr(forkKey);
						}
					}
					break;
				}
			}
		} else {
			switch (type) {
				case REQUEST_TYPE_PERMISSION_CHECK: {
					url = SdkComParams.HTTP_LICENSE;
				}
				break;
				default: {
					if (type == REQUEST_TYPE_NORMAL_POST) {
						url = SdkComParams.HTTP_DESTINATE;
					} else if (type == REQUEST_TYPE_CUS_POST) {
						url = SdkComParams.HTTP_URL_PREFIX + MGForkHelper.getInstance().getForkAddr(forkKey);
					}
				}
				break;
			}
		}
		return url;
	}

	/**
	 * Reads the whole response body, joining lines without their breaks, then disconnects. A read
	 * error is only printed, so the caller gets whatever was read, possibly an empty string, which
	 * isReturnSuccess treats as failure.
	 */
	public static String getResultFromConnection(HttpURLConnection con, String tagName) {
		StringBuffer result = new StringBuffer();
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			is = con.getInputStream();
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null) {
				result.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each layer is closed separately and each close failure is only printed.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		con.disconnect();
		return result.toString();
	}

	/**
	 * POST connection for JSON uploads. OPEN_PROXY decides whether the system proxy settings
	 * apply; otherwise Proxy.NO_PROXY connects directly. Redirects are not followed, so a 3xx
	 * reply reaches doURLConnection as a non-200 code and fails the upload, and the token header
	 * is added only when a non-empty token is held.
	 */
	public static HttpURLConnection getHttpURLConnection(URL url) throws Exception {
		HttpURLConnection con;
		if (SdkUtil.OPEN_PROXY) {
			con = (HttpURLConnection) url.openConnection();
		} else {
			con = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
		}
		con.setRequestMethod("POST");
		con.setConnectTimeout(CONNECT_OUT_TIME);
		con.setInstanceFollowRedirects(false);
		con.setDoInput(true);
		con.setDoOutput(true);
		con.setRequestProperty("Content-type", "application/json;charset=UTF-8");
		con.setRequestProperty("Connection", "Keep-Alive");
		//设置token
		String token = MGTokenHelper.getInstance().getToken();
		if (token != null && token.length() > 0) {
			con.setRequestProperty("token", token);
		}
		return con;
	}

	/**
	 * Same POST setup but without the token and Keep-Alive headers, adding a version header
	 * instead.
	 */
	public static HttpURLConnection getHttpURLConnectionForSession(URL url) throws Exception {
		HttpURLConnection con;
		if (SdkUtil.OPEN_PROXY) {
			con = (HttpURLConnection) url.openConnection();
		} else {
			con = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
		}
		con.setRequestMethod("POST");
		con.setConnectTimeout(CONNECT_OUT_TIME);
		con.setInstanceFollowRedirects(false);
		con.setDoInput(true);
		con.setDoOutput(true);
		con.setRequestProperty("Content-type", "application/json;charset=UTF-8");
		con.setRequestProperty("version", "1.0.*");
		return con;
	}

	/**
	 * GET variant with only the proxy choice, timeout and redirect setting; no body or headers are
	 * prepared.
	 */
	public static HttpURLConnection getHttpURLConnectionGet(URL url) throws Exception {
		HttpURLConnection con;
		if (SdkUtil.OPEN_PROXY) {
			con = (HttpURLConnection) url.openConnection();
		} else {
			con = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
		}
		con.setRequestMethod("GET");
		con.setConnectTimeout(CONNECT_OUT_TIME);
		con.setInstanceFollowRedirects(false);
		return con;
	}

	/**
	 * Signs the exact JSON text, appends the signature as the sign query parameter, posts the same
	 * text and returns the body only for HTTP 200; any other code, or a missing signature, throws
	 * so the caller falls back to saving. The body uses the platform default charset, and on
	 * success getResultFromConnection disconnects.
	 */
	public static String doURLConnection(JSONObject obj, int type, String forkKey) throws Exception {
		String url = getRequestUrlByType(type, forkKey);
		String sign = SignUtils.getSign(obj.toString());
		if (sign != null && sign.length() > 0) {
			url += "?sign=" + sign;
		} else {
			throw new RuntimeException(getTagNameByType(type) + " failed get sign from: " + obj.toString());
		}
		Logcat.loge(getTagNameByType(type) + ".url: " + url);
		Logcat.loge(getTagNameByType(type) + ".dataLength: " + obj.toString().length());
		HttpURLConnection conn = getHttpURLConnection(new URL(url));
		// The stream is closed before getResponseCode, which completes the request and waits for
		// the reply.
		OutputStream out = conn.getOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		dos.write(obj.toString().getBytes());
		dos.flush();
		dos.close();
		out.close();
		if (conn.getResponseCode() == 200) {
			return getResultFromConnection(conn, getTagNameByType(type));
		}
		throw new RuntimeException(getTagNameByType(type) + " failed resp code=" + conn.getResponseCode());
	}

	/**
	 * String overload used for the encrypted payload; same signing, posting and status handling as
	 * the JSONObject version.
	 */
	public static String doURLConnection(String obj, int type, String forkKey) throws Exception {
		String url = getRequestUrlByType(type, forkKey);
		String sign = SignUtils.getSign(obj);
		if (sign != null && sign.length() > 0) {
			url += "?sign=" + sign;
		} else {
			throw new RuntimeException(getTagNameByType(type) + " failed get sign from: " + obj.toString());
		}
		Logcat.loge(getTagNameByType(type) + ".url: " + url);
		Logcat.loge(getTagNameByType(type) + ".dataLength: " + obj.toString().length());
		HttpURLConnection conn = getHttpURLConnection(new URL(url));
		OutputStream out = conn.getOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		dos.write(obj.toString().getBytes());
		dos.flush();
		dos.close();
		out.close();
		if (conn.getResponseCode() == 200) {
			return getResultFromConnection(conn, getTagNameByType(type));
		}
		throw new RuntimeException(getTagNameByType(type) + " failed resp code=" + conn.getResponseCode());
	}

	/**
	 * Initialising with nulls makes SSLContext use the platform's default key managers, trust
	 * managers and random source. A GeneralSecurityException is turned into an AssertionError, so
	 * callers never handle a checked failure.
	 */
	private static synchronized SSLSocketFactory getDefaultSSLSocketFactory() {
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// platform default trust managers validate the server certificate chain
			sslContext.init(null, null, null);
			return sslContext.getSocketFactory();
		} catch (GeneralSecurityException e) {
			throw new AssertionError();
		}
	}

	/**
	 * Opens a connection with the same proxy switch as the others and, for https URLs, installs
	 * the socket factory from getDefaultSSLSocketFactory; only the protocol is checked, so http
	 * connections get no TLS setup.
	 */
	private static HttpURLConnection getCustomHttpURLConnection(URL url) throws IOException {
		HttpURLConnection con;
		if (url != null && "https".equals(url.getProtocol())) {
			if (SdkUtil.OPEN_PROXY) {
				con = (HttpURLConnection) url.openConnection();
			} else {
				con = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
			}

			((HttpsURLConnection) con).setSSLSocketFactory(getDefaultSSLSocketFactory());
		} else {
			if (SdkUtil.OPEN_PROXY) {
				con = (HttpURLConnection) url.openConnection();
			} else {
				con = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			}
		}

		return con;
	}

	/**
	 * POST connection that may talk to a resolved IP instead of the host name. getRealIpAddress
	 * picks an address by the configured IP preference; when slot 0 is set, the host text in the
	 * URL string is replaced by it, and when slot 0 is null the original URL is kept.
	 */
	private static HttpURLConnection getHttpURLTokenConnection(URL url) throws Exception {

		// connect through the resolved IP when one is available
		final String host = url.getHost();
		String[] ips = getRealIpAddress(url);
		if (ips[0] != null) {
			url = new URL(url.toString().replace(url.getHost(), ips[0]));
		}

		HttpURLConnection con = getCustomHttpURLConnection(url);
		if (con instanceof HttpsURLConnection) {
			// the host may have been replaced by a resolved IP, so the certificate is matched against the original name
			((HttpsURLConnection) con).setHostnameVerifier(new HostnameVerifier() {
				public boolean verify(String hostname, SSLSession session) {
					return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
				}
			});
		}

		con.setRequestMethod("POST");
		con.setConnectTimeout(CONNECT_OUT_TIME);
		con.setInstanceFollowRedirects(false);
		con.setDoInput(true);
		con.setDoOutput(true);
		con.setDefaultUseCaches(true);
		con.setRequestProperty("Content-type", "application/json;charset=UTF-8");
		con.setRequestProperty("Connection", "Keep-Alive");
		//设置token
		String token = MGTokenHelper.getInstance().getToken();
		if (token != null && token.length() > 0) {
			con.setRequestProperty("token", token);
		}
		return con;
	}

	/**
	 * Same flow as doURLConnection with a String body, except that on a non-200 reply the
	 * connection is disconnected before the exception is thrown.
	 */
	private static String doURLConnectionUploadEncryptData(String data, int type, String forkKey) throws Exception {
		String url = getRequestUrlByType(type, forkKey);
		String sign = SignUtils.getSign(data);
		if (sign != null && sign.length() > 0) {
			url += "?sign=" + sign;
		} else {
			throw new RuntimeException(getTagNameByType(type) + " failed get sign from: " + data);
		}
		Logcat.loge(getTagNameByType(type) + ".url: " + url);
		Logcat.loge(getTagNameByType(type) + ".dataLength: " + data.length());
		HttpURLConnection conn = getHttpURLConnection(new URL(url));
		OutputStream out = conn.getOutputStream();
		DataOutputStream dos = new DataOutputStream(out);
		dos.write(data.getBytes());
		dos.flush();
		dos.close();
		out.close();
		if (conn.getResponseCode() == 200) {
			return getResultFromConnection(conn, getTagNameByType(type));
		}
		conn.disconnect();
		throw new RuntimeException(getTagNameByType(type) + " failed resp code=" + conn.getResponseCode());
	}

	/**
	 * Returns two slots resolved by HostDecode for the URL's host, ordered by the IP_TYPE
	 * preference in commonConfigure, which defaults to 1. Types 1 and 0 fill only slot 0 with the
	 * first IPv4 or IPv6 address; types 2 and 4 put the preferred family in slot 0 and the other
	 * in slot 1, leaving a slot null when that family has no address. Any other case, including
	 * type 1 or 0 with an empty list, puts the host name itself in slot 0; type 2 with only IPv6
	 * results returns {null, v6}, so the original URL is kept.
	 */
	public static String[] getRealIpAddress(URL url) {
		Map<String, List<String>> map = HostDecode.getIpAddress(url.getHost());
		List<String> listIpv4 = map.get("ipv4");
		List<String> listIpv6 = map.get("ipv6");
		String ips[] = new String[2];
		SharedPreferences sp = MGRuntimeInfoHelper.getApplicationContext().getSharedPreferences("commonConfigure", 0);
		int type = sp.getInt("IP_TYPE", 1);
		if (type == 1 && listIpv4.size() > 0) {
			ips[0] = listIpv4.get(0);
		} else if (type == 0 && listIpv6.size() > 0) {
			ips[0] = listIpv6.get(0);
		} else if (type == 2) {
			if (listIpv4.size() > 0) {
				ips[0] = listIpv4.get(0);
			}
			if (listIpv6.size() > 0) {
				ips[1] = listIpv6.get(0);
			}
		} else if (type == 4) {
			if (listIpv6.size() > 0) {
				ips[0] = listIpv6.get(0);
			}
			if (listIpv4.size() > 0) {
				ips[1] = listIpv4.get(0);
			}
		} else {
			ips[0] = url.getHost();
		}
		return ips;
	}

	/**
	 * Named values of the IP_TYPE preference; getRealIpAddress compares against the same numbers
	 * as literals.
	 */
	private static final int kOnlyIPV6 = 0;

	private static final int kOnlyIPV4 = 1;

	private static final int kIPV4First = 2;

	private static final int kIPV6First = 4;
}
