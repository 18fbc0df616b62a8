/*
 * Defines a rewarded ad source whose showAd takes the action to run when a reward is granted.
 */
package ai.wellara.services.adservices

import android.content.Context

interface RewardedAdService {
    fun isAdLoaded(): Boolean
    fun showAd(onReward: () -> Unit)
    fun loadAd(context: Context)
}
