package ai.wellara.presentation

import ai.wellara.launchApp
import ai.wellara.presentation.model.MainViewModel
import ai.wellara.presentation.model.QueueModel
import ai.wellara.questionPicture
import ai.wellara.startApiStandIn
import ai.wellara.waitUntil
import android.net.Uri
import android.view.MotionEvent
import androidx.camera.core.CameraStandIn
import androidx.test.core.app.ActivityScenario
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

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
        // A capture needs the camera's imageCapture to be bound first.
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
        // isProcessing must already be set when onCapturePhoto returns.
        assertTrue(viewModel.isProcessing.value)
    }

    /** Waits out the queue, if the question was queued, and the explanation. */
    private fun assertSolvedAs(question: String, subject: String, answer: String) {
        waitUntil { viewModel.questionModel.value != null }
        // The queue is completed by hand only when one was shown.
        viewModel.queue.value?.let { viewModel.onQueueComplete() }
        val model = viewModel.questionModel.value!!
        waitUntil { model.explanation.value != null }
        assertEquals(question, model.question.value)
        assertEquals(subject, model.subject.value)
        assertEquals(answer, model.answer.value)
        assertTrue(model.explanation.value!!.contains(answer))
        // History is saved apart from the explanation, so the test waits for it instead of
        // checking it at once.
        waitUntil { viewModel.historyService.questions.any { it.question == question && it.answer == answer } }
    }

    /** A finger dragged across the screen from one point to another, in dp. */
    private fun drag(fromX: Float, fromY: Float, toX: Float, toY: Float) = scenario.onActivity { activity ->
        val density = activity.resources.displayMetrics.density
        // Eleven events 16 ms apart: a down, nine moves, then an up, each step/10 of the way
        // along. For example, dragging x from 32 to 2 dp puts step 5 at 17 dp, scaled by the
        // screen density.
        for (step in 0..10) {
            val action = if (step == 0) MotionEvent.ACTION_DOWN else if (step == 10) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            val x = (fromX + (toX - fromX) * step / 10) * density
            val y = (fromY + (toY - fromY) * step / 10) * density
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, step * 16L, action, x, y, 0))
        }
    }

    @Test
    fun capturedQuestionIsReadSolvedAndExplained() {
        capture(questionPicture("What is 12 * 7?").path)
        assertSolvedAs("What is 12 * 7?", "Mathematics", "84")
        assertNotNull(viewModel.questionModel.value!!.answerImage.value)
    }

    @Test
    fun captureWithTheBoxAtItsWidestIsSolved() {
        // The top-left corner dragged past the screen's edge widens the box to its limit.
        drag(32f, 272f, 2f, 272f)
        // Waiting until the width exceeds 320 dp ensures the drag has taken effect before the
        // capture.
        waitUntil { viewModel.boundingBoxSize.value.x > 320f }
        capture(questionPicture("What is 37 + 58?").path)
        assertSolvedAs("What is 37 + 58?", "Mathematics", "95")
    }

    @Test
    fun galleryPhotoIsCroppedToTheSelectionAndSolved() {
        // Errors thrown on other threads are collected instead, so a crash while loading the file
        // that is no picture fails the test at the end.
        val uncaught = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        // A file that is no picture is passed over; the next pick is loaded.
        scenario.onActivity { viewModel.onSelectPhoto(it, Uri.fromFile(File.createTempFile("notes", ".png"))) }
        scenario.onActivity { viewModel.onSelectPhoto(it, Uri.fromFile(questionPicture("What is 6 + 9?"))) }
        waitUntil { viewModel.isGalleryPhotoSelected.value }
        viewModel.processSelectedGalleryPhoto()
        assertSolvedAs("What is 6 + 9?", "Mathematics", "15")
        // The previous handler is put back before the check on what was collected.
        Thread.setDefaultUncaughtExceptionHandler(handler)
        assertEquals(listOf<Throwable>(), uncaught)
    }

    @Test
    fun queueReachesTheFrontWithinItsWaitingTime() {
        // One hundred fresh queues, each of which must reach the front within waitingTime (six)
        // updates.
        repeat(100) {
            // Updated as the queue view does, until it is done.
            val queue = QueueModel(total = 90, waitingTime = 6)
            var updates = 0
            while (!queue.isDone.value) {
                queue.update()
                updates++
            }
            assertTrue(updates <= 6)
        }
    }

    @Test
    fun captureThatCutsTextOffAsksForAPreciseCrop() {
        // Lines above and below the scan box fall inside the wider test crop only.
        capture(questionPicture("Why do cells divide?", "", "", "What is 3 * 5?", "", "", "Where is the river?", size = 34).path)
        waitUntil { viewModel.isPreciseCropping.value }
        // Corner drags grow the box over all three lines; the crop must follow it.
        val height = viewModel.asymBoundingBoxSizePx.value.y
        // The top edge is dragged up 72 dp (272 to 200), then the bottom-right corner down 72 dp
        // (368 to 440), growing the box by 144 dp.
        drag(32f, 272f, 32f, 200f)
        drag(328f, 368f, 328f, 440f)
        waitUntil { viewModel.asymBoundingBoxSizePx.value.y > height }
        viewModel.processPreciseCrop()
        // The three lines come back joined by newlines, and 15 is the answer to the arithmetic
        // line.
        assertSolvedAs("Why do cells divide?\nWhat is 3 * 5?\nWhere is the river?", "Mathematics", "15")
    }
}
