/*
 * Mutable holder that pairs a time string with a photo query result and a list of its
 * ResourceListDTO entries. The accessors read and write the fields directly, without copying or
 * validation.
 */
package family.bean;

import java.util.List;

public class YstTimeDataBean {
    private String time;
    private YstQueryPhotoBean ystQueryPhotoBean;
    /**
     * Stored by reference, so later edits to the caller's list show through getResourceList.
     */
    private List<YstQueryPhotoBean.ResourceListDTO>resourceList;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public YstQueryPhotoBean getYstQueryPhotoBean() {
        return ystQueryPhotoBean;
    }

    public void setYstQueryPhotoBean(YstQueryPhotoBean ystQueryPhotoBean) {
        this.ystQueryPhotoBean = ystQueryPhotoBean;
    }

    public List<YstQueryPhotoBean.ResourceListDTO> getResourceList() {
        return resourceList;

    }

    public void setResourceList(List<YstQueryPhotoBean.ResourceListDTO> resourceList) {
        this.resourceList = resourceList;
    }
}
