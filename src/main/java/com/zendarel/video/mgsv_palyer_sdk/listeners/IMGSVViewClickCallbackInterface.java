/*
 * Generic item-click callback that receives a key of type K with a value of type T.
 */
package com.zendarel.video.mgsv_palyer_sdk.listeners;

public interface IMGSVViewClickCallbackInterface<K,T> {
    void onItemClick(K key, T t);
}
