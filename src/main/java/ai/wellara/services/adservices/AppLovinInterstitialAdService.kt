/*
 * Runs an AppLovin MAX interstitial with the service acting as its own listener. loadAd builds a
 * new ad object for the activity found from the context and starts loading. Load failures retry
 * with growing delays. Hiding or a failed display starts the next load at once, so an ad stays
 * queued after the first loadAd. showAd needs loadAd to have run first, because ad is lateinit.
 */
package ai.wellara.services.adservices

import ai.wellara.extension.Log
import ai.wellara.extension.findActivity
import android.content.Context
import android.os.Handler
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

class AppLovinInterstitialAdService : InterstitialAdService, MaxAdListener {
    private lateinit var ad: MaxInterstitialAd
    /**
     * This is a Double so it feeds min and pow directly. It is reset to 0 by any successful load.
     */
    private var retryAttempt = 0.0

    override fun isAdLoaded(): Boolean {
        // The isInitialized guard makes this return false before the first loadAd instead of
        // throwing.
        return ::ad.isInitialized && ad.isReady
    }

    override fun showAd() {
        ad.showAd()
    }

    override fun loadAd(context: Context) {
        Log.d("Loading AppLoving ad")

        ad = MaxInterstitialAd("YOUR_APPLOVIN_INTERSTITIAL_AD_UNIT_ID", context.findActivity())

        ad.setListener(this)
        ad.loadAd()
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        retryAttempt = 0.0

        Log.d("Loaded AppLovin interstitial ad")
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        Log.w("Failed to load AppLovin ad: $error")

        retryAttempt++

        // Retry with exponential backoff, capped at 64 seconds
        val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(min(6.0, retryAttempt)).toLong())

        // Worked delays: first failure 2^1 = 2 s, third 2^3 = 8 s, sixth and later 2^6 = 64 s. The
        // retry reuses the existing ad object.
        Handler().postDelayed({ ad.loadAd() }, delayMillis)
    }

    override fun onAdDisplayFailed(maxAd: MaxAd?, error: MaxError?) {
        ad.loadAd()
    }

    override fun onAdHidden(maxAd: MaxAd) {
        ad.loadAd()
    }

    override fun onAdClicked(maxAd: MaxAd) {
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
    }
}
