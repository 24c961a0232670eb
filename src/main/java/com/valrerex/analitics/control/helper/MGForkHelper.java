/*
 * Decides whether an analytics event should be diverted to a separate upload address, and keeps a
 * persistent mapping between upload paths and the keys used to name their log files.
 * refreshForkData loads rules from an SdkConfigBean into the index-aligned lists typeList and
 * addrList. judgeForkUpload matches an event name, a parameter key and that parameter's JSON
 * "type" against those rules and returns the matching address. getForkKey turns an address into an
 * MD5 key, records the pair in two static maps and appends it to SharedPreferences. Each
 * constructor call reads those records back, so getForkAddr and getForkKeys still work after a
 * restart.
 */
package com.valrerex.analitics.control.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valrerex.analitics.common.SdkUtil;
import com.valrerex.analitics.control.core.Logcat;
import com.valrerex.analitics.domain.ForkConfigBean;
import com.valrerex.analitics.domain.SdkConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分流助手类
 */
public class MGForkHelper {
    private static MGForkHelper instance;
    //分流配置
    private int forkOn = 0;
    /**
     * Each entry is a "a#b#c" rule split on "#" into event name, parameter key and expected JSON
     * type. addrList holds that rule's address at the same index.
     */
    private List<String[]> typeList = new ArrayList<String[]>();
    private List<String> addrList = new ArrayList<String>();
    //保存上传域名和KEY的关系
    private static Map<String, String> pathKeyMap = new HashMap<String, String>();
    /**
     * Reverse of pathKeyMap, mapping key to upload path. Both maps are static, so every
     * MGForkHelper instance shares them.
     */
    private static Map<String, String> keyPathMap = new HashMap<String, String>();
    private Context context;

    //单例
    public static MGForkHelper getInstance(){
        if(instance == null){
            instance = new MGForkHelper();
        }
        return instance;
    }

    /**
     * The constructor needs MGRuntimeInfoHelper.setApplicationContext to have run first. With a
     * null context, readRecord throws inside its own try, logs the error and leaves the maps as
     * they were.
     */
    public MGForkHelper(){

        context = MGRuntimeInfoHelper.getApplicationContext();
        initData();
    }

    private void initData(){

        //从持久化数据中读取配置数据
        readRecord();

    }

    //从文件里面读取上传地址和KEY的映射
    private void readRecord(){
        try{
            SharedPreferences sharedPreferences = context.getSharedPreferences("SP_NAME_INFO", context.MODE_PRIVATE);
            String pathKey = sharedPreferences.getString("SP_INFO_FORK_PATH_KEY_RECORD", "");
            Logcat.loge("readRecord : " + pathKey);
            if(pathKey != null && pathKey.length() > 0){
                // Records are "path|key" pairs joined by commas, so "a|k1,b|k2" loads a→k1 and
                // b→k2. "|" is escaped because split takes a regex. A record without "|" throws at
                // items[1]: the pairs before it stay loaded and the rest are skipped.
                String[] records = pathKey.split(",");
                for(int i = 0; i < records.length; i++){
                    String[] items = records[i].split("\\|");
                    pathKeyMap.put(items[0], items[1]);
                    keyPathMap.put(items[1], items[0]);
                }
            }
        }catch(Exception e){
            Logcat.loge("error when readRecord : " + e.getMessage());
        }
    }

    //记录文件上传地址和文件KEY的映射
    private void saveRecord(String uploadPath, String key){
        try{
            SharedPreferences sharedPreferences = context.getSharedPreferences("SP_NAME_INFO", context.MODE_PRIVATE);
            String record = sharedPreferences.getString("SP_INFO_FORK_PATH_KEY_RECORD", "");
            Logcat.loge("saveRecord before : " + record);
            // The new pair is appended to the stored string rather than rewriting it. commit
            // writes it synchronously.
            if(record.length() > 0){
                record = record + ",";
            }

            record = record + uploadPath + "|" + key;
            sharedPreferences.edit().putString("SP_INFO_FORK_PATH_KEY_RECORD", record).commit();
            Logcat.loge("saveRecord end : " + record);
        }catch(Exception e){
            Logcat.loge("error when saveRecord : " + e.getMessage());
        }
    }

    //得到文件写入key,如果已经存在记录，使用原记录值，保证数据和文件一致
    public String getForkKey(String uploadPath) throws Exception{
        // keyRet is null only if an exception occurs before a key is assigned, for example inside
        // SdkUtil.toMD5.
        String keyRet = null;
        try{
            if(pathKeyMap.containsKey(uploadPath)){
                keyRet = pathKeyMap.get(uploadPath);
                Logcat.loge("getForkKey from map: " + keyRet);
            }
            // A recorded but empty key counts as missing: a new MD5 key replaces it and is saved
            // again.
            if(keyRet == null || keyRet.length() == 0){
                //没有记录时，使用上传地址的MD5作为key
                keyRet = SdkUtil.toMD5(uploadPath);
                //记录到map中，方便下次查找
                pathKeyMap.put(uploadPath, keyRet);
                keyPathMap.put(keyRet, uploadPath);
                //写入持久化存储，下次重启再加载回来
                saveRecord(uploadPath, keyRet);
                Logcat.loge("getForkKey new and save: " + keyRet);
            }
        }catch(Exception e){
            Logcat.loge("error when getForkKey : " + e.getMessage());
        }
        return keyRet;
    }

    //判断数据是否需要分流上传，如果返回值不为空，则需要分流上传到该地址，而且该数据只分流不上传到主流程地址
    public String judgeForkUpload(String eventName, Map<String, String> params){
        try{
            Logcat.loge("judgeForkUpload start: " + eventName);
            //如果服务端配置分流上传开关开启，且配置数据大于0
            if(forkOn == 1 && typeList != null && typeList.size() > 0){
                for(int i = 0; i < typeList.size(); i++){
                    String[] types = typeList.get(i);
                    String forkAddr = addrList.get(i);

                    //如果事件相符
                    if(types[0].equals(eventName)){
                        //如果事件参数k1相符
                        if(params.containsKey(types[1])){
                            //根据参数值的不同，来判断是否分流到指定地址上传
                            //获得k1对应的参数
                            String content = params.get(types[1]);
                            if(content != null && content .length() > 0){
                                // Escaped quotes are unescaped before parsing, so
                                // {\"type\":\"ad\"} becomes {"type":"ad"}. A value that is not
                                // JSON throws, is logged, and the method returns null.
                                JSONObject contextJson = new JSONObject(content.replace("\\\"", "\""));
                                if(contextJson.has("type")){
                                    //如果k1对应json串里面的type参数和指定的参数一致，则分流数据到该地址
                                    String type = contextJson.getString("type");
                                    Logcat.loge("judgeForkUpload get type from action: " + type);
                                    if (TextUtils.equals(type, types[2])) {
                                        // For example, the rule {"play","k1","ad"} matches the
                                        // event "play" when params holds k1 = {"type":"ad"}.
                                        return forkAddr;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            Logcat.loge("error when judgeForkUpload : " + e.getMessage());
        }

        // null means the event is not forked.
        return null;
    }

    //根据KEY获取文件名和上传地址
    public String getForkAddr(String key){
        try{
            if(keyPathMap.containsKey(key)){
                return (String)keyPathMap.get(key);
            }
        }catch(Exception e){
            Logcat.loge("error when getForkAddr : " + e.getMessage());
        }
        // Any key without a recorded path gets this fixed default path.
        return "legacy/shm_video_interface/dataEventService";
    }

    //获取文件名的数组
    public String[] getForkKeys(){
        // The keys come out in HashMap iteration order, which is unspecified.
        String[] keys = new String[keyPathMap.size()];
        int i = 0;
        for(String k : keyPathMap.keySet()){
            keys[i] = k;
            i++;
        }
        return keys;
    }

    //根据上传path得到文件名
    public String getForkFileName(String uploadPath){
        // The argument is placed unchanged between the fixed prefix and the ".log" suffix.
        return "customInfo_" + uploadPath + ".log";
    }

    //根据下载下来的配置信息重新读取分流配置
    public void refreshForkData(SdkConfigBean sdkConfigBean){
        if(sdkConfigBean != null){
            try{
                //得到是否分流的开关
                forkOn = sdkConfigBean.getForkOn();

                //得到分流的参数配置
                //如果已经存在，先清空
                typeList.clear();
                // Both lists are cleared before reloading. A config with no valid rules therefore
                // disables matching even when forkOn is 1. An exception partway through the loop
                // leaves only the rules loaded before it.
                addrList.clear();
                if(sdkConfigBean.getForkStreamConfig() != null && sdkConfigBean.getForkStreamConfig().size() > 0){
                    for(int i = 0; i < sdkConfigBean.getForkStreamConfig().size(); i++){
                        ForkConfigBean forkBean = (ForkConfigBean)sdkConfigBean.getForkStreamConfig().get(i);
                        if(forkBean.getType() != null && forkBean.getType().length() > 0){
                            String[] types = forkBean.getType().split("#");
                            Logcat.loge("refreshForkData type: " + forkBean.getType());
                            // Type strings that do not split into exactly three parts are skipped,
                            // along with their addresses, so typeList and addrList stay
                            // index-aligned.
                            if(types.length == 3){
                                typeList.add(types);
                                addrList.add(forkBean.getAddr());
                            }
                        }
                    }
                }
            }catch(Exception e){
                Logcat.loge("error when refreshForkData : " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
