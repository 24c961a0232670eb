/*
 * Stand-in for com.iflytek.cloud.ErrorCode of the iFlytek speech SDK, which the registry does not
 * serve: the result codes the code compares with.
 */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** The recogniser has no session (it was destroyed). */
    public static final int ERROR_ENGINE_INIT_FAIL = 21001;
    /** Nothing was said before listening stopped. */
    public static final int MSP_ERROR_NO_DATA = 10118;
}
