/*
 * Carries optional playback hints: network type, carrier, preferred codec and a free-form
 * extension string. All four start null, and the setters store whatever is passed, null included,
 * without validation.
 */
package com.zendarel.video.components.widgets.bean;

import com.zendarel.video.components.constants.Codec;
import com.zendarel.video.components.constants.NetworkType;
import com.zendarel.video.mgsv_palyer_sdk.constant.Carrier;

/**
 * 播放的扩展属性
 */
public class PlayExtRequest {

    private NetworkType networkType; //当前网络类型，NetworkType.WIFI 或者 NetworkType.MOBILE

    private Carrier carrier; //运营商信息，Carrier.CMCC、Carrier.CUCC、Carrier.CTCC

    private Codec preferredCodec; //首选编码

    /**
     * Free-form text with no format enforced here; callers must agree on its content among
     * themselves.
     */
    private String extInfo;

    public NetworkType getNetworkType() {
        return networkType;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    public Carrier getCarrier() {
        return carrier;
    }

    public void setCarrier(Carrier carrier) {
        this.carrier = carrier;
    }

    public Codec getPreferredCodec() {
        return preferredCodec;
    }

    public void setPreferredCodec(Codec preferredCodec) {
        this.preferredCodec = preferredCodec;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
