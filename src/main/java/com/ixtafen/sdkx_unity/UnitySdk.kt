/*
 * Exposes the sdkX ad, compliance, analytics and store features as methods that take strings,
 * numbers and booleans, and sends results back through CallbackPayload under the identifier string
 * the caller passes in. init must run first: it stores UnityPlayer.currentActivity in the lateinit
 * activity field, so any method that uses activity throws UninitializedPropertyAccessException
 * before init. init also registers one ad listener that turns each of the five ad events it
 * handles into a JSON message. Enum arguments arrive as names and are resolved with valueOf, which
 * throws IllegalArgumentException on an unknown name.
 */
package com.ixtafen.sdkx_unity

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.ixtafen.feedback.Feedback
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.EventEndPoint
import com.ixtafen.sdkx.NativeAdParams
import com.ixtafen.sdkx.Purchase
import com.ixtafen.sdkx.ads
import com.ixtafen.sdkx.sdkX
import com.ixtafen.sdkx_unity.model.CallbackPayload
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.unity3d.player.UnityPlayer
import java.lang.reflect.Proxy
import org.json.JSONObject

class UnitySdk {
    /**
     * Set only by init, and read by every method that needs a Context or Activity.
     */
    private lateinit var activity: Activity

    fun init() {
        inited = true
        activity = UnityPlayer.currentActivity
        ads.setAdListener(object : AdListener {
            override fun onAdShown(ad: Ad) {
                sendMessage("OnAdShown", ad)
            }

            override fun onAdClicked(ad: Ad) {
                sendMessage("OnAdClicked", ad)
            }

            override fun onAdClosed(ad: Ad) {
                sendMessage("OnAdClosed", ad)
            }

            override fun onAdRewarded(ad: Ad) {
                sendMessage("OnAdRewarded", ad)
            }

            override fun onAdRevenue(ad: Ad) {
                sendMessage("OnAdRevenue", ad)
            }

            // Shared by the five overrides: the event name becomes the CallbackPayload identifier,
            // and the ad's fields become its JSON text.
            fun sendMessage(ev: String, ad: Ad) {
                // A missing revenue is reported as an ecpm of 0.0 rather than as a null value.
                val ecpm = ad.revenue?.value ?: 0.0
                JSONObject().apply {
                    put("type", ad.type)
                    put("networkName", ad.networkName)
                    put("adUnitId", ad.adUnitId)
                    put("ecpm", ecpm)
                }.run {
                    CallbackPayload(ev, toString()).sendAdMessage()
                }
            }
        })
        CallbackPayload.sendLaunchComplete(false)
    }

    fun exit(identifier: String) {
        // sdkX.exit runs on the UI thread, and when sdkX calls back, the identifier is sent with
        // an empty payload.
        activity.runOnUiThread {
            sdkX.exit(activity) {
                CallbackPayload(identifier, "").sendMessage()
            }
        }
    }

    /**
     * JvmOverloads also generates showAd(type) for Java callers. A blank identifier, including one
     * of only whitespace, shows the ad with no callback. Otherwise the callback argument is sent
     * as text under that identifier.
     */
    @JvmOverloads
    fun showAd(type: String, identifier: String = "") {
        if (identifier.isBlank()) {
            ads.showAd(AdType.valueOf(type))
        } else {
            ads.showAd(AdType.valueOf(type)) {
                CallbackPayload(identifier, it.toString()).sendMessage()
            }
        }
    }

    fun hasAd(type: String): Boolean {
        return ads.hasAd(AdType.valueOf(type))
    }

    fun hideBanner() {
        ads.hideBanner()
    }

    fun hideNativeAd() {
        ads.hideNative()
    }

    /**
     * 旧广告布局接口
     */
    fun showNativeAd(layoutName: String, x: Int, y: Int, width: Int, height: Int) {
        val resources = activity.resources
        // getIdentifier returns 0 when no layout of that name exists, and that 0 is passed on
        // unchanged.
        val resId = resources.getIdentifier(layoutName, "layout", activity.packageName)
        //竖屏时居中会随着屏幕宽度变化而改变位置，此处为了排版固定不变，所以手动折算一下。
        //会造成横竖屏切换时，广告相对位置发生错乱
        val marginX = x + (width - resources.displayMetrics.widthPixels) / 2
        ads.showNative(NativeAdParams(false, y, resId, width, height, marginX))
    }

    /**
     * 新广告布局接口
     */
    fun showNativeAd2(layoutName: String, width: Int, height: Int, alignBottom: Boolean, marginVertical: Int) {
        val resources = activity.resources
        val resId = resources.getIdentifier(layoutName, "layout", activity.packageName)
        // Unlike showNativeAd, no horizontal margin is computed here; placement is left to
        // alignBottom and marginVertical.
        ads.showNative(NativeAdParams(alignBottom, marginVertical, resId, width, height))
    }

    fun getBannerHeight(): Int {
        return ads.bannerHeight
    }

    fun showAdDebugger() {
        ads.showDebugger(activity)
    }

    fun showRealNameAuthDialog(identifier: String) {
        // Both callback arguments are ignored, so the caller only learns that the dialog finished.
        sdkX.showRealNameAuthDialog(activity) { _, _ ->
            CallbackPayload(identifier, "").sendMessage()
        }
    }

    fun isGameTime(): Boolean {
        return sdkX.isGameTime()
    }

    fun getChannel(): String {
        return sdkX.getChannel()
    }

    fun getOnlineParam(key: String): String {
        return sdkX.getOnlineParam(key)
    }

    fun trackEvent(endPoint: String, key: String, params: String) {
        // Null or empty params send no map. Otherwise params must be a JSON object, or JSONObject
        // throws JSONException. Values keep their JSON types, so nested values stay JSONObject or
        // JSONArray instances.
        sdkX.trackEvent(EventEndPoint.valueOf(endPoint), key, if (TextUtils.isEmpty(params)) null else JSONObject(params).let { json ->
            val map = LinkedHashMap<String, Any>()
            json.keys().forEach { map[it] = json.get(it) }
            map
        })
    }

    fun setUserProperty(endPoint: String, key: String, value: Any) {
        sdkX.setUserProperty(EventEndPoint.valueOf(endPoint), key, value)
    }

    fun showPrivatePolicy() {
        sdkX.showPrivatePolicy(activity)
    }

    fun showTerms() {
        sdkX.showTerms(activity)
    }

    /**
     * Returns sdkX's answer at once, and the identifier is sent later, when sdkX invokes the
     * callback.
     */
    fun checkGameTime(identifier: String): Boolean {
        return sdkX.checkGameTime(activity) {
            CallbackPayload(identifier, "").sendMessage()
        }
    }

    fun showSchoolAgeDialog(age: Int, identifier: String) {
        sdkX.showSchoolAgeDialog(activity, age) {
            CallbackPayload(identifier, "").sendMessage()
        }
    }

    fun checkNetworkAvailable(): Boolean {
        return sdkX.checkNetworkAvailable(activity)
    }

    fun hasAdCard(): Boolean {
        return sdkX.hasAdCard()
    }

    fun showAdCard(params: String) {
        val jsonObj = JSONObject(params)
        // Each top-level key becomes one map entry. JSON object keys are unique, so toMap drops
        // nothing.
        sdkX.showAdCard(jsonObj.keys().asSequence().map { it to jsonObj.get(it) }.toMap())
    }

    fun showFeedback() {
        sdkX.showFeedback()
    }

    fun showFeedbackTips() {
        // Feedback tips are shown only on the Google Play channel.
        if (getChannel() != "Google Play") {
            return
        }
        activity.runOnUiThread {
            // Any exception here is printed and otherwise ignored, including a ClassCastException
            // when the activity is not a FragmentActivity.
            try {
                val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
                val resources = activity.resources
                val ixtafenAppId = resources.getIdentifier("sdkX_ixtafen_app_id", "string", activity.packageName)
                // Id 0 means the app defines no such string resource, and then no tips are shown.
                if (ixtafenAppId != 0) {
                    Feedback.showTips(activity as FragmentActivity, version, resources.getString(ixtafenAppId))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun verifyPurchase(params: String) {
        sdkX.verifyPurchase(Purchase.fromJson(params))
    }

    fun getSafeArea(): String {
        val point = Point()
        // getRealSize includes the system bars, so the starting rect covers the whole physical
        // display. Before Android P it is returned unchanged.
        activity.windowManager.defaultDisplay.getRealSize(point)
        var rect = Rect(0, 0, point.x, point.y)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val statusBarHeightId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            val rootWindowInsets = activity.window.decorView.rootWindowInsets
            // rootWindowInsets is null while the decor view is not attached. When insets exist but
            // there is no cutout, the full display is kept.
            if (rootWindowInsets != null) {
                rootWindowInsets.displayCutout?.also {
                    // Example: on a 1080x2340 display with a top safe inset of 80 and the other
                    // insets 0, the rect becomes (0, 80, 1080, 2340).
                    rect = Rect(it.safeInsetLeft, it.safeInsetTop, rect.width() - it.safeInsetRight, rect.height() - it.safeInsetBottom)
                }
            } else if (statusBarHeightId > 0) {
                val statusBarHeight = activity.resources.getDimensionPixelSize(statusBarHeightId)
                // Example: heightPixels 2200, a status bar of 80 and a real height of 2340 give a
                // bottom of min(2280, 2340) = 2280, so the height is 2200.
                val maxHeight = (activity.resources.displayMetrics.heightPixels + statusBarHeight).coerceAtMost(point.y)
                rect = Rect(0, statusBarHeight, rect.right, maxHeight)
            }
        }
        // The result is left, top, width and height joined by hyphens. The cutout example gives
        // 0-80-1080-2260.
        return "${rect.left}-${rect.top}-${rect.width()}-${rect.height()}"
    }

    fun rate() {
        // 用 try catch包裹，防止谷歌评分接口法自己内部有问题
        if (isGooglePlay()) {
            // Throwable is caught so that a missing Play Core or Play Services class, which raises
            // ClassNotFoundException, is only printed.
            try {
                rateImpl()
            } catch (err: Throwable) {
                err.printStackTrace()
            }
        }
    }

    /**
     * 通过反射调用 Play Core 的应用内评分流程
     */
    private fun rateImpl() {
        // ReviewManagerFactory.create(Context) is static, so it is invoked with a null receiver.
        val reviewManager = Class.forName("com.google.android.play.core.review.ReviewManagerFactory").getMethod("create", Context::class.java).invoke(null, activity)
        // requestReviewFlow returns a Task that completes later. The review is launched from that
        // Task's completion listener.
        val request = reviewManager.javaClass.getMethod("requestReviewFlow").invoke(reviewManager)
        val completeListener = Class.forName("com.google.android.gms.tasks.OnCompleteListener")
        val task = Class.forName("com.google.android.gms.tasks.Task")
        val addOnCompleteListener = task.getMethod("addOnCompleteListener", completeListener)
        // The proxy implements OnCompleteListener, and its handler treats every call as
        // onComplete, with the finished task as the first argument.
        addOnCompleteListener.invoke(request, Proxy.newProxyInstance(activity.classLoader, arrayOf(completeListener)) { proxy, method, args ->
            runCatching {
                val taskResult = args?.get(0)
                // Methods are looked up on the public Task type: the concrete task class is not
                // public. A null task makes the call throw. runCatching catches that and only
                // logs it, so the review flow is never launched.
                if (task.getMethod("isSuccessful").invoke(taskResult) as Boolean) {
                    // launchReviewFlow is looked up on the manager's runtime class, with the
                    // parameter types Activity and ReviewInfo.
                    val flow = reviewManager.javaClass.getMethod("launchReviewFlow", Activity::class.java,
                        Class.forName("com.google.android.play.core.review.ReviewInfo"))
                    // We can get the ReviewInfo object
                    val reviewInfo = task.getMethod("getResult").invoke(taskResult)
                    flow.invoke(reviewManager, activity, reviewInfo)
                }
            }.onFailure {
                it.printStackTrace()
            }
            // onComplete returns void, so the handler returns null.
            null
        })
    }

    // region FirebaseCrashlytics
    fun reportException(msg: String) {
        // hasFirebaseCrashlytics stays false until checkFirebaseCrashlytics succeeds, so both
        // Crashlytics calls do nothing before that.
        if (hasFirebaseCrashlytics) {
            // The message is wrapped in a new Exception, so the recorded stack trace is the one of
            // this call.
            FirebaseCrashlytics.getInstance().recordException(Exception(msg))
        }
    }

    fun logCustom(msg: String) {
        if (hasFirebaseCrashlytics) {
            FirebaseCrashlytics.getInstance().log(msg)
        }
    }
    //endregion

    fun showRateDialog(isPublicRelease: Boolean) {
        sdkX.showRateDialog(activity, isPublicRelease)
    }

    companion object {
        /**
         * Set to true by init and never reset in this class.
         */
        internal var inited = false

        private var hasFirebaseCrashlytics = false

        fun checkFirebaseCrashlytics() {
            // If FirebaseCrashlytics.getInstance throws, runCatching swallows the error and the
            // flag keeps its previous value. On success the flag becomes true only on the Google
            // Play channel.
            runCatching {
                FirebaseCrashlytics.getInstance().apply {
                    println(this)
                }
                hasFirebaseCrashlytics = isGooglePlay()
            }
        }

        /**
         * The channel name is compared exactly, so any other spelling or letter case counts as not
         * Google Play.
         */
        private fun isGooglePlay(): Boolean = sdkX.getChannel() == "Google Play"
    }
}
