/*
 * Pairs a function code with a readable message; WatchListApi.ML implements it.
 */
package com.zalritix.videoplus.client.screensdk.retrofit;

public interface PlatformFuncCode {

    String getCode();

    String getMessage();
}
