/*
 * Holds process-wide static state for the SDK: the application context, the channel and version
 * strings, and cached user, device, MAC, plate and MQTT header values. Most getters load lazily:
 * when their static field is null or empty they call getData, which reads a JSON string through
 * SaveValueToShared and parses it with Gson. Each matching setter both writes JSON through
 * saveData and updates the field. Both helpers pass the singleton context, which only
 * setApplication assigns, so call setApplication before them.
 */
package com.zalritix.videoplus.client.screensdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalritix.videoplus.client.screensdk.bean.FamilyDevice;
import com.zalritix.videoplus.client.screensdk.bean.UserInfoBean;
import com.zalritix.videoplus.client.screensdk.util.SaveValueToShared;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NetWorkApp {
    private static List<FamilyDevice> familyDeviceList;
    private static UserInfoBean userInfoBean;

    private static FamilyDevice mDefaultDevice;
    /**
     * Application-level context that every storage call passes along; it stays null until
     * setApplication runs.
     */
    public static Context singleton;

    /**
     * Kept only in memory and never written to storage, so it is empty again each time the process
     * starts.
     */
    private static String relationTvUid="";
    private static String licensePlate ="";
    private static String macAddress ="";
    /**
     * Default channel and version strings; setApplication overwrites versionName with the result
     * of getAppVersion.
     */
    public static String channelId="GDTPU001";
    public static String versionName="jx_20170705";

    public static final String CHANNELID_JS = "JD2JS001";
    public static final String CHANNELID_JS2 = "JD2JS002";
    public static final String CHANNELID_BJ = "JD2BJ001";
    public static final String MC_VERSION = "taipan6.5";
    public static boolean isGetTvState = false;

    private static Map<String, String> mqttHeaderMap;

    private static boolean  subscribeTopic=false;
    private static String storeBIMSSPFileName="";


    public static ZalritixChannelId sZalritixChannelId = ZalritixChannelId.JIANGSU;

    public static String getRelationTvUid() {
        return relationTvUid;
    }
    public static void setRelationTvUid(String relationTvUid) {
        NetWorkApp.relationTvUid = relationTvUid;
    }

    public static String getLicensePlate() {
        // An empty field triggers a reload, so storage is read again on every call until a value
        // is stored. With nothing stored, getData returns null, the field becomes "" and "" is
        // returned.
        if(TextUtils.isEmpty(licensePlate)){
            licensePlate=getData(String.class,"licensePlate");
        }
        if(licensePlate==null){
            licensePlate="";
        }
        return licensePlate;
    }

    public static void setLicensePlate(String licensePlate) {
        // Stored as JSON, so a plate ab is saved as the quoted string "ab", and
        // getData(String.class, ...) parses it back to ab.
        saveData("licensePlate",licensePlate);
        NetWorkApp.licensePlate = licensePlate;
    }

    public static String getStoreBIMSSPFileName() {
        // Uses the same lazy load and empty-string fallback as getLicensePlate, under the key
        // bimsSpFileName.
        if(TextUtils.isEmpty(storeBIMSSPFileName)){
            storeBIMSSPFileName=getData(String.class,"bimsSpFileName");
        }
        if(storeBIMSSPFileName==null){
            storeBIMSSPFileName="";
        }
        return storeBIMSSPFileName;
    }

    public static void setStoreBIMSSPFileName(String storeBIMSSPFileName) {
        saveData("bimsSpFileName",storeBIMSSPFileName);
        NetWorkApp.storeBIMSSPFileName = storeBIMSSPFileName;
    }

    /**
     * 保存数据
     * @param key 存取标签
     * @param object 需要存取值
     */
    public static void saveData(String key,Object object){
        Gson gson=new Gson();
        // A null value is stored as an empty string, which getData treats as absent and maps back
        // to null.
        if(object==null){
            SaveValueToShared.getInstance().saveToSP(singleton, key, "");
        }else{
            SaveValueToShared.getInstance().saveToSP(singleton, key, gson.toJson(object));
        }
    }

    /**
     * 获取需要对象数据
     * @param clazz 对象class
     * @param key 数据标签
     * @return key对应数据值
     */
    public static <T> T getData(Class<T> clazz,String key){
         Gson gson=new Gson();
        String result=
                SaveValueToShared.getInstance().getStringFromSP(singleton, key, "");
        // An empty result yields null without parsing. It is empty either because saveData stored
        // null or because the key is missing and the default "" came back.
        if(TextUtils.isEmpty(result)){
            return null;
        }else{
            return gson.fromJson(result,clazz);
        }
    }

    public static String getMacAddress() {
        if(TextUtils.isEmpty(macAddress)){
            macAddress=getData(String.class,"mac");
        }
        if(macAddress==null){
            macAddress="";
        }
        return macAddress;
    }

    public static void setMacAddress(String macAddress) {
        saveData("mac",macAddress);
        NetWorkApp.macAddress = macAddress;
    }

    public static List<FamilyDevice> getFamilyDeviceList() {
        if(familyDeviceList==null){
            // Needs the Type overload of getData because a Class cannot carry the element type;
            // the anonymous TypeToken subclass captures ArrayList<FamilyDevice>. Unlike the
            // default device, this returns null when nothing is stored, and the null field causes
            // a reload on each call.
            familyDeviceList=
                    getData(new TypeToken<ArrayList<FamilyDevice>>(){}.getType(),"FamilyDeviceList");
        }
        return familyDeviceList;
    }

    public static void setFamilyDeviceList(List<FamilyDevice> familyDeviceList) {
        saveData("FamilyDeviceList",familyDeviceList);
        NetWorkApp.familyDeviceList = familyDeviceList;
    }

    /**
     * 获取需要对象数据
     * @param type 对象type
     * @param key 数据标签
     * @return key对应数据值
     */
    public static <T> T getData(Type type, String key){
        Gson gson=new Gson();
        String result=
                SaveValueToShared.getInstance().getStringFromSP(singleton, key, "");
        if(TextUtils.isEmpty(result)){
            return null;
        }else{
            return gson.fromJson(result,type);
        }
    }
    public static FamilyDevice getDefaultDevice() {
        // Falls back to a new empty FamilyDevice when nothing is stored; the fallback is cached
        // but not saved. After setDefaultDevice(null), storage holds "" and the field is null, so
        // the next call reloads, gets null and returns a fresh FamilyDevice.
        if(mDefaultDevice==null){
            mDefaultDevice=getData(FamilyDevice.class,"FamilyDevice");
            if(mDefaultDevice==null){
               mDefaultDevice=new FamilyDevice();
            }
        }
        return mDefaultDevice;
    }
    /**
     * 设置默认设备
     * @param defaultDevice 默认设备
     */
    public static void setDefaultDevice(FamilyDevice defaultDevice) {
        mDefaultDevice = defaultDevice;
        saveData("FamilyDevice",defaultDevice);
    }


    public static boolean isSubscribeTopic() {
        return subscribeTopic;
    }

    public static void setSubscribeTopic(boolean subscribeTopic) {
        NetWorkApp.subscribeTopic = subscribeTopic;
    }

    public static UserInfoBean getUserInfoBean() {
        // Uses the same fallback as getDefaultDevice: a new UserInfoBean is cached in memory but
        // not persisted.
        if(userInfoBean==null){
            userInfoBean=getData(UserInfoBean.class,"UserInfoBean");
            if(userInfoBean==null){
                userInfoBean=new UserInfoBean();
            }
        }
        return userInfoBean;
    }

    public static void setUserInfoBean(UserInfoBean userInfoBean) {
        saveData("UserInfoBean",userInfoBean);
        NetWorkApp.userInfoBean = userInfoBean;
    }

    public static void setApplication(Context application) {
        // Keeps the application context of whatever Context is passed. It then derives versionName
        // by looking up the package whose name equals the current process name.
        singleton=application.getApplicationContext();
        versionName = getAppVersion(application, getAppProcessName(application));
    }

    public static String getAppProcessName(Context context) {
        //当前应用pid
        int pid = android.os.Process.myPid();
        //任务管理类
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //遍历所有应用
        List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
        // Picks the running process whose pid equals this one; returns "" when none matches.
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid)//得到当前应用
                return info.processName;//返回进程名
        }
        return "";
    }

    public static String getAppVersion(Context context, String packageName) {
        String version = packageName;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(packageName, 0);
            // On NameNotFoundException this assignment is skipped and the passed name itself is
            // returned, so versionName can end up holding the process name or "" rather than a
            // version.
            version = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getAppVersion() {
        return versionName;
    }

    public static void setMqttHeaderMap(Map<String,String> mqttHeaderMap) {
        saveData("mqttHeaderMap", mqttHeaderMap);
        NetWorkApp.mqttHeaderMap = mqttHeaderMap;
    }

    public static Map<String, String> getMqttHeader() {
        // Loads through the Type overload so that Gson restores a Map<String, String>. When no map
        // was saved it stays null and reloads on each call.
        if (NetWorkApp.mqttHeaderMap == null) {
            mqttHeaderMap = getData(new TypeToken<Map<String, String>>() {
            }.getType(), "mqttHeaderMap");
        }
        return mqttHeaderMap;
    }
}
