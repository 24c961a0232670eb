/*
 * Data holder for a Jarvis bind or unbind response, holding only its string result code.
 */
package video.bean;

/**
 * Description : Jarvis 用户绑定、解绑的返回，resultCode 为 "000" 表示成功
 */
public class YstTvJarvisBindUserBean {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
