/*
 * Read-only tip configuration: the error code, message, link and a nested pair of image sets. The
 * class never assigns any of its fields, so they remain null unless filled by reflection.
 */
package com.zendarel.video.components.widgets.bean;

public class TipConfig {

    /** 错误码 **/
    private String code;

    /** 提示信息 **/
    private String msg;

    /** 链接地址 **/
    private String url;

    /** 图片设置 **/
    private ImageSet imgSet;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public ImageSet getImgSet() {
        return imgSet;
    }

    /**
     * Joins fields by string concatenation, so a null msg prints as msg='null'; imgSet prints with
     * Object's default toString because ImageSet does not override it.
     */
    @Override
    public String toString() {
        return "TipConfig{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", url='" + url + '\'' +
                ", imgSet=" + imgSet +
                '}';
    }

    /**
     * setA and setB are separate, getter-only references, and either may be null.
     */
    public static class ImageSet{

        private SetBean setA;

        private SetBean setB;

        public SetBean getSetA() {
            return setA;
        }

        public SetBean getSetB() {
            return setB;
        }

        /**
         * width and height stay strings with no parsing, so converting them to pixels is left to
         * the caller.
         */
        public static class SetBean{

            /** 图片宽 **/
            private String width;

            /** 图片高 **/
            private String height;

            /** 图片链接地址 **/
            private String url;

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
