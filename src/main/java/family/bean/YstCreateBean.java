package family.bean;

/**
 * Answer of creating an album (collection/create): the new album under data.
 */
public class YstCreateBean {
    private String code;
    private String message;
    /**
     * This reuses YstQueryBean.DataDTO, so a change to that class changes how this answer is read
     * too.
     */
    private YstQueryBean.DataDTO data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public YstQueryBean.DataDTO getData() {
        return data;
    }
}
