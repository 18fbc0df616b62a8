/*
 * Room entity for a saved question with its answer, explanation, subject and link, plus a helper
 * that formats its creation time.
 */
package ai.wellara.domain

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.DateFormat
import java.util.Date

@Entity
data class Question (
    @PrimaryKey val uid: Long,
    val created: Date,
    var question: String = "",
    var answer: String = "",
    var explanation: String = "",
    var subject: String = "",
    var link: String = ""
)

fun Question.formattedDate(): String {
    val dateFormat: DateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
    return dateFormat.format(created)
}
