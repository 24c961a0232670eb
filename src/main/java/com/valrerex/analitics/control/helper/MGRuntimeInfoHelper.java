/*
 * Static helpers that collect runtime values for the SDK: device and network fields as string
 * maps, the "userInfo" preferences, the installation id and the session id. Nearly all of them go
 * through SdkUtil's shared application context, so setApplicationContext must run before any of
 * the others. getDeviceInfo, getNetworkInfo, getUserInfo and getInstallationId catch their own
 * exceptions and return null, or "" for the installation id.
 */
package com.valrerex.analitics.control.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrerex.analitics.common.SdkUtil;
import com.valrerex.analitics.control.core.FormatJson;
import com.valrerex.analitics.control.core.SessionTime;
import com.valrerex.analitics.domain.ClientData;
import com.valrerex.analitics.domain.DeviceData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MGRuntimeInfoHelper {

    //获取设备信息
    public static Map<String, String> getDeviceInfo(){
        try{
            //根据当前环境，更新session中保存的所有设备相关信息
            SdkUtil.updateCurrentParams();
            SessionTime session = SessionTime.getInstance(getApplicationContext());
            //更新设备信息
            DeviceData deviceData = new DeviceData("userId", SdkUtil.userId);
            // The current SdkUtil.userId is pushed into the session before FormatJson builds the
            // device JSON, so the returned userId reflects the latest value.
            session.updateDevice(deviceData);

            //获取设备信息
            if(session != null){

                String jsonStr = FormatJson.getDeviceInfo();
                JSONObject deviceJson = new JSONObject(jsonStr);
                // opt returns null for an absent field, so such keys are still present in the map
                // with null values.
                Map map = new HashMap<String,String>();
                map.put("appchannel", deviceJson.opt("appchannel"));
                map.put("phoneMode", deviceJson.opt("phoneMode"));
                map.put("phoneBrand", deviceJson.opt("phoneBrand"));
                map.put("os", deviceJson.opt("os"));
                map.put("userId", deviceJson.opt("userId"));
                map.put("imei", deviceJson.opt("imei"));
                map.put("udid", deviceJson.opt("udid"));
                map.put("apppkg", deviceJson.opt("apppkg"));
                map.put("osversion", deviceJson.opt("osversion"));
                map.put("appVersion", deviceJson.opt("appVersion"));
                map.put("sdkversion", deviceJson.opt("sdkversion"));
                return map;
            }else{
                throw new Exception("session not init");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    //获取网络信息
    public static Map<String, String> getNetworkInfo(){
        try{
            //获取session
            SessionTime session = SessionTime.getInstance(getApplicationContext());
            //获取设备信息
            if(session != null){
                //更新网络
                String networkType = session.getCurrentNetworkType();
                ClientData clientData = new ClientData("networkType", networkType);
                session.updateClient(clientData);

                // A two-field JSON string is built by hand from the client info's networkType and
                // the device info's macId, which is exposed under the lower-case key "macid".
                String jsonStr = "{\"networkType\":\""+new JSONObject(FormatJson.getClientInfo()).optString("networkType")+"\""+",\"macid\":\""+new JSONObject(FormatJson.getDeviceInfo()).optString("macId")+"\"}";
                JSONObject networkJson = new JSONObject(jsonStr);
                Map map = new HashMap<String,String>();
                map.put("networkType", networkJson.opt("networkType"));
                map.put("macid", networkJson.opt("macid"));
                return map;
            }else{
                throw new Exception("session not init");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static void setApplicationContext(Context context) {
        // Only context.getApplicationContext() is kept, not the passed context itself.
        SdkUtil.applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return SdkUtil.applicationContext;
    }

    public static synchronized Map<String, String> getUserInfo() {
        try {
            SharedPreferences sp = getApplicationContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            // The map holds every entry in the "userInfo" preferences file, minus the one entry
            // that is also named "userInfo".
            Map<String, String> map = (Map<String, String>) sp.getAll();
            map.remove("userInfo");
            return map;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String getInstallationId() {
        try{
            Context context = getApplicationContext();
            // The id comes from SessionTime. Any exception is printed and turns into "".
            return SessionTime.getInstance(context).generateInstallationId(context);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";

    }

    public static String getCurrentUserSessionId(){
        // Returns SdkUtil's shared field as it stands, with no default.
        return SdkUtil.sessionId;
    }
}
