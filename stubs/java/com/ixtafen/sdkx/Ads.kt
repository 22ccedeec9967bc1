// Stand-in for the ads part of the sdkX ads, billing and analytics SDK (not part of this
// project): ads are always ready, and a shown ad fires the listener's events and the result.
package com.ixtafen.sdkx

import android.app.Activity

enum class AdType { Banner, Interstitial, RewardVideo, Native }

class Ad(val type: AdType, val networkName: String, val adUnitId: String, val revenue: Revenue?) {
    class Revenue(val value: Double)
}

interface AdListener {
    fun onAdShown(ad: Ad)
    fun onAdClicked(ad: Ad)
    fun onAdClosed(ad: Ad)
    fun onAdRewarded(ad: Ad)
    fun onAdRevenue(ad: Ad)
}

data class NativeAdParams(
    val alignBottom: Boolean,
    val marginVertical: Int,
    val layoutId: Int,
    val width: Int,
    val height: Int,
    val marginHorizontal: Int = 0,
)

object ads {
    private const val BANNER_HEIGHT = 150
    private var listener: AdListener? = null
    private var bannerShown = false

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    fun hasAd(type: AdType): Boolean = true

    /**
     * Shows the ad: shown, a click, the reward (reward videos only), revenue (banners earn none
     * here), closed, then the result.
     */
    fun showAd(type: AdType, result: ((Boolean) -> Unit)? = null) {
        println("sdkX ads.showAd $type")
        val revenue = if (type == AdType.Banner) null else Ad.Revenue(if (type == AdType.RewardVideo) 12.5 else 4.2)
        val ad = Ad(type, "stand-in", "stand-in-${type.name.lowercase()}", revenue)
        listener?.run {
            onAdShown(ad)
            onAdClicked(ad)
            if (type == AdType.RewardVideo) onAdRewarded(ad)
            onAdRevenue(ad)
            if (type == AdType.Banner) bannerShown = true else onAdClosed(ad)
        }
        result?.invoke(true)
    }

    fun hideBanner() {
        println("sdkX ads.hideBanner")
        bannerShown = false
    }

    fun showNative(params: NativeAdParams) {
        println("sdkX ads.showNative $params")
    }

    fun hideNative() {
        println("sdkX ads.hideNative")
    }

    val bannerHeight: Int
        get() = if (bannerShown) BANNER_HEIGHT else 0

    fun showDebugger(activity: Activity) {
        println("sdkX ads.showDebugger ${activity.localClassName}")
    }
}
