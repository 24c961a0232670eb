/*
 * Collects the fields of one uploaded file through setters only. Every field, including shootTime
 * and resourceLength, is a string and stays null until it is set, so the object is filled in and
 * then handed on whole.
 */
package family.bean;

/**
 * One uploaded file as it is bound to the photo stream or to an album (an item of "resourceList").
 */
public class YstBindBean {
    private String thumbnailUrl;
    private String resourceUrl;
    private String resourceType;
    private String info;
    private String md5;
    private String location;
    private String shootTime;
    /**
     * The length is held as text rather than a number, so no conversion or range check happens
     * here.
     */
    private String resourceLength;

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setShootTime(String shootTime) {
        this.shootTime = shootTime;
    }

    public void setResourceLength(String resourceLength) {
        this.resourceLength = resourceLength;
    }
}
