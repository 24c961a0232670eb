/*
 * Pairs one discovered LelinkServiceInfo with an integer mirror state that YstBrowseAdapter reads
 * and writes; the state defaults to 0, the adapter's END.
 */
package com.zalritix.tvinteraction.mirror.data;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class MirrorDataBean {

    private LelinkServiceInfo lelinkServiceInfo;
    /**
     * Holds YstBrowseAdapter's LOADING (-1), END (0) or SCREEN (1).
     */
    private int isMirror = 0;

    public LelinkServiceInfo getLelinkServiceInfo() {
        return lelinkServiceInfo;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo lelinkServiceInfo) {
        this.lelinkServiceInfo = lelinkServiceInfo;
    }

    public int isMirror() {
        return isMirror;
    }

    public void setMirror(int mirror) {
        isMirror = mirror;
    }

    public MirrorDataBean(LelinkServiceInfo lelinkServiceInfo, int isMirror) {
        this.lelinkServiceInfo = lelinkServiceInfo;
        this.isMirror = isMirror;
    }
}
