/*
 * Value holder for a network change: whether a connection exists and which kind, coded as one of
 * the NET_TYPE constants. The no-argument constructor leaves it disconnected with netType 0, which
 * equals NET_TYPE_WIFI.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

/**
 * 网络变化事件类
 * */
public class MGSVPlayerNetEvent {

  public static final int NET_TYPE_WIFI = 0;
  public static final int NET_TYPE_MOBILE = 1;
  public static final int NET_TYPE_UNKNOW = -1;

  private boolean isConnected;
  private int netType;

  public MGSVPlayerNetEvent() {}

  public MGSVPlayerNetEvent(boolean isConnected, int netType) {
    this.isConnected = isConnected;
    this.netType = netType;
  }

  public boolean isConnected() {
    return isConnected;
  }

  public void setConnected(boolean connected) {
    isConnected = connected;
  }

  public int getNetType() {
    return netType;
  }

  public void setNetType(int netType) {
    this.netType = netType;
  }

}
