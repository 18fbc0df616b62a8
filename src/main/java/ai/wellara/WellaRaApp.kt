package ai.wellara

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * Hilt generates the app-wide injection component from this class.
 */
@HiltAndroidApp
class WellaRaApp() : Application() {

}
