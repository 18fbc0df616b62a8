// Stand-in for ML Kit's InputImage (ML Kit's on-device engine cannot run here); see
// com.google.mlkit.vision.text.TextRecognition.
package com.google.mlkit.vision.common

import android.graphics.Bitmap

class InputImage private constructor(val bitmap: Bitmap, val rotationDegrees: Int) {
    companion object {
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int) = InputImage(bitmap, rotationDegrees)
    }
}
