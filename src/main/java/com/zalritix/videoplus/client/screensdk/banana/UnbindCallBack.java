/*
 * Handles the unbind response for one TV uid and relays it to every registered IMSSdkCallBack.
 * Transport errors are reported as "4000" with the error message, server code "000" as "0000", and
 * any other code as "0002" with the server message. On success, if the unbound TV was the default
 * device, the default moves to the first entry of NetWorkApp's family list. If that list is null
 * or empty, the default becomes a new empty FamilyDevice.
 */
package com.zalritix.videoplus.client.screensdk.banana;

import android.text.TextUtils;

import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.ZalritixBaseSubscriber;
import com.zalritix.videoplus.client.screensdk.bean.FamilyDevice;
import com.zalritix.videoplus.client.screensdk.bean.JsonBaseResult;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videoplus.client.screensdk.retrofit.PlatformFuncCode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class UnbindCallBack extends ZalritixBaseSubscriber<JsonBaseResult> {
    private final JxManager jxManager;
    private final String tvAnonymousUid;

    /**
     * The function code is handed to the base subscriber, and the TV uid is kept for comparison
     * with the default device on success.
     */
    UnbindCallBack(JxManager jxManager, PlatformFuncCode unbindFamily, String tvAnonymousUid) {
        super(unbindFamily);
        this.jxManager = jxManager;
        this.tvAnonymousUid = tvAnonymousUid;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        List<YstApiUtils.IMSSdkCallBack> list = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
        if (!list.isEmpty()) {
            for (YstApiUtils.IMSSdkCallBack callBack : list) {
                callBack.onUnBind("4000",e.getMessage());
            }
        }
    }

    @Override
    public void onNext(JsonBaseResult content) {
        List<YstApiUtils.IMSSdkCallBack> list = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
        if ("000".equals(content.getCode())) {
            for (YstApiUtils.IMSSdkCallBack callBack : list) {
                callBack.onUnBind("0000", "");
            }
            // Listeners are notified before the default is replaced. A different TV being unbound
            // leaves the current default untouched.
            if (TextUtils.equals(NetWorkApp.getDefaultDevice().getTvUid(), tvAnonymousUid)) {
                List<FamilyDevice> familyDevices = NetWorkApp.getFamilyDeviceList();
                if (familyDevices != null && familyDevices.size() > 0) {
                    NetWorkApp.setDefaultDevice(familyDevices.get(0));
                } else {
                    NetWorkApp.setDefaultDevice(new FamilyDevice());
                }
            }
        } else {
            for (YstApiUtils.IMSSdkCallBack callBack : list) {
                callBack.onUnBind("0002",content.getMessage());
            }
        }
    }
}
