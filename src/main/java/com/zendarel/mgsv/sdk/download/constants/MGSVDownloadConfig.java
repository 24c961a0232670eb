/*
 * Builds the endpoint for querying download information: the base is the magicbox.backend system
 * property with one trailing slash removed, or a fixed default host, and the download path is
 * appended. The isDebug flag has no effect on the result.
 */
package com.zendarel.mgsv.sdk.download.constants;

public class MGSVDownloadConfig {
    public static final String CMVIDE_PACKAGEID = "com.cmcc.valrerex";
    private static final String GET_CONFIG_PREFIX = System.getProperty("magicbox.backend", "https://mgsv.miguvideo.com").replaceAll("/$", "");
    private static final String GET_CONFIG_PREFIX_DEV = "https://mgsv.miguvideo.com";
    private static final String DOWN_PATH = "/gate/api/product/mgsvApplication/queryDownloadInfo";


    public static String getDown(boolean isDebug) {
        return new StringBuffer().append(getSdkConfigPrefix(isDebug)).append(DOWN_PATH).toString();
    }

    private static String getSdkConfigPrefix(boolean isDebug) {
        return GET_CONFIG_PREFIX;
    }
}
