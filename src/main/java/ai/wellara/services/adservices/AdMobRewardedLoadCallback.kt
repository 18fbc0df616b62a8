/*
 * Stores a loaded AdMob rewarded ad in the service or clears the field on failure. After a
 * failure, isAdLoaded stays false until another loadAd call succeeds.
 */
package ai.wellara.services.adservices

import ai.wellara.extension.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AdMobRewardedLoadCallback(private val service: AdMobRewardedAdService): RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        service.ad = null

        Log.d("Loading AdMob reward ad failed: ${loadAdError}")
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        service.ad = rewardedAd

        Log.d("Loaded AdMob reward ad")
    }
}
