// Stand-in for ML Kit's Latin text recognizer options; see com.google.mlkit.vision.text.TextRecognition.
package com.google.mlkit.vision.text.latin

class TextRecognizerOptions private constructor() {
    companion object {
        val DEFAULT_OPTIONS = TextRecognizerOptions()
    }
}
