/*
 * Crops camera or gallery bitmaps to an on-screen selection and runs ML Kit Latin text recognition
 * on a bitmap. Each crop method maps screen coordinates to image pixels based on how the image is
 * shown. That is either center-cropped to the screen's aspect ratio or fitted to the screen width.
 * The crop is then cut with Bitmap.createBitmap. Recognition results come back through callbacks,
 * not as a return value.
 */
package ai.wellara.services

import android.graphics.Bitmap
import androidx.compose.ui.unit.IntOffset
import ai.wellara.extension.Log
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.min
import kotlin.math.roundToInt

class ImageService {
    val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

    /**
     * Returns once the recognition task has started, without waiting for it. Exactly one of
     * success or failure is called later, when the task completes.
     */
    suspend fun recognizeText(image: Bitmap, rotation: Int, success: (String) -> Unit, failure: (Exception) -> Unit) {
        withContext(Dispatchers.IO) {
            val input = InputImage.fromBitmap(image, rotation)
            val result = recognizer.process(input)
            result.addOnSuccessListener { result ->
                if(result.text.trim().isNotEmpty()) {
                    Log.d("Found text in image: ${result.text.trim()}")
                    success(result.text.trim())
                }
                else{
                    failure(Exception("No text found"))
                }
            }
            result.addOnFailureListener { e ->
                failure(e)
            }
        }
    }

    fun cropCapturedImage(
        image: Bitmap,
        scanWidth: Int,
        scanHeight: Int,
        screenWidth: Int,
        screenHeight: Int
    ): Bitmap {
        var imageWidth = image.width
        var imageHeight = image.height

        val screenWidthF = screenWidth.toFloat()
        val screenHeightF = screenHeight.toFloat()

        val screenProportion = screenHeightF / screenWidthF

        var offsetX = 0.0
        var offsetY = 0.0

        // Width the image would have at the screen's aspect ratio
        val cameraWidth = (imageHeight * (screenWidthF / screenHeightF)).toInt()

        // Center-crops the image to the screen's aspect ratio by cutting the axis that is too
        // long. Example: a 1080x1920 image on a 1080x2400 screen gives cameraWidth 1920*0.45=864,
        // so the else branch keeps imageWidth 864 with offsetX 108.
        if (cameraWidth > imageWidth) {
            val cameraHeight = (imageWidth * screenProportion).toInt()
            offsetY = (imageHeight - cameraHeight) / 2.0
            imageHeight = cameraHeight
        } else {
            offsetX = (imageWidth - cameraWidth) / 2.0
            imageWidth = cameraWidth
        }

        val centerX = (screenWidth / 2)
        val centerY = (screenHeight / 2)

        // The scan box is centered on the screen, and its corner and size are scaled into
        // cropped-image pixels plus the crop offset. Continuing the example with an 800x400 box:
        // x=(540-400)/1080*864+108=220, y=1000/2400*1920=800, width 640, height 320.
        return Bitmap.createBitmap(
            image,
            ((centerX.toFloat() - scanWidth / 2f) / screenWidthF * imageWidth.toFloat() + offsetX)
                .roundToInt(),
            ((centerY.toFloat() - scanHeight / 2f) / screenHeightF * imageHeight.toFloat() + offsetY)
                .roundToInt(),
            (scanWidth.toFloat() / screenWidth * imageWidth.toFloat()).roundToInt(),
            (scanHeight.toFloat() / screenHeight * imageHeight.toFloat()).roundToInt(),
        )
    }

    fun cropGalleryImage(
        image: Bitmap,
        position: IntOffset,
        size: IntOffset,
        screenWidth: Int,
        screenHeight: Int,
        offset: IntOffset
    ): Bitmap? {
        val imageSize = IntOffset(image.width, image.height)

        val scale = screenWidth.toFloat()

        // The image is taken as fitted to the screen width, so its shown height is its aspect
        // ratio times screenWidth, centered vertically.
        val adjustedImageHeight = (imageSize.y.toFloat() / imageSize.x) * scale

        var selectionHeight = size.y
        var selectionY = (position.y - (screenHeight - adjustedImageHeight) / 2).roundToInt() - offset.y

        // A selection reaching above the image top is shortened by the overhang and pinned to 0.
        // Example: a 2000x3000 image on a 1000x2400 screen shows 1500 tall with a 450 top margin,
        // so a 300-high selection at y=400 becomes height 250 at y 0, then 500 at 0 in image
        // pixels.
        if(selectionY < 0){
            selectionHeight += selectionY
            selectionY = 0
        }

        val heightTransformation = imageSize.y / adjustedImageHeight

        var selectionWidth = size.x
        var selectionX = position.x - offset.x

        if(selectionX < 0){
            selectionWidth += selectionX
            selectionX = 0
        }

        val widthTransformation = imageSize.x / scale

        val height = (selectionHeight * heightTransformation).roundToInt()
        val y = (selectionY * heightTransformation).roundToInt()
        val width = (selectionWidth * widthTransformation).roundToInt()
        val x = (selectionX * widthTransformation).roundToInt()

        // Returns null when nothing is left or the start lies past the image; the min calls trim
        // the right and bottom edges.
        if(height <= 0 || y > imageSize.y || width <= 0 || x > imageSize.x) {
            return null
        }

        return Bitmap.createBitmap(
            image,
            x,
            y,
            min(width, imageSize.x - x),
            min(height, imageSize.y - y),
        )
    }

    /**
     * Maps the selection through the same center-crop as cropCapturedImage, then clips it to the
     * visible band.
     */
    fun cropPreciseSelection(
        image: Bitmap,
        position: IntOffset,
        size: IntOffset,
        screenWidth: Int,
        screenHeight: Int,
        offset: IntOffset
    ): Bitmap? {
        val imageSize = IntOffset(image.width, image.height)
        val screenWidthN = screenWidth.toDouble()
        val screenHeightN = screenHeight.toDouble()


        val screenProportion = screenHeightN / screenWidthN

        var offsetX = 0.0
        var offsetY = 0.0

        var imageScaledWidth = imageSize.y * (screenWidthN / screenHeightN)
        var imageScaledHeight = imageSize.y.toDouble()

        // Same crop choice as cropCapturedImage, kept in doubles: imageScaledWidth and
        // imageScaledHeight give the visible band's size, and offsetX and offsetY its margin on
        // each side.
        if (imageScaledWidth > imageSize.x) {
            imageScaledWidth = imageSize.x.toDouble()
            imageScaledHeight = imageSize.x * screenProportion
            offsetY = (imageSize.y - imageScaledHeight) / 2
        } else {
            offsetX = (imageSize.x - imageScaledWidth) / 2
        }

        val localX = position.x - offset.x
        val localY = position.y - offset.y

        // Example: a 1080x1920 image on a 1080x2400 screen has a band 864 wide with offsetX 108. A
        // localX of -20 and width 200 give scaledX 92 and scaledWidth 160, which the left clip
        // turns into 108 and 144.
        var scaledX = offsetX + (localX / screenWidthN) * imageScaledWidth
        var scaledY = offsetY + (localY / screenHeightN) * imageScaledHeight
        var scaledWidth = (size.x / screenWidthN) * imageScaledWidth
        var scaledHeight = (size.y / screenHeightN) * imageScaledHeight

        // The edges are clipped to the visible band here. The check below returns null when no
        // area is left.
        if(scaledX < offsetX){
            scaledWidth += scaledX - offsetX
            scaledX = offsetX
        }
        else if((scaledX + scaledWidth) > (imageSize.x - offsetX)){
            scaledWidth -= scaledX + scaledWidth - (imageSize.x - offsetX)
        }
        if(scaledY < offsetY){
            scaledHeight += scaledY - offsetY
            scaledY = offsetY
        }
        else if((scaledY + scaledHeight) > (imageSize.y - offsetY)){
            scaledHeight -= scaledY + scaledHeight - (imageSize.y - offsetY)
        }

        if(scaledHeight <= 0 || scaledY > imageSize.y || (scaledY+scaledHeight) < 0 || (scaledX - offsetX + scaledWidth) < 0 || scaledWidth <= 0 || scaledX > imageSize.x - offsetX) {
            return null
        }

        return Bitmap.createBitmap(image, scaledX.roundToInt(), scaledY.roundToInt(), scaledWidth.roundToInt(), scaledHeight.roundToInt())
    }
}
