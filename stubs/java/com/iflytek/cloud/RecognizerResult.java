/*
 * Stand-in for com.iflytek.cloud.RecognizerResult of the iFlytek speech SDK, which the registry
 * does not serve: one dictation result as the service's JSON text.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
