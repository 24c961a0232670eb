package family.bean;

/**
 * Answer of updating an album (collection/update).
 */
public class YstUpdateBean {
    /**
     * Only the status is read; the bean has no album fields.
     */
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
