/*
 * Sends miracast and key-event requests to the Jarvis API, and builds the list of bound TVs in two
 * requests that run one after the other. getTvListStatus asks which MACs are online and sets each
 * device's online flag, then hands the list to queryAgentTopic whether that request succeeded or
 * failed. queryAgentTopic fills in each device's topic and id, picks the default device, stores
 * the list in NetWorkApp and reports it to every registered IMSSdkCallBack through onFetchBinds.
 * queryBindDeviceAgentTopic does the same topic step but reports through onBind. Requests run on
 * the io scheduler and results arrive on the main thread, while the map steps change the passed
 * FamilyDevice objects on the io thread.
 */
package com.zalritix.videoplus.client.screensdk.model;

import android.text.TextUtils;

import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.ZalritixBaseSubscriber;
import com.zalritix.videoplus.client.screensdk.bean.FamilyDevice;
import com.zalritix.videoplus.client.screensdk.bean.JarvisKeyEventBean;
import com.zalritix.videoplus.client.screensdk.bean.JarvisMiracastBean;
import com.zalritix.videoplus.client.screensdk.bean.JsonBaseResult;
import com.zalritix.videoplus.client.screensdk.bean.YstTvStatusListBean;
import com.zalritix.videoplus.client.screensdk.bean.YstTvTopicListBean;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videoplus.client.screensdk.retrofit.ApiManager;
import com.zalritix.videoplus.client.screensdk.retrofit.IJarvisApi;
import com.zalritix.videoplus.client.screensdk.util.YstConstants;
import com.zalritix.videoplus.client.screensdk.util.ZalritixLogUtils;
import com.zalritix.videoplus.client.screensdk.util.ZalritixMd5Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no state besides its log tag, so shared results are read and written only through NetWorkApp
 * and the YstApiUtils callback registry.
 */
public class JarvisModel {

    private static final String TAG = "JarvisModel";

    /**
     * A null callBack makes this fire-and-forget. Success means the result code is exactly "000";
     * any other code sends the server message to onFailure.
     */
    public void sendMiracast(final JarvisMiracastBean jarvisMiracastBean, final BaseModelCallBack<JsonBaseResult<String>> callBack) {
        ZalritixLogUtils.dTag(TAG, "Jarvis sendMiracast:" + jarvisMiracastBean);
        ApiManager.getInstance().apiJarvis().sendMiracast(jarvisMiracastBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<JsonBaseResult<String>>(IJarvisApi.JarvisCode.miracast) {
                    @Override
                    public void onNext(JsonBaseResult<String> jsonBaseResult) {
                        super.onNext(jsonBaseResult);
                        ZalritixLogUtils.dTag(TAG, "Jarvis sendMiracast success:" + jsonBaseResult.toString());
                        if (callBack != null) {
                            // The literal is compared first, so a null code goes to onFailure
                            // instead of throwing.
                            if ("000".equals(jsonBaseResult.getCode())) {
                                callBack.onResponse(jsonBaseResult);
                            } else {
                                callBack.onFailure(jsonBaseResult.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ZalritixLogUtils.dTag(TAG, "Jarvis sendMiracast error:" + e.getMessage());
                        if (callBack != null) {
                            // The failure text is e.toString(), which carries the exception class
                            // name, while the log line above uses only getMessage().
                            callBack.onFailure(e.toString());
                        }
                    }
                });
    }

    /**
     * Follows the same result and callback rules as sendMiracast but uses the keyEvent code for
     * the base subscriber.
     */
    public void sendKeyEvent(final JarvisKeyEventBean jarvisKeyEventBean, final BaseModelCallBack<JsonBaseResult<String>> callBack) {
        ZalritixLogUtils.dTag(TAG, "Jarvis sendKeyEvent:" + jarvisKeyEventBean);
        ApiManager.getInstance().apiJarvis().sendKeyEvent(jarvisKeyEventBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<JsonBaseResult<String>>(IJarvisApi.JarvisCode.keyEvent) {
                    @Override
                    public void onNext(JsonBaseResult<String> jsonBaseResult) {
                        super.onNext(jsonBaseResult);
                        ZalritixLogUtils.dTag(TAG, "Jarvis sendKeyEvent success:" + jsonBaseResult.toString());
                        if (callBack != null) {
                            if ("000".equals(jsonBaseResult.getCode())) {
                                callBack.onResponse(jsonBaseResult);
                            } else {
                                callBack.onFailure(jsonBaseResult.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ZalritixLogUtils.dTag(TAG, "Jarvis sendKeyEvent error:" + e.getMessage());
                        if (callBack != null) {
                            callBack.onFailure(e.toString());
                        }
                    }
                });
    }

    public void getTvListStatus(final List<FamilyDevice> msDeviceList, final String licensePlate) {
        // A copy of the registered listeners, so registering or removing a listener during the
        // loop does not disturb the iteration.
        List<YstApiUtils.IMSSdkCallBack> callBacks = new CopyOnWriteArrayList<YstApiUtils.IMSSdkCallBack>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());

        // With no devices, no request is made and listeners get an empty MsDevice list with code
        // "0000".
        if (msDeviceList == null || msDeviceList.isEmpty()) {
            if (!callBacks.isEmpty()) {
                List<YstApiUtils.MsDevice> deviceList = formatDeviceData(msDeviceList);
                for (YstApiUtils.IMSSdkCallBack callBacksItem : callBacks) {
                    callBacksItem.onFetchBinds("0000", null, deviceList, licensePlate);
                }
            }
            return ;
        }

        // Builds a body of the form {"deviceMacs":[mac1, mac2, ...]}, skipping null entries. The
        // same body is built again in queryAgentTopic.
        JSONArray tvStatusArray = new JSONArray();
        JSONObject tvStatusJson = new JSONObject();
        try {
            for (FamilyDevice tvDeviceBeansItem : msDeviceList) {
                if (tvDeviceBeansItem == null) {
                    continue;
                }
                tvStatusArray.put(tvDeviceBeansItem.getMac());
            }
            tvStatusJson.put("deviceMacs", tvStatusArray);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The devices asked about. An entry appended while the request is out (the TV a bind
        // reply adds) is not in the answer, so it keeps its own flag.
        final List<FamilyDevice> askedDevices = new ArrayList<>(msDeviceList);
        ApiManager.getInstance().apiJarvis().getTvListStatus(tvStatusJson.toString())
                .subscribeOn(Schedulers.io())
                .map(new Function<YstTvStatusListBean, List<FamilyDevice>>() {
                    @Override
                    public List<FamilyDevice> apply(YstTvStatusListBean ystTvStatusListBean) throws Exception {
                        // A missing bean or a code other than "000" returns the list untouched, so
                        // every device keeps the online flag it already had.
                        if (ystTvStatusListBean == null || !TextUtils.equals(ystTvStatusListBean.getResultCode(), "000")) {
                            return msDeviceList;
                        }
                        List<YstTvStatusListBean.DataBean> data = ystTvStatusListBean.getData();
                        if (data == null || data.isEmpty()) {
                            return msDeviceList;
                        }

                        for (FamilyDevice familyDeviceItem : askedDevices) {
                            if (familyDeviceItem == null || TextUtils.isEmpty(familyDeviceItem.getMac())) {
                                continue;
                            }

                            // Example: if AA and BB are asked and the reply lists only AA, AA gets
                            // online 1 and BB gets 0. A device with an empty MAC keeps its old
                            // flag.
                            boolean isExist = false;
                            for (YstTvStatusListBean.DataBean dataBeanItem : data) {
                                if (TextUtils.equals(familyDeviceItem.getMac(), dataBeanItem.getDeviceMac())) {
                                    familyDeviceItem.setOnline(1);
                                    isExist = true;
                                }
                            }

                            if (!isExist) {
                                familyDeviceItem.setOnline(0);
                            }
                        }
                        return msDeviceList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<List<FamilyDevice>>(IJarvisApi.JarvisCode.queryAgentStatus) {
                    @Override
                    public void onNext(List<FamilyDevice> familyDevices) {
                        super.onNext(familyDevices);
                        ZalritixLogUtils.dTag(TAG, "Jarvis getTvListStatus success:" + familyDevices);

                        // Runs on the main thread because of observeOn, and starts the second
                        // request with the same licensePlate.
                        queryAgentTopic(familyDevices, licensePlate);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ZalritixLogUtils.dTag(TAG, "Jarvis getTvListStatus error:" + e.getMessage());

                        // On error the original list goes on with its flags unchanged, so
                        // listeners still get onFetchBinds.
                        queryAgentTopic(msDeviceList, licensePlate);
                    }
                });
    }

    /**
     * Second step of the device refresh, also callable on its own. Listeners get onFetchBinds on
     * the empty-list path, on success and on error.
     */
    public void queryAgentTopic(final List<FamilyDevice> msDeviceList, final String licensePlate) {
        List<YstApiUtils.IMSSdkCallBack> callBacks = new CopyOnWriteArrayList<YstApiUtils.IMSSdkCallBack>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());

        if (msDeviceList == null || msDeviceList.isEmpty()) {
            if (!callBacks.isEmpty()) {
                List<YstApiUtils.MsDevice> deviceList = formatDeviceData(msDeviceList);
                for (YstApiUtils.IMSSdkCallBack callBacksItem : callBacks) {
                    callBacksItem.onFetchBinds("0000", null, deviceList, licensePlate);
                }
            }
            return ;
        }

        JSONArray tvStatusArray = new JSONArray();
        JSONObject tvStatusJson = new JSONObject();
        try {
            for (FamilyDevice tvDeviceBeansItem : msDeviceList) {
                if (tvDeviceBeansItem == null) {
                    continue;
                }
                tvStatusArray.put(tvDeviceBeansItem.getMac());
            }
            tvStatusJson.put("deviceMacs", tvStatusArray);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Read on the calling thread before the request and used only to build fallback topics for
        // devices the reply does not cover.
        final String topicPrefix = NetWorkApp.getUserInfoBean().getTopicPrefix();

        ApiManager.getInstance().apiJarvis().queryAgentTopic(tvStatusJson.toString())
                .subscribeOn(Schedulers.io())
                .map(new Function<YstTvTopicListBean, List<FamilyDevice>>() {
                    @Override
                    public List<FamilyDevice> apply(YstTvTopicListBean ystTvTopicListBean) throws Exception {
                        if (ystTvTopicListBean == null || !TextUtils.equals(ystTvTopicListBean.getResultCode(), "000")) {
                            return msDeviceList;
                        }
                        List<YstTvTopicListBean.DataBean> data = ystTvTopicListBean.getData();
                        if (data == null || data.isEmpty()) {
                            return msDeviceList;
                        }

                        // Devices found in the reply take the server topic and cid. Others get an
                        // id made from their MAC: for "AA:BB:CC:DD:EE:FF" the id is the MD5 of
                        // "aabbccddeeff" and the topic is topicPrefix followed by that id.
                        for (FamilyDevice familyDeviceItem : msDeviceList) {
                            if (familyDeviceItem == null || TextUtils.isEmpty(familyDeviceItem.getMac())) {
                                continue;
                            }

                            boolean isExist = false;
                            // Each matching entry is applied in turn, so when several entries
                            // share a MAC, the last one wins.
                            for (YstTvTopicListBean.DataBean dataBeanItem : data) {
                                if (TextUtils.equals(familyDeviceItem.getMac(), dataBeanItem.getDeviceMac())) {
                                    familyDeviceItem.setTopic(dataBeanItem.getTopic());
                                    familyDeviceItem.setBananaId(dataBeanItem.getCid());
                                    isExist = true;
                                }
                            }

                            if (!isExist) {
                                familyDeviceItem.setBananaId(ZalritixMd5Utils.getMd5(familyDeviceItem.getMac().toLowerCase().replace(":", "")));
                                familyDeviceItem.setTopic(String.format("%s%s", topicPrefix, familyDeviceItem.getBananaId()));
                            }
                        }

                        // relationTvUid works as a one-shot marker. When it is set, the device
                        // with that tvUid becomes the default, or the first device if none
                        // matches, or an empty FamilyDevice for an empty list. It is then cleared
                        // so later refreshes keep the chosen default.
                        String relationTvUid = NetWorkApp.getRelationTvUid();
                        if (!TextUtils.isEmpty(relationTvUid)) {
                            FamilyDevice tmpFamilyDevice = null;
                            for (FamilyDevice deviceItem : msDeviceList) {
                                if (TextUtils.equals(deviceItem.getTvUid(), relationTvUid)) {
                                    tmpFamilyDevice = deviceItem;
                                    break;
                                }
                            }
                            NetWorkApp.setRelationTvUid("");
                            if (tmpFamilyDevice == null) {
                                if (msDeviceList.size() > 0) {
                                    NetWorkApp.setDefaultDevice(msDeviceList.get(0));
                                } else {
                                    NetWorkApp.setDefaultDevice(new FamilyDevice());
                                }
                            } else {
                                NetWorkApp.setDefaultDevice(tmpFamilyDevice);
                            }
                        }
                        // Only reached when the reply is "000" with data. The early returns above
                        // skip both the default choice and this store, and still pass the list to
                        // listeners.
                        NetWorkApp.setFamilyDeviceList(msDeviceList);
                        return msDeviceList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<List<FamilyDevice>>(IJarvisApi.JarvisCode.queryAgentStatus) {
                    @Override
                    public void onNext(List<FamilyDevice> familyDevices) {
                        super.onNext(familyDevices);
                        ZalritixLogUtils.dTag(TAG, "Jarvis getTvListStatus success:" + familyDevices);

                        // The listeners are read again at delivery time, so anyone who registered
                        // while the request was out also gets this result.
                        List<YstApiUtils.IMSSdkCallBack> callBacks = new CopyOnWriteArrayList<YstApiUtils.IMSSdkCallBack>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
                        if (!callBacks.isEmpty()) {
                            List<YstApiUtils.MsDevice> deviceList = formatDeviceData(familyDevices);
                            for (YstApiUtils.IMSSdkCallBack callBacksItem : callBacks) {
                                callBacksItem.onFetchBinds("0000", null, deviceList, licensePlate);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ZalritixLogUtils.dTag(TAG, "Jarvis getTvListStatus error:" + e.getMessage());

                        // On error the unchanged list is reported with the same "0000" code, so
                        // listeners cannot tell this path from success by the code.
                        List<YstApiUtils.MsDevice> deviceList = formatDeviceData(msDeviceList);
                        List<YstApiUtils.IMSSdkCallBack> callBacks = new CopyOnWriteArrayList<YstApiUtils.IMSSdkCallBack>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
                        if (!callBacks.isEmpty()) {
                            for (YstApiUtils.IMSSdkCallBack callBacksItem : callBacks) {
                                callBacksItem.onFetchBinds("0000", null, deviceList, licensePlate);
                            }
                        }
                    }
                });

    }

    /**
     * Maps each FamilyDevice to an MsDevice in the same order. isMeTvDevice is set to true only
     * when relationType equals YstConstants.NET_DEFAULTUSER and otherwise keeps its default. A
     * null or empty input gives a new empty list.
     */
    private List<YstApiUtils.MsDevice> formatDeviceData(final List<FamilyDevice> msDeviceList) {
        if (msDeviceList == null || msDeviceList.isEmpty()) {
            return new ArrayList<>();
        } else {
            List<YstApiUtils.MsDevice> deviceList = new ArrayList<>();
            for (FamilyDevice familyItem : msDeviceList) {
                YstApiUtils.MsDevice msDevice = new YstApiUtils.MsDevice();
                msDevice.msid = familyItem.getTvUid();
                msDevice.msid_name = familyItem.getTvName();
                msDevice.licensePlate = familyItem.getLicensePlate();
                msDevice.mac = familyItem.getMac();
                if (TextUtils.equals(YstConstants.NET_DEFAULTUSER, familyItem.getRelationType())) {
                    msDevice.isMeTvDevice = true;
                }
                msDevice.isOnline = familyItem.getOnline();
                deviceList.add(msDevice);
            }
            return deviceList;
        }
    }

    /**
     * Runs the same topic lookup, default choice and NetWorkApp store as queryAgentTopic.
     * Listeners then get the caller's deviceList through onBind, not a list rebuilt from
     * msDeviceList, so that list does not reflect the reply. Unlike queryAgentTopic, there is no
     * empty-list shortcut.
     */
    public void queryBindDeviceAgentTopic(final List<YstApiUtils.MsDevice> deviceList, final List<FamilyDevice> msDeviceList) {
        JSONArray tvStatusArray = new JSONArray();
        JSONObject tvStatusJson = new JSONObject();
        try {
            for (FamilyDevice tvDeviceBeansItem : msDeviceList) {
                if (tvDeviceBeansItem == null) {
                    continue;
                }
                tvStatusArray.put(tvDeviceBeansItem.getMac());
            }
            tvStatusJson.put("deviceMacs", tvStatusArray);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        final String topicPrefix = NetWorkApp.getUserInfoBean().getTopicPrefix();
        ApiManager.getInstance().apiJarvis().queryAgentTopic(tvStatusJson.toString())
                .subscribeOn(Schedulers.io())
                .map(new Function<YstTvTopicListBean, List<FamilyDevice>>() {
                    @Override
                    public List<FamilyDevice> apply(YstTvTopicListBean ystTvTopicListBean) throws Exception {
                        if (ystTvTopicListBean == null || !TextUtils.equals(ystTvTopicListBean.getResultCode(), "000")) {
                            return msDeviceList;
                        }
                        List<YstTvTopicListBean.DataBean> data = ystTvTopicListBean.getData();
                        if (data == null || data.isEmpty()) {
                            return msDeviceList;
                        }

                        for (FamilyDevice familyDeviceItem : msDeviceList) {
                            if (familyDeviceItem == null || TextUtils.isEmpty(familyDeviceItem.getMac())) {
                                continue;
                            }

                            boolean isExist = false;
                            for (YstTvTopicListBean.DataBean dataBeanItem : data) {
                                if (TextUtils.equals(familyDeviceItem.getMac(), dataBeanItem.getDeviceMac())) {
                                    familyDeviceItem.setTopic(dataBeanItem.getTopic());
                                    familyDeviceItem.setBananaId(dataBeanItem.getCid());
                                    isExist = true;
                                }
                            }

                            if (!isExist) {
                                familyDeviceItem.setBananaId(ZalritixMd5Utils.getMd5(familyDeviceItem.getMac().toLowerCase().replace(":", "")));
                                familyDeviceItem.setTopic(String.format("%s%s", topicPrefix, familyDeviceItem.getBananaId()));
                            }
                        }

                        // Applies the same one-shot relationTvUid rule as queryAgentTopic: the
                        // matching device, else the first, else an empty device, and then the
                        // marker is cleared.
                        String relationTvUid = NetWorkApp.getRelationTvUid();
                        if (!TextUtils.isEmpty(relationTvUid)) {
                            FamilyDevice tmpFamilyDevice = null;
                            for (FamilyDevice deviceItem : msDeviceList) {
                                if (TextUtils.equals(deviceItem.getTvUid(), relationTvUid)) {
                                    tmpFamilyDevice = deviceItem;
                                    break;
                                }
                            }
                            NetWorkApp.setRelationTvUid("");
                            if (tmpFamilyDevice == null) {
                                if (msDeviceList.size() > 0) {
                                    NetWorkApp.setDefaultDevice(msDeviceList.get(0));
                                } else {
                                    NetWorkApp.setDefaultDevice(new FamilyDevice());
                                }
                            } else {
                                NetWorkApp.setDefaultDevice(tmpFamilyDevice);
                            }
                        }
                        NetWorkApp.setFamilyDeviceList(msDeviceList);
                        return msDeviceList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<List<FamilyDevice>>(IJarvisApi.JarvisCode.queryAgentStatus) {
                    @Override
                    public void onNext(List<FamilyDevice> familyDevices) {
                        super.onNext(familyDevices);
                        ZalritixLogUtils.dTag(TAG, "Jarvis getTvListStatus success:" + familyDevices);

                        List<YstApiUtils.IMSSdkCallBack> callBacks = new CopyOnWriteArrayList<YstApiUtils.IMSSdkCallBack>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
                        if (!callBacks.isEmpty()) {
                            for (YstApiUtils.IMSSdkCallBack callBacksItem : callBacks) {
                                // Success and error both pass the same caller-supplied deviceList
                                // with code "0000".
                                callBacksItem.onBind("0000", null, deviceList);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ZalritixLogUtils.dTag(TAG, "Jarvis getTvListStatus error:" + e.getMessage());

                        List<YstApiUtils.IMSSdkCallBack> callBacks = new CopyOnWriteArrayList<YstApiUtils.IMSSdkCallBack>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
                        if (!callBacks.isEmpty()) {
                            for (YstApiUtils.IMSSdkCallBack callBacksItem : callBacks) {
                                callBacksItem.onBind("0000", null, deviceList);
                            }
                        }
                    }
                });

    }
}
