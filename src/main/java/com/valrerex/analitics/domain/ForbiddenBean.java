/*
 * Holds two arrays of event codes, quality-related and custom, that the configuration marks as not
 * to be sent.
 */
package com.valrerex.analitics.domain;

public class ForbiddenBean {

    private String[] qualityEvent;//播放质量相关要禁止发送的code
    private String[] customEvent;

    /**
     * Returns the stored array itself, so changes the caller makes to it change this bean's list.
     */
    public String[] getQualityEvent() {
        return qualityEvent;
    }

    public void setQualityEvent(String[] qualityEvent) {
        this.qualityEvent = qualityEvent;
    }

    public String[] getCustomEvent() {
        return customEvent;
    }

    public void setCustomEvent(String[] customEvent) {
        this.customEvent = customEvent;
    }
}
