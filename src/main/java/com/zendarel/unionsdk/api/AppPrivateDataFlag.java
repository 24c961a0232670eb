package com.zendarel.unionsdk.api;

/**
 * Values of KeyConstants.APP_PRIVATE_DATA: whether the crash agent may collect private data.
 */
public class AppPrivateDataFlag {
    /**
     * Values are strings "1" and "0", not booleans.
     */
    public static final String YES = "1";
    public static final String NO = "0";
}
