/*
 * Sets up the Amber analytics SDK once per process and then sends login, init, page, program,
 * custom and quality events through it. The shared state is the application context kept in the
 * companion object: initAmberSDK stores it, and every reporting method returns without sending
 * while it is still null, so initAmberSDK has to run first. In the main process the order is
 * params, base load, device ID, collection switches, consent flag, engine start, UDID, and then
 * the login, init and user reports. The AgentService process only loads the base parts. Each event
 * goes out with the same app key and the channel ID read from the manifest.
 */
package com.zendarel.video.mgsv.sdk.player

import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import com.valrerex.analitics.common.SdkUtil
import com.zendarel.mgsv.sdk.common.ManifestUtils
import com.zendarel.uem.comm.AgentEngine
import com.valrerex.analitics.sdk.MGAnalitics
import com.zendarel.uem.miguvideo.MGEvent
import com.zendarel.uem.statistics.event.EventAction
import com.zendarel.uem.statistics.other.AuthAgent
import com.zendarel.unionsdk.api.AndroidXFlag
import com.zendarel.unionsdk.api.InitMonkeySdk
import com.zendarel.unionsdk.api.KeyConstants
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSQMBaseEvents
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSQMInfoConnection
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil
import org.json.JSONObject

class AmberSDKManager {
    companion object {

        /**
         * Null until initAmberSDK runs; every reporting method reads it as its guard and as the
         * context passed to the SDK calls.
         */
        private var context: Context? = null
        private const val amberKey = "YOUR_AMBER_APP_KEY"
        fun initAmberSDK(application: Application) {
            context = application.applicationContext
            context?:return
            val processName = ProcessNameUtil.getProcessName()
            // The main process is the one whose name equals the package name; any other process
            // that does not contain AgentService gets only the WebView suffix.
            if (application.packageName == processName) {
                val map = mutableMapOf<String, String>()
                map.put(KeyConstants.AMBER_KEY, amberKey)
                map.put(KeyConstants.APP_CHANNEL,ManifestUtils.getFullChannelID(context))
                InitMonkeySdk.initParams(application, map)
                // 1 加载amber 基础能力
                if (InitMonkeySdk.loadInit(application, AndroidXFlag.YES)) {
                    // 2 amber设备标识
                    InitMonkeySdk.loadAmber(application)
                }
                AgentEngine.collectOaid(false)//禁止读取oaid
                AgentEngine.collectAppInfo(false)//禁止采集应用信息
                AgentEngine.collectLocation(false)//禁止位置信息
                AgentEngine.collectStation(false,false )//禁止基站信息
                // 3、用户是否同意隐私协议
                AgentEngine.userAgree(application, false)
                // 4、amber 初始化
                AgentEngine.start(application, amberKey, ManifestUtils.getFullChannelID(context))
                MGAnalitics.setUdid(SdkUtil.generateUdid(context))
                // 5、sdk登录
                amberLogin()
                // 6、初始化
                amberInit(application)
                // 7、用户信息上报
                amberUserLogin()
            } else if (!TextUtils.isEmpty(processName) && processName!!.contains("AgentService")) {
                // AgentService 子进程也加载amber
                // 1 加载amber 基础能力
                InitMonkeySdk.loadInit(application)
                // 2 amber设备标识
                InitMonkeySdk.loadAmber(application)
            }
            // Runs in every process with a known name and gives each its own WebView data
            // directory, since from Android P processes may not share one.
            processName?.let { setWebViewPath(it) }
        }

        private fun setWebViewPath(processName: String) {
            try {
                // setDataDirectorySuffix exists only from API 28 and throws if WebView is already
                // in use in this process; such an exception is dropped here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WebView.setDataDirectorySuffix(processName)
                }
            } catch (e: Exception) {
            }
        }

        /**
         * SDK登录事件上报
         */
        fun amberLogin() {
            context?:return
            // The login payload is filled from the context and then read back through
            // sdkLoginInfo.
            val info = MGSVSQMInfoConnection()
            info.setSDKLoginInfo(context)
            EventAction.onEvent(
                MGSVSQMBaseEvents.MGSVPlayerEventType.MGSV_LOGIN.eventName,
                info.sdkLoginInfo,
                context,
                amberKey,
                ManifestUtils.getFullChannelID(context)
            )
        }

        /**
         * 初始化
         */
        fun amberInit(application: Application?) {
            context?:return
            // A missing stored number becomes an empty string, so every map value is non-null.
            val phoneNumber = MGSVSharedPreferUtil.read(context, "MEMBER_NUMBER") ?: ""
            val channelID = ManifestUtils.getFullChannelID(context)
            val stringMap = mutableMapOf<String, String>()
            stringMap.put("ChannelID", channelID)
            stringMap.put("PKGName", "com.zendarel.video.components")
            stringMap.put("PhoneNum", phoneNumber)
            EventAction.onEvent(
                MGSVSQMBaseEvents.MGSVPlayerEventType.MGSDKINIT.eventName,
                stringMap,
                context,
                amberKey,
                ManifestUtils.getFullChannelID(context)
            )
            val jsonObject = JSONObject()
            // JSONObject.put with a null value removes the key, so a null application or missing
            // package info leaves appPackage or appVersion out of the extra.
            jsonObject.put("appPackage", application?.packageName)
            jsonObject.put("appVersion", getPackInfo(application)?.versionName)
            jsonObject.put("sdkPackage", "com.zendarel.video.components")
            jsonObject.put("sdkVersion", "v11.5.9.1")
            MGEvent.setExtra(application, jsonObject.toString()) // 平台&集成方(合作方)版本
        }

        /**
         * 页面访问上报
         */
        fun amberPageId(pageId: String?) {
            context?:return
            // A null or empty page ID sends nothing; the elvis below is there only for the
            // non-null map type.
            if (TextUtils.isEmpty(pageId)) {
                return
            }
            val stringMap = mutableMapOf<String, String>()
            stringMap["pageid"] = pageId ?: ""
            EventAction.onEvent(
                MGSVSQMBaseEvents.MGSVPlayerEventType.MGSDKPAGE.eventName,
                stringMap,
                context,
                amberKey,
                ManifestUtils.getFullChannelID(context)
            )
        }

        /**
         * programClick点击事件上报
         */
        fun amberProgramClick(programId: String, clickType: String) {
            context?:return
            val connection = MGSVSQMInfoConnection()
            // programClickInfo is read only after setProgramClickInfo has filled it on this
            // connection.
            connection.setProgramClickInfo(programId, clickType, context)
            val clickInfo = connection.programClickInfo
            EventAction.onEvent(
                MGSVSQMBaseEvents.MGSVPlayerEventType.MGSV_PROGRAM_CLICK.eventName,
                clickInfo,
                context,
                amberKey,
                ManifestUtils.getFullChannelID(context)
            )
        }

        /**
         * 节目上报统计
         */
        fun amberProgram(programId: String, userType: String, publishTime: String) {
            context?:return
            val connection = MGSVSQMInfoConnection()
            connection.setProgramInfo(programId, userType, publishTime, context)
            val info = connection.programInfo
            EventAction.onEvent(
                MGSVSQMBaseEvents.MGSVPlayerEventType.MGSV_PROGRAM.eventName,
                info,
                context,
                amberKey,
                ManifestUtils.getFullChannelID(context)
            )
        }

        /**
         * 自定义事件
         */
        fun amberCustomEvent(eventName: String, map: MutableMap<String, String>) {
            // The caller's event name and map are sent as given, with no check for an empty name.
            context?:return
            EventAction.onEvent(
                eventName,
                map,
                context,
                amberKey,
                ManifestUtils.getFullChannelID(context)
            )
        }

        /**
         * 自定义播放质量事件
         */
        fun amberQualityEvent(eventName: String = "",map: MutableMap<String, String>) {
            context?:return
            // An empty name, which is the default, picks the overload that takes no event name.
            if (eventName == "") {
                MGEvent.logQualityEvent(context, map, amberKey, ManifestUtils.getFullChannelID(context))
            } else {
                MGEvent.logQualityEvent(context, eventName, map, amberKey, ManifestUtils.getFullChannelID(context))
            }
        }

        /**
         * amber的用户信息
         */
        fun amberUserLogin() {
            context?:return
            // Either value may be null and is passed on unchanged.
            val phoneNumber = MGSVSharedPreferUtil.read(context, "MEMBER_NUMBER")
            val userId = MGSVSharedPreferUtil.read(context, "userId")
            // 用户登录
            AuthAgent.logUserLogin(context, userId, phoneNumber, "1", "1")
        }

        /**
         * Yields null when the application or its package manager is null; flags 0 requests no
         * extra fields.
         */
        private fun getPackInfo(application: Application?): PackageInfo? {
            var packInfo: PackageInfo? = null
            application?.packageManager?.let {
                packInfo = application.packageManager?.getPackageInfo(application.packageName, 0)
            }
            return packInfo
        }
    }
}
