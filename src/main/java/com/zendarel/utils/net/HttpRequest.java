/*
 * Runs one HTTP request on its own thread and reports to an HttpRequestListener from that thread,
 * not from the main thread. Callers call setRequest, and optionally setTimeOut and setConnectType,
 * before startRequest. startRequest stores the listener and starts the thread. run then opens the
 * connection and writes the body for POST. On status 200 it streams the body to onBufferReceive
 * chunk by chunk and then hands all of it to onResult. Any other status goes to onError with that
 * status; an unusable URL or any exception goes to onError with 71003.
 */
package com.zendarel.utils.net;

import android.text.TextUtils;

import com.zendarel.param.Constants;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * One ad-server or tracking request on its own thread: GET (connect type 0) or POST of the
 * encoded request body (connect type 1). The whole answer goes to onResult; a failure goes to
 * onError with the HTTP status, or 71003 when the server could not be reached.
 */
public class HttpRequest extends Thread {
    private static final String TAG = "HttpRequest";
    public static final int CONNECT_GET = 0;
    public static final int CONNECT_POST = 1;

    /**
     * All three callbacks run on the request thread. onBufferReceive gets each chunk as it is
     * read, and onResult then gets the same bytes joined, so a listener may use either or both.
     */
    public interface HttpRequestListener {
        void onResult(byte[] data);

        void onBufferReceive(byte[] buffer);

        void onError(Exception error, int errorCode);
    }

    /**
     * Used for both the connect timeout and the read timeout, in milliseconds as HttpURLConnection
     * takes them.
     */
    private int mTimeOut = Constants.TIMEOUT_HTTP;
    private int mConnectType = CONNECT_GET;
    private URL mUrl;
    private byte[] mData;
    private HttpRequestListener mListener;

    /**
     * Zero or negative values are ignored and the previous timeout is kept.
     */
    public void setTimeOut(int timeOut) {
        if (timeOut > 0) {
            mTimeOut = timeOut;
        }
    }

    public void setConnectType(int type) {
        mConnectType = type;
    }

    /**
     * A malformed URL leaves mUrl null, so the later run reports 71003 instead of connecting.
     */
    public void setRequest(String url, String params, byte[] data) {
        mData = data;
        try {
            mUrl = HttpRequestFile.composeUrl(url, params);
        } catch (MalformedURLException e) {
            mUrl = null;
            Logger.e("Ad_Android_SDK", "url error:" + e);
            CatchLog.sendLog(1, TAG + e.getMessage(), null);
        }
    }

    /**
     * A Thread starts only once. After run has finished, start throws IllegalThreadStateException,
     * which is only printed here, so each instance carries a single request.
     */
    public void startRequest(HttpRequestListener listener) {
        mListener = listener;
        if (!isAlive()) {
            try {
                start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        if (mUrl == null || TextUtils.isEmpty(mUrl.toString())) {
            throwError(new Exception("url is not valid"), 71003);
            return;
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) mUrl.openConnection();
            connection.setConnectTimeout(mTimeOut);
            connection.setReadTimeout(mTimeOut);
            connection.setUseCaches(false);
            // Output must be enabled and every header set before getOutputStream, because that
            // call opens the connection.
            if (mConnectType == CONNECT_POST) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Charset", "utf-8");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("X-Protocol-Ver", "2.1");
                connection.setRequestProperty("X-encryption", "MIGUEncryption");
                OutputStream out = connection.getOutputStream();
                if (mData != null) {
                    out.write(mData);
                }
                out.flush();
                out.close();
            } else {
                connection.setRequestMethod("GET");
            }
            // For GET this call is what actually sends the request.
            int responseCode = connection.getResponseCode();
            Logger.d_dev("Ad_Android_SDK", "HttpRequest response code: " + responseCode);
            // Only 200 counts as success; 204 or 404, for example, reach onError with that status
            // as the code.
            if (HttpURLConnection.HTTP_OK != responseCode) {
                throwError(new Exception("Http Request Failed."), responseCode);
                return;
            }
            in = connection.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Reads go through a 1024-byte buffer, so a 2500-byte body arrives in at least three
            // onBufferReceive parts.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
                if (mListener != null) {
                    // Each part is copied because buffer is overwritten by the next read.
                    byte[] part = new byte[len];
                    System.arraycopy(buffer, 0, part, 0, len);
                    mListener.onBufferReceive(part);
                }
            }
            if (mListener != null) {
                mListener.onResult(bos.toByteArray());
            }
        } catch (Exception ex) {
            // Timeouts, refused connections and read failures all end here and are reported as
            // 71003, whatever the cause.
            Logger.w("Ad_Android_SDK", "HttpRequest error!\n" + ex);
            throwError(ex, 71003);
            CatchLog.sendLog(1, TAG + ex.getMessage(), null);
        } finally {
            // Errors while closing are swallowed, so they cannot produce a second onError.
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception ignored) {
            }
        }
    }

    private void throwError(Exception error, int code) {
        if (mListener != null) {
            mListener.onError(error, code);
        }
    }
}
