/*
 * Generic wrapper for Jarvis responses: a string code and message around a typed data payload. T
 * is the payload type chosen for each call, and data stays null until set.
 */
package video.bean;

/**
 * Description : Jarvis 接口的通用返回，code 为 "0" 表示成功，data 为具体内容
 */
public class YstTvJarvisBaseResult<T> {

    private String code;
    private String message;
    private T data;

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
}
