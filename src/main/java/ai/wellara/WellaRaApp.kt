/*
 * Application entry point annotated for Hilt, extending its generated base class.
 */
package ai.wellara

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class WellaRaApp() : Hilt_WellaRaApp() {

}
