/*
 * Callback contract an ad view uses to report clicks (with press and release coordinates),
 * exposures, and deeplink start and success, and to receive a native-event listener.
 */
package com.zendarel;

import android.view.View;

public interface MIGUAdDataEvent {
    void onClick(View view);

    void onClicked(int downX, int downY, int upX, int upY,
                   View view);

    void onExposured(View view);

    void onDeeplinkStart();

    void onDeeplinkSucc();

    void onEventListener(
            MIGUAdItemNativeEventListener listener);

    public abstract void setClickViewCoordinateTop(int left, int top,
                                                   int width, int height);
}
