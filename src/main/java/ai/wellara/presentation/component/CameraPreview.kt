/*
 * Shows the back camera's live preview in Compose and returns the bound Camera, the PreviewView
 * and an ImageCapture use case to the caller through three MutableState holders. When the provider
 * future completes on the main executor, earlier use cases are unbound and preview plus capture
 * are bound to the current lifecycle owner. A touch listener on the same view reads the stored
 * camera to focus where a tap ends.
 */
package ai.wellara.presentation.component

import android.content.Context
import android.view.MotionEvent
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat

@Composable
fun CameraPreview(
    modifier: Modifier,
    context: Context,
    camera: MutableState<Camera?>,
    preview: MutableState<PreviewView?>,
    imageCapture: MutableState<ImageCapture?>
) {
    val view = remember { PreviewView(context) }
    val future = remember(context) { ProcessCameraProvider.getInstance(context) }
    // get() waits for the future, so this provider is the same instance the listener below uses
    // once the future completes.
    val provider = remember(future) { future.get() }
    val owner = LocalLifecycleOwner.current
    AndroidView(
        modifier = modifier,
        factory =
        {
            future.addListener({
                val selector = CameraSelector.Builder()
                    .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                    .build()
                imageCapture.value = ImageCapture
                    .Builder()
                    .build()
                // Unbinds every use case this provider bound before, so only the two use cases
                // below stay attached.
                provider.unbindAll()
                val previewUseCase = Preview.Builder().build()
                previewUseCase.surfaceProvider = view.surfaceProvider
                // Binding to owner lets CameraX start and stop the camera with that lifecycle, and
                // the stored Camera is what the tap handler uses.
                camera.value = provider.bindToLifecycle(
                    owner,
                    selector,
                    imageCapture.value!!,
                    previewUseCase
                )
            }, ContextCompat.getMainExecutor(context))
            // Tap to focus on the touched point
            view.setOnTouchListener { v, ev ->
                v.performClick()
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Returning true for the press keeps the gesture, so ACTION_UP reaches
                        // this listener.
                        true
                    }
                    MotionEvent.ACTION_UP -> {
                        val point = view
                            .meteringPointFactory
                            .createPoint(ev.x, ev.y)
                        val action = FocusMeteringAction
                            .Builder(point)
                            .build()
                        // If binding has not finished, camera.value is null and the tap is
                        // ignored.
                        camera.value?.cameraControl?.startFocusAndMetering(action)
                        true
                    }
                    else -> false
                }
            }
            preview.value = view
            view
        }
    )
}
