/*
 * Checks the history service built over AppModule's question database. Questions saved through it
 * are listed in saving order and show their creation date in the platform's short date and time
 * format. A question saved again under the same uid replaces the stored entry, and a new service
 * over the same database lists the same questions.
 */
package ai.wellara.services

import ai.wellara.di.AppModule
import ai.wellara.domain.formattedDate
import ai.wellara.waitUntil
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.DateFormat

@RunWith(RobolectricTestRunner::class)
class HistoryServiceTest {
    @Test
    fun savedQuestionsAreListedWithTheirDateAndKeptForTheNextStart() {
        val module = AppModule()
        val database = module.provideQuestionDatabase(ApplicationProvider.getApplicationContext<Application>())
        val history = module.provideHistoryService(database)
        listOf("What is 12 * 7?" to "84", "Why do cells divide?" to "To grow").forEach { (text, answer) ->
            history.saveQuestion(history.createQuestion().apply {
                question = text
                subject = "Mathematics"
                this.answer = answer
                explanation = "Because"
                link = "http://127.0.0.1/q"
            })
        }
        // The list fills in later, so the test polls until both questions appear.
        waitUntil { history.questions.size == 2 }
        assertEquals(listOf("84", "To grow"), history.questions.map { it.answer })
        val saved = history.questions[0]
        // formattedDate must equal the SHORT, SHORT date-time format of created in the default
        // locale.
        assertEquals(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(saved.created), saved.formattedDate())
        // Saved again under its uid, a question replaces the stored one.
        history.saveQuestion(saved.copy(answer = "Eighty-four"))
        waitUntil { history.questions.map { it.answer } == listOf("Eighty-four", "To grow") }

        val nextStart = module.provideHistoryService(database)
        waitUntil { nextStart.questions.size == 2 }
        // Comparing whole lists checks every field, not just the answers.
        assertEquals(history.questions.toList(), nextStart.questions.toList())
    }
}
