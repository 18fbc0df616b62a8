/*
 * Checks QuestionSolveService's two-step solve against a local server whose reply is set per
 * endpoint, keyed by the last segment of the path. solve asks the answer endpoint, then the
 * detailed explanation endpoint, and the test records each callback it gets as text. A good answer
 * must be followed by its explanation. Answer errors must be classed and end the run, and
 * explanation errors must come after the answer.
 */
package ai.wellara.services

import ai.wellara.domain.datatransferobject.question.QuestionResponseDto
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class QuestionSolveServiceTest {
    private lateinit var server: HttpServer
    /**
     * Status and body to send for each path segment; getValue throws for a segment with no reply
     * set.
     */
    private val replies = mutableMapOf<String, Pair<Int, String>>()
    /**
     * Callback results in arrival order, cleared before each case.
     */
    private val events = mutableListOf<String>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/") { exchange ->
            val (status, body) = replies.getValue(exchange.requestURI.path.substringAfterLast('/'))
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // Points the API at this server, so solve reaches the handler above.
        System.setProperty("wellara.api.url", "http://127.0.0.1:${server.address.port}/api/")
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * Sets the answer endpoint's reply; a null answer or subject becomes JSON null and any other
     * value a quoted string, so answer = "" sends "answer":"".
     */
    private fun answer(message: String, answer: String? = "42", subject: String? = "Physics") {
        replies["ibm-watson-classify"] = 200 to
            """{"code":"200","message":"$message","answer":${answer?.let { "\"$it\"" }},"subject":${subject?.let { "\"$it\"" }},"link":"http://127.0.0.1/q"}"""
    }

    private fun explanation(message: String, detailed: String?) {
        replies["ibm-watson-classify-detailed"] = 200 to
            """{"code":"200","message":"$message","detailed":${detailed?.let { "\"$it\"" }}}"""
    }

    /**
     * solve runs inside runBlocking, and the tests read events right after it returns.
     */
    private fun solve() = runBlocking {
        QuestionSolveService(ApiRequestService()).solve(
            "Why is the sky blue?", "", false,
            onAnswer = { a: QuestionResponseDto -> events += "answer ${a.answer} ${a.subject}" },
            onExplanation = { events += "explanation $it" },
            onAnswerError = { e, _ -> events += "answer error $e" },
            onExplanationError = { e, _ -> events += "explanation error $e" }
        )
    }

    @Test
    fun doneGivesTheAnswerThenItsExplanation() {
        answer("Done")
        explanation("Done", "Light scatters")
        solve()
        assertEquals(listOf("answer 42 Physics", "explanation Light scatters"), events)
    }

    @Test
    fun answerErrorsAreToldApartAndStopBeforeTheExplanation() {
        // Each case expects a single answer error and no explanation event: Subject Not Supported
        // has its own class, and another message, an empty answer or a null subject give APIERROR,
        // while an HTTP 500 gives REQUESTFAILED.
        val cases = listOf(
            { answer("API Fail") } to "answer error APIERROR",
            { answer("Subject Not Supported") } to "answer error UNSUPPORTEDSUBJECT",
            { answer("Done", answer = "") } to "answer error APIERROR",
            { answer("Done", subject = null) } to "answer error APIERROR",
            { replies["ibm-watson-classify"] = 500 to "{}" } to "answer error REQUESTFAILED",
        )
        // No explanation reply is set in this test, so a call to that endpoint would reach
        // getValue's exception.
        for ((setUp, expected) in cases) {
            events.clear()
            setUp()
            solve()
            assertEquals(listOf(expected), events)
        }
    }

    @Test
    fun explanationErrorsFollowTheAnswer() {
        // A good answer is set once and kept for every case below.
        answer("Done")
        // The answer event comes first in every case, then one explanation error; a 503 gives
        // REQUESTFAILED like the answer cases' 500.
        val cases = listOf(
            { explanation("API Fail", "Light scatters") } to "explanation error APIERROR",
            { explanation("Done", "") } to "explanation error APIERROR",
            { explanation("Done", null) } to "explanation error APIERROR",
            { replies["ibm-watson-classify-detailed"] = 503 to "{}" } to "explanation error REQUESTFAILED",
        )
        for ((setUp, expected) in cases) {
            events.clear()
            setUp()
            solve()
            assertEquals(listOf("answer 42 Physics", expected), events)
        }
    }
}
