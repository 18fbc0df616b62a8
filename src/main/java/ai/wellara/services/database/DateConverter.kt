/*
 * Converts between Date and epoch-millisecond Long values, passing null through unchanged in both
 * directions.
 */
package ai.wellara.services.database

import java.util.Date

class DateConverter {
    fun toDate(dateLong: Long?): Date? {
        return dateLong?.let { Date(it) }
    }

    fun fromDate(date: Date?): Long? {
        return date?.time
    }
}
