package com.zendarel.video.components.constants;

/**
 * 视频编码
 */
public enum Codec {H264, H265}
