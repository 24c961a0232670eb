/*
 * Mutable holder that pairs a time string with a query result and a list of that result's DataDTO
 * entries. Each getter and setter reads or writes its field directly, with no checks or copying.
 */
package family.bean;

import java.util.List;

public class YstAlbumTimeDataBean {
    private String time;
    private YstQueryResourceBean ystQueryPhotoBean;
    private List<YstQueryResourceBean.DataDTO> dataDTOS;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public YstQueryResourceBean getYstQueryPhotoBean() {
        return ystQueryPhotoBean;
    }

    public void setYstQueryPhotoBean(YstQueryResourceBean ystQueryPhotoBean) {
        this.ystQueryPhotoBean = ystQueryPhotoBean;
    }

    public List<YstQueryResourceBean.DataDTO> getDataDTOS() {
        return dataDTOS;
    }

    public void setDataDTOS(List<YstQueryResourceBean.DataDTO> dataDTOS) {
        this.dataDTOS = dataDTOS;
    }
}
