/*
 * Checks the free chat limit from the user's side. With the stored message count already at five,
 * pressing Enter on a typed question must send nothing and raise the limit alert instead. The
 * alert's Subscribe button must then close the alert and open the subscription view.
 */
package ai.wellara.presentation

import ai.wellara.WellaRaApp
import ai.wellara.launchApp
import android.view.KeyEvent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatViewTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun enterPastTheFreeMessagesShowsTheLimitAlertAndSendsNothing() {
        val (scenario, viewModel) = launchApp()
        val preferences = ApplicationProvider.getApplicationContext<WellaRaApp>().getSharedPreferences("ai.wellara", 0)
        // commit writes at once, so the count is stored before the chat view is opened and Enter
        // is pressed.
        preferences.edit().putInt("wellara.messages.total", 5).commit()
        // Hides the user guide, so the chat tab can be reached.
        viewModel.showUserGuide.value = false
        // The text can match more than one node, so the last one is clicked.
        compose.onAllNodesWithText("Live Chat").onLast().performClick()
        compose.onNodeWithText("Ask something...").performClick()
        compose.onNodeWithText("Ask something...").performTextInput("Hello ")
        // The field now shows "Hello ", so the second input finds it by that text; the next
        // assertion checks the two pieces joined.
        compose.onNodeWithText("Hello ").performTextInput("there")
        compose.onNodeWithText("Hello there").assertExists()
        // Enter reaches the activity as a raw key down and up pair, as a hardware keyboard sends
        // it.
        scenario.onActivity { activity ->
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        }
        compose.waitForIdle()
        assertTrue(viewModel.alertChatLimitReached.value)
        // An empty message list shows the question was never sent.
        assertTrue(viewModel.chatService.messages.isEmpty())
        compose.onNodeWithText("A Pro subscription is required to continue chatting.").assertExists()
        compose.onNodeWithText("Subscribe").performClick()
        assertFalse(viewModel.alertChatLimitReached.value)
        assertTrue(viewModel.showSubscription.value)
        scenario.close()
    }
}
