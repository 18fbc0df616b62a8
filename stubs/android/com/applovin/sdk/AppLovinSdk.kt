// Stand-in for the AppLovin SDK's start-up (an ad service, not rebuilt here): initialising it
// reports success on the main thread.
package com.applovin.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper

class AppLovinSdkConfiguration internal constructor(val countryCode: String)

class AppLovinSdk private constructor() {
    fun interface SdkInitializationListener {
        fun onSdkInitialized(configuration: AppLovinSdkConfiguration)
    }

    fun initializeSdk(listener: SdkInitializationListener) {
        Handler(Looper.getMainLooper()).post { listener.onSdkInitialized(AppLovinSdkConfiguration("")) }
    }

    companion object {
        private val instance = AppLovinSdk()

        fun getInstance(context: Context) = instance
    }
}
