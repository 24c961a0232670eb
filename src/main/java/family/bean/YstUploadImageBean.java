package family.bean;

/**
 * Answer of the file upload (wxcloud/upload): where the stored file and its thumbnail are served.
 */
public class YstUploadImageBean {
    private String code;
    private String message;
    /**
     * url and thumbnail stay null unless the answer carries them, since there are no setters.
     */
    private String url;
    private String thumbnail;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
