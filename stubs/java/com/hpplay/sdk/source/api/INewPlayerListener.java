/*
 * Stand-in for com.hpplay.sdk.source.api.INewPlayerListener (the Lelink screen-cast SDK), which the registry does not serve: the state of a cast or mirror session.
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.bean.CastBean;

public interface INewPlayerListener {

    void onLoading(CastBean castBean);

    void onStart(CastBean castBean);

    void onPause(CastBean castBean);

    void onCompletion(CastBean castBean, int i);

    void onStop(CastBean castBean);

    void onSeekComplete(CastBean castBean, int i);

    void onInfo(CastBean castBean, int i, int i1);

    void onInfo(CastBean castBean, int i, String s);

    void onError(CastBean castBean, int what, int extra);

    void onVolumeChanged(CastBean castBean, float v);

    void onPositionUpdate(CastBean castBean, long duration, long position);
}
