/*
 * Shows an AdMob interstitial when one is ready, otherwise an AppLovin one, otherwise nothing.
 * isAdLoaded always reports true and loadAd does nothing, so each wrapped service needs its own
 * loadAd.
 */
package ai.wellara.services.adservices

import android.content.Context

class CompositeInterstitialAdService(private val adMobService: AdMobInterstitialAdService, private val appLovinService: AppLovinInterstitialAdService) : InterstitialAdService {
    override fun showAd() {
        if (adMobService.isAdLoaded()) {
            adMobService.showAd()
        } else if (appLovinService.isAdLoaded()) appLovinService.showAd()
    }

    override fun isAdLoaded(): Boolean {
        return true
    }

    override fun loadAd(context: Context) {}
}
