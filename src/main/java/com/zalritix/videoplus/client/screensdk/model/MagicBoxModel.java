/*
 * Manages the binding between this phone and TV boxes through three signed requests: bind, list
 * bound boxes, and unbind. Each runs on the IO scheduler and delivers its result on the Android
 * main thread. Results go two ways: into shared state held by NetWorkApp (the family device list,
 * the default device and the relation TV uid), and to the IMSSdkCallBack instances registered with
 * YstApiUtils. A successful bind or list passes device lists on to YstJarvisManager. unbindFamily
 * finds the family id in the device list that queryBindDevice stores, so that list must be loaded
 * before an unbind can send a non-empty family id.
 */
package com.zalritix.videoplus.client.screensdk.model;

import android.text.TextUtils;

import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.ZalritixBaseSubscriber;
import com.zalritix.videoplus.client.screensdk.banana.YstJarvisManager;
import com.zalritix.videoplus.client.screensdk.bean.BindDeviceList;
import com.zalritix.videoplus.client.screensdk.bean.BindDeviceResult;
import com.zalritix.videoplus.client.screensdk.bean.FamilyDevice;
import com.zalritix.videoplus.client.screensdk.bean.JsonBaseResult;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils.IMSSdkCallBack;
import com.zalritix.videoplus.client.screensdk.retrofit.ApiManager;
import com.zalritix.videoplus.client.screensdk.retrofit.IMagicBoxApi;
import com.zalritix.videoplus.client.screensdk.util.BimsUtils;
import com.zalritix.videoplus.client.screensdk.util.YstConstants;
import com.zalritix.videoplus.client.screensdk.util.YstSignUtils;
import com.zalritix.videoplus.client.screensdk.util.ZalritixLogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MagicBoxModel {
    private static final String TAG = "MagicBoxModel";
    /**
     * volatile makes a thread that sees a non-null value also see a fully built instance, which
     * the unlocked first check in getInstance relies on.
     */
    private static volatile  MagicBoxModel boxModel = null;

    private MagicBoxModel(){
    }

    /**
     * Returns the shared instance.
     * @return model
     */
    public static MagicBoxModel getInstance(){
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if(boxModel == null){
            synchronized (MagicBoxModel.class){
                if(boxModel == null){
                    boxModel = new MagicBoxModel();
                }
            }
        }
        return boxModel;
    }

    /**
     * bind tv
     * @param tvUid the TV's uid, from its QR code
     * @param msid_name device name
     */
    public void bindDevice(String tvUid,String msid_name) {
        Map<String, String> params = new HashMap<>();
        // Appending an empty string turns the uid into text whatever its type, and a null uid
        // becomes the text "null".
        params.put("uid", NetWorkApp.getUserInfoBean().getUid() + "");
        params.put("mac", NetWorkApp.getMacAddress());
        params.put("deviceName", msid_name);
        params.put("tvUid", tvUid);
        params.put("serviceChannelId", "MOBILE_INDEPENDENT_APP");
        // The sign is computed over the five fields already in the map, so it must come after all
        // of them, and any field put in afterwards is not covered by it. The key is read from
        // BimsUtils' stored values, with a default used when none is stored.
        String signId = YstSignUtils.getSign(params, BimsUtils.getInstance().getSpValue("BIMS_MOBILE_UCS_MQTT_KEY", "YOUR_MQTT_SIGN_KEY"));
        params.put("sign", signId);

        ApiManager.getInstance().apiMagicBox().bindDevice(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<BindDeviceResult>(IMagicBoxApi.MagicBoxCode.bindDevice) {
                    @Override
                    public void onNext(BindDeviceResult bindDeviceResult) {
                        super.onNext(bindDeviceResult);
                        ZalritixLogUtils.dTag(TAG, "MagicBox bindDevice success:" + bindDeviceResult.toString());
                        // The registered callbacks are copied into a snapshot so that a callback
                        // which adds or removes itself during dispatch does not disturb the loop.
                        // On the success branch no callback is called here; the result goes on
                        // through YstJarvisManager instead.
                        List<IMSSdkCallBack> imsSdkCallBacks = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
                        // Only the result code "000" counts as success. Any other code, including
                        // null, sends "0002" to every callback.
                        if ("000".equals(bindDeviceResult.getResultCode())) {
                            //Binding success
                            BindDeviceResult.DataBean data = bindDeviceResult.getData();
                            // Clearing the relation TV uid stops a later queryBindDevice from
                            // using it to choose the default device.
                            NetWorkApp.setRelationTvUid("");
                            List<YstApiUtils.MsDevice> msDeviceList = new ArrayList<>();
                            // The box entry is built from what this call already knows: online,
                            // the name passed in, this phone's MAC, and the family uid as msid
                            // when the response carries data. Without data, msid keeps its default
                            // value.
                            YstApiUtils.MsDevice msDevice = new YstApiUtils.MsDevice();
                            msDevice.isOnline = 1;
                            msDevice.msid_name = msid_name;
                            if (data != null) {
                                msDevice.msid = data.getFamilyUid();
                            }
                            msDevice.mac = NetWorkApp.getMacAddress();
                            msDeviceList.add(msDevice);

                            // The new box is appended to the list returned by
                            // NetWorkApp.getFamilyDeviceList(), next to any boxes already loaded
                            // by queryBindDevice.
                            List<FamilyDevice> familyDeviceList = NetWorkApp.getFamilyDeviceList();
                            FamilyDevice familyDevice = new FamilyDevice();
                            familyDevice.setLicensePlate("0");
                            familyDevice.setMac(NetWorkApp.getMacAddress());
                            if (data != null) {
                                familyDevice.setTvUid(data.getFamilyUid());
                            }
                            familyDevice.setTvName(msid_name);
                            // The box was just bound from this phone, so it is recorded as on the
                            // same network and online, as msDevice above (a refresh already past
                            // its Jarvis status step lists this entry as it is).
                            familyDevice.setState(YstConstants.NET_STATE_SAME_NET);
                            familyDevice.setOnline(1);
                            familyDevice.setDeviceCode("0");
                            if (bindDeviceResult.getData() != null) {
                                familyDevice.setFamilyId(bindDeviceResult.getData().getId());
                            }
                            familyDeviceList.add(familyDevice);
                            // Both the one-entry box list and the full family list go to
                            // YstJarvisManager, which continues the bind flow from here.
                            YstJarvisManager.getInstance().queryBindDeviceAgentTopic(msDeviceList, familyDeviceList);
                        } else {
                            if (!imsSdkCallBacks.isEmpty()) {
                                for (IMSSdkCallBack callBack : imsSdkCallBacks) {
                                    callBack.onBind("0002", "create relation failure", null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ZalritixLogUtils.dTag(TAG, "MagicBox bindDevice error:" + e.getMessage());
                        List<IMSSdkCallBack> bindCallBack = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
                        if (!bindCallBack.isEmpty()) {
                            for (IMSSdkCallBack callBack : bindCallBack) {
                                callBack.onBind("4000", e.getMessage(), null);
                            }
                        }
                    }
                });
    }

    /**
     * query bound devices
     */
    public void queryBindDevice() {
        // The listing request signs only the uid and channel. As in bindDevice, the sign must be
        // added last.
        Map<String, String> params = new HashMap<>();
        params.put("uid", NetWorkApp.getUserInfoBean().getUid() + "");
        params.put("serviceChannelId", "MOBILE_INDEPENDENT_APP");
        String signId = YstSignUtils.getSign(params, BimsUtils.getInstance().getSpValue("BIMS_MOBILE_UCS_MQTT_KEY", "YOUR_MQTT_SIGN_KEY"));
        params.put("sign", signId);
        ApiManager.getInstance().apiMagicBox().queryBindDevice(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<BindDeviceList>(IMagicBoxApi.MagicBoxCode.queryBindDevice) {
                    @Override
                    public void onNext(BindDeviceList bindDeviceList) {
                        super.onNext(bindDeviceList);
                        ZalritixLogUtils.dTag(TAG, "MagicBox queryBindDevice success:" + bindDeviceList.toString());
                        if ("000".equals(bindDeviceList.getResultCode())) {
                            //Query success
                            List<FamilyDevice> familyDeviceList = new ArrayList<>();
                            List<BindDeviceList.DataBean> dataBeans = bindDeviceList.getData();
                            // Each returned entry becomes a FamilyDevice tagged "CMS". Online
                            // state and network state are not set here and are left to the status
                            // query below.
                            for (BindDeviceList.DataBean dataBean : dataBeans) {
                                FamilyDevice familyDevice = new FamilyDevice();
                                familyDevice.setTvUid(dataBean.getUid());
                                familyDevice.setTvName(dataBean.getDeviceName());
                                familyDevice.setMac(dataBean.getMac());
                                familyDevice.setAbilityString(dataBean.getAbilityString());
                                familyDevice.setDeviceCode(dataBean.getDeviceCode());
                                familyDevice.setFamilyId(dataBean.getFamilyId());
                                familyDevice.setLicensePlate("CMS");
                                familyDeviceList.add(familyDevice);
                            }

                            // A stored relation TV uid chooses the new default device. Example:
                            // relation uid A with list [B, A] makes A the default. Relation uid C
                            // with list [B, A] falls back to B, the first entry. An empty list
                            // gives an empty FamilyDevice. When no relation uid is stored, the
                            // default device is left unchanged.
                            String desTvUId = NetWorkApp.getRelationTvUid();

                            if (!TextUtils.isEmpty(desTvUId)) {
                                FamilyDevice familyDevice = null;
                                for (FamilyDevice tmp : familyDeviceList) {
                                    if (TextUtils.equals(tmp.getTvUid(), desTvUId)) {
                                        familyDevice = tmp;
                                        break;
                                    }
                                }
                                // The relation uid is cleared whether or not a match was found, so
                                // it is applied to one listing only.
                                NetWorkApp.setRelationTvUid("");
                                if (familyDevice == null) {
                                    if (familyDeviceList.size() > 0) {
                                        NetWorkApp.setDefaultDevice(familyDeviceList.get(0));
                                    } else {
                                        NetWorkApp.setDefaultDevice(new FamilyDevice());
                                    }
                                } else {
                                    NetWorkApp.setDefaultDevice(familyDevice);
                                }
                            }
                            // The stored list is replaced before the status query, so
                            // unbindFamily's family-id lookup sees these entries from now on.
                            NetWorkApp.setFamilyDeviceList(familyDeviceList);
                            YstJarvisManager.getInstance().getTvListStatus(familyDeviceList, "CMS");
                        } else {
                            // Both a non-"000" result and a request error reach the callbacks
                            // through onFetchBinds with "4003". Here the message is the server's
                            // text; in onError it is the exception message.
                            List<IMSSdkCallBack> bindCallBack = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
                            if (!bindCallBack.isEmpty()) {
                                for (IMSSdkCallBack callBack : bindCallBack) {
                                    callBack.onFetchBinds("4003", bindDeviceList.getResultMessage(), null, "");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ZalritixLogUtils.dTag(TAG, "MagicBox queryBindDevice error:" + e.getMessage());
                        List<IMSSdkCallBack> bindCallBack = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
                        if (!bindCallBack.isEmpty()) {
                            for (IMSSdkCallBack callBack : bindCallBack) {
                                callBack.onFetchBinds("4003", e.getMessage(), null, "");
                            }
                        }
                    }
                });
    }

    /**
     * unbind
     * @param tvAnonymousUid anonymousUid
     */
    public void unbindFamily(final String tvAnonymousUid) {
        // familyId stays an empty string when no cached device matches the given uid, and the
        // unbind request is still sent with it.
        String familyId = "";

        List<FamilyDevice> familyDeviceList = NetWorkApp.getFamilyDeviceList();
        if (familyDeviceList != null && !familyDeviceList.isEmpty()) {
            // The first matching entry wins, and null entries are skipped.
            for (FamilyDevice device : familyDeviceList) {
                if (device != null && TextUtils.equals(device.getTvUid(), tvAnonymousUid)) {
                    ZalritixLogUtils.dTag(TAG, "getFamilyId from deviceList:" + device.getFamilyId());
                    familyId = device.getFamilyId();
                    break;
                }
            }
        }

        Map<String, String> params = new HashMap<>();
        // Unbinding identifies the user as memberUid, not uid. The sign is added last, as in the
        // other requests.
        params.put("memberUid", NetWorkApp.getUserInfoBean().getUid() + "");
        params.put("familyId", familyId);
        params.put("serviceChannelId", "MOBILE_INDEPENDENT_APP");
        String signId = YstSignUtils.getSign(params, BimsUtils.getInstance().getSpValue("BIMS_MOBILE_UCS_MQTT_KEY", "YOUR_MQTT_SIGN_KEY"));
        params.put("sign", signId);
        ApiManager.getInstance().apiMagicBox().unbindFamily(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<JsonBaseResult<String>>(IMagicBoxApi.MagicBoxCode.unbindFamily) {
                    @Override
                    public void onNext(JsonBaseResult<String> result) {
                        super.onNext(result);
                        ZalritixLogUtils.dTag(TAG, "MagicBox unbindFamily success:" + result.toString());
                        List<IMSSdkCallBack> unbindCallBack = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
                        // The unbind response reports success through getCode() with "000".
                        if ("000".equals(result.getCode())) {
                            // Callbacks hear "0000" before the default device is reset, so a
                            // callback that reads the default device still sees the box that was
                            // just unbound.
                            for (IMSSdkCallBack callBack : unbindCallBack) {
                                callBack.onUnBind("0000", "");
                            }
                            // The default device is reset only when it is the one just unbound. It
                            // becomes the first other cached device, or an empty FamilyDevice when
                            // there is none.
                            if (TextUtils.equals(NetWorkApp.getDefaultDevice().getTvUid(), tvAnonymousUid)) {
                                List<FamilyDevice> lists = NetWorkApp.getFamilyDeviceList();
                                FamilyDevice next = new FamilyDevice();
                                if (lists != null) {
                                    for (FamilyDevice device : lists) {
                                        if (device != null && !TextUtils.equals(device.getTvUid(), tvAnonymousUid)) {
                                            next = device;
                                            break;
                                        }
                                    }
                                }
                                NetWorkApp.setDefaultDevice(next);
                            }
                        }
                        else {
                            // A non-success result sends "0002" with the server's message.
                            for (IMSSdkCallBack callBack : unbindCallBack) {
                                callBack.onUnBind("0002", result.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ZalritixLogUtils.dTag(TAG, "MagicBox unbindFamily error:" + e.getMessage());
                        List<IMSSdkCallBack> unbindCallBack = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
                        if (!unbindCallBack.isEmpty()) {
                            // A request error sends "4000" with the exception message.
                            for (IMSSdkCallBack callBack : unbindCallBack) {
                                callBack.onUnBind("4000", e.getMessage());
                            }
                        }
                    }
                });
    }
}
