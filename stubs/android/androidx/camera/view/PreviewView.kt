// Stand-in for CameraX's PreviewView (the camera is a device this machine lacks): it shows the
// picture file that the camera stand-in sees and hands it out as the current preview frame.
package androidx.camera.view

import android.content.Context
import android.graphics.Bitmap
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.camera.core.CameraStandIn
import androidx.camera.core.MeteringPoint
import androidx.camera.core.MeteringPointFactory
import androidx.camera.core.Preview

class PreviewView(context: Context) : FrameLayout(context) {
    init {
        addView(ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            CameraStandIn.picture()?.let { setImageBitmap(it) }
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    val surfaceProvider = Preview.SurfaceProvider { }

    val bitmap: Bitmap?
        get() = CameraStandIn.picture()

    val meteringPointFactory: MeteringPointFactory = object : MeteringPointFactory() {
        override fun createPoint(x: Float, y: Float) =
            MeteringPoint(x / width.coerceAtLeast(1), y / height.coerceAtLeast(1))
    }
}
