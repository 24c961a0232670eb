package family.bean;

/**
 * Answer of creating the user's album space (photo/createAlbum).
 */
public class YstCreateAlbumBean {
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
