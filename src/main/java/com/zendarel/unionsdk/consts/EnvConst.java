package com.zendarel.unionsdk.consts;

/**
 * Server addresses of the union SDK (InitMonkeySdk.switchEnv changes them).
 */
public class EnvConst {
    /**
     * Both start empty and are public, static and writable, so every reader sees the value set
     * last.
     */
    public static String URL_COMMON = "";
    public static String URL_DOWNLOAD = "";
}
