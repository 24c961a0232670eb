package com.zendarel.bussiness;

/**
 * How an ad view tells the layout that holds it to go away; true when it was torn down.
 */
public interface InternalListener {
    /**
     * AdUiHandler calls this on MSG_CLOSE and ignores the result.
     */
    boolean onAdDestroy();
}
