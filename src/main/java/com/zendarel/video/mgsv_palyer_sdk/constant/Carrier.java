/*
 * Mobile carriers the code distinguishes, with UNKNOWN for any other network.
 */
package com.zendarel.video.mgsv_palyer_sdk.constant;

public enum Carrier {CHINA_MOBILE, CHINA_UNICOM, CHINA_TELECOM, UNKNOWN}
