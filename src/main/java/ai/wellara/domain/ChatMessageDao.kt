/*
 * Room access for chat messages: a Flowable that re-emits the full list whenever the table
 * changes, plus insert and update.
 */
package ai.wellara.domain

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Flowable

@Dao
interface ChatMessageDao {
    @Query("SELECT * FROM ChatMessage")
    fun getAllMessages(): Flowable<List<ChatMessage>>

    /**
     * Returns the row id. REPLACE overwrites any existing row that has the same uid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(message: ChatMessage): Long

    @Update
    suspend fun update(message: ChatMessage)
}
