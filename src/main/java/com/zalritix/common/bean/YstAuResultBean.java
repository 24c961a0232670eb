package com.zalritix.common.bean;

/**
 * Answer of the programme authentication; result "VAS-000" means ordered.
 */
public class YstAuResultBean {
    /**
     * Text, so compare it with equals; a null result is never "VAS-000".
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
