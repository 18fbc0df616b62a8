// Stand-in for AdMob's interstitial ad (an ad service, not rebuilt here): see com.google.android.gms.ads.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()

class InterstitialAd private constructor(adUnitId: String) : FullScreenAd(adUnitId) {
    fun show(activity: Activity) = end(activity)

    companion object {
        // The AdRequest is ignored here, while AdMob uses it to fetch the ad.
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            deliver(context, InterstitialAd(adUnitId), callback)
    }
}
