/*
 * Exercises the chat service built from AppModule's request service, chat database and preferences
 * against a local HTTP server. The first test relies on startApiStandIn's answer and checks the
 * reply, the message counter and that a new service reloads the stored conversation. The second
 * test seeds the database directly, records each request body and makes the server fail from the
 * second request on. It checks which earlier messages are sent and how a failure is stored.
 */
package ai.wellara.services

import ai.wellara.di.AppModule
import ai.wellara.domain.ChatMessage
import ai.wellara.domain.ChatMessageSource
import ai.wellara.startApiStandIn
import ai.wellara.waitUntil
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ChatServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val module = AppModule()
    private val database = module.provideChatDatabase(app)
    private val preferences = module.providePreferenceService(app)

    /**
     * Each call builds a new service over the same database and preferences, standing for a later
     * start of the app.
     */
    private fun chatService() = module.provideChatService(module.provideRequestService(), database, preferences)

    @Test
    fun sentMessageIsAnsweredCountedAndKeptForTheNextStart() {
        val api = startApiStandIn()
        val chat = chatService()
        chat.sendMessage("What is 2 + 3?", false)
        // The reply arrives later, so the test polls until the user message and the answer are
        // both listed.
        waitUntil { chat.messages.size == 2 }
        assertEquals("What is 2 + 3?", chat.messages[0].message)
        assertEquals(ChatMessageSource.ASSISTANT, chat.messages[1].source)
        assertTrue(chat.messages[1].message.contains("5"))
        // One exchange adds one to the stored total.
        assertEquals(1, preferences.getTotalChatMessages())

        val nextStart = chatService()
        // The new service lists the same two messages without sending anything, so they come from
        // the database.
        waitUntil { nextStart.messages.size == 2 }
        assertEquals(chat.messages.map { it.message }, nextStart.messages.map { it.message })
        api.stop(0)
    }

    @Test
    fun onlyTheLastThreeGoodMessagesAreSentAndAFailureIsMarked() {
        val requests = mutableListOf<String>()
        // Port 0 lets the system pick a free port; the handler answers 200 to the first request
        // and 500 to every later one, always with the same body.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/api/chat") { exchange ->
                requests += exchange.requestBody.readBytes().decodeToString()
                val body = """{"code":"200","message":"Done","answer":"Fine"}""".toByteArray()
                exchange.sendResponseHeaders(if (requests.size == 1) 200 else 500, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        // Points the API at this server before any service is built.
        System.setProperty("wellara.api.url", "http://127.0.0.1:${server.address.port}/api/")
        runBlocking {
            val dao = database.chatMessageDao()
            // insert returns the new uid, which the next line reuses.
            val uid = dao.insert(ChatMessage(0, Date(), message = "old 1", source = ChatMessageSource.USER))
            // Inserted again under its uid, a message replaces the stored one.
            dao.insert(ChatMessage(uid, Date(), message = "old one", source = ChatMessageSource.USER))
            dao.insert(ChatMessage(0, Date(), message = "old two", source = ChatMessageSource.ASSISTANT))
            dao.insert(ChatMessage(0, Date(), example = true, message = "example", source = ChatMessageSource.ASSISTANT))
            dao.insert(ChatMessage(0, Date(), failed = true, message = "failed", source = ChatMessageSource.USER))
        }
        val chat = chatService()
        // Four messages load: the replaced one is not listed twice.
        waitUntil { chat.messages.size == 4 }

        chat.sendMessage("new one", false)
        // 6 is the four loaded messages, the new one and its reply.
        waitUntil { chat.messages.size == 6 }
        // The body holds the two stored good messages and the new one, and leaves out the example
        // and the failed message; premium is 0 because false was passed.
        assertEquals(
            """{"messages":[{"role":"USER","content":"old one"},{"role":"ASSISTANT","content":"old two"},""" +
                """{"role":"USER","content":"new one"}],"premium":0}""",
            requests[0]
        )

        chat.sendMessage("second", true)
        // The list is reloaded from the database after each write, the failure marks last.
        waitUntil { chat.messages.size == 8 && chat.messages.count { it.failed } == 3 }
        // Passing true sends premium as 1.
        assertTrue(requests[1].contains("\"premium\":1"))
        // 8 is the six before, the second message and the error entry; the three failed ones are
        // the seeded failure, the second message and the error entry.
        assertTrue(chat.messages[6].failed)
        assertTrue(chat.messages[7].failed)
        assertEquals("⚠️ Server Error Please Try Again", chat.messages[7].message)
        assertFalse(chat.messages[5].failed)
        // The total stays at 1, so the failed exchange was not counted.
        assertEquals(1, preferences.getTotalChatMessages())
        server.stop(0)
    }
}
