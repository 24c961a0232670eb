/*
 * Builds a JSON snapshot of the phone's network and signed-in user, sends it as the "states" field
 * of a device report, and fetches the family TV list. It flattens that list into FamilyDevice
 * entries and updates the default device and device list held in NetWorkApp. One lazily created
 * instance owns an MCModel for report and TV-list calls and a BananaMsgModel for banana info. The
 * states object is shared between calls, and each report refreshes it with put before it is
 * serialized.
 */
package com.zalritix.videoplus.client.screensdk.banana;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.bean.BaseBean;
import com.zalritix.videoplus.client.screensdk.bean.Devices;
import com.zalritix.videoplus.client.screensdk.bean.FamilyDevice;
import com.zalritix.videoplus.client.screensdk.bean.FamilyDeviceList;
import com.zalritix.videoplus.client.screensdk.bean.UserInfoBean;
import com.zalritix.videoplus.client.screensdk.model.BananaMsgModel;
import com.zalritix.videoplus.client.screensdk.model.BaseModelCallBack;
import com.zalritix.videoplus.client.screensdk.model.MCModel;
import com.zalritix.videoplus.client.screensdk.util.BimsUtils;
import com.zalritix.videoplus.client.screensdk.util.InternetUtil;
import com.zalritix.videoplus.client.screensdk.util.YstConstants;
import com.zalritix.videoplus.client.screensdk.util.ZalritixLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MsConnectManager {

    private final String TAG = MsConnectManager.class.getSimpleName();

    private MCModel mModel;
    /**
     * Reused across reports; each put replaces the earlier value for the same key.
     */
    private JSONObject states = new JSONObject();
    private BananaMsgModel mBananaMsgModel;


    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile MsConnectManager msConnectManager;

    private MsConnectManager() {
        if (mModel == null) {
            mModel = new MCModel();
        }

        if(mBananaMsgModel == null){
            mBananaMsgModel = new BananaMsgModel();
        }
    }

    public static MsConnectManager getInstance() {
        if (msConnectManager == null) {
            synchronized (MsConnectManager.class) {
                if (msConnectManager == null) {
                    msConnectManager = new MsConnectManager();
                }
            }
        }
        return msConnectManager;
    }

    /**
     * Reads user info and the current network (IP, SSID, gateway and gateway MAC) from NetWorkApp
     * and InternetUtil into states. A JSONException is only printed, so keys put before the
     * failure stay set.
     */
    public void initDeviceInfo(String bananaId) {
        UserInfoBean userInfo = NetWorkApp.getUserInfoBean();
        String localIP = InternetUtil.getLocalIP(InternetUtil.getNetworkType(NetWorkApp.singleton));
        String ssid = InternetUtil.getSSID(NetWorkApp.singleton);
        String gateWay = InternetUtil.getWifiGateWay(NetWorkApp.singleton);
        try {
            states.put("longitude", "");
            states.put("latitude", "");
            states.put("intranetIp", localIP);
            states.put("ssid", ssid);
            states.put("gateWay", gateWay);
            states.put("type", "APP");
            states.put("typeId", userInfo.getUid());
            states.put("result", "");
            states.put("tvAnonymousUid", bananaId);
            // Putting null with org.json removes the key, so templateId, serviceAddr, jIdAddr and
            // tvName are absent from the serialized states.
            states.put("templateId", null);
            states.put("jId", userInfo.getJid());
            states.put("nickName", userInfo.getNickName());
            states.put("serviceAddr", null);
            states.put("jIdAddr", null);
            states.put("tvName",null);
            states.put("faceImg", userInfo.getFaceImg());
            states.put("gateWayMac",InternetUtil.getGateWayMac(gateWay));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the serialized states to the caller's own map under "states", then posts it. The
     * caller's map is changed by this call.
     */
    public void reportDeviceInfo(String bananId, Map<String, String> param, BaseModelCallBack<Boolean> back) {
        initDeviceInfo(bananId);
        param.put("states",states.toString());
        mModel.reportDeviceInfo(param,new BaseModelCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                // Only a response code of 0 is forwarded, as true; other codes call neither
                // callback method.
                if (baseBean.getCode() == 0) {
                    if (back != null) {
                        back.onResponse(true);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (back != null) {
                    back.onFailure(msg);
                }
            }
        });
    }

    /**
     * Requests the TV list. On a "0" code it builds one FamilyDevice per owner/TV pair, in the
     * order they arrive, and publishes the result to NetWorkApp before calling back.
     */
    public void getTvList(final BaseModelCallBack<FamilyDeviceList> callBack, String bananaId, String uid, String sysTime) {
        mModel.getTvList(new BaseModelCallBack<Devices>() {
            @Override
            public void onResponse(Devices vo) {
                // Any other code is passed to onFailure as the failure message.
                if (vo.getCode().equals("0")) {
                    FamilyDeviceList familyDeviceList = new FamilyDeviceList();
                    List<FamilyDevice> deviceList = new ArrayList<>();
                    // Never changed, so an owner with a single TV gets number 0.
                    int num = 0;
                    int defaultNum = 0;
                    String tvUid = NetWorkApp.getDefaultDevice().getTvUid();
                    String licensePlate = vo.getLicensePlate();
                    familyDeviceList.setLicensePlate(licensePlate);
                    for (Devices.OwnerListBean ownerBean : vo.getOwnerList()) {
                        int i = 0;
                        for (Devices.OwnerListBean.TvListBean tvBean : ownerBean.getTvList()) {
                            i++;
                            FamilyDevice family = new FamilyDevice();
                            family.setOwnerNickName(ownerBean.getOwnerNickName());
                            family.setOwnerUid(ownerBean.getOwnerUid());
                            family.setState(tvBean.getState());
                            family.setTvUid(tvBean.getTvUid());
                            family.setTvName(tvBean.getTvName());
                            String tvuid = tvBean.getTvUid();
                            family.setMac(tvBean.getMac());
                            family.setRelationType(ownerBean.getRelationType());
                            family.setJid(tvBean.getTvJid());
                            family.setRawNickName(ownerBean.getOwnerNickName());
                            family.setLicensePlate(tvBean.getLicensePlate());
                            // Owners with several TVs number them from 1. For example, owner A
                            // with two TVs gives 1 and 2, and owner B with one TV gives 0.
                            if (ownerBean.getTvList().size() > 1) {
                                family.setNum(i);
                            } else {
                                family.setNum(num);
                            }
                            // Records the list index where the current default device's tvUid
                            // appears.
                            if (TextUtils.equals(tvuid, tvUid)) {
                                defaultNum = deviceList.size();
                            }

                            // Falls back to the index of a device whose owner relation is
                            // NET_DEFAULTUSER, but only while defaultNum is still 0.
                            if (defaultNum == 0 && TextUtils.equals(YstConstants.NET_DEFAULTUSER, ownerBean.getRelationType())) {
                                defaultNum = deviceList.size();
                            }

                            deviceList.add(family);
                        }
                    }

                    int size = deviceList.size();

                    //当关联后，获取到了绑定设备的TVUID，则切换当前设备为关联设备。
                    String intentTvUid = NetWorkApp.getRelationTvUid();
                    // A pending relation tvUid decides the new default device, then is cleared so
                    // later list refreshes do not apply it again.
                    if (!TextUtils.isEmpty(intentTvUid)) {
                        FamilyDevice familyDevice = null;
                        for (FamilyDevice device : deviceList) {
                            if (TextUtils.equals(device.getTvUid(), intentTvUid)) {
                                familyDevice = device;
                                break;
                            }
                        }
                        NetWorkApp.setRelationTvUid("");
                        // If no device matches, the first device becomes the default. If the list
                        // is empty, a blank FamilyDevice is used instead.
                        if (familyDevice == null){
                            if (size > 0) {
                                NetWorkApp.setDefaultDevice(deviceList.get(0));
                            }else{
                                NetWorkApp.setDefaultDevice(new FamilyDevice());
                            }
                        }else{
                            NetWorkApp.setDefaultDevice(familyDevice);
                        }
                    }

                    // The same list instance is stored in NetWorkApp and in the returned
                    // FamilyDeviceList.
                    NetWorkApp.setFamilyDeviceList(deviceList);

                    familyDeviceList.setFamilyDevices(deviceList);
                    if (callBack != null) {
                        ZalritixLogUtils.i("mModel deviceList2:"+ (new Gson()).toJson(familyDeviceList));
                        callBack.onResponse(familyDeviceList);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFailure(vo.getCode());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callBack != null) {
                    callBack.onFailure(msg);
                }
            }
        }, bananaId, uid, sysTime);
    }

    public void getJidXmpp(final BaseModelCallBack<BaseBean> callBack) {
        mModel.getJidXmpp(callBack);
    }

    public void getBananaInfo(final BaseModelCallBack<BaseBean> callBack) {
        mBananaMsgModel.getBananaInfo(callBack);
    }


    /**
     * Sends an initial report with an empty bananaId and no callback, so its outcome is not
     * observed. Both "version" and "area" take the BIMS_DOMAIN value.
     */
    public void reportTogether() {
        Map<String, String> params = new HashMap<>();
        params.put("init", "true");
        params.put("operType", "Ukonwn");
        params.put("reportType", "NOSCANCODE");
        params.put("version", BimsUtils.getInstance().getValue("BIMS_DOMAIN"));
        params.put("area", BimsUtils.getInstance().getValue("BIMS_DOMAIN"));
        MsConnectManager.getInstance().reportDeviceInfo("", params, null);
    }

}
