/*
 * Adapts a plain function to CameraX's in-memory capture callback, passing each captured
 * ImageProxy to it.
 */
package ai.wellara.presentation.view.main

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy

class CaptureImageHandler(
    private var callback: (ImageProxy) -> Unit
) : ImageCapture.OnImageCapturedCallback() {

    /**
     * The ImageProxy is handed on unclosed, so the callback must close it.
     */
    override fun onCaptureSuccess(imageProxy: ImageProxy) = callback(imageProxy)

    override fun onError(exception: ImageCaptureException) {
        // Capture errors are ignored.
    }
}
