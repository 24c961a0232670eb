/*
 * Builds one process-wide OkHttp client and hands out Retrofit service proxies that all share it.
 * The channel id stored on NetWorkApp decides how the client is built: JIANGSU and OTHERS get the
 * plain client, and every other channel also gets YauthInterceptor. Every request first meets the
 * local-cache interceptor. For requests with the header Local-Cache: true, it stores the last 200
 * body for each url and request body in a static map, and replays that body when the device is
 * offline. Callers call getInstance first and then create once per base url. clear() drops the
 * client and the singleton, so the next getInstance rebuilds both using the current channel.
 */
package com.zalritix.videoplus.client.screensdk;

import android.text.TextUtils;
import android.util.Log;

import com.zalritix.videoplus.client.screensdk.bean.HttpCacheBean;
import com.zalritix.videoplus.client.screensdk.retrofit.SSLSocketClient;
import com.zalritix.videoplus.client.screensdk.retrofit.YauthInterceptor;
import com.zalritix.videoplus.client.screensdk.util.InternetUtil;
import com.zalritix.videoplus.client.screensdk.util.ZalritixLogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit 封装单例类，实现网络请求
 */
public class RetrofitClient {
    private static RetrofitClient sNewInstance;
    private static final String[] HOSTS = new String[]{
            "ssl.videohost.example"
    };
    //证书 添加到raw
    private static final int[] CRTS = new int[]{
            R.raw.ystenssl
    };
    private static final String TAG = "RetrofitClient";
    /**
     * Shared by every create call, replaced by each constructor and set to null by clear(), so
     * getInstance must run again after clear() before create is used.
     */
    private static OkHttpClient okHttpClient;
    /** Last good body of each Local-Cache request, by url and body. */
    private static final Map<String, HttpCacheBean> HTTP_CACHE = new ConcurrentHashMap<>();

    /**
     * Timeout in seconds, used for connect, read and write. Field initializers run before the
     * constructor body, so initClient already sees 15.
     */
    private int mTimeOut = 15;

    //创建OkHttpClient
    private RetrofitClient() {
        // Reads the channel that was set elsewhere before the first getInstance(); a null channel
        // matches neither constant and takes the else branch.
        if(ZalritixChannelId.JIANGSU == NetWorkApp.sZalritixChannelId || ZalritixChannelId.OTHERS == NetWorkApp.sZalritixChannelId) {
            initClient();
        } else {
            initBjClient();
        }
    }

    //创建OkHttpClient
    private RetrofitClient(String channelId) {
        // Must run before the branch below, because the branch reads the static value that
        // setChannelId writes.
        setChannelId(channelId);
        if(ZalritixChannelId.JIANGSU == NetWorkApp.sZalritixChannelId || ZalritixChannelId.OTHERS == NetWorkApp.sZalritixChannelId) {
            ZalritixLogUtils.dTag(TAG, "JS");
            initClient();
        } else {
            ZalritixLogUtils.dTag(TAG, "BEIJING");
            initBjClient();
        }
    }
    //创建OkHttpClient
    private void initClient() {
        //日志显示级别
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                ZalritixLogUtils.dTag("HTTP_LOG", message);
            }
        });
        // BODY level logs request and response lines, headers and full bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            // If SSLSocketClient throws, the trace is printed and the builder keeps OkHttp's
            // default socket factory and verifier.
            builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory());
            builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //添加拦截器并设置超时
        okHttpClient = builder.addInterceptor(mRewriteCacheControlInterceptor)
                .addInterceptor(loggingInterceptor)
                .connectTimeout(mTimeOut, TimeUnit.SECONDS)
                .readTimeout(mTimeOut, TimeUnit.SECONDS)
                .writeTimeout(mTimeOut, TimeUnit.SECONDS).build();
    }

    //创建OkHttpClient
    private void initBjClient() {
        //日志显示级别
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                ZalritixLogUtils.dTag("HTTP_LOG", message);
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory());
            builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //添加拦截器并设置超时
        okHttpClient = builder.addInterceptor(mRewriteCacheControlInterceptor)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new YauthInterceptor())
                .connectTimeout(mTimeOut, TimeUnit.SECONDS)
                .readTimeout(mTimeOut, TimeUnit.SECONDS)
                .writeTimeout(mTimeOut, TimeUnit.SECONDS).build();
    }

    /**
     * 获取证书工厂
     */
    private static SSLSocketFactory getSSLSocketFactory(int[] certificates) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty keystore; setCertificateEntry throws on a
            // keystore that was never loaded.
            keyStore.load(null, null);
            for (int i = 0; i < certificates.length; i++) {
                InputStream certificate = NetWorkApp.singleton.getResources().openRawResource(certificates[i]);
                // The alias is the array index as text ("0", "1", ...), so every certificate gets
                // its own entry.
                keyStore.setCertificateEntry(String.valueOf(i), cf.generateCertificate(certificate));
                if (certificate != null) {
                    certificate.close();
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The trust managers accept only chains that end in the certificates loaded above.
            trustManagerFactory.init(keyStore);
            sslContext.init(null,
                    trustManagerFactory.getTrustManagers(),
                    null);
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();

            return socketFactory;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure while loading or initializing leads here and returns null.
        return null;
    }

     /**
     * 获取证书工厂
     */
    private static SSLSocketFactory getBjSSLSocketFactory() {
        SSLContext context = null;
        try {
            context = SSLContext.getInstance ("TLS");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance ( TrustManagerFactory.getDefaultAlgorithm ());
            // Reads a BKS keystore from a raw resource. The finally block closes the stream even
            // when load throws.
            KeyStore ks = KeyStore.getInstance ("BKS");
            InputStream ins = NetWorkApp.singleton.getResources().openRawResource(R.raw.yunshijie);
            try {
                ks.load(ins, "yunshijie".toCharArray());//证书密码
            } finally {
                ins.close();
            }
            tmf.init(ks);

            context.init(null, tmf.getTrustManagers (), null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e ("SslContextFactory", e.getMessage ());
        }

        return context.getSocketFactory();
    }

    /**
     * Null or empty maps to JIANGSU. Either JS constant, matched ignoring case, also maps to
     * JIANGSU, CHANNELID_BJ maps to BEIJING, and anything else maps to OTHERS.
     */
    private void setChannelId(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            NetWorkApp.sZalritixChannelId = ZalritixChannelId.JIANGSU;
        } else {
            if (NetWorkApp.CHANNELID_JS.equalsIgnoreCase(channelId)
                    || NetWorkApp.CHANNELID_JS2.equalsIgnoreCase(channelId)) {
                NetWorkApp.sZalritixChannelId = ZalritixChannelId.JIANGSU;
            } else if (NetWorkApp.CHANNELID_BJ.equalsIgnoreCase(channelId)) {
                NetWorkApp.sZalritixChannelId = ZalritixChannelId.BEIJING;
            } else {
                NetWorkApp.sZalritixChannelId = ZalritixChannelId.OTHERS;
            }
        }
    }

    /**
     * 获取RetrofitServiceManager
     *
     * @return 单例
     */
    public static RetrofitClient getInstance() {
        // Only the first call builds the instance; every later call returns the same object until
        // clear().
        if (null == sNewInstance) {
            sNewInstance = new RetrofitClient();
            ZalritixLogUtils.dTag(TAG, "NewInstance == null");
        } else {
            ZalritixLogUtils.dTag(TAG, "NewInstance != null");
        }
        return sNewInstance;
    }

    /**
     * 根据频道号获取RetrofitServiceManager
     * @param channelId 频道号
     *
     * @return 单例
     */
    public static RetrofitClient getInstance(String channelId) {
        // channelId is used only when no instance exists; a later call with another channel still
        // gets the existing client until clear().
        if (null == sNewInstance) {
            sNewInstance = new RetrofitClient(channelId);
            ZalritixLogUtils.dTag(TAG, "NewInstance == null");
        } else {
            ZalritixLogUtils.dTag(TAG, "NewInstance != null");
        }
        return sNewInstance;
    }

    /**
     * Returns a verifier that accepts a hostname equal to one of the hosts or ending in "." plus a
     * host. The check ignores case, and null or empty host entries are skipped.
     */
    protected static HostnameVerifier getHostnameVerifier(final String[] hosts) {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                boolean ret = false;
                if (hostname == null) {
                    return false;
                }
                String name = hostname.toLowerCase(Locale.ROOT);
                for (String host : hosts) {
                    if (host == null || host.isEmpty()) {
                        continue;
                    }
                    String allowed = host.toLowerCase(Locale.ROOT);
                    // With "a.com" allowed: "A.COM" matches exactly, "x.a.com" ends with ".a.com",
                    // and "xa.com" fails because the dot is required.
                    if (name.equals(allowed) || name.endsWith("." + allowed)) {
                        ret = true;
                    }
                }
                return ret;
            }
        };
    }

    /**
     * 清理网络请求客户端及单例
     */
    public void clear() {
        // Clears only the two references; HTTP_CACHE is untouched, so cached bodies survive
        // clear().
        if (okHttpClient != null) {
            okHttpClient = null;
        }

        if (sNewInstance != null) {
            ZalritixLogUtils.dTag(TAG, "sNewInstance null");
            sNewInstance  = null;
        }

        ZalritixLogUtils.dTag(TAG, "clear net cache");
    }

    /**
     * This is an instance field initializer, so it is already set when initClient or initBjClient
     * adds it to the builder.
     */
    private final Interceptor mRewriteCacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {

            Request originalRequest = chain.request();
            // Only the exact value "true" turns caching on. The header is not removed, so it is
            // still sent to the server.
            if (!"true".equals(originalRequest.header("Local-Cache"))) {
                return chain.proceed(originalRequest);
            }

            String url = originalRequest.url().toString();
            // The body is copied into a separate buffer only to build the cache key. With no body,
            // params is empty and the key is just the url.
            Buffer buffer = new Buffer();
            if (originalRequest.body() != null) {
                originalRequest.body().writeTo(buffer);
            }
            String params = buffer.readString(Charset.forName("UTF-8"));
            // When online the network is always tried; the map is read first only when offline.
            if (InternetUtil.isNetworkConnected(NetWorkApp.singleton)) {
                return requestNetwork(chain, url, params);
            } else {
                return requestCache(chain, url, params);
            }
        }
    };

    /**
     * request network
     * @param chain
     * @param url
     * @param params
     * @return
     * @throws IOException
     */
    private Response requestNetwork(Interceptor.Chain chain, String url, String params) throws IOException {
        Response response = null;
        Request originalRequest = chain.request();
        try {
            Response originalResponse = chain.proceed(originalRequest);
            MediaType mediaType = originalResponse.body().contentType();
            // bytes() reads and closes the whole body, so a fresh body is built from content
            // below, and content is also reused for the cache.
            byte[] content = originalResponse.body().bytes();
            // 60 * 60 * 24 = 86400 seconds, one day.
            int maxAge = 60 * 60 * 24;
            response = originalResponse.newBuilder().removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .body(ResponseBody.create(mediaType, content))
                    .build();

            if (response != null && response.code() == 200) {
                HttpCacheBean httpCacheBean = new HttpCacheBean();
                httpCacheBean.setUrl(url);
                httpCacheBean.setParams(params);
                httpCacheBean.setBody(new String(content, "UTF-8"));
                httpCacheBean.setUpdateTime(System.currentTimeMillis());
                HTTP_CACHE.put(url + params, httpCacheBean);
            }
        } catch (Exception e) {
            // Only intercept calls this, and only after the header check, so the header is always
            // "true" here. Any exception, including an IOException from proceed, therefore falls
            // back to the map.
            if ("true".equals(originalRequest.header("Local-Cache"))) {
                return requestCache(chain, url, params);
            }
        }
        return response;
    }

    private Response requestCache(Interceptor.Chain chain, String url, String params) throws IOException {
        Request request = chain.request();
        HttpCacheBean cached = HTTP_CACHE.get(url + params);
        // On a miss the request still goes down the chain, so an offline miss ends with whatever
        // error the network raises.
        if (cached == null) {
            return chain.proceed(request);
        }
        // Builds the response without the network: always code 200 with a JSON media type,
        // whatever the original type was, and none of the original headers. updateTime is not
        // checked, so an entry is served however old it is.
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json;charset=UTF-8"), cached.getBody()))
                .build();
    }

    /**
     * Builds a new Retrofit for each call. Retrofit uses the first converter that accepts a type,
     * so String bodies go through the scalars converter and other types through Gson.
     */
    public <T> T create(String baseUrl, final Class<T> service) {

        return new Retrofit.Builder()
                .baseUrl(jointString(baseUrl))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    private String jointString(String str){
        if(!TextUtils.isEmpty(str)&&!str.endsWith("/")){
            str += "/";
        }
        return str;
    }
}
