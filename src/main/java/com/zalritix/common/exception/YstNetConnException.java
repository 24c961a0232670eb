/*
 * Unchecked exception, so methods can throw it without declaring it.
 */
package com.zalritix.common.exception;

public class YstNetConnException extends RuntimeException {
    public YstNetConnException() {
    }

    public YstNetConnException(String detailMessage) {
        super(detailMessage);
    }
}
