/*
 * Maps a nested JSON response, resultCode plus data holding version and attributes, onto three
 * classes that Gson fills by field name. The two attribute fields take their JSON keys from
 * @SerializedName instead. Each toString embeds the next level's toString.
 */
package com.zalritix.common.bean;

import com.google.gson.annotations.SerializedName;

public class YstDesktopAttributeBean {

    private String resultCode;
    private DataDTO data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Concatenation calls DataDTO.toString, which calls AttributesDTO.toString, so one call prints
     * the whole tree; a null data prints as data=null.
     */
    @Override
    public String toString() {
        return "YstDesktopAttributeBean{" +
                "resultCode='" + resultCode + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Being static, it can be created without an enclosing YstDesktopAttributeBean, as Gson does
     * when filling the data field.
     */
    public static class DataDTO {
        private String version;
        private AttributesDTO attributes;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public AttributesDTO getAttributes() {
            return attributes;
        }

        public void setAttributes(AttributesDTO attributes) {
            this.attributes = attributes;
        }

        @Override
        public String toString() {
            return "DataDTO{" +
                    "version='" + version + '\'' +
                    ", attributes=" + attributes +
                    '}';
        }

        /**
         * Both fields are typed String, and this class reads nothing inside them.
         */
        public static class AttributesDTO {
            /**
             * BLACKANDWHITE : {"zalritix_3":{"switch":"on"},"zalritix_2":{"switch":"off"}}
             * MARKETING_CONFIG : {"zalritix_3":{"switch":"on"},"zalritix_2":{"switch":"off"}}
             */

            @SerializedName("BLACKANDWHITE")
            private String bLACKANDWHITE;
            @SerializedName("MARKETING_CONFIG")
            private String mARKETING_CONFIG;

            /**
             * Accessor names follow the field spelling, getbLACKANDWHITE with a lower-case b, not
             * the JSON key.
             */
            public String getbLACKANDWHITE() {
                return bLACKANDWHITE;
            }

            public void setbLACKANDWHITE(String bLACKANDWHITE) {
                this.bLACKANDWHITE = bLACKANDWHITE;
            }

            public String getMARKETING_CONFIG() {
                return mARKETING_CONFIG;
            }

            public void setMARKETING_CONFIG(String mARKETING_CONFIG) {
                this.mARKETING_CONFIG = mARKETING_CONFIG;
            }

            /**
             * A key absent from the JSON leaves its field null, printed as bLACKANDWHITE='null'.
             */
            @Override
            public String toString() {
                return "AttributesDTO{" +
                        "bLACKANDWHITE='" + bLACKANDWHITE + '\'' +
                        ", mARKETING_CONFIG='" + mARKETING_CONFIG + '\'' +
                        '}';
            }
        }
    }
}
