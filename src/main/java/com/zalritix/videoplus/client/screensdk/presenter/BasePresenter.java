/*
 * Defines an empty interface that declares no methods or constants.
 */
package com.zalritix.videoplus.client.screensdk.presenter;

public interface BasePresenter {

}
