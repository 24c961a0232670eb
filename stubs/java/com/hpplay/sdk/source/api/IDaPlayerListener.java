/*
 * Stand-in for the DA (receiver-side advert) player listener of the Lelink screen-cast SDK, which
 * the registry does not serve: an advert the receiver plays before a cast starts and stops. The
 * stand-in's receivers play no adverts.
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.bean.CastBean;

public interface IDaPlayerListener {

    void onStart(CastBean castBean);

    void onStop(CastBean castBean);
}
