/*
 * Runs one HTTP GET or POST on a background worker thread and streams the response body to an
 * OnHttpTransListener. get and post store the request parameters in fields and call startRequest,
 * which starts a thread that executes run. run builds a client and a request, follows 3xx
 * redirects by hand, checks the status and Content-Length, then passes buffers to the listener
 * until the body ends. A GET with a positive offset resumes a download through a Range header and
 * then expects 206. Each exit from run shuts down the connection manager and reports one of
 * onCancel, onFinish or onError.
 */
package com.zendarel.utils.download.http.impl;

import android.content.Context;
import android.os.Process;

import com.zendarel.utils.CatchLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Locale;
import java.util.Objects;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Extends Thread, but startRequest runs it as the Runnable of a separate worker thread, so the
 * fields set by get, post and cancel are read from that worker.
 */
final class HttpClients extends Thread{

    static final String TAG = "HttpClients";
    private static final int HTTP_GET        = 1;
    private static final int HTTP_POST_STRING  = 2; //POST data
	
	private Context mContext;
	
	private String 				mUrl;
	/**
	 * Bytes already held locally; a positive value turns a GET into a ranged resume and makes run
	 * accept 206 instead of 200.
	 */
	private long   				mDownloadOffset;
	/**
	 * Reset by get and post and raised by canRetry; a retry happens only while it stays below
	 * mRetryCount, after waiting mRetryInterval milliseconds.
	 */
	private int    				mCurrentRetryCount;
	private int    				mRetryCount         = 0;
	private int    				mRetryInterval      = 1000; //millisecond
	private OnHttpTransListener	mListener;
	
	private File   				mPostFile;
	private byte[] 				mPostData;
	
	private int    				mRequestType;
	private HttpClient     		mHttpClient;
	private HttpRequestBase		mHttpRequest;
	/**
	 * Set as the client's default proxy route when non-null.
	 */
	private HttpHost       		mHttpHost;
	/**
	 * Redirects followed for the current request; once it passes MAX_REDIRECT_COUNT, run stops
	 * with 801705.
	 */
	private int                 mCurrrentRedirectCount;
	private static final int    MAX_REDIRECT_COUNT      = 20;
	/**
	 * Applied for any auth scope when non-null.
	 */
	private Credentials         mCredentials;
	private static final String WAKELOCK_TAG =
			"Android/SpeechService_HTTP";
	private static final String DEFAULT_USER_AGENT = "Android/SpeechService";
	
	/**
	 * Sent as If-Match only on resumed GETs, so the server can refuse the range if the resource no
	 * longer matches.
	 */
	private String 				mETag;
    /**
     * Polled by run between steps and between reads; the thread is never interrupted. If it is set
     * when run ends, the listener gets onCancel whatever the status was.
     */
    private boolean mCancel;
    /**
     * Size of the read buffer, and so the largest count passed to onBuffer in one call.
     */
    private int mBufferSize;
    private Thread mThread; //runs the current request; a Thread starts only once
	
	public HttpClients(Context context,OnHttpTransListener listener){
		mContext = context;
		mListener = listener;
		// A null listener fails here, at construction, rather than later on the worker thread.
		Objects.requireNonNull(mListener, "the OnHttpTransListener object can not be null");
	}
	
	/**
	 * Resets the retry and redirect counters so each call starts fresh; downOffset 0 asks for the
	 * whole body.
	 */
	public void get(String uri,long downOffset,String etag,int bufferSize){
    	mRequestType = HTTP_GET;
    	mUrl = uri;
    	mBufferSize = bufferSize;
    	mDownloadOffset = downOffset;
    	mCurrentRetryCount = 0;
    	mCurrrentRedirectCount = 0;
    	mETag = etag;
    	startRequest();
    }
	
	public void post(String uri,byte[] data,int bufferSize){
    	mRequestType = HTTP_POST_STRING;
    	mUrl = uri;
    	mBufferSize = bufferSize;
    	mPostData = data;
    	mCurrentRetryCount = 0;
    	mCurrrentRedirectCount = 0;
    	startRequest();
    }
	
	public void cancel(){
		mCancel = true;
	}
	
	/**
	 * Needed before a new get or post after cancel, since run's loop does not begin while the flag
	 * is set and would report onCancel at once.
	 */
	public void resumes(){
		mCancel = false;
	}
	
	/**
	 * A worker starts only when none exists or the last one has ended; a Thread cannot be
	 * restarted, so a fresh one wraps this object each time.
	 */
	public void startRequest(){
		if(mThread == null || !mThread.isAlive()){
            mThread = new Thread(this);
            mThread.start();
        }
	}
	
	/**
	 * Builds a new DefaultHttpClient and stores it in mHttpClient; the returned status stays 0.
	 */
	private int createHttpClientInstance(){
		int status = 0;
        HttpParams httpParams = new BasicHttpParams();
        // Stale-connection checking is off, so no probe read is made before reusing a connection;
        // connect and read timeouts are 20 seconds each.
        HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
        HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        // Redirects are followed manually in run()
        HttpClientParams.setRedirecting(httpParams, false);
        // Use the defaultUserAgent for all rest connection
        HttpProtocolParams.setUserAgent(httpParams, DEFAULT_USER_AGENT);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http",
                PlainSocketFactory.getSocketFactory(), 80));
        
        // If building the socket factory from an empty default-type key store throws, the failure
        // is logged and the default SSLSocketFactory is used instead.
        SSLSocketFactory sf = null;
    	try {
    	    java.security.KeyStore ksTrust = java.security.KeyStore.getInstance(KeyStore.getDefaultType()); 
    	    ksTrust.load(null, null);
    	    sf = new SSLSocketFactoryEx(ksTrust);
    	    sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    	} catch (KeyStoreException e) {
            CatchLog.sendLog(0x01,TAG + e.getMessage(),null);
    	    e.printStackTrace();
    	} catch (NoSuchAlgorithmException e) {
            CatchLog.sendLog(0x01,TAG + e.getMessage(),null);
    	    e.printStackTrace();
    	} catch (CertificateException e) {
            CatchLog.sendLog(0x01,TAG + e.getMessage(),null);
    	    e.printStackTrace();
    	} catch (IOException e) {
            CatchLog.sendLog(0x01,TAG + e.getMessage(),null);
    	    e.printStackTrace();
    	} catch (KeyManagementException e) {
            CatchLog.sendLog(0x01,TAG + e.getMessage(),null);
    	    e.printStackTrace();
    	} catch (UnrecoverableKeyException e) {
            CatchLog.sendLog(0x01,TAG + e.getMessage(),null);
    	    e.printStackTrace();
    	}
    	if(sf == null) {
    	    sf = SSLSocketFactory.getSocketFactory();
    	}
    	schemeRegistry.register(new Scheme("https", sf, 443));
    	// Thread-safe manager; run shuts it down at the end of every request.
    	ClientConnectionManager cm =
                new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        DefaultHttpClient httpClient = new DefaultHttpClient(cm, httpParams);
        if(mHttpHost !=null){
        	httpClient.getParams().setParameter( ConnRoutePNames.DEFAULT_PROXY, mHttpHost);
        }
        httpClient.getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
        if (mCredentials != null) {
        	httpClient.getCredentialsProvider().setCredentials(
                    AuthScope.ANY, mCredentials);
        }
        mHttpClient = httpClient;
        return status;
    }
	
	/**
	 * Builds mHttpRequest from the current mUrl. run calls it again after each redirect, so Range
	 * and If-Match are re-added for the new URL. Returns 0, -2 when HttpGet rejects the URL, or
	 * 801812 when the file to post is missing.
	 */
	private int createHttpRequestInstance(){
    	if(mRequestType == HTTP_GET){
            HttpGet httpget = null;
            try{
            	httpget = new HttpGet(mUrl);
            	if(mDownloadOffset > 0 ){
            		if(mETag != null){
            			httpget.addHeader("If-Match", mETag);
            		}
            		// With offset 1000 this sends "bytes=1000-", asking for byte 1000 through the
            		// end.
            		httpget.addHeader("Range", "bytes=" + mDownloadOffset +"-");
            	}
            }catch(Exception e){
            	CatchLog.sendLog(0x01,TAG + e.getMessage(),null);
            	return -2;
            }
            mHttpRequest = httpget;
    	}else{
            // String posts send mPostData as a byte entity; any other request type streams
            // mPostFile as gzip.
            HttpPost httpPost = new HttpPost(mUrl);
            try{
            	if(mRequestType == HTTP_POST_STRING){
            		httpPost.setEntity(new ByteArrayEntity(mPostData));
            	}else{
            		InputStream stream = null;
            		InputStreamEntity entity;
            		stream = new FileInputStream(mPostFile);
                	entity = new InputStreamEntity(stream, mPostFile.length());
                	entity.setContentType("application/x-gzip");
                	// Not chunked, so the length from mPostFile.length() goes out as
                	// Content-Length.
                	entity.setChunked(false);
                	httpPost.setEntity(entity);
            	}
            }catch(FileNotFoundException e){
            	CatchLog.sendLog(0x01,TAG + e.getMessage(),null);
            	return 801812;
            }
            mHttpRequest = httpPost;
    	}
    	return 0;
    }
	
	/**
	 * Lowercases the type and drops parameters: "Text/HTML; charset=UTF-8" becomes "text/html".
	 */
	private String sanitizeMimeType(String mimeType) {
        String retValue = mimeType;
        try {
            retValue = retValue.trim().toLowerCase(Locale.ENGLISH);
            final int pos = retValue.indexOf(';');
            if (pos >= 0) {
                retValue = retValue.substring(0, pos);
            }
        } catch (NullPointerException npe) {
            CatchLog.sendLog(0x01,TAG + npe.getMessage(),null);
            return null;
        }
        return retValue;
    }
	
	/**
	 * Counts every failure, then allows a retry only if the new count is below mRetryCount. With
	 * the initial mRetryCount of 0, the first failure makes the count 1, 1 < 0 is false, and the
	 * request ends.
	 */
	private boolean canRetry(){
		boolean ret = false;
    	mCurrentRetryCount++;
    	if(mCurrentRetryCount < mRetryCount){
    		ret = true;
    		try {
				// Static Thread.sleep, so it pauses the calling worker thread.
				sleep(mRetryInterval);
			} catch (InterruptedException e) {
				CatchLog.sendLog(0x01,TAG + e.getMessage(),null);
				e.printStackTrace();
			}
    	}
    	return ret;
    }

	@Override
	public void run() {
        HttpResponse response = null;
        InputStream content = null;
        int status = 0;
        // Read only by the outer catch. It stays -1 unless a retry was scheduled, in which case it
        // holds that failure's code.
        int pendingStatus = -1; //reported if an unexpected exception ends the request
        byte[] data;
        String lastErrorDetail = null;
        // Expected total size of the resource, including bytes held before this request.
        long contentLength = 0;
        long downloadedLength = 0;
        // Snapshot of mDownloadOffset, used to check the final length.
        long downloadedOffset = 0;
        
        // Background priority keeps the transfer from competing with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        
        try {
            // A negative mBufferSize throws NegativeArraySizeException, which reaches the outer
            // catch.
            data = new byte[mBufferSize];
            
            downloadedOffset = mDownloadOffset;
            downloadedLength = 0;
            
            // On failure it reports to the listener and returns without entering the request loop.
            status = createHttpClientInstance();
            if(status != 0){
            	lastErrorDetail = "create http client instance error";
            	if(mHttpClient != null){
            		mHttpClient.getConnectionManager().shutdown();
            		mHttpClient = null;
                }
            	try {
        			if (mCancel){
        	    		mListener.onCancel();
        	    	}else if(status == 0){
                        mListener.onFinish();
        			} else {
                        mListener.onError(status, lastErrorDetail);
        			}
        		} catch (Exception e) {
        			e.printStackTrace();
        			CatchLog.sendLog(0x01,TAG + e.getMessage(),null);
        		}
            	return;
            }
            
            status = createHttpRequestInstance();
            if(status != 0){
            	lastErrorDetail = "create http request instance error";
            	if(mHttpClient != null){
            		mHttpClient.getConnectionManager().shutdown();
            		mHttpClient = null;
                }
            	try {
        			if (mCancel){
        	    		mListener.onCancel();
        	    	}else if(status == 0){
                        mListener.onFinish();
        			} else {
                        mListener.onError(status, lastErrorDetail);
        			}
        		} catch (Exception e) {
        			e.printStackTrace();
        			CatchLog.sendLog(0x01,TAG + e.getMessage(),null);
        		}
            	return;
            }
            
            // Each pass sends mHttpRequest once. Retries use continue, the redirect branch falls
            // through to the next pass, and every final outcome uses break.
            while(mCancel == false){
                try {
                    try {
                    	response = mHttpClient.execute(mHttpRequest);
                    }catch(IllegalArgumentException e){
                    	CatchLog.sendLog(0x01,TAG + e.getMessage(),null);
                        // Execute rejected the request, for example one with no host; the code is
                        // 801701.
                        status = 801701;
                        lastErrorDetail = e.getMessage();
                        mHttpRequest.abort();
                        if(canRetry()){
                        	// Recorded so an unexpected exception during the retry is reported
                        	// with this code instead of -1.
                        	pendingStatus = status;
                    		continue;
                    	}
                        break;
                    }
                    if (mCancel){
        				mHttpRequest.abort();
                        break;
                    }
                    // A resumed GET must get 206; a 200 from a server that ignored Range falls to
                    // the status-error branch.
                    boolean request_partial = (mDownloadOffset > 0);
                    status = response.getStatusLine().getStatusCode();
                    if(status == HttpStatus.SC_MOVED_PERMANENTLY ||
                    	status == HttpStatus.SC_MOVED_TEMPORARILY ||
                    	status == HttpStatus.SC_SEE_OTHER ||
                    	status == HttpStatus.SC_TEMPORARY_REDIRECT){
                    	// The 21st redirect ends the request with 801705.
                    	if(++mCurrrentRedirectCount > MAX_REDIRECT_COUNT){//hit the max,do not redirected anymore
                    		lastErrorDetail = "redirection exceeds max of " + MAX_REDIRECT_COUNT;
                    		status = 801705;
                    		mHttpRequest.abort();
                			break;
                    	}
                    	Header location = response.getFirstHeader("Location");
                        if (location != null) {
                        	try{
                        		URI base = new URI(mUrl);
                        		URI relativeURI = base.resolve(new URI(location.getValue()));
                            	mUrl = relativeURI.toString();
                            }catch(URISyntaxException e){
                            	CatchLog.sendLog(0x01,TAG + e.getMessage(),null);
                            	lastErrorDetail = e.getMessage();
                            	status = 801703;
                            	mHttpRequest.abort();
                			    break;
                            }
                        	// Releases the old connection before the request is rebuilt for the
                        	// new URL.
                        	mHttpRequest.abort();
                            status = createHttpRequestInstance();
                            if(status != 0){
                            	lastErrorDetail = "create http request instance error";
                            	break;
                            }
                        }else{
                        	lastErrorDetail = "redirection location is null";
                    		status = 801703;
                    		mHttpRequest.abort();
                			break;
                        }
                    }else if((!request_partial && status == HttpStatus.SC_OK) ||
                        (request_partial && status == HttpStatus.SC_PARTIAL_CONTENT)) {
                        
                        Header disposition = response.getFirstHeader("Content-Disposition");
                        String contentDispositionValue = (disposition != null) ? disposition.getValue() : null;
                        Header location = response.getFirstHeader("Content-Location");
                        String contentLocationValue = (location != null) ? location.getValue() : null;
                        Header type = response.getFirstHeader("Content-Type");
                        String mimeType = null;
                        if (type != null) {
                            mimeType = sanitizeMimeType(type.getValue());
                        }
                        Header length = response.getFirstHeader("Content-Length");
                        String contentLengthValue =  (length != null) ? length.getValue() : null;
                        Header etagheader = response.getFirstHeader("ETag");
                        String tagName =(etagheader != null) ? etagheader.getValue() : null;
                        // A non-numeric Content-Length throws NumberFormatException, which the
                        // outer catch reports.
                        contentLength = (contentLengthValue!=null) ? Long.parseLong(contentLengthValue) : 0;
                        // the total includes every byte received so far
                        if((downloadedOffset + downloadedLength) > 0){
                        	contentLength += downloadedOffset + downloadedLength;
                        }
                        // A response without Content-Length on a fresh download leaves 0 and fails
                        // with 801703.
                        if(contentLength <= 0){
                        	lastErrorDetail = "http content length is not positive";
                        	mHttpRequest.abort();
                    		status = 801703;
                			break;
                        }
                        if (!mCancel){
                        	// onStart gets the total length and the final URL after redirects; a
                        	// nonzero return aborts with the listener's own error detail.
                        	status = mListener.onStart(contentLength, mimeType, mUrl, 
                        			tagName, contentDispositionValue, contentLocationValue);
                        }else{
                        	mHttpRequest.abort();
            				break;
                        }

                        if(mCancel){//has to check this flag,for the cancel operation conflict with get request's response
                    		mHttpRequest.abort();
            				break;
                        }
                        if(status != 0){
                        	lastErrorDetail = mListener.getLastErrorDetail();
                        	mHttpRequest.abort();
                        	break;
                        }
                        // Closed in the finally block on every pass, including passes that end in
                        // continue.
                        content = response.getEntity().getContent();
                        int count = 0;
                    	while(true){
                    		if(mCancel){
                    			mHttpRequest.abort();
                				break;
                    		}
                    		// Blocks for up to the 20-second socket timeout; a timeout arrives as
                    		// an IOException and becomes 801702.
                    		count = content.read(data);
                    		if(mCancel){
                    			mHttpRequest.abort();
                				break;
                    		}
                    		if(count == -1){
                    			break;
                    		}
                    		// The same array is refilled on each read, so only the first count
                    		// bytes are valid and the listener must copy them before returning.
                    		status = mListener.onBuffer(data,count);
                        	if(status == 0){
                        		downloadedLength += count;
                        		if(mCancel){
                        			mHttpRequest.abort();
                    				break;
                        		}
                        	}else{
                        		if(!mCancel){
                        			lastErrorDetail = mListener.getLastErrorDetail();
                        		}
                        		mHttpRequest.abort();
                        		break;
                        	}
                    	}
                    	// A nonzero status from onBuffer has already set the error detail.
                    	if(status != 0){
                    		break;
                    	}
                    	// A body cut short fails: 400 of 500 bytes after offset 1000 gives 1400,
                    	// not 1500, so the status is 801703.
                    	if((downloadedOffset + downloadedLength) != contentLength){
                    		lastErrorDetail = "http content length and downloaded length is not valid";
                    		status = 801703;
                    		mHttpRequest.abort();
        				    break;
                    	}
                    	lastErrorDetail = null;
                    	break;
                    }else{
                    	// status keeps the HTTP code, such as 404, and onError receives it when no
                    	// retry is allowed.
                    	lastErrorDetail = "http status error, please look in relevent RFCs";
                    	mHttpRequest.abort();
                    	if(canRetry()){
                    		pendingStatus = status;
                    		continue;
                    	}
                    	break;
                    }
                }catch(IOException e){
                	CatchLog.sendLog(0x01,TAG + e.getMessage(),null);
                    // Network and read failures become 801702 and go through the same retry rule.
                    status = 801702;
                    lastErrorDetail = e.getMessage();
                    mHttpRequest.abort();
                    if(canRetry()){
                    	pendingStatus = status;
                		continue;
                	}
                    break;
                }finally{
                	// Closes the body stream after each pass so the next pass or the shutdown
                	// starts without an open response.
                	if (content != null){
                        try{
                        	content.close();
                        }catch(IOException e){
                        	CatchLog.sendLog(0x01,TAG + e.getMessage(),null);
                        }
                        content = null;
                    }
                }
            }
        } catch (RuntimeException | Error e) {
            // report the failure to the listener before passing the exception on
            if(mHttpClient != null){
        		mHttpClient.getConnectionManager().shutdown();
        		mHttpClient = null;
            }
            // The cancel flag takes precedence; otherwise pendingStatus selects onFinish for 0 or
            // onError for any other value.
            try {
    			if (mCancel){
    	    		mListener.onCancel();
    	    	}else if(pendingStatus == 0){
                    mListener.onFinish();
    			} else {
                    mListener.onError(pendingStatus, null);
    			}
    		} catch (Exception ex) {
    			ex.printStackTrace();
    			CatchLog.sendLog(0x01,TAG + ex.getMessage(),null);
    		}
            // Rethrown so the exception still ends the thread after the listener has been told.
            throw e;
        }
        
        // Shuts down the connection manager on every exit from the loop, releasing any connection
        // still held.
        if(mHttpClient != null){
    		mHttpClient.getConnectionManager().shutdown();
    		mHttpClient = null;
        }
        // status is 0 only after a complete, length-checked body; the cancel flag still takes
        // precedence.
        try {
			if (mCancel){
	    		mListener.onCancel();
	    	}else if(status == 0){
                mListener.onFinish();
			} else {
                mListener.onError(status, lastErrorDetail);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CatchLog.sendLog(0x01,TAG + e.getMessage(),null);
		}
	}
}
