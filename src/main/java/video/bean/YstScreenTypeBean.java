/*
 * Data holder for one filter category: its key and value, a list of conditions and a list of sort
 * options. A condition holds all its choices in one comma-separated string, which has to be split
 * to get single choices. A sort option carries the request key and value together with a display
 * title.
 */
package video.bean;

import java.util.List;

/**
 * Description : 筛选分类（label.json 的一项）：key/value 为分类本身，condition 为分类下的筛选条件，
 * sort 为排序方式
 */
public class YstScreenTypeBean {

    private String key;
    private String value;
    private List<ConditionBean> condition;
    /**
     * Null until set, like every list field in this class.
     */
    private List<SortBean> sort;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<ConditionBean> getCondition() {
        return condition;
    }

    public void setCondition(List<ConditionBean> condition) {
        this.condition = condition;
    }

    public List<SortBean> getSort() {
        return sort;
    }

    public void setSort(List<SortBean> sort) {
        this.sort = sort;
    }

    /**
     * 一个筛选条件，value 为以逗号分隔的可选值，如 "内地,香港"
     */
    public static class ConditionBean {
        private String key;
        /**
         * One string holds every choice; splitting "内地,香港" on the comma gives two choices, 内地 and
         * 香港.
         */
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * 一种排序，title 为显示的名字，key/value 为请求参数，如 sort / views_desc
     */
    public static class SortBean {
        private String key;
        private String value;
        /**
         * Display text only. The request parameters come from key and value, so changing the title
         * does not change the query.
         */
        private String title;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
