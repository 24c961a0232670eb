/*
 * Stand-in for com.hpplay.sdk.source.browse.api.IServiceInfoParseListener (the Lelink screen-cast SDK), which the registry does not serve: the receiver a QR code, pin code or sink
 * parameters name; result 1 when found, 0 with a null info when not.
 */
package com.hpplay.sdk.source.browse.api;

public interface IServiceInfoParseListener {
    void onParseResult(int result, LelinkServiceInfo info);
}
