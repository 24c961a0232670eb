package family.bean;

/**
 * Answer of adding photos to the photo stream (photo/batchAddPhoto).
 */
public class YstBindingPhotoBean {
    /**
     * code is text, so compare it as a string, not as a number.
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
