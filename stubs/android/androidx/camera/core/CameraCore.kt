// Stand-in for the CameraX core classes that WellaRa calls (the camera is a device this machine lacks).
// ImageCapture delivers the picture file that the system property "wellara.camera.image" names, as a
// JPEG frame in the back sensor's orientation (turned a quarter left), so the app's own rotation
// makes it upright. Torch, flash and focus calls are recorded in CameraStandIn and logged.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Log
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.Executor

/** What the app asked of the camera device, for the phone stand-in and tests to read. */
object CameraStandIn {
    const val IMAGE_PROPERTY = "wellara.camera.image"
    var torchOn = false
    var flashQueries = 0
    val focusPoints = mutableListOf<MeteringPoint>()

    /** The picture the camera sees, upright, or null when no picture file is set. */
    fun picture(): Bitmap? = System.getProperty(IMAGE_PROPERTY)?.let { BitmapFactory.decodeFile(it) }
}

abstract class UseCase

class CameraSelector private constructor(val lensFacing: Int) {
    class Builder {
        private var lensFacing = LENS_FACING_BACK
        fun requireLensFacing(lensFacing: Int) = apply { this.lensFacing = lensFacing }
        fun build() = CameraSelector(lensFacing)
    }

    companion object {
        const val LENS_FACING_BACK = 1
    }
}

class Preview private constructor() : UseCase() {
    fun interface SurfaceProvider {
        fun onSurfaceRequested()
    }

    var surfaceProvider: SurfaceProvider? = null

    class Builder {
        fun build() = Preview()
    }
}

class ImageCaptureException(message: String) : Exception(message)

interface ImageProxy : AutoCloseable {
    interface PlaneProxy {
        val buffer: ByteBuffer
    }

    val planes: Array<PlaneProxy>
    override fun close()
}

class ImageCapture private constructor() : UseCase() {
    abstract class OnImageCapturedCallback {
        open fun onCaptureSuccess(image: ImageProxy) {}
        open fun onError(exception: ImageCaptureException) {}
    }

    fun takePicture(executor: Executor, callback: OnImageCapturedCallback) {
        executor.execute {
            val picture = CameraStandIn.picture()
            if (picture == null) {
                callback.onError(ImageCaptureException("No picture file in ${CameraStandIn.IMAGE_PROPERTY}"))
                return@execute
            }
            val sensorFrame = Bitmap.createBitmap(picture, 0, 0, picture.width, picture.height,
                Matrix().apply { postRotate(-90f) }, true)
            val jpeg = ByteArrayOutputStream().also { sensorFrame.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            val plane = object : ImageProxy.PlaneProxy {
                override val buffer: ByteBuffer = ByteBuffer.wrap(jpeg.toByteArray())
            }
            callback.onCaptureSuccess(object : ImageProxy {
                override val planes = arrayOf<ImageProxy.PlaneProxy>(plane)
                override fun close() = Unit
            })
        }
    }

    class Builder {
        fun build() = ImageCapture()
    }
}

/** A point in the preview, normalised to 0..1 on both axes. */
class MeteringPoint(val x: Float, val y: Float)

abstract class MeteringPointFactory {
    abstract fun createPoint(x: Float, y: Float): MeteringPoint
}

class FocusMeteringAction private constructor(val point: MeteringPoint) {
    class Builder(private val point: MeteringPoint) {
        fun build() = FocusMeteringAction(point)
    }
}

class CameraControl internal constructor() {
    fun enableTorch(torch: Boolean): ListenableFuture<Void?> {
        CameraStandIn.torchOn = torch
        Log.i("CameraStandIn", "torch ${if (torch) "on" else "off"}")
        return Futures.immediateFuture(null)
    }

    fun startFocusAndMetering(action: FocusMeteringAction): ListenableFuture<Void?> {
        CameraStandIn.focusPoints.add(action.point)
        Log.i("CameraStandIn", "focus at ${action.point.x}, ${action.point.y}")
        return Futures.immediateFuture(null)
    }
}

class CameraInfo internal constructor() {
    fun hasFlashUnit(): Boolean {
        CameraStandIn.flashQueries++
        return true
    }
}

class Camera internal constructor() {
    val cameraControl = CameraControl()
    val cameraInfo = CameraInfo()
}
