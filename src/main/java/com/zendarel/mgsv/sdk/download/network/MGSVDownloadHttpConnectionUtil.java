/*
 * Runs an HTTP request on a background pool, makes up to three attempts, and reports the outcome
 * once through a callback. startRequest reads the URL, method, headers and body from the request
 * object and writes the body for POST. It joins a 200 response into one string and passes it to
 * onSuccess. A failed attempt is retried after a 200 ms pause, and only the last failure reaches
 * onFail. getHttp hands out one shared instance, and stop halts the same pool that runs the
 * requests.
 */
package com.zendarel.mgsv.sdk.download.network;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MGSVDownloadHttpConnectionUtil {
    private final String TAG = "MGSVDownloadHttpConnectionUtil";
    private final int TIMEOUT = 8000;

    private static MGSVDownloadHttpConnectionUtil http;

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static MGSVDownloadHttpConnectionUtil getHttp() {
        if (http == null) {
            http = new MGSVDownloadHttpConnectionUtil();
        }
        return http;
    }


    public void startRequest(final MGSVDownloadHttpRequest req, final MGSVDownloadHttpResponseCallback handler) {
        Runnable task = new Runnable() {
            public void run() {
                String url = null;
                //最大尝试次数
                int MAX_COUNT = 3;
                // COUNT drops to 2 on the first attempt, 1 on the second and 0 on the third, so
                // the COUNT < 1 checks below fire only on the final attempt.
                int COUNT = MAX_COUNT;
                boolean hasSuccess = false;

                while (COUNT > 0 && !hasSuccess) {
                    COUNT--;
                    StringBuilder text = new StringBuilder();
                    // The header map and URL are read again on each attempt, so every retry is
                    // built from the request's current state.
                    Map<String, String> header = req.getHeader().getHeaderParams();
                    url = req.getUrl();
                    BufferedReader br = null;
                    HttpURLConnection client = null;
                    boolean needSleep = true;
                    try {

                        client = (HttpURLConnection) new URL(url).openConnection();
                        client.setRequestMethod(req.getMethod());
                        // Content-Type is set first, so a Content-Type key in the header map,
                        // applied afterwards, replaces it.
                        client.setRequestProperty("Content-Type", req.getHeader().getContentType());
                        client.setConnectTimeout(TIMEOUT);
                        client.setReadTimeout(TIMEOUT);
                        if(header != null && header.size() > 0) {
                            for (String key: header.keySet() ) {
                                client.setRequestProperty(key,header.get(key));
                            }
                        }
                        if (req.getMethod().equalsIgnoreCase("POST")){
                            client.setDoOutput(true);
                            client.setDoInput(true);
                            client.setUseCaches(false);
                            client.setInstanceFollowRedirects(true);
                            DataOutputStream os = new DataOutputStream(client.getOutputStream());
                            // getBytes() encodes the body with the platform default charset.
                            os.write(req.getBody().getBytes());
                            os.flush();
                            os.close();
                        }


                        if (client.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream stream = client.getInputStream();
                            br = new BufferedReader(new InputStreamReader(stream));
                            String line = null;
                            // readLine strips line terminators, so a multi-line body arrives
                            // joined without newlines.
                            while ((line = br.readLine()) != null) {
                                text.append(line);
                            }
                            //call back
                            handler.onSuccess(text.toString());
                            hasSuccess = true;
                            needSleep = false;

                        } else {
                            // A non-200 code before the last attempt falls through to the pause
                            // and a retry.
                            if(COUNT < 1) {
                                handler.onFail("response code="+client.getResponseCode());
                                needSleep = false;
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions are handled like non-200 responses: they are swallowed until
                        // the last attempt, then passed to onFail as text.
                        if(COUNT < 1) {
                            handler.onFail("err="+e.toString());
                            needSleep = false;
                        }
                    } finally {
                        if (br != null) {
                            try {
                                br.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if(client != null) {
                            client.disconnect();
                        }
                    }
                    // Pauses only after a failed attempt that will be retried, because success and
                    // the final failure both clear needSleep.
                    if(needSleep) {
                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        };
        // The callback therefore runs on a pool thread, not on the caller's thread.
        MGSVDownloadThreadManager.getLongPool().execute(task);
    }

    public void stop() {
        MGSVDownloadThreadManager.getLongPool().stop();
    }
}
