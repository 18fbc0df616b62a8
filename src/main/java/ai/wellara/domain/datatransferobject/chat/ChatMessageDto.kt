/*
 * Holds one chat message as a role string and its content text.
 */
package ai.wellara.domain.datatransferobject.chat

data class ChatMessageDto(
    val role:String,
    val content:String
)
