package com.zendarel.video.components.constants;

/**
 * 当前网络类型
 */
public enum NetworkType {WIFI, MOBILE, UNKNOWN}
