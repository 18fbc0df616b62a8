/*
 * Room access for saved questions: a Flowable that emits the whole table on each change, and an
 * insert that replaces any row with the same uid.
 */
package ai.wellara.domain

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface QuestionDao {
    @Query("SELECT * FROM Question")
    fun getAllQuestions(): Flowable<List<Question>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(question: Question)
}
