/*
 * Keeps process-wide player settings in a companion object: a speed-display flag, an
 * implicit-login check driven by the manifest channel ID or a stored flag, and a switch with a
 * host-substitution table used to rewrite playback URLs. The vars are unsynchronized, so
 * setNoFlowUrl uses whatever isNoFlow and urlMap hold when it is called.
 */
package com.zendarel.video.mgsv_palyer_sdk.utils

import android.content.Context
import com.zendarel.mgsv.sdk.common.ManifestUtils
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil

class SDKConfig {
    companion object{
        //是否显示视频下载速度
        var showVideoDownloadSpeed:Boolean = true
        /**
         * 判断是否是隐式登录渠道
         */

        fun isImplicitLoginChannel(context: Context): Boolean {
            // True if the channel ID equals either literal or the stored "isLogin" flag is true.
            if ("101700010000008" ==  ManifestUtils.getChannelID(context)
                || "400300000060073" == ManifestUtils.getChannelID(context)
                || MGSVSharedPreferUtil.readB(context,"isLogin")) {
                return true
            }
            return false
        }
        /**
         * 是否开启纯流量
         */
        var isNoFlow = false
        /**
         * 纯流量链接替换
         */
        var urlMap = mutableMapOf(
            "://img.valrerex.cn" to "://mlzqimg.valrerex.cn",
            "://wapx.valrerex.cn" to "://mlzqwapx.valrerex.cn",
            "://static.migucloud.com" to "://mlzqstatic.migucloud.com",
            "://gslbmgspvod.miguvideo.com" to "://mlzqgslbvod.miguvideo.com",
            "://gslbmgsplive.miguvideo.com" to "://mlzqgslblive.miguvideo.com",
            "://gslbmgspdl.miguvideo.com" to "://mlzqgslbdl.miguvideo.com"
        )
        /**
         * 重新设置播放地址
         */

        fun setNoFlowUrl(currentUrl: String):String{
            var newUrl=currentUrl
            // With the switch off, or with empty or blank input, the URL comes back untouched.
            if (isNoFlow&&currentUrl.isNotEmpty()&&!currentUrl.isBlank()){
                for ( i in urlMap){
                    // Only the first matching key in insertion order applies, and replace swaps
                    // every occurrence of it.
                    if(currentUrl.contains(i.key)){
                        newUrl= currentUrl.replace(i.key,i.value)
                        break;
                     }
                }
                return newUrl

            }else{
                return  currentUrl
            }
        }


    }







}
