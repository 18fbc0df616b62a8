package ai.wellara.extension

import com.android.billingclient.api.ProductDetails

/**
 * Lower-case hexadecimal digits, two per byte.
 */
fun ByteArray.toHexString(): String = joinToString("") { "%02x".format(it) }

/**
 * The first pricing phase of the product's first subscription offer, or null when it has none.
 */
fun ProductDetails.pricePhase(): ProductDetails.PricingPhase? =
    subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
