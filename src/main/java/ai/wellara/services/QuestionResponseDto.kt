/*
 * Response to a question request: code and message go to ResponseDto, while answer, subject and
 * link are nullable.
 */
package ai.wellara.services

import ai.wellara.domain.datatransferobject.ResponseDto

data class QuestionResponseDto(
        override val code: String,
        override val message: String,
        val answer: String?,
        val subject: String?,
        val link: String?
) : ResponseDto(code, message)
