/*
 * Serializable JsonBean with four launch strings whose toString builds a JSON object by hand.
 */
package com.valrerex.analitics.domain;

import java.io.Serializable;

/**
 * 启动信息，toString输出为json格式
 */
public class LaunchInfo implements JsonBean,Serializable{
    private String osversion;//系统版本

    private String appVersion;//应用版本

    private String appchannel;

    private String apppkg;//应用包名

    public LaunchInfo() {
    }

    /**
     * Argument order matches the key order of the toString output: osversion, appVersion,
     * appchannel, apppkg.
     */
    public LaunchInfo( String osversion,String appVersion, String appchannel, String apppkg) {
        this.osversion = osversion;
        this.appVersion = appVersion;
        this.appchannel = appchannel;
        this.apppkg = apppkg;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppchannel() {
        return appchannel;
    }

    public void setAppchannel(String appchannel) {
        this.appchannel = appchannel;
    }

    public String getApppkg() {
        return apppkg;
    }

    public void setApppkg(String apppkg) {
        this.apppkg = apppkg;
    }

    @Override
    public String toString() {
        // Values are inserted unescaped inside double quotes: with "11", "2.0", "c1" and "p" the
        // result is {"osversion":"11","appVersion":"2.0","appchannel":"c1","apppkg":"p"}, and a
        // null field becomes the quoted string "null".
        return "{" +
                "\"osversion\":\"" + osversion + "\""+
                ",\"appVersion\":\"" + appVersion + "\""+
                ",\"appchannel\":\"" + appchannel + "\""+
                ",\"apppkg\":\"" + apppkg + "\""+
                '}';
    }

}
