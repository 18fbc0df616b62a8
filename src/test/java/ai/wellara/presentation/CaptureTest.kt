package ai.wellara.presentation

import ai.wellara.launchApp
import ai.wellara.questionPicture
import ai.wellara.startApiStandIn
import ai.wellara.waitUntil
import androidx.camera.core.CameraStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CaptureTest {
    @Test
    fun capturedQuestionIsReadSolvedAndExplained() {
        val api = startApiStandIn()
        System.setProperty(CameraStandIn.IMAGE_PROPERTY, questionPicture("What is 12 * 7?").path)
        val (scenario, viewModel) = launchApp()
        scenario.onActivity { activity ->
            viewModel.showUserGuide.value = false
            waitUntil { viewModel.imageCapture.value != null }
            viewModel.onCapturePhoto(activity, null)
            assertTrue(viewModel.isProcessing.value)
        }
        waitUntil { viewModel.questionModel.value != null }
        viewModel.queue.value?.let { viewModel.onQueueComplete() }
        val question = viewModel.questionModel.value!!
        waitUntil { question.explanation.value != null }
        assertEquals("What is 12 * 7?", question.question.value)
        assertEquals("Mathematics", question.subject.value)
        assertEquals("84", question.answer.value)
        assertTrue(question.explanation.value!!.contains("84"))
        scenario.close()
        api.stop(0)
    }
}
