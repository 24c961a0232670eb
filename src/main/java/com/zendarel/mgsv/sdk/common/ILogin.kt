/*
 * Declares mutable request properties alongside login, which reports its outcome through an
 * optional response callback.
 */
package com.zendarel.mgsv.sdk.common

import com.zendarel.video.components.shareDish.net.MGSVHeader
import com.zendarel.video.components.shareDish.net.MGSVHttpResponseCallback

interface ILogin {

    var url: String?
    var method: String?
    var headers: MGSVHeader?
    var params: MutableMap<String, String>?
    var body: String?

    var extras: MutableMap<String, String>?

    fun login(token: String?, callback: MGSVHttpResponseCallback?)
}
