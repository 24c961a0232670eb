/*
 * Serializable snapshot of a screen's scroll position, sent as screen-sync data. It holds type
 * codes, the page number, a position state and the first and last items. It also carries a sync
 * type, start and end times, the current menu title and index, and a preload flag. ItemBean
 * locates one item by item, flow and content ids with their indexes and a percent. Neither class
 * has logic beyond accessors.
 */
package video.bean;

import java.io.Serializable;

/**
 * Description : 投屏数据
 */

public class YstScreenScrollDataBean implements Serializable {
        /**
         * type : 0
         * page : 1
         * firstItem : {"itemIndex":0,"contentName":"3-6分类演示节目A00002","itemId":"8a896aa85e7611e88f7e000c290dbe68","flowIndex":0,"percent":0,"contentId":"8a896aa85e7611e88f7e000c290dbe68","contentIndex":0,"flowId":"8a896aa85e7611e88f7e000c290dbe68"}
         */

        private int type;
        private String positionState;//4种状态：FORWARD，REPLAY，HOME，RECOMMEND
        /**
         * stype is a separate int from type; the class does not relate the two or restrict their
         * values.
         */
        private int stype;
        private int page;

        /**
         * firstItem and lastItem share the ItemBean shape and are independent; either may be null,
         * and nothing checks that firstItem comes before lastItem.
         */
        private ItemBean firstItem;
        private ItemBean lastItem;
        private String syncScreenType;
        /**
         * startTime and endTime are ints defaulting to 0, with no ordering check between them.
         */
        private int startTime;// 开始时间
        private int endTime;//结束时间
        private String menuTitle;
        private int menuIndex;
        /**
         * isPreLoad is exposed through isPreLoad() and setPreLoad, so JavaBeans tools see a
         * property named preLoad, while field-based mappers see the field name isPreLoad.
         */
        private boolean isPreLoad;



    public String getPositionState() {
        return positionState;
    }

    public void setPositionState(String positionState) {
        this.positionState = positionState;
    }

    /**
     * The accessors from here on only read or write their field, with no validation or side
     * effects.
     */
    public int getStype() {
            return stype;
        }

        public void setStype(int stype) {
            this.stype = stype;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public ItemBean getFirstItem() {
            return firstItem;
        }

        public void setFirstItem(ItemBean firstItem) {
            this.firstItem = firstItem;
        }

        public String getSyncScreenType() {
            return syncScreenType;
        }

        public void setSyncScreenType(String syncScreenType) {
            this.syncScreenType = syncScreenType;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public String getMenuTitle() {
            return menuTitle;
        }

        public void setMenuTitle(String menuTitle) {
            this.menuTitle = menuTitle;
        }

        public int getMenuIndex() {
            return menuIndex;
        }

        public void setMenuIndex(int menuIndex) {
            this.menuIndex = menuIndex;
        }

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public boolean isPreLoad() {
            return isPreLoad;
        }

        public void setPreLoad(boolean preLoad) {
            isPreLoad = preLoad;
        }

    /**
     * lastItem's accessors behave like firstItem's, returning the stored reference itself.
     */
    public ItemBean getLastItem() {
        return lastItem;
    }

    public void setLastItem(ItemBean lastItem) {
        this.lastItem = lastItem;
    }

    /**
     * ItemBean must also be Serializable because the outer bean holds two ItemBean fields; without
     * it, serializing the outer bean would throw NotSerializableException.
     */
    public static class ItemBean implements Serializable {
            /**
             * itemIndex : 0
             * contentName : 3-6分类演示节目A00002
             * itemId : 8a896aa85e7611e88f7e000c290dbe68
             * flowIndex : 0
             * percent : 0
             * contentId : 8a896aa85e7611e88f7e000c290dbe68
             * contentIndex : 0
             * flowId : 8a896aa85e7611e88f7e000c290dbe68
             */

            private int itemIndex;
            /**
             * The sample shows itemId, contentId and flowId carrying the same value, but they are
             * separate fields and nothing here keeps them equal.
             */
            private String contentName;
            private String itemId;
            private int flowIndex;
            /**
             * percent is an int with no range check, so values outside 0 to 100 are stored as
             * given.
             */
            private int percent;
            private String contentId;
            /**
             * contentIndex, itemIndex and flowIndex are independent positions; each defaults to 0,
             * as in the sample.
             */
            private int contentIndex;
            private String flowId;

            public String getContentName() {
                return contentName;
            }

            public void setContentName(String contentName) {
                this.contentName = contentName;
            }

            public int getFlowIndex() {
                return flowIndex;
            }

            public void setFlowIndex(int flowIndex) {
                this.flowIndex = flowIndex;
            }

            public String getItemId() {
                return itemId;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            public int getItemIndex() {
                return itemIndex;
            }

            public void setItemIndex(int itemIndex) {
                this.itemIndex = itemIndex;
            }

            public int getPercent() {
                return percent;
            }

            public void setPercent(int percent) {
                this.percent = percent;
            }

            public int getContentIndex() {
                return contentIndex;
            }

            public void setContentIndex(int contentIndex) {
                this.contentIndex = contentIndex;
            }

            public String getFlowId() {
                return flowId;
            }

            public void setFlowId(String flowId) {
                this.flowId = flowId;
            }

            public String getContentId() {
                return contentId;
            }

            public void setContentId(String contentId) {
                this.contentId = contentId;
            }
        }
}
