/*
 * A caller binds the boot-screen view, calls play, and then reports each playback step to the item
 * through the on-methods: start, the three quartiles and the end, plus screen, pause, skip and
 * mute changes.
 */
package com.zendarel.bussiness.bootscreenad;

import android.content.Context;
import android.view.View;

import com.zendarel.MIGUAdBootScreenView;
import com.zendarel.MIGUVideoAdItemEventListener;

/**
 * Playback and click events of a boot-screen video ad.
 */
public interface BootScreenVideoAdEvent {
    void bindVideoView(MIGUAdBootScreenView view);

    void play();

    void onStart();

    void onFirstQuartile();

    void onMiddle();

    void onThirdQuartile();

    void onOver();

    void onFullScreen();

    void onExitFullScreen();

    void onPause();

    void onResume();

    void onRewind();

    void onSkip();

    void onMute();

    void onUnMute();

    void onPoint(int point);

    void onClick(View view);

    /**
     * Takes the press and release coordinates together with the view that was clicked.
     */
    void onClicked(int downX, int downY, int upX, int upY, View clickView);

    void onDeeplinkStart();

    void onDeeplinkSucc();

    void onEventListener(MIGUVideoAdItemEventListener listener);

    void setClickViewCoordinateTop(int x1, int y1, int x2, int y2);

    void setContext(Context context);

    void setParameter(String key, String value);
}
