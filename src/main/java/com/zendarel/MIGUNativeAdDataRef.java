/*
 * Contract for one native ad item. It exposes getters for its style, texts, images, duration and
 * ad marks, and takes a context and key-value parameters. It accepts a listener for its events and
 * offers calls the app makes on it: onCalled and the deep-link start and success.
 */
package com.zendarel;

import android.content.Context;

/**
 * One native ad item; its material_style tells which data class it is.
 */
public interface MIGUNativeAdDataRef {
    int getMaterialStyle();

    String getAdType();

    String getTitle();

    String getSubTitle();

    String getImage();

    String getIcon();

    String getDuration();

    String getAdMark();

    String getAdMarkFlag();

    String getAdOwner();

    String getAdOwnerFlag();

    String getImgeTextTemplate();

    void setContext(Context context);

    void setParameter(String key, String value);

    void onEventListener(MIGUAdItemNativeEventListener listener);

    void onCalled();

    void onDeeplinkStart();

    void onDeeplinkSucc();
}
