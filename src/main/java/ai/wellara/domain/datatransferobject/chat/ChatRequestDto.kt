/*
 * Chat request: a list of messages plus the premium value, which is forwarded to RequestDto.
 */
package ai.wellara.domain.datatransferobject.chat

import ai.wellara.domain.datatransferobject.RequestDto

data class ChatRequestDto(
    val messages : List<ChatMessageDto>,
    override val premium : Int
) : RequestDto(premium)
