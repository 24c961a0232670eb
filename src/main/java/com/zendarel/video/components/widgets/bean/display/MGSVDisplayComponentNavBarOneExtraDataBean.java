/*
 * Models navigation bar data for a display component: bar-level colours and images, plus a list of
 * menus. Each menu carries styling strings, an optional attached TV data object and a nested
 * action, whose params hold a path, frame, location, page and URL. Every value is stored as a
 * plain string or object with no parsing or checks. getPath is the only method that reads across
 * the nesting, walking from menu to action to params.
 */
package com.zendarel.video.components.widgets.bean.display;

import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;

import java.util.ArrayList;

/**
 *
 *  查询导航栏数据实体类
 *
 */

public class MGSVDisplayComponentNavBarOneExtraDataBean {

    private String backgroundColor;
    private String backgroundImg;
    /**
     * Kept as a string, not a boolean, so callers compare its text themselves.
     */
    private String expandable;
    /**
     * Has no default, so getMenus returns null until setMenus is called.
     */
    private ArrayList<MenusBean> menus;
    /**
     * This bar-level image is separate from the headBackgroundImg that each menu entry carries.
     */
    private String headBackgroundImg;

    public String getHeadBackgroundImg() {
        return headBackgroundImg;
    }

    public void setHeadBackgroundImg(String headBackgroundImg) {
        this.headBackgroundImg = headBackgroundImg;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getExpandable() {
        return expandable;
    }

    public void setExpandable(String expandable) {
        this.expandable = expandable;
    }

    public ArrayList<MenusBean> getMenus() {
        return menus;
    }

    public void setMenus(ArrayList<MenusBean> menus) {
        this.menus = menus;
    }

    /**
     * One entry of the menus list. Besides its own strings, it links to an ActionBean that
     * describes where the menu leads.
     */
    public static class MenusBean {
        private String headBackgroundImg;
        private String activatedTextColor;
        private String recommendable;
        private String icon;
        private String deletable;
        private String title;
        private String actTextColor;
        private String backgroundImg;
        private String manageIcon;
        /**
         * Stored apart from action; nothing here checks that this ID matches the action's
         * contents.
         */
        private String actionId;
        /**
         * 默认颜色
         */
        private String defTextColor;
        /**
         * Separate from defTextColor above, so setting one does not change the other. The same
         * holds for actTextColor versus activatedTextColor.
         */
        private String defaultTextColor;
        private String id;

        /**
         * Read by getPath, which tolerates this being null.
         */
        private ActionBean action;

        /**
         * Checks action, then its params, for null before reading, and returns an empty string if
         * either is missing. When both exist it returns the stored path unchanged, which can still
         * be null if no path was set.
         */
        public String getPath() {
            if (null != getAction() && null != getAction().getParams()) {
                return getAction().getParams().getPath();
            }
            return "";
        }

        /**
         * Set separately from the other menu fields and not read by any other method in this
         * class.
         */
        private MGSVTVDataBean mMGSVTvDataBean;

        public MGSVTVDataBean getMGSVTvDataBean() {
            return mMGSVTvDataBean;
        }

        public void setMGSVTvDataBean(MGSVTVDataBean mMGSVTvDataBean) {
            this.mMGSVTvDataBean = mMGSVTvDataBean;
        }

        public String getActivatedTextColor() {
            return activatedTextColor;
        }

        public void setActivatedTextColor(String activatedTextColor) {
            this.activatedTextColor = activatedTextColor;
        }

        public String getHeadBackgroundImg() {
            return headBackgroundImg;
        }

        public void setHeadBackgroundImg(String headBackgroundImg) {
            this.headBackgroundImg = headBackgroundImg;
        }

        public String getRecommendable() {
            return recommendable;
        }

        public void setRecommendable(String recommendable) {
            this.recommendable = recommendable;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDeletable() {
            return deletable;
        }

        public void setDeletable(String deletable) {
            this.deletable = deletable;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getActTextColor() {
            return actTextColor;
        }

        public void setActTextColor(String actTextColor) {
            this.actTextColor = actTextColor;
        }

        public String getBackgroundImg() {
            return backgroundImg;
        }

        public void setBackgroundImg(String backgroundImg) {
            this.backgroundImg = backgroundImg;
        }

        public String getManageIcon() {
            return manageIcon;
        }

        public void setManageIcon(String manageIcon) {
            this.manageIcon = manageIcon;
        }

        public String getActionId() {
            return actionId;
        }

        public void setActionId(String actionId) {
            this.actionId = actionId;
        }

        public ActionBean getAction() {
            return action;
        }

        public void setAction(ActionBean action) {
            this.action = action;
        }

        public String getDefaultTextColor() {
            return defaultTextColor;
        }

        public void setDefaultTextColor(String defaultTextColor) {
            this.defaultTextColor = defaultTextColor;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDefTextColor() {
            return defTextColor;
        }

        public void setDefTextColor(String defTextColor) {
            this.defTextColor = defTextColor;
        }

        /**
         * Describes the menu's action as a name, a type string and a ParamsBean; all three start
         * null.
         */
        public static class ActionBean {

            private String name;
            private ParamsBean params;
            private String type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public ParamsBean getParams() {
                return params;
            }

            public void setParams(ParamsBean params) {
                this.params = params;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Target details for an action. path is the value MenusBean.getPath returns; the other
             * fields are only stored and handed back.
             */
            public static class ParamsBean {
                private String path;
                private String frameID;
                private String location;
                private String pageID;
                private String url;

                public String getPath() {
                    return path;
                }

                public void setPath(String path) {
                    this.path = path;
                }

                public String getFrameID() {
                    return frameID;
                }

                public void setFrameID(String frameID) {
                    this.frameID = frameID;
                }

                public String getLocation() {
                    return location;
                }

                public void setLocation(String location) {
                    this.location = location;
                }

                public String getPageID() {
                    return pageID;
                }

                public void setPageID(String pageID) {
                    this.pageID = pageID;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
