/*
 * Stand-in for com.hpplay.sdk.source.bean.SinkParameterBean (the Lelink screen-cast SDK), which the registry does not serve: identifies a receiver by its app id and uid.
 */
package com.hpplay.sdk.source.bean;

public class SinkParameterBean {
    public String appID;
    public String uid;
}
