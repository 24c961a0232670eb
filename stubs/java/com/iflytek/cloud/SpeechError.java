/*
 * Stand-in for com.iflytek.cloud.SpeechError of the iFlytek speech SDK, which the registry does
 * not serve: an error code with its description.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return description;
    }
}
