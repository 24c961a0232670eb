/*
 * Stand-in for com.hpplay.sdk.source.api.IBindSdkListener (the Lelink screen-cast SDK), which the registry does not serve: the result of bindSdk.
 */
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
