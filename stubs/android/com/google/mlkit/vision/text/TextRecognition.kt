// Stand-in for ML Kit text recognition, whose on-device engine cannot run on this machine: the
// picture is written to a PNG file and read by Debian's tesseract (tesseract-ocr, tesseract-ocr-eng),
// off the main thread; the Task gives the text it reads.
package com.google.mlkit.vision.text

import android.graphics.Bitmap
import android.graphics.Matrix
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.io.File
import java.util.concurrent.Executors

class Text(val text: String)

class TextRecognizer internal constructor() {
    fun process(image: InputImage): Task<Text> {
        val source = TaskCompletionSource<Text>()
        val bitmap = if (image.rotationDegrees == 0) image.bitmap else Bitmap.createBitmap(
            image.bitmap, 0, 0, image.bitmap.width, image.bitmap.height,
            Matrix().apply { postRotate(image.rotationDegrees.toFloat()) }, true
        )
        executor.execute {
            try {
                source.setResult(Text(read(bitmap)))
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return source.task
    }

    private fun read(bitmap: Bitmap): String {
        val file = File.createTempFile("ocr", ".png")
        try {
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val process = ProcessBuilder("tesseract", file.path, "stdout", "-l", "eng", "--psm", "6")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start()
            val text = process.inputStream.bufferedReader().readText()
            if (process.waitFor() != 0) throw IllegalStateException("tesseract failed")
            return text
        } finally {
            file.delete()
        }
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor { Thread(it, "text-recognition").apply { isDaemon = true } }
    }
}

object TextRecognition {
    fun getClient(options: TextRecognizerOptions) = TextRecognizer()
}
