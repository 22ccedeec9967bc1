/*
 * Logs the library's name and version together with the host package, once per initializeLib call.
 */
package com.ixtafen.status.util

import android.content.Context
import android.util.Log

object LibVersionInfo {
    private const val LIB_NAME = "EwStatusSDK"
    private const val LIB_VERSION = "1.0.0"

    /** Records which version of this library the app runs with. */
    fun initializeLib(context: Context) {
        Log.i(LIB_NAME, "$LIB_NAME $LIB_VERSION in ${context.packageName}")
    }
}
