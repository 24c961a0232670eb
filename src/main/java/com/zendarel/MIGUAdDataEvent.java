package com.zendarel;

import android.view.View;

public interface MIGUAdDataEvent {
    void onClick(View paramView);

    void onClicked(int paramInt1, int paramInt2, int paramInt3, int paramInt4,
                   View paramView);

    void onExposured(View paramView);

    void onDeeplinkStart();

    void onDeeplinkSucc();

    void onEventListener(
            MIGUAdItemNativeEventListener paramMIGUAdItemNativeEventListener);

    /**
     * Takes the click view's left and top edges with its width and height. Public and abstract add
     * nothing in an interface.
     */
    public abstract void setClickViewCoordinateTop(int left, int top,
                                                   int width, int height);
}
