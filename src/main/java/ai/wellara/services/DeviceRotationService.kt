/*
 * Tracks the device's tilt in degrees and reduces it to a quarter-turn index in currentRotation,
 * listening only between the lifecycle owner's resume and pause.
 */
package ai.wellara.services

import android.app.Application
import android.view.OrientationEventListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class DeviceRotationService(context: Application) : OrientationEventListener(context),
    DefaultLifecycleObserver {

    var currentRotation = 0
        private set

    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) return

        // Buckets are 90 degrees wide and shifted back by 30, so 100 gives 1 and 330 through 359
        // wrap to 0.
        this.currentRotation = when (orientation) {
            in 0 until 60 -> 0
            in 60 until 150 -> 1
            in 150 until 240 -> 2
            in 240 until 330 -> 3
            else -> 0
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        enable()
    }

    override fun onPause(owner: LifecycleOwner) {
        disable()
    }
}
