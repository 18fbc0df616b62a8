/*
 * Holds one subscription product's display values and optional billing ProductDetails.
 */
package ai.wellara.services

import com.android.billingclient.api.ProductDetails

data class Product(
    val name: String,
    val id: String,
    val price: String,
    val duration: String,
    val details: ProductDetails?
)
