/*
 * Wraps an identifier and value pair as a JSON object with those two keys and delivers it to the
 * Unity object SdkX, either as a result or as an ad event. The companion object separately sends a
 * launch complete message with an empty payload, guarded by shared flags.
 */
package com.ixtafen.sdkx_unity.model

import com.ixtafen.sdkx_unity.UnitySdk
import com.unity3d.player.UnityPlayer
import org.json.JSONObject

data class CallbackPayload(val identifier: String, val value: String) {

    fun sendMessage() {
        UnityPlayer.UnitySendMessage(KEY_SDK, NAME_RESULT, generatePayloadJson())
    }

    fun sendAdMessage() {
        UnityPlayer.UnitySendMessage(KEY_SDK, NAME_AD, generatePayloadJson())
    }

    private fun generatePayloadJson(): String =
        JSONObject()
            .apply {
                put("identifier", identifier)
                put("value", value)
            }
            .toString()

    companion object {
        private const val KEY_SDK = "SdkX"
        private const val NAME_RESULT = "OnResult"
        private const val NAME_AD = "OnAdEvent"

        private var hasLaunchFlowDone = false
        private var hasSendLaunchComplete = false

        // Sends at most once per process, and only when both UnitySdk.inited and the launch flow
        // flag are true. A call with false only repeats the check, so the message goes out on
        // whichever call finds both conditions met.
        fun sendLaunchComplete(fromLaunchFlow: Boolean) {
            if (fromLaunchFlow) {
                hasLaunchFlowDone = true
            }
            if (UnitySdk.inited && hasLaunchFlowDone && !hasSendLaunchComplete) {
                UnityPlayer.UnitySendMessage(KEY_SDK, "OnLaunchFlowComplete", "")
                hasSendLaunchComplete = true
            }
        }
    }
}
