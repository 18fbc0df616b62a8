/*
 * Wraps the Play Billing client for the app's subscriptions and exposes Compose state for the
 * loading flag, the product list and the subscribed flag. Construction starts the connection. Once
 * setup succeeds, it checks existing purchases and loads product details into products. A purchase
 * is started with purchaseProduct. Its result comes back through the client's purchase listener
 * and goes to verifyPurchase, which acknowledges it and then sets the subscribed flag. Within this
 * class the flag is only ever set to true, never back to false.
 */
package ai.wellara.services

import ai.wellara.extension.Log
import ai.wellara.extension.pricePhase

import android.app.Activity
import android.content.Context

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.common.collect.ImmutableList

open class SubscriptionService(private val context: Context) {
    /**
     * The listener gets the results of launchBillingFlow; a non-OK code or a null list is ignored
     * with no callback to the UI.
     */
    private val client = BillingClient.newBuilder(context)
        .enablePendingPurchases()
        .setListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (purchase in purchases) {
                    verifyPurchase(purchase)
                }
            }
        }.build()

    /**
     * Stays true until the product-details callback runs, which sets it false whatever result code
     * that query returned.
     */
    var isLoading = mutableStateOf(true)
    var products = mutableStateListOf<Product>()
    private val subscribed = mutableStateOf(false)

    /**
     * Returns the MutableState itself, so Compose readers recompose when it changes and callers
     * can also write to it.
     */
    fun isSubscribed() = subscribed

    init {
        connect()
    }

    private fun connect() {
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    updateSubscriptionStatus()

                    loadProducts()
                }
            }

            // Reconnects at once on every disconnect, and each successful reconnection runs the
            // status check and product load again.
            override fun onBillingServiceDisconnected() {
                connect()
            }
        })
    }

    /**
     * Only ever switches the flag on when some subscription is in the PURCHASED state; an empty
     * list or an error leaves the current value unchanged.
     */
    private fun updateSubscriptionStatus() {
        Log.d("Checking for subscription status...");

        val params = QueryPurchasesParams
            .newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build();

        client.queryPurchasesAsync(params) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
                this.isSubscribed().value = true
            }
        }
    }

    protected open fun loadProducts() {
        // The list is cleared before querying, so a load after a reconnection replaces products
        // rather than adding duplicates.
        products.clear()

        val sub = QueryProductDetailsParams.Product.newBuilder()
            .setProductId("ai.wellara.sub.monthly")
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        val aSub = QueryProductDetailsParams.Product.newBuilder()
            .setProductId("ai.wellara.sub.yearly")
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(ImmutableList.of(sub, aSub))
            .build()

        // The billingResult is not checked; the product list is used as it comes back.
        client.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
            // Process the result.
            Log.i("Found " + productDetailsList.size.toString() + " products");

            for (productDetail in productDetailsList) {
                val title = productDetail.name
                val id = productDetail.productId
                val price = getPrice(productDetail)
                val duration = getDuration(productDetail)

                // The raw ProductDetails is kept with the display fields because purchaseProduct
                // needs it to launch the flow.
                products.add(Product(title, id, price, duration, productDetail))

                Log.d("\tFound product " + id + "[" + title + "] " + duration + " for "+price);
            }

            isLoading.value = false
        }
    }

    private fun verifyPurchase(purchase: Purchase) {
        // Pending purchases are skipped here; handlePendingTransactions can acknowledge them once
        // they reach PURCHASED.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED)
            return

        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build();

        client.acknowledgePurchase(acknowledgePurchaseParams) {
            if (it.responseCode == BillingClient.BillingResponseCode.OK) {
                // The flag is set only after the acknowledgement returns OK, not when the purchase
                // first arrives.
                this.isSubscribed().value = true
            }
        }
    }

    fun handlePendingTransactions() {
        Log.d("Checking for pending transactions...")

        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        client.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
            if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                for (purchase in purchases) {
                    // Already acknowledged purchases are skipped, so calling this repeatedly does
                    // not acknowledge the same purchase twice.
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                        verifyPurchase(purchase)
                    }
                }
            }
        }
    }

    fun purchaseProduct(product: ProductDetails, activity: Activity) {
        // Products without subscription offers are ignored and no billing flow is launched.
        if (product.subscriptionOfferDetails == null)
            return

        val productDetailsParamsList = ImmutableList.of(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(product)
                .setOfferToken(product.subscriptionOfferDetails!![0].offerToken)
                .build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        // The outcome comes back through the purchase listener set on the client, not through this
        // method.
        client.launchBillingFlow(activity, billingFlowParams)
    }

    private fun getDuration(product: ProductDetails): String {
        val pricePhase = product.pricePhase() ?: return "Unknown"

        // For example "P1M" gives "One month" and "P1Y" gives "One year"; any other period, or a
        // missing price phase, gives "Unknown".
        return when (pricePhase.billingPeriod) {
            "P1M" -> "One month"
            "P1Y" -> "One year"
            else -> "Unknown"
        }
    }

    private fun getPrice(product: ProductDetails): String {
        val pricePhase = product.pricePhase() ?: return "Unknown"

        // Returns the store's formatted price string as is; a missing price phase gives "Unknown".
        return pricePhase.formattedPrice
    }
}
