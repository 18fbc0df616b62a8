/*
 * Defines a full-screen ad source that is loaded with a context, checked, and then shown.
 */
package ai.wellara.services.adservices

import android.content.Context

interface InterstitialAdService {
    fun isAdLoaded(): Boolean
    fun showAd()
    fun loadAd(context: Context)
}
