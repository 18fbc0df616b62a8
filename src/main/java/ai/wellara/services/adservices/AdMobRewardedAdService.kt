/*
 * Holds one AdMob rewarded ad in the public ad field, which AdMobRewardedLoadCallback fills after
 * loadAd. showAd displays it on MainActivity.instance and passes onReward to the SDK. Dismissal
 * clears the field and loads a replacement. A failed show only clears it, so nothing reloads until
 * loadAd is called again.
 */
package ai.wellara.services.adservices

import ai.wellara.WellaRaConstants
import ai.wellara.presentation.MainActivity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd

class AdMobRewardedAdService : RewardedAdService {
    var ad: RewardedAd? = null

    override fun isAdLoaded(): Boolean {
        return ad != null
    }

    override fun showAd(onReward: () -> Unit) {
        val activity = MainActivity.instance

        if (ad == null || activity == null) {
            return
        }

        ad?.fullScreenContentCallback = object: FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                ad = null
            }

            override fun onAdDismissedFullScreenContent() {
                ad = null

                loadAd(activity)
            }
        }

        // onReward runs from the SDK's earned-reward listener, not on dismissal, so closing early
        // gives no reward.
        ad?.show(activity) {
            onReward()
        }
    }

    override fun loadAd(context: Context) {
        RewardedAd.load(context, WellaRaConstants.ADMOB_ID_REWARD, AdRequest.Builder().build(), AdMobRewardedLoadCallback(this))
    }
}
