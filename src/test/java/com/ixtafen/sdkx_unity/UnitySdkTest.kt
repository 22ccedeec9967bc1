package com.ixtafen.sdkx_unity

import android.graphics.Point
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.firebase.FirebaseApp
import com.ixtafen.feedback.FeedbackDialog
import com.ixtafen.sdkx.sdkX
import com.ixtafen.sdkx_unity.model.CallbackPayload
import com.unity3d.player.UnityPlayer
import com.zennerel.out.R
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.json.JSONException
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UnitySdkTest {
    private lateinit var activity: FragmentActivity
    private val sdk = UnitySdk()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        UnityPlayer.currentActivity = activity
    }

    @After
    fun tearDown() {
        sdkX.setChannel("Google Play")
        FirebaseApp.clearInstancesForTest()
    }

    /** What the call printed: the UnitySendMessage lines and the stand-ins' lines. */
    private fun printed(call: () -> Unit): List<String> {
        val out = System.out
        val buffer = ByteArrayOutputStream()
        System.setOut(PrintStream(buffer, true))
        try {
            call()
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            System.setOut(out)
        }
        return buffer.toString().lines().filter { it.isNotEmpty() }
    }

    private fun sent(method: String, identifier: String, value: String) =
        "UnitySendMessage SdkX $method " + JSONObject().put("identifier", identifier).put("value", value)

    @Test
    fun launchCompleteIsSentOnceWhicheverComesLast() {
        val launchComplete = "UnitySendMessage SdkX OnLaunchFlowComplete "
        fun restart() = listOf("hasLaunchFlowDone", "hasSendLaunchComplete").forEach {
            CallbackPayload::class.java.getDeclaredField(it).apply { isAccessible = true }.setBoolean(null, false)
        }.also { UnitySdk.inited = false }

        restart()
        assertEquals(emptyList<String>(), printed { CallbackPayload.sendLaunchComplete(true) })
        assertEquals(listOf(launchComplete), printed { sdk.init() })
        assertEquals(emptyList<String>(), printed { sdk.init(); CallbackPayload.sendLaunchComplete(true) })

        restart()
        assertEquals(emptyList<String>(), printed { sdk.init() })
        assertEquals(listOf(launchComplete), printed { CallbackPayload.sendLaunchComplete(true) })
    }

    @Test
    fun shownAdsReachUnity() {
        sdk.init()
        val events = printed { sdk.showAd("RewardVideo", "reward_1") }.filter { it.startsWith("UnitySendMessage") }
        val ad = JSONObject().put("type", "RewardVideo").put("networkName", "stand-in")
            .put("adUnitId", "stand-in-rewardvideo").put("ecpm", 12.5).toString()
        assertEquals(listOf("OnAdShown", "OnAdClicked", "OnAdRewarded", "OnAdRevenue", "OnAdClosed").map {
            sent("OnAdEvent", it, ad)
        } + sent("OnResult", "reward_1", "true"), events)

        // a banner has no revenue: ecpm 0; a blank identifier asks for no result
        val banner = printed { sdk.showAd("Banner", " ") }
        assertTrue(banner.any { it.contains("\\\"ecpm\\\":0") })
        assertFalse(banner.any { it.contains("OnResult") })
        assertFalse(printed { sdk.showAd("Banner") }.any { it.contains("OnResult") })
        assertThrows(IllegalArgumentException::class.java) { sdk.showAd("Popup", "x") }
        assertTrue(sdk.hasAd("Interstitial"))
        assertTrue(sdk.getBannerHeight() > 0)
        sdk.hideBanner()
        assertEquals(0, sdk.getBannerHeight())
    }

    @Test
    fun nativeAdsFindTheirLayoutAndMargins() {
        sdk.init()
        val screenWidth = activity.resources.displayMetrics.widthPixels
        val old = printed { sdk.showNativeAd("feedback_dialog", 10, 20, 200, 100) }
        assertEquals(listOf("sdkX ads.showNative NativeAdParams(alignBottom=false, marginVertical=20, " +
            "layoutId=${R.layout.feedback_dialog}, width=200, height=100, marginHorizontal=${10 + (200 - screenWidth) / 2})"), old)
        val new = printed { sdk.showNativeAd2("feedback_dialog", 200, 100, true, 30) }
        assertEquals(listOf("sdkX ads.showNative NativeAdParams(alignBottom=true, marginVertical=30, " +
            "layoutId=${R.layout.feedback_dialog}, width=200, height=100, marginHorizontal=0)"), new)
        assertEquals(listOf("sdkX ads.hideNative", "sdkX ads.showDebugger androidx.fragment.app.FragmentActivity"),
            printed { sdk.hideNativeAd(); sdk.showAdDebugger() })
    }

    @Test
    fun callbacksAnswerUnderTheCallersIdentifier() {
        sdk.init()
        val lines = printed {
            sdk.exit("e")
            sdk.showRealNameAuthDialog("r")
            assertTrue(sdk.checkGameTime("g"))
            sdk.showSchoolAgeDialog(12, "s")
        }.filter { it.startsWith("UnitySendMessage") }
        assertEquals(listOf("e", "r", "g", "s").map { sent("OnResult", it, "") }, lines)
        assertTrue(sdk.isGameTime())
        assertEquals("Google Play", sdk.getChannel())
        assertEquals("", sdk.getOnlineParam("level_ads"))
        assertTrue(sdk.checkNetworkAvailable())
        assertFalse(sdk.hasAdCard())
    }

    @Test
    fun eventsPropertiesPagesAndPurchasesReachTheSdk() {
        sdk.init()
        assertEquals(listOf(
            "sdkX trackEvent Firebase level_end {level=3, result=win, time=1.5}",
            "sdkX trackEvent AppsFlyer open null",
            "sdkX setUserProperty Firebase gender girl",
            "sdkX showAdCard {pos=home}",
            "sdkX showPrivatePolicy androidx.fragment.app.FragmentActivity",
            "sdkX showTerms androidx.fragment.app.FragmentActivity",
            "sdkX showRateDialog true",
            "sdkX showFeedback",
            "sdkX verifyPurchase Purchase(orderId=GPA.1, productId=no_ads, purchaseToken=t) unpaid",
        ), printed {
            sdk.trackEvent("Firebase", "level_end", """{"level":3,"result":"win","time":1.5}""")
            sdk.trackEvent("AppsFlyer", "open", "")
            sdk.setUserProperty("Firebase", "gender", "girl")
            sdk.showAdCard("""{"pos":"home"}""")
            sdk.showPrivatePolicy()
            sdk.showTerms()
            sdk.showRateDialog(true)
            sdk.showFeedback()
            sdk.verifyPurchase("""{"orderId":"GPA.1","productId":"no_ads","purchaseToken":"t"}""")
        })
        assertThrows(JSONException::class.java) { sdk.trackEvent("Firebase", "bad", "{level") }
        assertThrows(JSONException::class.java) { sdk.verifyPurchase("""{"orderId":"GPA.1"}""") }
    }

    @Test
    fun feedbackTipsOpenOnlyOnGooglePlay() {
        sdk.init()
        sdkX.setChannel("Huawei")
        sdk.showFeedbackTips()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog())

        sdkX.setChannel("Google Play")
        sdk.showFeedbackTips()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog() is FeedbackDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun safeAreaIsTheRealDisplay() {
        sdk.init()
        val size = Point()
        activity.windowManager.defaultDisplay.getRealSize(size)
        assertEquals("0-0-${size.x}-${size.y}", sdk.getSafeArea())
    }

    @Test
    fun rateRunsThePlayReviewFlow() {
        sdk.init()
        val err = System.err
        val buffer = ByteArrayOutputStream()
        System.setErr(PrintStream(buffer, true))
        try {
            sdk.rate()
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            System.setErr(err)
        }
        assertEquals("", buffer.toString())
    }

    @Test
    fun crashReportsAreWritten() {
        sdk.init()
        sdk.logCustom("level 3")
        sdk.reportException("something failed")
        shadowOf(Looper.getMainLooper()).idle()
        val written = (0 until 100).any {
            Thread.sleep(50)
            activity.filesDir.walk().any { it.isFile && it.name.startsWith("event") }
        }
        assertTrue("no non-fatal event on disk", written)
    }
}
