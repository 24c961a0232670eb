/*
 * Stand-in for com.hpplay.sdk.source.bean.CastBean (the Lelink screen-cast SDK), which the registry does not serve: which session a player callback is about.
 */
package com.hpplay.sdk.source.bean;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class CastBean {

    /** The receiver of the session. */
    public LelinkServiceInfo serviceInfo;
}
