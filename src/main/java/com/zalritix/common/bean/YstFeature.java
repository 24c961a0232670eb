package com.zalritix.common.bean;

/**
 * A feature row of the home feed.
 */
public class YstFeature extends YstBaseWaterFallBean {

    /**
     * Static, so an instance holds no reference to a YstFeature and can be made on its own.
     */
    public static class YstFeatureBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
