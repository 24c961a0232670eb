/*
 * Holds the SharedPreferences file names and keys and the server URLs shared by the analytics
 * code. The session keys are used by the lifecycle callbacks. Several URLs are built once, when
 * the class initializes, from a base that a system property can replace.
 */
package com.valrerex.analitics.common;

public class SdkComParams {
    /**
     * Constants named SP_NAME_ are preferences file names; the rest are keys or values used inside
     * those files.
     */
    public static final String SP_NAME_BOX_INFO = "SP_NAME_BOX_INFO";
    public static final String SP_BOX_INFO_NETWORK_TYPE = "SP_BOX_INFO_NETWORK_TYPE";
    public static final String SP_BOX_INFO_STB_ID = "SP_BOX_INFO_STB_ID";
    public static final String SP_BOX_INFO_STB_MODEL = "SP_BOX_INFO_STB_MODEL";
    public static final String SP_BOX_INFO_MAC = "SP_BOX_INFO_MAC";
    public static final String SP_BOX_INFO_WIFI_MAC = "SP_BOX_INFO_WIFI_MAC";
    public static final String SP_BOX_INFO_ADMIN_PHONE_NUMBER = "SP_BOX_INFO_ADMIN_PHONE_NUMBER";
    public static final String SP_BOX_INFO_MEMBER_PHONE_NUMBER = "SP_BOX_INFO_MEMBER_PHONE_NUMBER";
    public static final String SP_NAME_INFO = "SP_NAME_INFO";
    /**
     * 用户基础信息、账户信息
     */
    public static final String SP_NAME_USER_INFO = "userInfo";

    /**
     * Shares its value with SP_NAME_USER_INFO, but one names the file and this one names a key.
     */
    public static final String SP_USER_INFO_CONTENT = "userInfo";


    public static final String SP_USER_INFO_USER_ID = "userId";
    public static final String SP_USER_INFO_LOGIN_TYPE = "loginType";
    public static final String SP_USER_INFO_ACCOUNT_NAME = "accountName";
    public static final String SP_USER_INFO_ACCOUNT_TYPE = "accountType";

    /**
     * 公共配置信息
     */
    public static final String SP_NAME_COMMON_CONFIG = "commonConfigure";
    public static final String SP_NAME_SESSION_TIME = "sessionTime";
    public static final String SP_COMMON_CONFIG_APP_KEY = "appKey";
    public static final String SP_COMMON_CONFIG_CHANNEL_ID = "channelId";
    public static final String SP_COMMON_CONFIG_IP_TYPE = "IP_TYPE";
    public static final String SP_COMMON_CONFIG_SDK_CONFIG = "SP_COMMON_CONFIG_SDK_CONFIG";
    public static final String SP_COMMON_CONFIG_PROMOTION = "SP_NAME_PROMOTION";
    public static final String SP_COMMON_CONFIG_CLIENT_ID = "clientId";
    public static final String SP_COMMON_CONFIG_PNAME = "SP_COMMON_CONFIG_PNAME";
    /**
     * 设备相关的配置信息
     */
    public static final String SP_NAME_DEVICE_CONFIG = "deviceConfigure";
    public static final String SP_DEVICE_CONFIG_APP_VERSION = "SP_DEVICE_CONFIG_APP_VERSION";

    public static final String SP_DEVICE_CONFIG_IMEI = "imei";
    /**
     * These four keys live in the sessionTime file; the session id value is stored RSA-encrypted.
     */
    public static final String SP_SESSION_TIME_START_TIME = "startTime";
    public static final String SP_SESSION_TIME_END_TIME = "endTime";
    public static final String SP_SESSION_TIME_SESSION_ID = "sessionId";
    public static final String SP_SESSION_TIME_LAST_END_TIME = "lastEndTime";
    /**
     * Stored in the appBack file named by SP_NAME_APP_BACK.
     */
    public static final String SP_APP_BACK_TIME = "back_stime";
    public static final String SP_NAME_APP_BACK = "appBack";

    /**
     * 记录fork信息的key
     */
    public static final String SP_INFO_FORK_PATH_KEY_RECORD = "SP_INFO_FORK_PATH_KEY_RECORD";

    /**
     * 关于用户信息的一些校验配置
     */
    public static final String SP_NAME_LOAD_INFO_CONFIG = "loadInfoConfigure";
    public static final String SP_LOAD_INFO_CONFIG_GE_UDID = "generateUdid";


    public static final String SP_LOAD_INFO_CONFIG_INSTALLATION_ID = "getInstallationId";
    public static final String SP_LOAD_INFO_CONFIG_NO_CHANGE_CLIENT_INFO = "isNoChangeOfClientInfo";
    public static final String SP_LOAD_INFO_CONFIG_CHANGE_DEVICE_INFO = "isChangedOfDeviceInfo";
    public static final String SP_LOAD_INFO_CONFIG_FIRST_UPLOAD_IN_DAY = "isFirstUploadInDay_ClientInfo";


    /**
     * This field is not final, but HTTP_URL_PREFIX copies it only once, during class
     * initialization.
     */
    public static String HTTP_URL_METHOD = "https://";
    public static final String HTTP_URL_DOMAIN_DEFAULT = "collector.example/";
    public static final String HTTP_URL_DOMAIN_GET_CONFIG = "config-center.example/";
    public static final String HTTP_URL_GET_ENCRYPT_CONFIG = "config-center.example/";
    public static String HTTP_URL_PREFIX = System.getProperty("magicbox.backend", HTTP_URL_METHOD + HTTP_URL_DOMAIN_DEFAULT);

    //license
    public static final String HTTP_LICENSE_CONTENT = "aquireToken";
    /**
     * Concatenated at class initialization, so later changes to HTTP_URL_PREFIX do not reach this
     * field or HTTP_DESTINATE.
     */
    public static String HTTP_LICENSE = HTTP_URL_PREFIX + HTTP_LICENSE_CONTENT;

    //destinate
    public static final String HTTP_DESTINATE_CONTENT = "legacy/shm_video_interface/dataCollectionService";
    public static String HTTP_DESTINATE = HTTP_URL_PREFIX + HTTP_DESTINATE_CONTENT;

    //  配置信息 更新地址
    public static final String HTTP_SDK_CONFIG_CONTENT = "configInfo/refresh";
    /**
     * When the property is set, the config URL uses the same host as the data URLs, followed by
     * configInfo/refresh.
     */
    public static String HTTP_SDK_ENCRYPT_CONFIG = System.getProperty("magicbox.backend", HTTP_URL_METHOD + HTTP_URL_GET_ENCRYPT_CONFIG) + HTTP_SDK_CONFIG_CONTENT;
    //备用配置地址
    public static final String HTTP_SDK_BACK_UP_CONFIG = System.getProperty("magicbox.backend", HTTP_URL_METHOD + HTTP_URL_GET_ENCRYPT_CONFIG) + HTTP_SDK_CONFIG_CONTENT;


    //自定义地址
    public static boolean isCustomUrl = false;
    public static boolean isCustomMethod = false;
    public static String HTTP_URL_CUSTOM_METHOD = "";
    public static String HTTP_URL_CUSTOM_PREFIX = "";
    public static String HTTP_URL_CUSTOM_CONFIG_PREFIX = "";

    public static final String HTTP_CUS_DESTINATE_CONTENT = "legacy/shm_video_interface/dataEventService";

    /**
     * The suffix is a compile-time constant, so it is inlined here even though it is declared
     * below.
     */
    public static final String HTTP_URL_UPLOAD_INCORRECT_DATA = HTTP_URL_PREFIX + SdkComParams.HTTP_CUS_UPLOAD_INCORRECT_DATA;
    public static final String HTTP_CUS_UPLOAD_INCORRECT_DATA = "/legacy/shm_video_interface/dataIncorrentService";
}
