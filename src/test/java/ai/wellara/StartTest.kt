/*
 * Robolectric tests of launch behaviour under each camera permission answer. With the permission
 * granted, the user guide shows first, and closing it reveals the camera page with its capture and
 * upgrade buttons. With the permission denied, the app shows a toast giving the reason and
 * finishes.
 */
package ai.wellara

import ai.wellara.presentation.MainActivity
import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * An empty rule, because each test launches MainActivity itself through ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun grantedCameraOpensTheGuideThenTheCameraPage() {
        // Granted before launch, so the activity starts with the camera permission already held.
        shadowOf(ApplicationProvider.getApplicationContext<WellaRaApp>()).grantPermissions(Manifest.permission.CAMERA)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("User Guide").assertExists()
            // The guide video has no surface here, so its view fills the panel: the button is clicked
            // through its action.
            compose.onNodeWithText("Close").performSemanticsAction(SemanticsActions.OnClick)
            compose.onNodeWithText("Take a picture of a question").assertExists()
            compose.onNodeWithText("Take a picture").assertExists()
            compose.onNodeWithText("Upgrade now").assertExists()
        }
    }

    @Test
    fun deniedCameraSaysWhyAndCloses() {
        // Without a grant, the activity requests the camera permission on launch, and the test
        // answers that request by hand.
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
            // Feeds the denial back with the request's own code and permissions, as the system
            // would.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            assertEquals("WellaRa needs permission to use the camera to capture photos.", ShadowToast.getTextOfLatestToast())
            // isFinishing shows the activity called finish after showing the toast.
            assertTrue(activity.isFinishing)
        }
    }
}
