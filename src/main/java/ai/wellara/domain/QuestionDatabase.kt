/*
 * Room database with only the Question table, storing its Date fields through DateConverter.
 */
package ai.wellara.domain

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * The Room database for this app
 */
@Database(entities = [Question::class], version = 1, exportSchema = false)
@TypeConverters(DateConverter::class)
abstract class QuestionDatabase : RoomDatabase() {

    /**
     * Room generates this DAO's implementation when the project builds.
     */
    abstract fun questionDao(): QuestionDao

}
