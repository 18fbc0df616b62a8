/*
 * Fills the inherited products collection with two fixed subscription products instead of loading
 * real ones, with no ProductDetails attached.
 */
package ai.wellara.services

import ai.wellara.extension.Log
import android.content.Context

class MockSubscriptionService(context: Context) : SubscriptionService(context) {

    override fun loadProducts() {
        Log.w("Loading fake products...")
        products.add(Product("Monthly", "ai.wellara.sub.monthly", "$9.99", "1 Month", null))
        products.add(Product("Yearly", "ai.wellara.sub.yearly", "$82.99", "1 Year", null))
    }
}
