/*
 * Sync-screen message whose payload names a device to bind, tagged with syncScreenType BindDevice
 * so receivers can tell it apart.
 */
package com.zalritix.tvinteraction.bean;

import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;

/**
 * 同屏绑定设备
 */
public class YstTvSyncScreenBindContent extends YstTvSyncScreenBaseContent<YstTvSyncScreenBindContent.BindDeviceData> {

    public static class BindDeviceData {
        public YstApiUtils.MsDevice device;
        public String syncScreenType = "BindDevice";
    }
}
