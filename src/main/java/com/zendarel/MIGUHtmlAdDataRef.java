package com.zendarel;

/**
 * An HTML ad: its markup (getMa) is shown by the app, which reports exposure and clicks back,
 * directly or through MIGUHtmlJavaScriptInterface.
 */
public abstract class MIGUHtmlAdDataRef {
    public abstract String getAdUnitId();

    public abstract String getMa();

    public abstract void onExposured();

    public abstract void onClicked();

    /**
     * Registers the listener that gets this ad's item events after exposure and click.
     */
    public abstract void onEventListener(MIGUAdItemNativeEventListener eventListener);
}
