/*
 * OkHttp interceptor that adds device-identity headers and a signed YAUTH header to each outgoing
 * request before passing it down the chain. intercept hands the request to addYauth2Header, which
 * reads IMEI and MAC through the app singleton and takes the current time in seconds as hex. It
 * MD5-hashes the secret joined with those fields, and then getYauthString joins the hash,
 * timestamp and fields with '#'. The headers are added rather than set, so headers already on the
 * request are kept.
 */
package com.zalritix.videoplus.client.screensdk.retrofit;

import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.util.MD5Util;
import com.zalritix.videoplus.client.screensdk.util.SystemUtil;
import com.zalritix.videoplus.client.screensdk.util.ZalritixLogUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class YauthInterceptor implements Interceptor {

    private static final String TAG = "YauthInterceptor";

    private static final String SECRETVER = "V1.0";
    private static final String SECRET = "YOUR_YAUTH_SECRET";

    private final String DEVICE_TYPE = "Android";

    @Override
    public Response intercept(Chain chain) throws IOException {
        /**在这里添加认证*/
        ZalritixLogUtils.dTag(TAG, " in intercept");
        Request oldRequest = chain.request();
        // The signed copy is built fresh for every call, so each request gets its own timestamp.
        Request authReq = addYauth2Header(oldRequest);
        return chain.proceed(authReq);
    }

    /**
     * 新增yauth到已有的header后
     * 生成逻辑:得到一个字符串:md5(SECRET + timestamp + imei + mac + app.versionName + app.versionCode + deviceType + "#" + SECRETVER),
     * 然后拼接成 md5 # timestamp_16进制string # imei + mac + versionName + versionCode + deviceType # SECRETVER
     * */
    private Request addYauth2Header(Request oldRequest) {
        String deviceId = SystemUtil.getIMEI(NetWorkApp.singleton);
        String mac = SystemUtil.getMacAddress(NetWorkApp.singleton);
        // LinkedHashMap keeps insertion order, so the headers go onto the request in this order,
        // with YAUTH last.
        Map<String,String> headers = new LinkedHashMap<>();
        headers.put("deviceId", SystemUtil.getIMEI(NetWorkApp.singleton));
        headers.put("mac", SystemUtil.getMacAddress(NetWorkApp.singleton));
        headers.put("appVersionName", "1.2.0");
        headers.put("appVersionCode", "67");
        headers.put("deviceType", DEVICE_TYPE);

        //生成YAUTH key=value,其中value=签名后的结果
        long currentTimeMills = System.currentTimeMillis()/1000;// 秒
        // Seconds since the epoch in lowercase hex without padding, e.g. 1700000000 gives
        // 6553f100.
        String timestamp = Long.toHexString(currentTimeMills);
        // Concatenating the int 67 contributes the text 67. These fields, in this order, are the
        // same ones getYauthString writes as its third segment, here with the secret in front and
        // '#' plus SECRETVER at the end.
        String step1 = SECRET + timestamp + deviceId + mac + "1.2.0" //FIXME 写死的
                +67 + DEVICE_TYPE + "#" + SECRETVER;//FIXME 写死的)
        String md5 = MD5Util.MD5(step1);
        String yauth = getYauthString(md5, timestamp, deviceId, mac);

        headers.put("YAUTH", yauth);

        Request.Builder requestBuilder = oldRequest.newBuilder();
        Set<Map.Entry<String,String>> headSet = headers.entrySet();
        Iterator<Map.Entry<String,String>> it = headSet.iterator();
        while(it.hasNext()){
            Map.Entry<String,String> header = it.next();
            // addHeader appends a value, so a request that already has one of these names ends up
            // carrying two values for it.
            requestBuilder.addHeader(header.getKey(), header.getValue());
        }

        ZalritixLogUtils.iTag(TAG, "addYauth2Header");
        return requestBuilder.build();
    }

    /**
     * 拼接YAUTH:md5 # timestamp_16进制string # imei + mac + versionName + versionCode + deviceType # SECRETVER
     * */
    private String getYauthString(String md5, String timestamp, String deviceId, String mac) {
        // Builds md5#hexTime#deviceId+mac+1.2.0+67+Android#V1.0 with no separators inside the
        // third segment, e.g. ...#6553f100#<imei><mac>1.2.067Android#V1.0.
        StringBuffer sb = new StringBuffer();
        //第1位开始是md5的值
        sb.append(md5);
        //然后是一个 #
        sb.append("#");
        //添加时间戳
        sb.append(timestamp);
        //添加时间戳后面的 #
        sb.append("#");
        //拼接 imei 和 mac地址
        sb.append(deviceId + mac);
        //拼接 versionName + versionCode
        sb.append("1.2.0");//FIXME 写死的
        // append(int) writes the digits 67, matching the text used in the hashed string.
        sb.append(67);//FIXME 写死的
        sb.append(DEVICE_TYPE);

        //到此为止，前三段已经生成  开始拼接第4段  SECRETVER
        sb.append("#");
        sb.append(SECRETVER);
        ZalritixLogUtils.dTag(TAG, "YAUTH header generated");
        return sb.toString();
    }
}
