/*
 * Holds a flow query answer: a result code and one nested data object with the special package's
 * total, remainder and unit; data stays null when not set, so readers must check it before
 * reaching the three values.
 */
package com.zalritix.common.bean;

/**
 * Answer of the mobile data flow query of the user's phone number.
 */
public class YstFlowMessageBean {
    private String resultCode;
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The special (directed) flow package: total, remaining and their unit. */
    public static class DataBean {
        /**
         * The amounts are text with a separate unit, so the used amount is total minus remaining
         * after parsing both; for example, "100" and "40" in the same unit give 60.
         */
        private String specialTotal;
        private String specialRemain;
        private String specialUnit;

        public String getSpecialTotal() {
            return specialTotal;
        }

        public void setSpecialTotal(String specialTotal) {
            this.specialTotal = specialTotal;
        }

        public String getSpecialRemain() {
            return specialRemain;
        }

        public void setSpecialRemain(String specialRemain) {
            this.specialRemain = specialRemain;
        }

        public String getSpecialUnit() {
            return specialUnit;
        }

        public void setSpecialUnit(String specialUnit) {
            this.specialUnit = specialUnit;
        }
    }
}
