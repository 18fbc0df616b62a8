/*
 * Routes a rewarded show to AdMob first, then AppLovin, passing onReward through. If neither is
 * ready, nothing shows and onReward never runs. isAdLoaded is always true, and loadAd leaves
 * loading to the wrapped services.
 */
package ai.wellara.services.adservices

import android.content.Context

class CompositeRewardedAdService(private val adMobService: AdMobRewardedAdService, private val appLovinService: AppLovinRewardedAdService) : RewardedAdService {
    override fun showAd(onReward: () -> Unit) {
        if (adMobService.isAdLoaded()) {
            adMobService.showAd(onReward)
        } else if (appLovinService.isAdLoaded()) appLovinService.showAd(onReward)
    }

    override fun isAdLoaded(): Boolean {
        return true
    }

    override fun loadAd(context: Context) {}
}
