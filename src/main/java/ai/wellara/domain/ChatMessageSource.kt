/*
 * Marks whether a chat message came from the assistant or from the user.
 */
package ai.wellara.domain

enum class ChatMessageSource {
    ASSISTANT,
    USER
}
