/*
 * Builds the SDK version tag from Config.versionName, adding MSJ or MST when Config.DOMAIN equals
 * one of two hosts.
 */
package com.zendarel;

public class MIGUVersion {


    public static String getVersion(){
        if (Config.DOMAIN.equals("https://ads-msj.example")){
            return Config.versionName+"_MIGU_SDK_MSJ";
        } else if (Config.DOMAIN.equals("https://ads-mst.example")){
            return Config.versionName+"_MIGU_SDK_MST";
        } else {
            return Config.versionName+"_MIGU_SDK";
        }
    }
}
