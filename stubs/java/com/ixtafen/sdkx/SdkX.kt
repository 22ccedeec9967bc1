// Stand-in for the sdkX ads, billing and analytics SDK (not part of this project): each call
// prints what it got, dialogs answer their callbacks at once, purchases are never verified as paid.
package com.ixtafen.sdkx

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import org.json.JSONObject

enum class EventEndPoint { Firebase, AppsFlyer }

data class Purchase(val orderId: String, val productId: String, val purchaseToken: String) {
    companion object {
        fun fromJson(json: String): Purchase = JSONObject(json).run {
            Purchase(getString("orderId"), getString("productId"), getString("purchaseToken"))
        }
    }
}

object sdkX {
    private var channel = "Google Play"

    /** What verifyPurchase answers: unpaid, unless a test's own call sets it. */
    var purchaseVerified = false

    fun setChannel(channel: String) {
        this.channel = channel
    }

    fun getChannel(): String = channel

    fun exit(activity: Activity, onExit: () -> Unit) {
        println("sdkX exit ${activity.localClassName}")
        onExit()
    }

    fun showRealNameAuthDialog(activity: Activity, onResult: (Boolean, Int) -> Unit) {
        println("sdkX showRealNameAuthDialog ${activity.localClassName}")
        onResult(true, 18)
    }

    fun isGameTime(): Boolean = true

    fun checkGameTime(activity: Activity, onDone: () -> Unit): Boolean {
        println("sdkX checkGameTime ${activity.localClassName}")
        onDone()
        return isGameTime()
    }

    fun showSchoolAgeDialog(activity: Activity, age: Int, onClose: () -> Unit) {
        println("sdkX showSchoolAgeDialog $age")
        onClose()
    }

    /** No online parameters are configured here. */
    fun getOnlineParam(key: String): String {
        println("sdkX getOnlineParam $key")
        return ""
    }

    fun trackEvent(endPoint: EventEndPoint, key: String, params: Map<String, Any>?) {
        println("sdkX trackEvent $endPoint $key $params")
    }

    fun setUserProperty(endPoint: EventEndPoint, key: String, value: Any) {
        println("sdkX setUserProperty $endPoint $key $value")
    }

    fun showPrivatePolicy(activity: Activity) {
        println("sdkX showPrivatePolicy ${activity.localClassName}")
    }

    fun showTerms(activity: Activity) {
        println("sdkX showTerms ${activity.localClassName}")
    }

    fun showRateDialog(activity: Activity, isPublicRelease: Boolean) {
        println("sdkX showRateDialog $isPublicRelease")
    }

    fun showFeedback() {
        println("sdkX showFeedback")
    }

    fun checkNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun hasAdCard(): Boolean = false

    fun showAdCard(params: Map<String, Any>) {
        println("sdkX showAdCard $params")
    }

    fun verifyPurchase(purchase: Purchase): Boolean {
        println("sdkX verifyPurchase $purchase ${if (purchaseVerified) "paid" else "unpaid"}")
        return purchaseVerified
    }
}
