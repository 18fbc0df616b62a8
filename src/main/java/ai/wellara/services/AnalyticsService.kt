/*
 * Wraps Firebase Analytics: collection is switched on when an instance is created, and each log
 * method sends one named event, with the given string under the parameter name.
 */
package ai.wellara.services

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase

class AnalyticsService {
    private val analytics = Firebase.analytics

    init {
        analytics.setAnalyticsCollectionEnabled(true)
    }

    fun logButtonPress(button: String) {
        analytics.logEvent("button_press") {
            param("name", button)
        }
    }

    fun logAction(action: String) {
        analytics.logEvent("action") {
            param("name", action)
        }
    }

    fun logSubscriptionScreenSource(source: String) {
        analytics.logEvent("subscription_source") {
            param("name", source)
        }
    }

    fun logFirstStart() {
        // Sends the first-run event with no parameters.
        analytics.logEvent("first_run") {}
    }
}
