/*
 * Holds one page of the stream query answer. total is the count the answer reports, and
 * resourceList holds only this page's entries. Each entry is a ResourceListDTO, which implements
 * Serializable, so it can be passed whole to another screen.
 */
package family.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the photo and video stream query (photo/queryPhoto): one page of resources.
 */
public class YstQueryPhotoBean {
    private String code;
    private String message;
    /**
     * total stays apart from resourceList's size and can be larger when the answer is one page of
     * many; it reads 0 if never set.
     */
    private int total;
    private List<ResourceListDTO> resourceList;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getTotal() {
        return total;
    }

    public List<ResourceListDTO> getResourceList() {
        return resourceList;
    }

    /**
     * Replaces the whole list reference; nothing here copies or merges it with the previous page.
     */
    public void setResourceList(List<ResourceListDTO> resourceList) {
        this.resourceList = resourceList;
    }

    /**
     * One photo or video; Serializable because the detail pager gets it in its arguments.
     */
    public static class ResourceListDTO implements Serializable {
        /**
         * Every field is a String, so the whole entry serializes without needing any other type to
         * be Serializable.
         */
        private String code;
        private String resourceType;
        private String resourceUrl;
        private String thumbnailUrl;
        private String faceImg;
        private String uploadNickName;
        private String createTime;

        public String getCode() {
            return code;
        }

        public String getResourceType() {
            return resourceType;
        }

        public String getResourceUrl() {
            return resourceUrl;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public String getFaceImg() {
            return faceImg;
        }

        public String getUploadNickName() {
            return uploadNickName;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
