/*
 * Hosts the app's single Compose screen and starts the ad, rotation and subscription services
 * around it. On creation it registers the rotation service as a lifecycle observer, starts loading
 * AdMob ads and initialises the AppLovin SDK, whose callback then loads the AppLovin ads. The
 * Compose content is set only once camera permission is granted, either at once or from the
 * permission result callback. A refusal shows a toast and closes the activity.
 */
package ai.wellara.presentation

import ai.wellara.extension.Log
import ai.wellara.presentation.theme.WellaRaTheme
import ai.wellara.presentation.theme.dark
import ai.wellara.presentation.view.main.MainView
import ai.wellara.services.DeviceRotationService
import ai.wellara.services.SubscriptionService
import ai.wellara.services.adservices.AdMobInterstitialAdService
import ai.wellara.services.adservices.AdMobRewardedAdService
import ai.wellara.services.adservices.AppLovinInterstitialAdService
import ai.wellara.services.adservices.AppLovinRewardedAdService
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    companion object {
        /**
         * Set from the init block, so it holds the most recently constructed activity; reading it
         * before any construction throws because it is lateinit.
         */
        lateinit var instance : MainActivity;
    }

    @Inject
    lateinit var adMobInterstitial : AdMobInterstitialAdService;

    @Inject
    lateinit var adMobReward : AdMobRewardedAdService;

    @Inject
    lateinit var appLovinReward : AppLovinRewardedAdService;

    @Inject
    lateinit var appLovinInterstitial : AppLovinInterstitialAdService;

    @Inject
    lateinit var subscriptionService: SubscriptionService;

    @Inject
    lateinit var rotationService: DeviceRotationService;

    /**
     * onRequestPermissionsResult uses this code to recognise the camera request.
     */
    private val REQUEST_CODE_PERMISSIONS = 10;
    val REQUIRED_PERMISSIONS = mutableListOf (
        Manifest.permission.CAMERA,
    ).toTypedArray();

    init {
        // Runs at construction, before onCreate, so each new activity instance replaces the
        // previous one here.
        instance = this;
    }

   override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(rotationService)
        adMobInterstitial.loadAd(this)
        adMobReward.loadAd(this)
        // The AppLovin ads are loaded only from this callback, after the SDK reports it is ready.
        AppLovinSdk.getInstance(this).initializeSdk { onAppLovinSdkInitialized(it) }

        // With the permission already granted the content is set immediately; otherwise nothing is
        // shown until onRequestPermissionsResult runs.
        if(allPermissionsGranted(this)) {
            setViewContent();
        }
        else {
            // Request permissions
            ActivityCompat.requestPermissions(
                this,
                REQUIRED_PERMISSIONS,
                REQUEST_CODE_PERMISSIONS
            )
        }

        // Lets the content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    // Loads the AppLovin ads once the SDK has been initialised
    private fun onAppLovinSdkInitialized(configuration: AppLovinSdkConfiguration) {
        Log.d("AppLovin SDK initialised");
        appLovinInterstitial.loadAd(this);
        appLovinReward.loadAd(this);
    }

    private fun setViewContent() {
        setContent {
            WellaRaTheme {
                // A full-size surface container with the dark background color
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = dark
                ) {
                    MainView(this);
                }
            }
        }
        // Hides the bars each time the content is set, whichever path set it.
        fullscreen()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for any other request code are left to super alone.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (allPermissionsGranted(this)) {
                setViewContent();
            } else {
                Toast.makeText(this,
                    "WellaRa needs permission to use the camera to capture photos.",
                    Toast.LENGTH_SHORT)
                    .show();
                // Closes the activity, since the screen is never shown without the camera
                // permission.
                finish();
            }
        }
    }

    /**
     * With the single camera entry, this is true only when the camera permission is granted.
     */
    fun allPermissionsGranted(ctx: Context) = REQUIRED_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(ctx, it) == PackageManager.PERMISSION_GRANTED
    }

    fun fullscreen() {
        this.actionBar?.hide()

        // modify the window to hide the status bar
        if (Build.VERSION.SDK_INT < 30) {
            this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.window.insetsController?.hide(WindowInsets.Type.statusBars());
            // Hidden bars reappear briefly when the user swipes from the edge.
            this.window.insetsController?.systemBarsBehavior =
                WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE;
        }
    }

    override fun onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        subscriptionService.handlePendingTransactions()
    }

}
