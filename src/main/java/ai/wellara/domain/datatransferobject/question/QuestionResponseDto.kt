/*
 * Question reply: code and message pass up to ResponseDto, and every result field from answer
 * through latex is nullable, so any of them may be absent.
 */
package ai.wellara.domain.datatransferobject.question

import ai.wellara.domain.datatransferobject.ResponseDto

data class QuestionResponseDto(
    override val code: String,
    override val message: String,
    val answer:String?,
    val answer_image:String?,
    val question_image:String?,
    val subject:String?,
    val link : String?,
    val wolfram_link : String?,
    val latex : String?
) : ResponseDto(code, message)
