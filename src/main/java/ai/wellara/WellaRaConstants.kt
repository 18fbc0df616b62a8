/*
 * Holds app-wide settings in one object: the API base URL and the endpoint paths added to it,
 * subscription product ids, image request limits, free-user caps, feature flags, placeholder
 * colours and ad unit ids.
 */
package ai.wellara

import ai.wellara.extension.opacity
import ai.wellara.presentation.theme.grey

object WellaRaConstants {
    const val API_URL = "https://api.example/api/"

    const val API_SECRET = "YOUR_API_SECRET"
    const val API_URL_QUESTION = "ibm-watson-classify"
    const val API_URL_EXPLANATION = "ibm-watson-classify-detailed"
    const val API_URL_CHAT = "chat"
    const val PRODUCT_SUB_MONTHLY = "ai.wellara.sub.monthly"
    const val PRODUCT_SUB_YEARLY = "ai.wellara.sub.yearly"
    const val REQUEST_IMAGE_SIZE = 750
    /**
     * JPEG quality on the 0 to 100 scale, where lower values give smaller, lossier images.
     */
    const val REQUEST_IMAGE_JPEG_QUALITY = 30
    const val MAX_FREE_CHAT_MESSAGES = 5
    const val ADS_ENABLED = false
    const val QUEUE_ENABLED = true
    /**
     * Computed from the theme grey when the object is first initialised, so these two are val
     * rather than const.
     */
    val COLOR_PLACEHOLDER = grey.opacity(0.3F)
    val COLOR_PLACEHOLDER_HIGHLIGHT = grey.opacity(0.3F)
    const val MAX_TOTAL_SCANS = 5
    const val ADMOB_ID_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_ID"
    const val ADMOB_ID_REWARD = "YOUR_ADMOB_REWARD_ID"
    const val APPLOVIN_ID_INTERSTITIAL = "YOUR_APPLOVIN_INTERSTITIAL_ID"
    const val APPLOVIN_ID_REWARDED = "YOUR_APPLOVIN_REWARDED_ID"
}
