/*
 * Gets an answer to a question (with an image) and then an explanation for it, reporting each
 * stage through caller-supplied callbacks instead of return values. solve sends the question
 * request and checks the answer fields and message. It hands the answer over, then requests the
 * explanation with the same premium setting encoded as 1 or 0. getRewardedExplanation skips the
 * question step and requests only the explanation. Errors are split into REQUESTFAILED, when the
 * call itself fails, and APIERROR or UNSUPPORTEDSUBJECT, when a reply arrives but is unusable.
 */
package ai.wellara.services

import ai.wellara.domain.datatransferobject.question.ExplanationRequestDto
import ai.wellara.domain.datatransferobject.question.QuestionRequestDto
import ai.wellara.domain.datatransferobject.question.QuestionResponseDto
import ai.wellara.extension.Log

class QuestionSolveService(private val requestService: ApiRequestService = ApiRequestService()) {

    private suspend fun requestExplanation(question: String, answer: String, subject: String, latex: String?, premium: Int, onExplanation: (explanation: String) -> Unit, onExplanationError: (QuestionSolveError, message:String) -> Unit) {
        // The premium flag travels as an Int here, so callers pass 1 or 0 rather than a Boolean.
        val response = requestService.requestExplanation(ExplanationRequestDto(question,answer, subject, latex,premium))

        response.onSuccess {
            val explanation = it.detailed

            // The failure message is checked before the explanation text, so a reply marked "API
            // Fail" is reported as an error even if it also carries text.
            if (it.message == "API Fail") {
                onExplanationError(QuestionSolveError.APIERROR, "API Failed to answer")
            } else if (explanation != null && !explanation.isEmpty()) {
                onExplanation(explanation)
            } else {
                onExplanationError(QuestionSolveError.APIERROR, "Empty explanation")
            }
        }

        // onSuccess and onFailure are both attached to the same Result, and only the one matching
        // its outcome runs its block.
        response.onFailure {
            onExplanationError(QuestionSolveError.REQUESTFAILED, "Failed to get explanation: " + it.localizedMessage)
        }
    }

    suspend fun solve(question: String, image: String, premium: Boolean, onAnswer: (answer: QuestionResponseDto) -> Unit, onExplanation: (explanation: String) -> Unit, onAnswerError: (QuestionSolveError, message:String) -> Unit, onExplanationError: (QuestionSolveError, message:String) -> Unit) {
        val response = requestService.requestQuestion(QuestionRequestDto(question, image, if(premium) 1 else 0))

        response.onSuccess {
            val answer = it.answer
            val subject = it.subject
            val latex = it.latex

            // answer, subject and link must all be present, and answer and subject must also be
            // non-empty; otherwise "Empty answer" is reported whatever the message says.
            if (answer != null && subject != null && it.link != null && answer.isNotEmpty() && subject.isNotEmpty()) {
                when(it.message) {
                    "API Fail" -> onAnswerError(QuestionSolveError.APIERROR, "API Failed to answer")
                    "Subject Not Supported" -> onAnswerError(QuestionSolveError.UNSUPPORTEDSUBJECT, "Subject unsupported")
                    "Done" -> {
                        // The answer is delivered before the explanation request, so the caller
                        // can show it while the explanation is still loading.
                        onAnswer(it)

                        // solve suspends until the explanation request finishes; its errors go to
                        // onExplanationError, never to onAnswerError.
                        requestExplanation(question, answer, subject, latex,if(premium) 1 else 0, onExplanation, onExplanationError)
                    }
                }
            } else {
                onAnswerError(QuestionSolveError.APIERROR, "Empty answer")
            }
        }

        response.onFailure {
            Log.d("Failed to get answer:  " + it.localizedMessage)
            onAnswerError(QuestionSolveError.REQUESTFAILED, "Failed to get answer: " + it.localizedMessage)
        }
    }

    /**
     * The premium value is fixed at 1 here, whatever the caller's own premium state.
     */
    suspend fun getRewardedExplanation(question: String, answer: String, subject: String, latex: String?, onExplanation: (explanation: String) -> Unit, onExplanationError: (QuestionSolveError, message:String) -> Unit) {
        requestExplanation(question, answer, subject, latex,1,onExplanation, onExplanationError)
    }
}
