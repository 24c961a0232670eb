package com.zalritix.common.base;

/**
 * Common server reply: code "0" is success, with the payload in data.
 */
public class YstBaseResult<T> {
    private String code;
    private String message;
    private T data;

    /**
     * A null code counts as failure. The presenters' own success check uses "000" instead.
     */
    public boolean isSuccess() {
        return "0".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
