/*
 * Room entity for one chat message. With autoGenerate, a uid of 0 makes Room assign the next id on
 * insert.
 */
package ai.wellara.domain

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity
data class ChatMessage(
    @PrimaryKey(autoGenerate = true) var uid: Long,
    val created: Date,
    var example: Boolean = false,
    var failed: Boolean = false,
    var message: String = "",
    var source: ChatMessageSource = ChatMessageSource.ASSISTANT)
