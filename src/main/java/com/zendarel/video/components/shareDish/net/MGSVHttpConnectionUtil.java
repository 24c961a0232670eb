/*
 * Runs HTTP requests described by MGSVHttpRequest on a background pool and reports the outcome
 * through a callback. The overload taking MGSVHttpResponseCallback adapts it to
 * MGSVHttpResponseCallback2, so both funnel into one worker that opens the connection, applies
 * headers, writes a POST body, reads a 200 response as text and retries failures. Results arrive
 * on the pool thread, not the caller's, and debug output goes through LogUtil when enabled.
 */
package com.zendarel.video.components.shareDish.net;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class MGSVHttpConnectionUtil {
	
	private final String TAG = "MGSVHttpConnectionUtil";
	
	private static MGSVHttpConnectionUtil http;

	/**
	 * Connect and read timeout, in milliseconds, applied separately to each attempt.
	 */
	private final int TIMEOUT = 8000;

	public MGSVHttpConnectionUtil(){
		
	}
	
	public static MGSVHttpConnectionUtil getHttp(){
		if(http==null){
			http = new MGSVHttpConnectionUtil();
		}
		return http;
	}

	/**
	 * Wraps the handler so the exception is dropped and only the error text reaches onFail; a null
	 * handler here simply ignores the result.
	 */
	public  void startRequest(MGSVHttpRequest req, final MGSVHttpResponseCallback handler){
		MGSVHttpResponseCallback2 forwardingHandler=new MGSVHttpResponseCallback2() {
			
			@Override
			public void onSuccess(String result) {
				if(handler!=null){
					handler.onSuccess(result);
				}
				
			}
			
			@Override
			public void onFail(String err, Exception e) {
				if(handler!=null){
					handler.onFail(err);
				}
			}
		};
		startRequest(req, forwardingHandler);
	}
	
	
	
	public  void startRequest(final MGSVHttpRequest req, final MGSVHttpResponseCallback2 handler){
		
		Runnable httpRun = new Runnable() {
			@Override
			public void run() {
				boolean isDown = false;
				// Up to three attempts; a success sets isDown and ends the loop early.
				int tryCount = 3;
				while(tryCount>0&&!isDown){
					tryCount--;
					// isWait stays true only when an attempt failed with attempts left, which
					// triggers the 200 ms pause before the next try.
					boolean isWait = true;
					InputStream is = null;
					BufferedReader br = null;
					HttpURLConnection connection = null;
					StringBuilder sb = new StringBuilder();
					StringBuffer headStr = null;
					Map<String, String> header = req.getHeader().getHeaderParams();
					String url = req.getUrl();
					try {
						LogUtil.info("request start ========================");
						LogUtil.info("request url: " + req.getUrl());
						LogUtil.info("request Method: " + req.getMethod());
						connection = (HttpURLConnection) new URL(url).openConnection();
						connection.setRequestMethod(req.getMethod());
						// Content-Type comes from the header object first; a map entry with the
						// same key set below replaces it, since setRequestProperty overwrites.
						connection.setRequestProperty("Content-Type", req.getHeader().getContentType());
						connection.setConnectTimeout(TIMEOUT);
						connection.setReadTimeout(TIMEOUT);
						if (header != null && header.size() > 0) {
							Iterator<String> keys = header.keySet().iterator();
							// headStr only collects the header lines for the debug log.
							headStr = new StringBuffer();
							while (keys.hasNext()) {
								String next = keys.next();
								connection.setRequestProperty(next, header.get(next));
								headStr.append("\n");
								headStr.append(next);
								headStr.append(":");
								headStr.append(header.get(next));
							}
							LogUtil.info("request header: " + headStr);
						}
						LogUtil.info("request body: " + req.getBody());
						// Only POST sends a body; getBytes() encodes it with the platform default
						// charset.
						if (req.getMethod().equalsIgnoreCase("POST")) {
							connection.setDoOutput(true);
							connection.setDoInput(true);
							connection.setUseCaches(false);
							connection.setInstanceFollowRedirects(true);
							DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
							dos.write(req.getBody().getBytes());
							dos.flush();
							dos.close();
						}
						// Only status 200 counts as success; any other code, including other 2xx
						// codes, is handled like a failure and retried.
						if (connection.getResponseCode() == 200) {
							is = connection.getInputStream();
							// 将返回的输入流转换成字符串
							br = new BufferedReader(new InputStreamReader(is));
							String line;
							while (null != (line = br.readLine())) {
								// readLine strips line terminators, so a multi-line body is joined
								// without newlines.
								sb.append(line);
							}
							try{
								int index = 0;
								int step = 1024;
								LogUtil.info("response : message = code is 200, request url is " + req.getUrl());
								int length = sb.length();
								// Logs the body in 1024-character chunks: for 2500 characters,
								// chunks 0-1024 and 1024-2048 are logged in the loop, then the
								// remaining 2048-2500 after it.
								while (index <= length){
									if (index + step > length){
										break;
									}
									LogUtil.info("response : message = " + sb.substring(index, index + step));
									index += step;
								}
								LogUtil.info("response : message = " + sb.substring(index, length));
							}catch (Exception e){
								e.printStackTrace();
							}
							handler.onSuccess(sb.toString());
							isDown = true;
							isWait = false;
						}else{
							// tryCount was already decremented, so below 1 means this was the
							// third attempt; only then is the failure reported, with a null
							// exception.
							if (tryCount < 1) {
								isWait = false;
								handler.onFail("response code="+ connection.getResponseCode(),null);
								LogUtil.info("response : message = code is " + connection.getResponseCode() + ", request url is " + req.getUrl());
								LogUtil.info("response : message = " + sb.toString());
							}
						}
					} catch (Exception e) {
						// Exceptions, including timeouts, are likewise swallowed until the last
						// attempt, whose exception is passed to onFail.
						if(tryCount<1){
							isWait = false;
							handler.onFail("err="+e.toString(), e);
							LogUtil.info("response : message = request url is " + req.getUrl());
							LogUtil.info("response : message = " + e.toString());
						}
					}finally{
						// Runs after every attempt, so each retry opens a fresh connection.
						if (br!=null) {
							try {
								br.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if(connection!=null){
							connection.disconnect();
						}
					}
					// 重试前稍作等待
					if(isWait){
						try{
							Thread.sleep(200);
						}catch(Exception e){
						}
					}
				}
			}
		};
		// Returns immediately; all network work and callbacks happen on the pool thread.
		MGSVThreadManager.getLongPool().execute(httpRun);
	}

	/**
	 * Stops the pool that every request from this class is submitted to.
	 */
	public void stop(){
        MGSVThreadManager.getLongPool().stop();
    }

}
