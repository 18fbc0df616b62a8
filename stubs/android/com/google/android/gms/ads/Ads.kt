// Stand-in for the AdMob SDK members that WellaRa calls (an ad service, not rebuilt here): a load
// always succeeds, showing an ad ends it at once, and a rewarded ad grants its reward first.
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

open class AdError(val code: Int, val message: String) {
    override fun toString() = "AdError($code, $message)"
}

class LoadAdError(code: Int, message: String) : AdError(code, message)

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class FullScreenContentCallback {
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdDismissedFullScreenContent() {}
}

class RewardItem(val type: String, val amount: Int)

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(reward: RewardItem)
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

/** A full-screen ad of the stand-in: it has nothing to show, so showing it ends it at once. */
abstract class FullScreenAd(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    protected fun end(activity: Activity) {
        Log.i("AdMobStandIn", "showed ${javaClass.simpleName} $adUnitId in ${activity.javaClass.simpleName}")
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    companion object {
        /** Loads finish on the main thread after the call, as the SDK's do. */
        fun <AdT> deliver(context: Context, ad: AdT, callback: AdLoadCallback<AdT>) {
            Log.i("AdMobStandIn", "loaded ${ad!!::class.java.simpleName} for ${context.javaClass.simpleName}")
            Handler(Looper.getMainLooper()).post { callback.onAdLoaded(ad) }
        }
    }
}
