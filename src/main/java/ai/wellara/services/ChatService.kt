/*
 * Keeps an observable, in-memory chat history that mirrors the message database and runs the
 * send-and-reply round trip with the chat API. On construction it subscribes to the DAO's message
 * stream and replaces the list with each non-empty result. sendMessage appends and saves the
 * user's message, sends recent context, then appends either the reply or a failed error notice.
 * Database writes run in their own main-scope coroutines, so a message is in the list before
 * insert returns its uid.
 */
package ai.wellara.services

import ai.wellara.domain.ChatMessage
import ai.wellara.domain.ChatMessageDao
import ai.wellara.domain.ChatMessageSource
import ai.wellara.domain.datatransferobject.chat.ChatMessageDto
import ai.wellara.domain.datatransferobject.chat.ChatRequestDto
import ai.wellara.extension.Log
import androidx.compose.runtime.mutableStateListOf
import java.util.Date
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ChatService(
    private val apiRequestService: ApiRequestService,
    private val chatMessageDao: ChatMessageDao,
    private val preferencesService: PreferencesService,
) {

    /**
     * Compose snapshot list, so composables reading it recompose when messages are added or the
     * database subscription replaces its contents.
     */
    var messages: MutableList<ChatMessage> = mutableStateListOf()

    init {
        MainScope().launch {
            chatMessageDao.getAllMessages().subscribe {
                // A null or empty emission leaves the current list as it is.
                if (!it.isNullOrEmpty()) {
                    messages.clear()
                    messages.addAll(it)

                    Log.d("Loaded ${it.count()} messages from database")
                }
            }
        }
    }

    fun sendMessage(message: String, premium: Boolean) {
        MainScope().launch {
            val typedMessage = createMessage(message, ChatMessageSource.USER)
            messages.add(typedMessage)
            saveMessage(typedMessage)

            // Only the last three successful, non-example messages are sent as context
            val recent3Messages = messages
                .filter { !it.failed && !it.example }
                .takeLast(3)
                .map { ChatMessageDto(it.source.toString(), it.message) }


            // The new user message is already in the list, so it counts among the three; with five
            // earlier good messages the context is the latest two plus this one. Premium is sent
            // as 1, otherwise 0.
            val requestDto = ChatRequestDto(recent3Messages, if (premium) 1 else 0)

            val result = apiRequestService.requestChatMessage(requestDto)

            result.exceptionOrNull()?.let {
                // Marking it failed keeps it out of future context.
                typedMessage.failed = true
                Log.d("Failed model: ${typedMessage.message} ${typedMessage.uid}")
                updateMessage(typedMessage)

                val errorMessage =
                    createMessage("⚠️ Server Error Please Try Again", ChatMessageSource.ASSISTANT)
                errorMessage.failed = true
                messages.add(errorMessage)
                saveMessage(errorMessage)
            }

            // Only successful replies raise the stored chat count that FreeUserLimitsService
            // compares against five.
            if (result.isSuccess) {
                val answerDto = result.getOrNull()!!

                preferencesService.increaseTotalChatMessages()

                val answerMessage = createMessage(answerDto.answer, ChatMessageSource.ASSISTANT)
                messages.add(answerMessage)
                saveMessage(answerMessage)
            }
        }
    }

    private fun saveMessage(message: ChatMessage) {
        MainScope().launch {
            message.uid = chatMessageDao.insert(message)
        }
    }

    private fun updateMessage(message: ChatMessage) {
        MainScope().launch {
            chatMessageDao.update(message)
        }
    }

    /**
     * Starts with uid 0; saveMessage replaces it with the value insert returns.
     */
    private fun createMessage(message: String, source: ChatMessageSource) =
        ChatMessage(0, Date(), message = message, source = source)

}
