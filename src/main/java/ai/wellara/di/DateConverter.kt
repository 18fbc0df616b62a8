/*
 * Room type converters that store a Date as an epoch-millisecond Long, passing null through in
 * both directions.
 */
package ai.wellara.di

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {
    @TypeConverter
    fun toDate(dateLong: Long?): Date? {
        return dateLong?.let { Date(it) }
    }

    @TypeConverter
    fun fromDate(date: Date?): Long? {
        return date?.time
    }
}
