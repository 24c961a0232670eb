package family.bean;

import java.util.List;

/**
 * Answer of an album's resource query (collection/queryResource/{code}): its photos or videos
 * under data.
 */
public class YstQueryResourceBean {
    /**
     * The bean reads only the status and the resources, with no setters.
     */
    private String code;
    private String message;
    private List<DataDTO> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * null unless the answer carries it; the day grouping in YstTimeDataUtils turns null into an
     * empty list.
     */
    public List<DataDTO> getData() {
        return data;
    }

    /**
     * One resource of the album. It has the fields of a stream resource and is one, so the detail
     * pager (YstVideoFragment) shows and deletes it like the photos and videos of the stream.
     */
    public static class DataDTO extends YstQueryPhotoBean.ResourceListDTO {
    }
}
