package business.bean;

/**
 * UCS mobile/sendValidateCode 的返回，resultCode 为 "000" 或 "BSS-000" 表示短信已发出
 */
public class YstValidateCodeBean {
    /**
     * Compare as a string; both "000" and "BSS-000" mean sent.
     */
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }
}
