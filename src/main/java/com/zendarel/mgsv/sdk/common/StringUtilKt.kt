/*
 * URL-encodes a string with the given charset, logging the error and returning an empty string on
 * failure.
 */
@file:JvmName("StringUtilKt")

package com.zendarel.mgsv.sdk.common

import android.util.Log
import java.net.URLEncoder

fun String.encode(enc: String = "UTF-8"): String {
    return try {
        URLEncoder.encode(this, enc)
    } catch (e: Exception) {
        Log.e("MG-SDK-Logs", e.message ?: "")
        ""
    }
}
