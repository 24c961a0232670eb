package com.zalritix.videoplus.client.screensdk.bean;

/**
 * Common reply of the UCS, Jarvis and content servers: a code ("000" is success), a message and a
 * payload that some servers put under "data" and others under "content".
 */
public class JsonBaseResult<T> {
    /**
     * Text, so success is the string "000", not a number.
     */
    private String code;
    private String message;
    private T data;
    /**
     * Only one of data and content is expected to be filled, depending on the server. The other
     * stays null.
     */
    private T content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Prints both payloads through their own toString.
        return "JsonBaseResult{code='" + code + "', message='" + message + "', data=" + data + ", content=" + content + "}";
    }
}
