/*
 * Stand-in for com.hpplay.sdk.source.api.IConnectListener (the Lelink screen-cast SDK), which the registry does not serve: a receiver connected, or disconnected / failed to connect
 * (what tells which).
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {

    int WHAT_DISCONNECT = 212000;
    int WHAT_CONNECT_FAILED = 212010;

    void onConnect(LelinkServiceInfo serviceInfo, int extra);

    void onDisconnect(LelinkServiceInfo serviceInfo, int what, int extra);
}
