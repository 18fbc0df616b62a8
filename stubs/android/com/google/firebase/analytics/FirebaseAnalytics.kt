// Stand-in for Firebase Analytics (not served here): each event the app records is written, with its
// parameters, to the app's log under the tag "Analytics".
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics internal constructor() {
    private var collectionEnabled = true

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    fun logEvent(name: String, parameters: Bundle?) {
        if (!collectionEnabled) return
        val text = parameters?.keySet()?.sorted()?.joinToString(", ") { "$it=${parameters.get(it)}" } ?: ""
        Log.i("Analytics", "$name {$text}")
    }
}
