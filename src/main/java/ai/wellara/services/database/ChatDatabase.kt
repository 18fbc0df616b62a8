/*
 * Room database that hands out the chat message DAO through an abstract getter.
 */
package ai.wellara.services.database

import ai.wellara.domain.ChatMessageDao
import androidx.room.RoomDatabase

abstract class ChatDatabase : RoomDatabase() {
    abstract fun chatMessageDao(): ChatMessageDao
}
