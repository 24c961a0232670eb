/*
 * Runs one HTTP or HTTPS request on its own worker thread and streams the response body to a
 * listener in chunks. A caller first calls setRequest to store the URL, query string and optional
 * body, may call setConnectType and setTimeOut, then calls startRequest, which records the
 * listener and starts the thread. run picks GET or POST from the connect type, then the http or
 * https variant from the URL prefix. Each variant opens the connection, checks for status 200 and
 * hands the stream to readStream. Failures reach the listener through throwError, and stopRequest
 * sets a flag that readStream checks between chunks.
 */
package com.zendarel.utils.net;

import android.text.TextUtils;

import com.zendarel.param.Constants;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HttpRequestFile extends Thread {
	private static final String TAG = "HttpRequestFile";
	/**
	 * Used for both the connect and read timeouts, in milliseconds as HttpURLConnection expects.
	 */
	private int mTimeOut = Constants.TIMEOUT_HTTP;
	private URL mUrl;
	/**
	 * Body chunks written in order by the POST methods; setRequest clears it first, so it holds at
	 * most one array, and none when the body was null.
	 */
	private ArrayList<byte[]> postDatas = new ArrayList<byte[]>();
	/**
	 * Raw URL from setRequest, used only to choose http or https; the connection itself is opened
	 * from mUrl, which also carries the query string.
	 */
	private String url = null;
	public static final int CONNECT_GET = 0;
	public static final int CONNECT_POST = 1;
	
	/**
	 * Any value other than CONNECT_POST makes run perform a GET.
	 */
	private int mConnectType = CONNECT_GET;
	public interface HttpRequestListener{
		void onError(Exception error,int errorCode);
		void onRead(byte[] data,int length);
		void onFinish();
		void onStop();
	}
	
	/**
	 * Set by stopRequest on the caller's thread and read by readStream on the worker thread
	 * between chunks.
	 */
	private boolean cancle=false;
	private HttpRequestListener mListener = null;
	
	public void setTimeOut(int timeOut){
		mTimeOut=timeOut;
	}
	/**
	 * 开始请求
	 * @param listener
	 */
	public void startRequest(HttpRequestListener listener){
		mListener = listener;
		// A Thread can be started only once: while it is running this call just swaps the
		// listener, and after it has finished start throws IllegalThreadStateException, which is
		// caught and printed, so no new request is made.
		if(!isAlive()){
			try {
				start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void run() {
		if(mConnectType == CONNECT_POST)
		{
			runPost();
		}
		else
		{
			runGet();
		}
	}
	
	public void setConnectType(int type){
		mConnectType = type;
	}
	
	/**
	 * run post
	 */
	private void runPost()
	{
		if(!TextUtils.isEmpty(url))
		{
			// The prefix check is case-sensitive, so a URL beginning "HTTPS:" is only logged as
			// not valid and no listener callback fires; runGet behaves the same.
			if(url.startsWith("https:"))
			{
				httpsPost();
			}else if(url.startsWith("http:"))
			{
				httpPost();
			}else
			{
				Logger.d_dev("Ad_Android_SDK", "url is not valid");
			}
		}else
		{
			Logger.d_dev("Ad_Android_SDK", "url is null");
		}
		
	}
	
	/**
	 * run get
	 */
	private void runGet()
	{
		if(!TextUtils.isEmpty(url))
		{
			if(url.startsWith("https:"))
			{
				httpsGet();
			}else if(url.startsWith("http:"))
			{
				httpGet();
			}else
			{
				Logger.d_dev("Ad_Android_SDK", "url is not valid");
			}
		}else
		{
			Logger.d_dev("Ad_Android_SDK", "url is null");
		}
	}
	
	/**
	 * http get
	 */
	private void httpGet()
	{
		InputStream inStream = null;
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) mUrl.openConnection();
			connection.setConnectTimeout(mTimeOut);
			connection.setReadTimeout(mTimeOut);
			connection.setRequestMethod("GET");// 设置get的Method方法
			// getResponseCode sends the request and waits for the status; any code other than 200,
			// even 204, goes to onError as the errorCode, so a 404 reaches the listener as
			// onError(ex, 404).
			int responseCode = connection.getResponseCode();
			Logger.d_dev("Ad_Android_SDK", "HttpRequest response code: "
					+ responseCode);
			if (HttpURLConnection.HTTP_OK != responseCode) {
				throwError(new Exception("Http Request Failed!"),
						responseCode);
				return;
			}
			inStream = connection.getInputStream();
			readStream(inStream);
		}catch(Exception ex)
		{
			Logger.w("Ad_Android_SDK", "runGet error!\n" + ex.toString());
			// Thrown exceptions, including the NullPointerException from a null mUrl left by a
			// failed setRequest, are reported with the fixed code 71003 instead of an HTTP status.
			throwError(ex, 71003);
			CatchLog.sendLog(1, TAG+ex.getMessage(), null);
		}finally
		{
			// Close errors are swallowed, so cleanup never calls onError after the listener has
			// already been told the outcome.
			try
			{
				if (inStream != null)
				{
					inStream.close();
				}
				if (connection != null)
				{
					connection.disconnect();
				}
			}catch(Exception ex)
			{
				
			}
			
		}
	}
	
	/**
	 * http post
	 */
	private void httpPost()
	{
		InputStream inStream = null;
		HttpURLConnection connection = null;
		// Measured from before the connection is opened; the elapsed time is logged only when the
		// body was read without an exception.
		long startTime = System.currentTimeMillis();
		try
		{
			connection = (HttpURLConnection) mUrl.openConnection();
			// 设置允许输出
			connection.setDoOutput(true);
			// 设置允许输入
			connection.setDoInput(true);
			// 设置不用缓存
			connection.setUseCaches(false);
			// 设置传递方式
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(mTimeOut);
			connection.setReadTimeout(mTimeOut);
			// 设置文件字符集:
			connection.setRequestProperty("Charset", "utf-8");
			// 必须先设置头的信息，在用输出流写体数据
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("X-Protocol-Ver", "2.1");
			connection.setRequestProperty("X-encryption", "MIGUEncryption");
			OutputStream outStream = connection.getOutputStream();
			// Arrays are written back to back with no separator; with an empty list the POST goes
			// out with an empty body.
			for(int i=0;i<postDatas.size();i++){
				byte[] b = postDatas.get(i);
				outStream.write(b);
			}
			outStream.flush();
			outStream.close();
			int responseCode = connection.getResponseCode();
			Logger.d("Ad_Android_SDK", "HttpRequest response code: "
					+ responseCode);
			if (HttpURLConnection.HTTP_OK != responseCode) {
				throwError(new Exception("Http Request Failed."),
						responseCode);
				return;
			}
			inStream = connection.getInputStream();
			readStream(inStream);
			long nowTime = System.currentTimeMillis();
			long resultTime = nowTime - startTime;	
			Logger.d_dev("响应时长：", resultTime+"");
		}catch(Exception ex)
		{
			Logger.w("Ad_Android_SDK", "runPost error!\n" + ex.toString());
			throwError(ex, 71003);
			CatchLog.sendLog(1, TAG+ex.getMessage(), null);
		}finally
		{
			try
			{
				if (inStream != null)
				{
					inStream.close();
				}
				if (connection != null)
				{
					connection.disconnect();
				}
			}catch(Exception ex)
			{
				
			}
			
		}
	}
	
	/**
	 * https post
	 */
	private void httpsPost()
	{
		InputStream inStream = null;
		HttpsURLConnection connection = null;
		try
		{
			// Unlike the other three variants, a null mUrl here skips the request entirely, so the
			// listener gets neither onError nor onFinish.
			if(mUrl != null)
			{
		        SSLContext context = SSLContext.getInstance("TLS");  
		  
		        context.init(null, new TrustManager[]{new MIGUX509TrustManager()}, new SecureRandom());  
		        // These static setters change the default socket factory and hostname verifier for
		        // every HttpsURLConnection opened later in the process, not only this one;
		        // httpsGet does the same.
		        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());  
		        //认证验证  
		        HttpsURLConnection.setDefaultHostnameVerifier(new MIGUHostnameVerifier());
		        connection = (HttpsURLConnection) mUrl.openConnection();
		        // 设置允许输出
		  		connection.setDoOutput(true);
		  		// 设置允许输入
		  		connection.setDoInput(true);
		  		// 设置不用缓存
		  		connection.setUseCaches(false);
		  		// 设置传递方式
		  		connection.setRequestMethod("POST");
		  		connection.setConnectTimeout(mTimeOut);
		        connection.setReadTimeout(mTimeOut);
		  		// 设置文件字符集:
		  		connection.setRequestProperty("Charset", "utf-8");
		  		// 必须先设置头的信息，在用输出流写体数据
		  		connection.setRequestProperty("Content-Type", "application/json");
		  		connection.setRequestProperty("X-Protocol-Ver", "2.1");
		  		connection.setRequestProperty("X-encryption", "MIGUEncryption");
		  		OutputStream outStream = connection.getOutputStream();
		  		for(int i=0;i<postDatas.size();i++){
					byte[] b = postDatas.get(i);
					outStream.write(b);
				}
				outStream.flush();
				outStream.close();
				int responseCode = connection.getResponseCode();
				Logger.d("Ad_Android_SDK", "HttpRequest response code: "
						+ responseCode);
		  		
		  		if (HttpURLConnection.HTTP_OK != responseCode) {
					throwError(new Exception("Http Request Failed."),
							responseCode);
					return;
				}
		  		inStream = connection.getInputStream();
				readStream(inStream);
			}
			
		}catch(Exception ex)
		{
			Logger.w("Ad_Android_SDK", "runPost error!\n" + ex.toString());
			throwError(ex, 71003);
			CatchLog.sendLog(1, TAG+ex.getMessage(), null);
		}finally
		{
			try
			{
				if (inStream != null)
				{
					inStream.close();
				}
				if (connection != null)
				{
					connection.disconnect();
				}
			}catch(Exception ex)
			{
				
			}
		}
	}
	
	/**
	 * https get
	 */
	private void httpsGet()
	{
		InputStream inStream = null;
		HttpsURLConnection connection = null;
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { new MIGUX509TrustManager() },
					new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(context
					.getSocketFactory());
			// 认证验证
			HttpsURLConnection
					.setDefaultHostnameVerifier(new MIGUHostnameVerifier());
			connection = (HttpsURLConnection) mUrl.openConnection();
			connection.setConnectTimeout(mTimeOut);
			connection.setReadTimeout(mTimeOut);
			connection.setRequestMethod("GET");// 设置get的Method方法
			int responseCode = connection.getResponseCode();
			Logger.d_dev("Ad_Android_SDK",
					"HttpRequest response code: " + responseCode);
			if (HttpURLConnection.HTTP_OK != responseCode) {
				throwError(new Exception("Http Request Failed!"),
						responseCode);
				return;
			}
			inStream = connection.getInputStream();
			readStream(inStream);
		} catch (Exception ex) {
			Logger.w("Ad_Android_SDK", "runGet error!\n"
					+ ex.toString());
			throwError(ex, 71003);
			CatchLog.sendLog(1, TAG+ex.getMessage(), null);
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception ex) {
			}
		}
	}
	
	public void setRequest(String u,String params,byte[] data) {
		// Clearing first makes each call replace the previous body instead of adding to it.
		postDatas.clear();
		appendData(data);
		url = u;
		try {
			// On a malformed URL mUrl keeps its earlier value, null on a fresh instance, and the
			// error is only logged; it surfaces when the request later runs.
			mUrl = composeUrl(url, params);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Logger.e("Ad_Android_SDK", "url error:"+e);
			// 归因统计，发送错误码
			CatchLog.sendLog(1, TAG+e.getMessage(), null);
		}
	}

	private void appendData(byte[] data) {
		if(null != data)
		{
			postDatas.add(data);
		}
	}

	public static URL composeUrl(String url, String params)
			throws MalformedURLException {
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(params)) {
			if (!url.endsWith("?")) {
				url += "?";
			}
			url += params;
		}

		if (url.contains(" ")) {
			url = url.replaceAll(" ", "");
		}
		return new URL(url);
	}
	
	/**
	 * 出错时执行回调
	 * @param error
	 * @param eCode
	 */
	private void throwError(Exception error,int eCode){
		// Errors are dropped silently when startRequest was given no listener.
		if(mListener==null){
			return;
		}
		mListener.onError(error,eCode);
	}
	
	/**
	 * 读取数据流
	 * @param in
	 * @throws IOException
	 */
	private void readStream(InputStream in) throws IOException{
		BufferedInputStream bis = new BufferedInputStream(in);
		byte[] buffer=new byte[1024];
		int len = 0;
		// The same 1024-byte buffer goes to every onRead call and is overwritten by the next read,
		// so a listener must copy the first length bytes before returning.
		while((len=bis.read(buffer, 0, buffer.length))!=-1){
			// Cancellation is seen only after a chunk has been read; that chunk is discarded and
			// onStop is sent instead of onFinish.
			if(cancle){
				if(mListener!=null){
					mListener.onStop();
				}
				return;
			}
			if(mListener!=null){
				mListener.onRead(buffer, len);
			}
		}
		// If stopRequest lands after the last read, or the body is empty, the method returns with
		// neither onStop nor onFinish.
		if(cancle){
			return;
		}
		if(mListener!=null){
			mListener.onFinish();
		}
	}
	
	/**
	 * 取消请求
	 */
	public void stopRequest(){
		// Does not interrupt a blocked connect or read; the flag is acted on only when readStream
		// next gets data back from the stream.
		cancle=true;
	}

}
