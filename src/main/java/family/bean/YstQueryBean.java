/*
 * Holds the album query answer: a code and message, plus the albums as a list of DataDTO. Only
 * getters are shown, so the values come from the object being filled when the answer is read.
 */
package family.bean;

import java.util.List;

/**
 * Answer of the album query (collection/query): the albums of one owner under data.
 */
public class YstQueryBean {
    private String code;
    private String message;
    /**
     * This list is null, not empty, if the answer carries no data; callers check for that before
     * iterating.
     */
    private List<DataDTO> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataDTO> getData() {
        return data;
    }

    /**
     * One album.
     */
    public static class DataDTO {
        /**
         * Every album field, including createTime, is a plain string, so no date parsing happens
         * here.
         */
        private String id;
        private String collectionName;
        private String collectionType;
        private String description;
        private String coverUrl;
        private String createHeadImg;
        private String createTime;

        public String getId() {
            return id;
        }

        public String getCollectionName() {
            return collectionName;
        }

        public String getCollectionType() {
            return collectionType;
        }

        public String getDescription() {
            return description;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getCreateHeadImg() {
            return createHeadImg;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
