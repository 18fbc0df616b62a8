// Stand-in for AppLovin MAX's interstitial and rewarded ads (an ad service, not rebuilt here): a
// load always succeeds, showing an ad ends it at once, and a rewarded ad grants its reward first.
package com.applovin.mediation.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

open class MaxInterstitialAd(final override val adUnitId: String, private val activity: Activity) : MaxAd {
    private var listener: MaxAdListener? = null

    var isReady = false
        private set

    fun setListener(listener: MaxAdListener) {
        this.listener = listener
    }

    fun loadAd() {
        Handler(Looper.getMainLooper()).post {
            isReady = true
            Log.i("AppLovinStandIn", "loaded $adUnitId")
            listener?.onAdLoaded(this)
        }
    }

    fun showAd() {
        if (!isReady) return
        isReady = false
        Log.i("AppLovinStandIn", "showed $adUnitId in ${activity.javaClass.simpleName}")
        listener?.let { shown(it) }
        listener?.onAdHidden(this)
    }

    protected open fun shown(listener: MaxAdListener) = listener.onAdDisplayed(this)
}

class MaxRewardedAd private constructor(adUnitId: String, activity: Activity) : MaxInterstitialAd(adUnitId, activity) {
    override fun shown(listener: MaxAdListener) {
        super.shown(listener)
        (listener as? MaxRewardedAdListener)?.onUserRewarded(this, object : MaxReward {
            override val label = "reward"
            // Every reward here has the fixed label "reward" and amount 1, while the SDK gives the
            // reward set up for the ad unit.
            override val amount = 1
        })
    }

    companion object {
        private val instances = mutableMapOf<String, MaxRewardedAd>()

        fun getInstance(adUnitId: String, activity: Activity) =
            instances.getOrPut(adUnitId) { MaxRewardedAd(adUnitId, activity) }
    }
}
