/*
 * Holds global switches shared across the SDK; when logMode is on, ManifestUtils returns the local
 * channel fields below instead of its own.
 */
package com.zendarel.mgsv.sdk.common

class DeveloperUtils {

    companion object {
        // 测试标志
        var devMode = false

        // 开启后使用本地设置的渠道参数
        var logMode = false

        var proxyMode = false

        var legoMute = true
        var autoPlay = false
        var mutePlay = true

        // 本地测试渠道号
        var clientID = ""
        var channelID = ""
        var encryptID = ""
        var terminalID = ""
    }
}
