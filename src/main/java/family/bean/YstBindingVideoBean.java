package family.bean;

/**
 * Plain answer (code and message) of adding a video, deleting a photo or deleting an album.
 */
public class YstBindingVideoBean {
    /**
     * code is text, so compare it as a string.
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
