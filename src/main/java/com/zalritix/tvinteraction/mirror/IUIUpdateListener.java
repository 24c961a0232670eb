/*
 * Callbacks carrying SDK binding, device-list, network and connection events to the UI;
 * APICastActivity acts only on device lists and network changes.
 */
package com.zalritix.tvinteraction.mirror;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

/**
 * 界面更新回调
 */
public interface IUIUpdateListener {

    void onBindSuccess();

    void onUpdateDevices(List<LelinkServiceInfo> services);

    void onNetChanged();

    void onConnect(LelinkServiceInfo info);

    void onDisconnect(LelinkServiceInfo info);
}
