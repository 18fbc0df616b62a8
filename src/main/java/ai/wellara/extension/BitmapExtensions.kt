package ai.wellara.extension

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Base64
import androidx.camera.core.ImageProxy
import java.io.ByteArrayOutputStream
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Decodes a base64 encoded PNG (or any image BitmapFactory reads); null when it is not one.
 */
fun BitmapFromPNG(base64: String): Bitmap? {
    val bytes = try {
        Base64.decode(base64, Base64.DEFAULT)
    } catch (e: IllegalArgumentException) {
        return null
    }
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}

/**
 * Encodes the bitmap as a JPEG of the given quality (0–100) in base64, without line breaks.
 */
fun bitmapToBase64(bitmap: Bitmap, quality: Int): String {
    val stream = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
    return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
}

/**
 * Scales the bitmap down so that its longer side is at most maxSize pixels, keeping its proportions.
 */
fun resize(bitmap: Bitmap, maxSize: Int): Bitmap {
    val longerSide = max(bitmap.width, bitmap.height)
    if (longerSide <= maxSize) return bitmap
    return shrink(bitmap, maxSize.toFloat() / longerSide)
}

/**
 * Scales both sides of the bitmap by factor.
 */
fun shrink(bitmap: Bitmap, factor: Float): Bitmap =
    Bitmap.createScaledBitmap(
        bitmap,
        max(1, (bitmap.width * factor).roundToInt()),
        max(1, (bitmap.height * factor).roundToInt()),
        true
    )

/**
 * Turns the bitmap clockwise by degrees.
 */
fun rotate(bitmap: Bitmap, degrees: Float): Bitmap {
    val matrix = Matrix().apply { postRotate(degrees) }
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}

/**
 * Decodes the JPEG frame that ImageCapture delivers in the proxy's first plane.
 */
fun ImageProxy.toBitmap(): Bitmap {
    val buffer = planes[0].buffer
    buffer.rewind()
    val bytes = ByteArray(buffer.remaining())
    buffer.get(bytes)
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}
