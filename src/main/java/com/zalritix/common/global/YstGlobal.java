/*
 * Shared timeout values and numeric error codes, all public static and none final, so any code may
 * reassign them at run time and every reader sees the change.
 */
package com.zalritix.common.global;

public class YstGlobal {
    public static int READ_TIMEOUT = 20;
    // 超时时间
    public static int WRITE_TIMEOUT = 20;

    public static int CONNECT_TIMEOUT = 15;

    /**
     * 网络请求错误
     */
    public static int HTTP_NET_ERROR = 0x01;
    /**
     * 服务器内部错误
     */
    public static int HTTP_CONN_ERROR = 0x02;
    /**
     * 网络链接超时
     */
    public static int HTTP_CONN_TIMEOUT = 0X03;
    /**
     * 数据解析异常
     */
    public static int HTTP_DATA_PARSE_ERROR = 0X04;
    /**
     * token异常
     */
    public static int HTTP_TOKEN_ERROR = 0X05;
}
