/*
 * Stand-in for com.iflytek.cloud.InitListener of the iFlytek speech SDK, which the registry does
 * not serve: told the recogniser's init result code.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
