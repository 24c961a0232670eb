/*
 * Data holder for a message read or delete response, holding only its string result code.
 */
package video.bean;

/**
 * Description : 消息已读、删除的返回，resultCode 为 "000" 表示成功
 */
public class YstMessageResultBean {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
