/*
 * Supplies client, channel, terminal and province identifiers plus fixed version info. The
 * identifier getters ignore their Context argument. They return the DeveloperUtils local values
 * when logMode is on, otherwise the companion's mutable fields, which default to empty and must be
 * assigned before use. Only getProvinceCode reads the app's manifest meta-data.
 */
package com.zendarel.mgsv.sdk.common

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * 简介：获取清单文件设置数据
 */
class ManifestUtils {

    companion object {
        /**
         * 客户端ID
         */
        var mgsv_client_id = ""
        // 渠道加密ID
        var mgsv_encrypt_id = ""
        // 渠道ID
        var mgsv_channel_id = ""
        // 终端ID
        var mgsv_terminal_id = ""
        var mgsv_pwid = ""

        // 渠道号前缀
        private const val SDK_CHANNEL_PREFIX = "0126"
        private const val SDK_CHANNEL_VERSION = "20090000-99900-"

        fun getClientID(c: Context?): String {
            return if (DeveloperUtils.logMode) {
                DeveloperUtils.clientID
            } else mgsv_client_id
        }


        fun getEncryptID(c: Context?): String {
            return if (DeveloperUtils.logMode) {
                DeveloperUtils.encryptID
            } else mgsv_encrypt_id
        }

        fun getChannelID(c: Context?): String {
            return if (DeveloperUtils.logMode) {
                DeveloperUtils.channelID
            } else mgsv_channel_id
        }

        fun getFullChannelID(c: Context?): String {
            // The if expression picks only the last operand. Example: with logMode off and
            // mgsv_channel_id = "5", the result is "0126_20090000-99900-5".
            return SDK_CHANNEL_PREFIX + "_" + SDK_CHANNEL_VERSION + if (DeveloperUtils.logMode) {
                DeveloperUtils.channelID
            } else mgsv_channel_id
        }

        fun getMidChannelID(c: Context?): String {
            // Same as getFullChannelID without the prefix and underscore, e.g. "20090000-99900-5".
            return SDK_CHANNEL_VERSION + if (DeveloperUtils.logMode) {
                DeveloperUtils.channelID
            } else mgsv_channel_id
        }

        fun getTerminalID(c: Context?): String {
            return if (DeveloperUtils.logMode) {
                DeveloperUtils.terminalID
            } else mgsv_terminal_id
        }

        /**
         * 功能：获取客户端省份码
         *
         * @return [String]
         */
        fun getProvinceCode(c: Context?): String {
            if (c != null) {
                val pm = c.packageManager
                if (pm != null) {
                    // getApplicationInfo throws NameNotFoundException for an unknown package, and
                    // nothing here catches it.
                    val appInfo: ApplicationInfo? = pm.getApplicationInfo(
                        c.packageName,
                        PackageManager.GET_META_DATA
                    )
                    if (appInfo != null) {
                        val data: Bundle? = appInfo.metaData
                        data?.getString("clientProvinceCode")?.let {
                            // Single quotes are stripped, so a meta-data value '10' becomes 10.
                            return it.replace("'", "")
                        }
                    }
                }
            }
            // This fallback applies when there is no context, no meta-data or no
            // clientProvinceCode entry.
            return "02"
        }

        /**
         * 获取版本信息
         * @return Array
         */
        fun getVersionInfors(): Array<String> {
            // The version is hard-coded rather than read from the package; the array holds the
            // name first, then the code as a string.
            val versionName = "v11.5.9.1"
            val versionCode = 11591
            return arrayOf(versionName, versionCode.toString())
        }
    }
}
