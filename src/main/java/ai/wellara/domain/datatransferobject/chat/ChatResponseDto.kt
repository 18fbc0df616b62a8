/*
 * Chat reply: code and message pass up to ResponseDto, and answer holds the returned text.
 */
package ai.wellara.domain.datatransferobject.chat

import ai.wellara.domain.datatransferobject.ResponseDto

data class ChatResponseDto(
    override val code: String,
    override val message: String,
    val answer: String
) : ResponseDto(code, message)
