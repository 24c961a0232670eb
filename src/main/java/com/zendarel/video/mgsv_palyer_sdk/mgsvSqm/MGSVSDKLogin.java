/*
 * Event model for an SDK login. It stores a preformatted login-time string with the shared base
 * fields and reports MGSV_LOGIN as its type; the nested enum names the map keys for login time,
 * channel ID and SDK version.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

/**
 * @Desc: SDK-login
 */
public class MGSVSDKLogin extends MGSVSQMBaseEvents {

    private String mLoginTime;

    public String getLoginTime() {
        return mLoginTime;
    }

    public void setLoginTime(String loginTime) {
        this.mLoginTime = loginTime;
    }

    @Override
    public MGSVPlayerEventType getEventType() {
        return MGSVPlayerEventType.MGSV_LOGIN;
    }

    //MGSV_SDK_LOGIN_TIME
    public enum MGSVLoginEventType {

        SDK_LOGIN("MGSV_SDK_LOGIN_TIME"),
        MGSV_CHANNEL_ID("MGSV_CHANNEL_ID"),
        SDK_VERSION("MGSV_SDK_VERSION");

        private String name;

        MGSVLoginEventType(String s) {
            name = s;
        }

        public String getEventName() {
            return name;
        }
    }
}
