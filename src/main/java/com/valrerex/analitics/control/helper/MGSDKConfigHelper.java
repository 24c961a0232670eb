/*
 * Downloads the SDK configuration, stores it in SharedPreferences, and parses it into an
 * SdkConfigBean that the getters below read. requestSDKConfig builds a URL from SdkComParams. If
 * the reply's configInfo lacks an extend.decrypt equal to "aes", it retries through
 * requestBackUpSDKConfig instead. Either path stamps a refreshTime, saves the JSON under one key,
 * and calls refreshSDKConfig, which rebuilds configBean and passes the fork rules to MGForkHelper.
 * Until refreshSDKConfig first parses a stored config, configBean is null and the getters fall
 * back to defaults: a 60000 ms interval, a 10 × 1024 cache size, an invalid config and empty
 * blacklists.
 */
package com.valrerex.analitics.control.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valrerex.analitics.common.HttpUtil;
import com.valrerex.analitics.common.SdkComParams;
import com.valrerex.analitics.common.SdkUtil;
import com.valrerex.analitics.control.core.Logcat;
import com.valrerex.analitics.domain.ForbiddenBean;
import com.valrerex.analitics.domain.ForkConfigBean;
import com.valrerex.analitics.domain.SdkConfigBean;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK管理类，包括获取配置下来等
 */
public class MGSDKConfigHelper {
    private static MGSDKConfigHelper instance;
    private SdkConfigBean configBean;
    /**
     * Set when the instance is created, so setApplicationContext must already have run before the
     * first getInstance call.
     */
    private Context context = MGRuntimeInfoHelper.getApplicationContext();

    public static MGSDKConfigHelper getInstance(){
        if(instance == null){
            instance = new MGSDKConfigHelper();
        }
        return instance;
    }

    //向服务端获取SDK配置
    public boolean requestSDKConfig(){
        try{
            String addr = "";
            // There are three URL forms. A non-empty custom config prefix wins and follows either
            // the custom or the default method prefix. Otherwise isCustomMethod selects a fixed
            // host, and failing that the encrypted-config URL is used. Every form appends the
            // appkey and UDID query parameters.
            if (!TextUtils.isEmpty(SdkComParams.HTTP_URL_CUSTOM_CONFIG_PREFIX)) {

                String customizePrefix = SdkComParams.isCustomMethod ? SdkComParams.HTTP_URL_CUSTOM_METHOD + SdkComParams.HTTP_URL_CUSTOM_CONFIG_PREFIX:SdkComParams.HTTP_URL_METHOD + SdkComParams.HTTP_URL_CUSTOM_CONFIG_PREFIX;

                addr = customizePrefix+ "/configInfo/refresh?appkey="
                        + MGTokenHelper.getInstance().getAppSign() + "&UDID=" + SdkUtil.generateUdid(context);
            }else{
                if (SdkComParams.isCustomMethod){
                    addr = SdkComParams.HTTP_URL_CUSTOM_METHOD + "config-host.example/configInfo/refresh?appkey="
                            + MGTokenHelper.getInstance().getAppSign() + "&UDID=" + SdkUtil.generateUdid(context);
                }else{
                    addr = SdkComParams.HTTP_SDK_ENCRYPT_CONFIG + "?appkey="
                            + MGTokenHelper.getInstance().getAppSign() + "&UDID=" + SdkUtil.generateUdid(context);
                }
            }

            Logcat.loge("getSDKConfig.url: " + addr);
            URL url = new URL(addr);
            HttpURLConnection connection = HttpUtil.getHttpURLConnectionGet(url);
            // getResponseCode sends the request. Any status other than 200 is logged, and the
            // method returns false.
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                String result = HttpUtil.getResultFromConnection(connection, "SDKConfig");
                // The body is parsed only if it starts with "{" after trimming. getString throws
                // when resultCode is missing, and the outer catch turns that into false.
                boolean isJsonStr = result != null && result.length() > 0 && result.trim().startsWith("{");
                if (isJsonStr) {
                    JSONObject resultJson = new JSONObject(result);
                    String resultcode = resultJson.getString("resultCode");
                    if(resultcode.equals("SUCCESS")){
                        Logcat.loge("获取SDK配置成功：" + result);
                        JSONObject configInfoJson = resultJson.getJSONObject("configInfo");
                        // This reset happens on every SUCCESS reply, including ones that then fall
                        // through to the backup request.
                        SdkComParams.isCustomUrl = false;
                        if(configInfoJson.has("extend")){
                            JSONObject extend = configInfoJson.getJSONObject("extend");
                            if(extend.has("decrypt")){
                                String decrypt = extend.getString("decrypt");
                                // Only an extend.decrypt equal to "aes" lets this reply be stored.
                                // A missing extend, a missing decrypt or any other value discards
                                // the reply and returns the backup request's result instead.
                                if(!TextUtils.equals("aes",decrypt)){
                                    //配置不是aes加密时，改用备用地址获取配置
                                    return requestBackUpSDKConfig();
                                }
                            }else{
                                //配置不是aes加密时，改用备用地址获取配置
                                return requestBackUpSDKConfig();
                            }
                        }else{
                            //配置不是aes加密时，改用备用地址获取配置
                            return requestBackUpSDKConfig();
                        }

                        //加入刷新时间
                        long refreshTime = new Date().getTime();
                        // refreshTime is in milliseconds. isValidConfig compares it against
                        // validTime multiplied by 1000.
                        configInfoJson.put("refreshTime", refreshTime);

                        //将sdk配置存储起来
                        SharedPreferences sharedPreferences = context.getSharedPreferences("commonConfigure", context.MODE_PRIVATE);
                        SharedPreferences.Editor sharedPreferencesEdit = sharedPreferences.edit();
                        sharedPreferencesEdit.putString("SP_COMMON_CONFIG_SDK_CONFIG", configInfoJson.toString());
                        // commit is synchronous, so refreshSDKConfig reads the new string back
                        // from the same preferences file.
                        sharedPreferencesEdit.commit();

                        //刷新SDKConfig参数
                        refreshSDKConfig();
                        return true;
                    }else{
                        Logcat.loge("getSDKConfig failed resp=" + result);
                    }
                }else{
                    Logcat.loge("getSDKConfig failed resp=" + result);
                }
            }else{
                Logcat.loge("getSDKConfig failed resp code=" + responseCode);
            }
        }catch(Exception e){
            Logcat.loge("getSDKConfig exception: " + e.getMessage());
        }
        return false;
    }

    /**
     * Chooses its URL the same way as requestSDKConfig, except that with no custom prefix and no
     * custom method it uses the backup config URL. It stores any SUCCESS reply without checking
     * extend.decrypt and leaves isCustomUrl untouched.
     */
    private boolean requestBackUpSDKConfig(){
        try{
            String addr = "";
            if (!TextUtils.isEmpty(SdkComParams.HTTP_URL_CUSTOM_CONFIG_PREFIX)) {

                String customizePrefix = SdkComParams.isCustomMethod ? SdkComParams.HTTP_URL_CUSTOM_METHOD + SdkComParams.HTTP_URL_CUSTOM_CONFIG_PREFIX:SdkComParams.HTTP_URL_METHOD + SdkComParams.HTTP_URL_CUSTOM_CONFIG_PREFIX;

                addr = customizePrefix+ "/configInfo/refresh?appkey="
                        + MGTokenHelper.getInstance().getAppSign() + "&UDID=" + SdkUtil.generateUdid(context);
            }else{
                if (SdkComParams.isCustomMethod){
                    addr = SdkComParams.HTTP_URL_CUSTOM_METHOD + "config-host.example//configInfo/refresh?appkey="
                            + MGTokenHelper.getInstance().getAppSign() + "&UDID=" + SdkUtil.generateUdid(context);
                }else{
                    addr = SdkComParams.HTTP_SDK_BACK_UP_CONFIG + "?appkey="
                            + MGTokenHelper.getInstance().getAppSign() + "&UDID=" + SdkUtil.generateUdid(context);
                }
            }

            Logcat.loge("getSDKConfig.backupurl: " + addr);
            URL url = new URL(addr);
            HttpURLConnection connection = HttpUtil.getHttpURLConnectionGet(url);
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                String result = HttpUtil.getResultFromConnection(connection, "SDKConfig");
                boolean isJsonStr = result != null && result.length() > 0 && result.trim().startsWith("{");
                if (isJsonStr) {
                    JSONObject resultJson = new JSONObject(result);
                    String resultcode = resultJson.getString("resultCode");
                    if(resultcode.equals("SUCCESS")){
                        Logcat.loge("获取SDK配置成功：" + result);

                        JSONObject configInfoJson = resultJson.getJSONObject("configInfo");
                        if(null != configInfoJson){
                            //加入刷新时间
                            long refreshTime = new Date().getTime();
                            // The same steps as the main request follow: stamp the time, commit
                            // the JSON, then reparse it into configBean.
                            configInfoJson.put("refreshTime", refreshTime);

                            //将sdk配置存储起来
                            SharedPreferences sharedPreferences = context.getSharedPreferences("commonConfigure", context.MODE_PRIVATE);
                            SharedPreferences.Editor sharedPreferencesEdit = sharedPreferences.edit();
                            sharedPreferencesEdit.putString("SP_COMMON_CONFIG_SDK_CONFIG", configInfoJson.toString());
                            sharedPreferencesEdit.commit();

                            //刷新SDKConfig参数
                            refreshSDKConfig();
                            return true;
                        }
                    }else{
                        Logcat.loge("getSDKConfig failed resp=" + result);
                    }
                }else{
                    Logcat.loge("getSDKConfig failed resp=" + result);
                }
            }else{
                Logcat.loge("getSDKConfig failed resp code=" + responseCode);
            }
        }catch(Exception e){
            Logcat.loge("getSDKConfig exception: " + e.getMessage());
        }
        return false;
    }

    //刷新sdk配置
    public void refreshSDKConfig(){
        try{

            //从本地取出SDK配置
            SharedPreferences sharedPreferences = context.getSharedPreferences("commonConfigure", context.MODE_PRIVATE);
            // An empty string means no config has been stored yet, and configBean is left
            // unchanged.
            String sdkConfigStr = sharedPreferences.getString("SP_COMMON_CONFIG_SDK_CONFIG", "");

            if(sdkConfigStr != null && sdkConfigStr.length() > 0){
                JSONObject sdkConfigJson = new JSONObject(sdkConfigStr);
                //解析配置
                this.configBean = new SdkConfigBean();
                String uploadPath = sdkConfigJson.getString("uploadPath");
                if(uploadPath != null && uploadPath.length() > 0){
                    // A non-empty uploadPath rewrites the global upload URLs. With method M and
                    // path P, the prefix becomes MP and the token URL becomes MPaquireToken.
                    SdkComParams.HTTP_URL_PREFIX = SdkComParams.HTTP_URL_METHOD + uploadPath;
                    SdkComParams.HTTP_LICENSE = SdkComParams.HTTP_URL_PREFIX + "aquireToken";
                    SdkComParams.HTTP_DESTINATE = SdkComParams.HTTP_URL_PREFIX + "legacy/shm_video_interface/dataCollectionService";
                }
                // refreshTime and validTime are required: getLong throws if either is absent.
                configBean.setRefreshTime(sdkConfigJson.getLong("refreshTime"));
                configBean.setValidTime(sdkConfigJson.getLong("validTime"));
                configBean.setUploadPath(uploadPath);

                //解析extend
                if(sdkConfigJson.has("extend")){
                    JSONObject extendJson = sdkConfigJson.getJSONObject("extend");
                    if(extendJson.has("decrypt")){
                        configBean.setDecrypt(extendJson.getString("decrypt"));
                    }
                    //设置上传时间间隔
                    if(extendJson.has("uploadTime")){
                        // uploadTime and uploadSize are optional. When absent, the bean keeps its
                        // own values, which the getters accept only if they are above 0.
                        configBean.setUploadTime(extendJson.getLong("uploadTime"));
                    }
                    //设置上传时日志文件大小阈值
                    if(extendJson.has("uploadSize")){
                        configBean.setUploadSize(extendJson.getLong("uploadSize"));
                    }
                }

                //获取禁止项
                if(sdkConfigJson.has("forbidden")){
                    JSONObject forbiddenJson = sdkConfigJson.getJSONObject("forbidden");
                    if(forbiddenJson != null){
                        ForbiddenBean forbidden = new ForbiddenBean();
                        // getStringArrayData returns null for a missing or empty array, and the
                        // blacklist checks treat null as no blacklist.
                        forbidden.setQualityEvent(getStringArrayData(forbiddenJson,"qualityEvent"));
                        forbidden.setCustomEvent(getStringArrayData(forbiddenJson,"customEvent"));
                        configBean.setForbidden(forbidden);
                    }
                }

                //获取分流配置
                if(sdkConfigJson.has("forkOn")){
                    configBean.setForkOn(sdkConfigJson.getInt("forkOn"));
                }
                //得到分流的参数配置
                if(sdkConfigJson.has("forkStreamConfig")){
                    JSONArray jsonArray = sdkConfigJson.getJSONArray("forkStreamConfig");
                    List<ForkConfigBean> forkBeans = new ArrayList<ForkConfigBean>();
                    if(jsonArray != null && jsonArray.length() > 0){
                        for(int i = 0; i < jsonArray.length(); i++){
                            JSONObject forkJson = jsonArray.getJSONObject(i);
                            ForkConfigBean forkSub = new ForkConfigBean();
                            // Every fork entry needs both type and addr. Otherwise getString
                            // throws, which stops the refresh before MGForkHelper is updated.
                            forkSub.setType(forkJson.getString("type"));
                            forkSub.setAddr(forkJson.getString("addr"));
                            forkBeans.add(forkSub);
                        }
                    }
                    configBean.setForkStreamConfig(forkBeans);
                }

                //通过配置重新设置分流信息
                MGForkHelper.getInstance().refreshForkData(configBean);
                Logcat.loge("refreshSDKConfig result: " + configBean);
            }
        }catch(Exception e){
            Logcat.loge("解析SDK配置失败，错误原因e : " + e.getMessage());
        }
    }

    /**
     * Returns null, not an empty array, when the key is missing or the array is empty. Each
     * element is converted with getString.
     */
    private String[] getStringArrayData(JSONObject json, String key) throws Exception{
        String[] strArray = null;
        if(json != null && json.has(key)){
            JSONArray jsonArray = json.getJSONArray(key);
            if(jsonArray != null && jsonArray.length() > 0){
                strArray = new String[jsonArray.length()];
                for(int i = 0; i < jsonArray.length(); i++){
                    strArray[i] = jsonArray.getString(i);
                }
            }
        }
        return strArray;
    }

    //获取上传时间间隔，最小60秒
    public long getUploadIntervalTime(){
        if(configBean != null && configBean.getUploadTime() > 0){
            // Floored at 60000: a configured 30000 gives 60000, and 120000 stays 120000.
            return Math.max(configBean.getUploadTime(), 60000L);
        }
        return 60000L;
    }

    //获取上传缓存大小阈值
    public long getUploadCacheSize(){
        //如果上传配置大小取值大于0，则使用接口下发值，否则使用默认值
        if(configBean != null && configBean.getUploadSize() > 0){
            // The configured size is floored at 10, then multiplied by 1024: 4 gives 10240 and 50
            // gives 51200. The default equals the floored result.
            return Math.max(configBean.getUploadSize(), 10) * 1024;
        }
        return 10L * 1024L;
    }

    //是否加密
    public boolean isNeedEncryption(){
        // Always true, whatever configBean holds.
        return true;
    }

    //sdk配置是否在有效期
    public boolean isValidConfig(){
        if(configBean != null){
            long current = new Date().getTime();
            long refreshTime = configBean.getRefreshTime();
            // Valid only strictly inside the window (refreshTime, refreshTime + validTime × 1000).
            // For example, refreshTime 1000000 with validTime 600 is valid while now is between
            // 1000000 and 1600000. A clock earlier than refreshTime also counts as invalid.
            if((current-refreshTime) > 0 && (current-refreshTime) < configBean.getValidTime() * 1000){
                return true;
            }
        }
        return false;
    }

    //质量事件黑名单判定
    public boolean judgeInQualityBlacklist(String actionType){
        if(configBean != null && configBean.getForbidden() != null && configBean.getForbidden().getQualityEvent() != null){
             return judgeInBlacklist(actionType, configBean.getForbidden().getQualityEvent());
        }
        return false;
    }

    //自定义事件黑名单判定
    public boolean judgeInCustomBlacklist(String eventName){
        if(configBean != null && configBean.getForbidden() != null && configBean.getForbidden().getCustomEvent() != null){
           return judgeInBlacklist(eventName, configBean.getForbidden().getCustomEvent());
        }
        return false;
    }

    //判定事件是否在指定黑名单中
    private boolean judgeInBlacklist(String eventName, String[] forbiddenList){
        if(forbiddenList != null && forbiddenList.length > 0){
            // "_all" is recognised only as the first element. It then blocks every name, including
            // null or empty ones.
            if(forbiddenList[0].equals("_all")){
                return true;
            }else if(eventName != null && eventName.length() > 0){
                // Names are compared with an exact, case-sensitive equals.
                for(String name: forbiddenList){
                    if(name.equals(eventName)){
                        return true;
                    }
                }
            }
        }
        return false;
    }


}
