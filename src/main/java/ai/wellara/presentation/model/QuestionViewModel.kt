/*
 * Holds one question and everything shown for it as Compose state, so composables reading a field
 * redraw when it changes; every field starts null or false except the question text.
 */
package ai.wellara.presentation.model

import android.graphics.Bitmap
import androidx.compose.runtime.mutableStateOf

class QuestionViewModel(question: String? = null) {
    val question = mutableStateOf(question)

    var questionImage = mutableStateOf<Bitmap?>(null)

    var answer = mutableStateOf<String?>(null)

    var answerImage = mutableStateOf<Bitmap?>(null)

    var subject = mutableStateOf<String?>(null)

    var latex = mutableStateOf<String?>(null)

    var link = mutableStateOf<String?>(null)

    var wolframLink = mutableStateOf<String?>(null)

    var explanation = mutableStateOf<String?>(null)

    var answerError = mutableStateOf<String?>(null)

    var explanationError = mutableStateOf<String?>(null)

    var isRewarded = mutableStateOf(false)

    /**
     * True only for the exact, case-sensitive subject "Mathematics"; null or any other text gives
     * false.
     */
    fun isMathQuestion(): Boolean =
        subject.value != null &&
                subject.value == "Mathematics"
}
