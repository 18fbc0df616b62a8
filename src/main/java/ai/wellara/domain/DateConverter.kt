/*
 * Converts Room's Long epoch-millisecond columns to Date and back, and null stays null in both
 * directions.
 */
package ai.wellara.domain

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {

    @TypeConverter
    fun toDate(dateLong: Long?) = dateLong?.let { Date(dateLong) }

    @TypeConverter
    fun fromDate(date: Date?) = date?.time
}
