/*
 * Room database that hands out the question DAO through an abstract getter.
 */
package ai.wellara.services.database

import ai.wellara.domain.QuestionDao
import androidx.room.RoomDatabase

abstract class QuestionDatabase : RoomDatabase() {
    abstract fun questionDao(): QuestionDao
}
