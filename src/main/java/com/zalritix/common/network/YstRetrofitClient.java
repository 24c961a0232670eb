/*
 * Builds one OkHttp client and hands it to Retrofit instances made by create, which produce
 * service proxies. That client gets TLS settings from YstSSLSocketClient, a device-header
 * interceptor, a body-level logger and equal connect, read and write timeouts. getInstance() keeps
 * a lazily created shared instance with the 30-second default, while getInstance(int) builds an
 * independent client on every call. The remaining helpers turn parameter maps into JSON, form or
 * multipart text bodies for those services.
 */
package com.zalritix.common.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalritix.common.base.YstBaseApp;
import com.zalritix.common.util.YstDeviceUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstNetworkUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * retrofit 网络请求工具类
 */

public class YstRetrofitClient {
    /**
     * Default timeout in seconds, used only by the no-argument constructor through initClient().
     */
    private int mTimeOut = 30;
    /**
     * Volatile so the double-checked locking in getInstance() never lets another thread see a
     * reference to a partly constructed instance.
     */
    private static volatile YstRetrofitClient mInstance;
    /**
     * Built once per instance in initClient and shared by every service proxy that create returns
     * from this instance.
     */
    private OkHttpClient okHttpClient;

    private YstRetrofitClient() {
        initClient();
    }

    private YstRetrofitClient(int timeoutSeconds) {
        initClient(timeoutSeconds);
    }

    /**
     * 单例模式,获取RetrofitClient实例
     *
     * @return RetrofitClient
     */
    public static YstRetrofitClient getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building a client.
        if (mInstance == null) {
            synchronized (YstRetrofitClient.class) {
                if (mInstance == null) {
                    mInstance = new YstRetrofitClient();
                }
            }
        }
        return mInstance;
    }

    public static YstRetrofitClient getInstance(int timeoutSeconds) {
            // Neither reads nor sets mInstance, so each call builds a new OkHttpClient with its
            // own connection pool, e.g. getInstance(60) twice gives two separate clients.
            return new YstRetrofitClient(timeoutSeconds);
    }

    /**
     * 初始化Client对象
     */
    private void initClient() {
        initClient(mTimeOut);
    }

    // 超时时间单位为秒
    private void initClient(int timeoutSeconds) {

        OkHttpClient.Builder okhttpbuilder = new OkHttpClient.Builder();
        // A failure here is only printed, and the client is still built with interceptors and
        // timeouts; anything not yet set keeps OkHttp's default.
        try {
            okhttpbuilder.hostnameVerifier(YstSSLSocketClient.getHostnameVerifier());
            okhttpbuilder.sslSocketFactory(YstSSLSocketClient.getSSLSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Application interceptors run in the order added, so the header interceptor runs before
        // the logger and logged requests already carry the device headers.
        okhttpbuilder.addInterceptor(getHeaderInterceptor())
                .addInterceptor(getLoggerInterceptor())
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        okHttpClient = okhttpbuilder.build();

    }

    /**
     * 获取公共请求头拦截器,为每个请求添加设备信息
     *
     * @return Interceptor
     */
    private Interceptor getHeaderInterceptor() {
        return chain -> {
            Request request = chain.request();
            // header() replaces any existing value of the same name, and the values are read on
            // every request, so netType reflects the network at send time rather than at client
            // creation.
            Request newRequest = request.newBuilder()
                    .header("phonesystem", YstDeviceUtils.getDeviceBrand())
                    .header("phoneversion", YstDeviceUtils.getSystemVersion())
                    .header("systemtype", YstDeviceUtils.getDeviceBrand())
                    .header("phonetype", YstDeviceUtils.getSystemModel())
                    .header("sdkVersion", "ZT1.3.0")
                    .header("apkVersion", YstDeviceUtils.getVersionName(YstBaseApp.getApp()))
                    .header("netType", YstNetworkUtil.getNetworkType(YstBaseApp.getApp()).toString())
                    .method(request.method(), request.body())
                    .build();
            return chain.proceed(newRequest);
        };
    }

    /**
     * 获取日志拦截器，方便与查看请求参数
     *
     * @return HttpLoggingInterceptor
     */
    public HttpLoggingInterceptor getLoggerInterceptor() {
        HttpLoggingInterceptor retrofitLogger = new HttpLoggingInterceptor(message -> YstLogUtils.d("HTTP","--->" + message));
        // BODY level logs request and response lines, headers and full bodies, each line prefixed
        // with "--->" under the HTTP tag.
        retrofitLogger.setLevel(HttpLoggingInterceptor.Level.BODY);
        return retrofitLogger;
    }

    /**
     * 传入baseUrl和interfaze，初始化接口Service
     *
     * @param baseUrl   baseUrl
     * @param interfaze interfaze
     * @param <T>       接口类型
     * @return 接口Service
     */
    public <T> T create(String baseUrl, Class<T> interfaze) {

        Gson gson = new GsonBuilder()
                .setLenient()// json宽松
                .create();
        // A new Retrofit is built on each call but reuses the shared okHttpClient; the scalars
        // converter is registered first so String and primitive types are taken by it before the
        // lenient Gson converter handles everything else.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .build();
        return retrofit.create(interfaze);
    }

    /**
     * The parameters as a JSON request body.
     */
    public RequestBody getRequestBody(Map<String, ?> params) {
        // Serialises the whole map with a default Gson as one JSON object.
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
    }

    /**
     * The parameters as a form request body.
     */
    public RequestBody getFormRequestBody(Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Object arrays are expanded into repeated fields with the same key, e.g. {"id": [1,
            // 2]} becomes id=1&id=2; other values, including null, go through String.valueOf.
            if (entry.getValue() instanceof Object[]) {
                for (Object value : (Object[]) entry.getValue()) {
                    builder.add(entry.getKey(), String.valueOf(value));
                }
            } else {
                builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build();
    }

    /**
     * Each parameter as a text part of a multipart request.
     */
    public Map<String, RequestBody> generateRequestBody(Map<String, String> params) {
        Map<String, RequestBody> parts = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value becomes an empty text part rather than being dropped, so every key in
            // params yields a part.
            String value = entry.getValue() == null ? "" : entry.getValue();
            parts.put(entry.getKey(), RequestBody.create(MediaType.parse("text/plain"), value));
        }
        return parts;
    }

}
