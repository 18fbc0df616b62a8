/*
 * Drives the launched app through Robolectric and Compose to check the subscription screen and the
 * free-scan limit. Each test starts from the activity and view model that launchApp returns, with
 * the user guide hidden, and closes the scenario afterwards. The limit is reached by writing a
 * scan total straight into shared preferences. After that, capture, gallery and edit are each
 * expected to raise the Pro alert instead of going on, unless the subscription flag is set.
 */
package ai.wellara.presentation

import ai.wellara.WellaRaApp
import ai.wellara.launchApp
import ai.wellara.presentation.model.MainViewModel
import ai.wellara.presentation.model.QuestionViewModel
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscriptionAndLimitTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var viewModel: MainViewModel

    @Before
    fun start() {
        launchApp().let { (s, v) -> scenario = s; viewModel = v }
        // Hidden before any click, so each test begins on the main screen without the user guide.
        viewModel.showUserGuide.value = false
    }

    @After
    fun stop() = scenario.close()

    /**
     * Sets the stored scan total to 5, the count these tests treat as the free scans used up;
     * commit writes synchronously, so the very next limit check sees it.
     */
    private fun useUpFreeScans() = ApplicationProvider.getApplicationContext<WellaRaApp>()
        .getSharedPreferences("ai.wellara", 0).edit().putInt("wellara.scans.total", 5).commit()

    private fun pressGallery() {
        // Several nodes share the description "Icon", so the gallery button is picked by position:
        // the only one whose left edge lies in 0..100 px and whose top is below 900 px. single
        // throws when none or several match, which fails the test if the layout moves.
        val button = compose.onAllNodesWithContentDescription("Icon").fetchSemanticsNodes()
            .single { it.boundsInRoot.left in 0f..100f && it.boundsInRoot.top > 900f }
        // Matching on the semantics node id clicks exactly the node found above.
        compose.onNode(SemanticsMatcher("gallery button") { it.id == button.id }).performClick()
    }

    @Test
    fun subscribeButtonOpensTheStoreListAndCloseReturnsWhileTheUserStaysUnpaid() {
        compose.onNodeWithText("Upgrade now").performClick()
        assertTrue(viewModel.showSubscription.value)
        compose.onNodeWithText("SUBSCRIBE").assertExists()
        // The screen shows SUBSCRIBE even though the product list is empty.
        assertTrue(viewModel.subscriptionService.products.isEmpty())
        compose.onNodeWithContentDescription("Close").performClick()
        compose.onNodeWithText("Take a picture of a question").assertExists()
        assertFalse(viewModel.subscriptionService.isSubscribed().value)
    }

    @Test
    fun captureGalleryAndEditStopAtTheFreeScanLimitWithTheProAlert() {
        pressGallery()
        // Below the limit, the gallery press starts an activity for result, which the Robolectric
        // shadow records as the next started one.
        scenario.onActivity { assertNotNull(shadowOf(it).nextStartedActivityForResult) }

        useUpFreeScans()
        // With the limit reached, capture must raise the alert and leave isCapturing false.
        scenario.onActivity { viewModel.onCapturePhoto(it, null) }
        assertTrue(viewModel.alertScanLimitReached.value)
        assertFalse(viewModel.isCapturing.value)
        compose.onNodeWithText("A Pro subscription is required to continue using WellaRa.").assertExists()
        // Subscribe in the alert both dismisses it and opens the subscription screen.
        compose.onNodeWithText("Subscribe").performClick()
        assertFalse(viewModel.alertScanLimitReached.value)
        assertTrue(viewModel.showSubscription.value)

        viewModel.showSubscription.value = false
        pressGallery()
        assertTrue(viewModel.alertScanLimitReached.value)
        // Null here shows that no gallery picker was launched this time.
        scenario.onActivity { assertNull(shadowOf(it).nextStartedActivityForResult) }

        viewModel.alertScanLimitReached.value = false
        // A question is set so the test can see that the blocked edit clears it.
        viewModel.questionModel.value = QuestionViewModel("Why do cells divide?")
        viewModel.onEditQuestion()
        assertTrue(viewModel.alertScanLimitReached.value)
        assertNull(viewModel.questionModel.value)
        assertFalse(viewModel.showPromptInput.value)

        // A subscriber is not limited.
        viewModel.alertScanLimitReached.value = false
        // Setting the flag directly lifts the limit without any store purchase.
        viewModel.subscriptionService.isSubscribed().value = true
        viewModel.onEditQuestion()
        assertEquals(false, viewModel.alertScanLimitReached.value)
        assertTrue(viewModel.showPromptInput.value)
    }
}
