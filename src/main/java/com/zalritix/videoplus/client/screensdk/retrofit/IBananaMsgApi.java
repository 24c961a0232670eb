package com.zalritix.videoplus.client.screensdk.retrofit;

/**
 * Message service client on the BIMS_MOBILE_UCS base; the SDK creates it but sends nothing through
 * it (messages go over MQTT).
 */
public interface IBananaMsgApi {
}
