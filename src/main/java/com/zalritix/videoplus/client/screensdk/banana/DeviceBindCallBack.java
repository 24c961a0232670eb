/*
 * Turns the result of a bind request into listener events. On success it builds a one-element list
 * holding an online MsDevice, and a FamilyDevice marked as same-network with plate "0". It appends
 * that device to the list NetWorkApp.getFamilyDeviceList() returns and passes both lists to
 * YstJarvisManager.queryBindDeviceAgentTopic. A false result reports "0002" and a failure reports
 * "4000" with the error text to each registered IMSSdkCallBack. Each listener list is copied into
 * a CopyOnWriteArrayList first, so listeners added or removed during a callback do not disturb the
 * loop.
 */
package com.zalritix.videoplus.client.screensdk.banana;

import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.bean.FamilyDevice;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videoplus.client.screensdk.model.BaseModelCallBack;
import com.zalritix.videoplus.client.screensdk.util.YstConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class DeviceBindCallBack extends BaseModelCallBack<Boolean> {
    private final JxManager jxManager;
    private final String tvUid;
    private final String msidName;
    private final String mac;

    DeviceBindCallBack(JxManager jxManager, String msid_name, String tvUid, String mac) {
        this.jxManager = jxManager;
        this.msidName = msid_name;
        this.tvUid = tvUid;
        this.mac = mac;
    }

    @Override
    public void onResponse(Boolean success) {
        // The snapshot copies the registered listeners, so later registration changes do not
        // affect this delivery.
        List<YstApiUtils.IMSSdkCallBack> list = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
        if (success) {
            List<YstApiUtils.MsDevice> devices = new ArrayList<>();
            YstApiUtils.MsDevice device = new YstApiUtils.MsDevice();
            // The new TV is described with the name, uid and MAC given to the constructor; on this
            // path no listener is called directly.
            device.isOnline = 1;
            device.msid_name = msidName;
            device.msid = tvUid;
            device.mac = mac;
            devices.add(device);
            List<FamilyDevice> familyDeviceList = NetWorkApp.getFamilyDeviceList();
            FamilyDevice fd = new FamilyDevice();
            fd.setLicensePlate("0");
            fd.setMac(mac);
            fd.setTvUid(tvUid);
            fd.setTvName(msidName);
            fd.setState(YstConstants.NET_STATE_SAME_NET);
            familyDeviceList.add(fd);
            YstJarvisManager.getInstance().queryBindDeviceAgentTopic(devices,familyDeviceList);
        } else {
            if (!list.isEmpty()) {
                for (YstApiUtils.IMSSdkCallBack callBack : list) {
                    callBack.onBind("0002", "create relation failure", null);
                }
            }
        }
    }

    @Override
    public void onFailure(String error) {
        List<YstApiUtils.IMSSdkCallBack> list = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
        if (!list.isEmpty()) {
            for (YstApiUtils.IMSSdkCallBack callBack : list) {
                callBack.onBind("4000", error, null);
            }
        }
    }
}
