/*
 * Maps an app package name to a web page address: one package gets its own page, and every other
 * name gets a shared default page.
 */
package com.zendarel.video.mgsv_palyer_sdk.constant;

public class MGSVJumpUrl {
    /**
     * 根据包名获取不同跳转页面
     * @param pkgName 包名
     * @return 网页地址
     */
    public static String getJumpUrl(String pkgName) {
        String url;
        //江苏
        if (pkgName.equals("com.jsmcc")) {
            url = "https://wap.operator.example/CXZX.thtml!SYZQ";
            //其他省份
        } else {
            url = "https://dev.operator.example/rwk/showFlow.action?channelId=C10000000046&channelSeqId=97255750&pageType=WAP&mobileNum=&bu=&userId=&Sign=YOUR_SIGN&from=singlemessage&isappinstalled=0";
        }
        return url;
    }
}
