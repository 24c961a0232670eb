/*
 * Stand-in for com.hpplay.sdk.source.browse.api.IBrowseListener (the Lelink screen-cast SDK), which the registry does not serve: receives the whole list of receivers found so far.
 */
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {

    int BROWSE_SUCCESS = 1;

    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
