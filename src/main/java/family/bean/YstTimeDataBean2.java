/*
 * Holds a list whose entries are of this same outer type. It also nests a separate holder that
 * pairs a time string with a photo query result and its resource list. Both classes are plain
 * fields with accessors and a toString.
 */
package family.bean;

import java.util.List;

public class YstTimeDataBean2 {
    private List<YstTimeDataBean2> list;

    public List<YstTimeDataBean2> getList() {
        return list;
    }

    public void setList(List<YstTimeDataBean2> list) {
        this.list = list;
    }
    /**
     * Static, so it can be created without an outer instance; the outer class's list is not typed
     * to hold it.
     */
    public static class YstTransformationBean {
        private String time;
        private YstQueryPhotoBean ystQueryPhotoBean;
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

        @Override
        public String toString() {
            return "YstTransformationBean{" +
                    "time='" + time + '\'' +
                    ", ystQueryPhotoBean=" + ystQueryPhotoBean +
                    ", resourceList=" + resourceList +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Delegates to the list's own toString, which prints each element in turn, so nested lists
        // print recursively and a null list prints as null.
        return "YstTimeDataBean{" +
                "list=" + list +
                '}';
    }
}
