// Stand-in for the AppLovin MAX listener types that WellaRa implements (an ad service, not rebuilt
// here); the ads themselves are in com.applovin.mediation.ads.
package com.applovin.mediation

interface MaxAd {
    val adUnitId: String
}

interface MaxError {
    val message: String
}

interface MaxReward {
    val label: String
    val amount: Int
}

interface MaxAdListener {
    fun onAdLoaded(maxAd: MaxAd)
    fun onAdLoadFailed(adUnitId: String?, error: MaxError?)
    fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?)
    fun onAdHidden(maxAd: MaxAd)
    fun onAdClicked(maxAd: MaxAd)
    fun onAdDisplayed(maxAd: MaxAd)
}

interface MaxRewardedAdListener : MaxAdListener {
    fun onUserRewarded(maxAd: MaxAd, maxReward: MaxReward)
    fun onRewardedVideoStarted(maxAd: MaxAd)
    fun onRewardedVideoCompleted(maxAd: MaxAd)
}
