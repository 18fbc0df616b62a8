/*
 * Explanation reply: code and message pass up to ResponseDto, and detailed may be null.
 */
package ai.wellara.domain.datatransferobject.question

import ai.wellara.domain.datatransferobject.ResponseDto

data class ExplanationResponseDto(
    override val code: String,
    override val message: String,
    val detailed:String?
) : ResponseDto(code, message)
