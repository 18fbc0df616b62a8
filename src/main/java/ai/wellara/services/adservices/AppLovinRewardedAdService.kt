/*
 * Runs an AppLovin MAX rewarded ad, with the service as its own listener. loadAd fetches the ad
 * object for the activity found from the context and starts loading. Failures retry with growing
 * delays, and hiding or a failed display reloads at once. The reward action passed to showAd is
 * kept until the SDK reports a reward. isAdLoaded guards the lateinit field, but showAd does not.
 */
package ai.wellara.services.adservices

import ai.wellara.extension.Log
import ai.wellara.extension.findActivity
import android.content.Context
import android.os.Handler
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

class AppLovinRewardedAdService : RewardedAdService, MaxRewardedAdListener {
    private lateinit var ad: MaxRewardedAd
    private var retryAttempt = 0.0
    /**
     * This holds the most recent onReward and starts as a no-op. Each showAd call replaces it, and
     * onUserRewarded invokes it.
     */
    private var callback: () -> Unit = {}

    override fun showAd(onReward: () -> Unit) {
        callback = onReward

        // If the ad is not ready, the new callback is still stored but nothing is shown. A later
        // reward could then run this callback.
        if (ad.isReady) {
            ad.showAd()
        }
    }

    override fun loadAd(context: Context) {
        ad = MaxRewardedAd.getInstance("YOUR_APPLOVIN_REWARDED_AD_UNIT_ID", context.findActivity())
        ad.setListener(this)

        ad.loadAd()
    }

    override fun isAdLoaded(): Boolean {
        return ::ad.isInitialized && ad.isReady
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        retryAttempt = 0.0

        Log.d("Loaded AppLovin reward ad")
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        retryAttempt++

        // Retry with exponential backoff, capped at 64 seconds
        val delayMillis = TimeUnit.SECONDS.toMillis(
            2.0.pow(min(6.0, retryAttempt)).toLong()
        )

        // Worked delays: attempt 1 waits 2 s, attempt 4 waits 16 s, and attempt 6 or more waits 64
        // s.
        Handler().postDelayed({ ad.loadAd() }, delayMillis)
    }

    override fun onAdDisplayFailed(maxAd: MaxAd?, error: MaxError?) {
        ad.loadAd()
    }

    override fun onAdHidden(maxAd: MaxAd) {
        ad.loadAd()
    }

    /**
     * This is the only place the stored reward action runs.
     */
    override fun onUserRewarded(maxAd: MaxAd, maxReward: MaxReward) {
        callback()
    }

    override fun onAdClicked(maxAd: MaxAd) {
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
    }

    override fun onRewardedVideoStarted(maxAd: MaxAd) {
    }

    override fun onRewardedVideoCompleted(maxAd: MaxAd) {
    }
}
