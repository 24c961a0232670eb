/*
 * Stand-in for the authentication listener of the Lelink screen-cast SDK (set with option 65540),
 * which the registry does not serve: the SDK's check of the app id and secret at its vendor's cloud.
 * The stand-in has no such cloud and reports nothing to it.
 */
package com.hpplay.sdk.source.api;

public interface IAuthListener {

    void onAuthSuccess();

    void onAuthFailed(int code);
}
