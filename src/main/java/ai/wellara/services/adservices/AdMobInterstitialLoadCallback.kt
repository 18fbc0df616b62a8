/*
 * Writes the result of an AdMob interstitial load into the service's ad field. A loaded ad makes
 * isAdLoaded true. A failure leaves it null so showAd does nothing, and no new load is started
 * here.
 */
package ai.wellara.services.adservices

import ai.wellara.extension.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdMobInterstitialLoadCallback(private val service: AdMobInterstitialAdService): InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        Log.d("Loading AdMob interstitial ad failed: ${loadAdError}")

        service.ad = null
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        service.ad = interstitialAd

        Log.d("Loaded AdMob interstitial ad")
    }
}
