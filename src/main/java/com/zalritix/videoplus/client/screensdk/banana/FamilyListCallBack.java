/*
 * Relays a family device list response. On success the devices and their license plate go to
 * YstJarvisManager.getTvListStatus. On failure each registered IMSSdkCallBack gets onFetchBinds
 * with "4003", the error text, no devices and an empty string.
 */
package com.zalritix.videoplus.client.screensdk.banana;

import com.zalritix.videoplus.client.screensdk.bean.FamilyDeviceList;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videoplus.client.screensdk.model.BaseModelCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class FamilyListCallBack extends BaseModelCallBack<FamilyDeviceList> {
    private final JxManager jxManager;

    FamilyListCallBack(JxManager jxManager) {
        this.jxManager = jxManager;
    }

    @Override
    public void onResponse(FamilyDeviceList familyDeviceList) {
        // The plate returned with the list is forwarded alongside the devices rather than read
        // from NetWorkApp.
        String licensePlate = familyDeviceList.getLicensePlate();
        YstJarvisManager.getInstance().getTvListStatus(familyDeviceList.getFamilyDevices(), licensePlate);
    }

    @Override
    public void onFailure(String error) {
        List<YstApiUtils.IMSSdkCallBack> list = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
        if (!list.isEmpty()) {
            for (YstApiUtils.IMSSdkCallBack callBack : list) {
                callBack.onFetchBinds("4003", error, null, "");
            }
        }
    }
}
