package ai.wellara.presentation

import ai.wellara.launchApp
import ai.wellara.presentation.model.MainViewModel
import ai.wellara.questionPicture
import ai.wellara.startApiStandIn
import ai.wellara.waitUntil
import android.net.Uri
import androidx.camera.core.CameraStandIn
import androidx.test.core.app.ActivityScenario
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanTest {
    private lateinit var api: HttpServer
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var viewModel: MainViewModel

    @Before
    fun start() {
        api = startApiStandIn()
        launchApp().let { (s, v) -> scenario = s; viewModel = v }
        viewModel.showUserGuide.value = false
        waitUntil { viewModel.imageCapture.value != null }
    }

    @After
    fun stop() {
        scenario.close()
        api.stop(0)
    }

    private fun capture(picture: String) {
        System.setProperty(CameraStandIn.IMAGE_PROPERTY, picture)
        scenario.onActivity { viewModel.onCapturePhoto(it, null) }
        assertTrue(viewModel.isProcessing.value)
    }

    /** Waits out the queue, if the question was queued, and the explanation. */
    private fun assertSolvedAs(question: String, subject: String, answer: String) {
        waitUntil { viewModel.questionModel.value != null }
        viewModel.queue.value?.let { viewModel.onQueueComplete() }
        val model = viewModel.questionModel.value!!
        waitUntil { model.explanation.value != null }
        assertEquals(question, model.question.value)
        assertEquals(subject, model.subject.value)
        assertEquals(answer, model.answer.value)
        assertTrue(model.explanation.value!!.contains(answer))
        waitUntil { viewModel.historyService.questions.any { it.question == question && it.answer == answer } }
    }

    @Test
    fun capturedQuestionIsReadSolvedAndExplained() {
        capture(questionPicture("What is 12 * 7?").path)
        assertSolvedAs("What is 12 * 7?", "Mathematics", "84")
    }

    @Test
    fun galleryPhotoIsCroppedToTheSelectionAndSolved() {
        scenario.onActivity { viewModel.onSelectPhoto(it, Uri.fromFile(questionPicture("What is 6 + 9?"))) }
        waitUntil { viewModel.isGalleryPhotoSelected.value }
        viewModel.processSelectedGalleryPhoto()
        assertSolvedAs("What is 6 + 9?", "Mathematics", "15")
    }

    @Test
    fun captureThatCutsTextOffAsksForAPreciseCrop() {
        // Lines above and below the scan box fall inside the wider test crop only.
        capture(questionPicture("Why do cells divide?", "", "", "What is 3 * 5?", "", "", "Where is the river?", size = 34).path)
        waitUntil { viewModel.isPreciseCropping.value }
        viewModel.processPreciseCrop()
        assertSolvedAs("What is 3 * 5?", "Mathematics", "15")
    }
}
