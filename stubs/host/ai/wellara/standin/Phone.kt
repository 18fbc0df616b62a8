// Stand-in for the phone (Android itself is not on this machine): it boots the real WellaRaApp and
// MainActivity under Robolectric and acts as the phone's screen and finger, reading one command a
// line from standard input (type "help"). The app's data (preferences and databases) is kept in the
// folder that the system property "wellara.phone.data" names (default target/phone-data), so a
// later start finds it again. The phone has a video decoder (Robolectric's codec stand-in) but no
// video surface, so the guide video plays without showing its frames.
package ai.wellara.standin

import ai.wellara.presentation.MainActivity
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import androidx.camera.core.CameraStandIn
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextInputSelection
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

object Phone {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(PhoneSession::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhoneSession {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val appLogTags = setOf("WellaRa", "Analytics", "CameraStandIn", "AdMobStandIn", "AppLovinStandIn")
    private var logsShown = 0
    private var toastsShown = 0
    private lateinit var activity: MainActivity

    private val help = """
        screen                 the texts, icon descriptions and unlabelled (button)s on the screen
        tap TEXT [N]           tap the N-th (default 1) thing showing TEXT or described as TEXT
        tapat X Y              tap the screen at X, Y (dp)
        drag X1 Y1 X2 Y2       drag a finger from X1, Y1 to X2, Y2 (dp)
        type TEXT              type TEXT at the end of the focused field
        enter                  press the enter key
        grant | deny           answer the app's camera permission request
        camera FILE            the picture the camera sees
        photo FILE | cancel    choose FILE in the open photo picker, or close it
        screenshot FILE.png    save the screen as a PNG picture
        wait SECONDS           let SECONDS pass
        log                    the app's log lines since the last look
        quit                   close the app and keep its data
    """.trimIndent()

    @Test
    fun run() {
        val dataDir = File(System.getProperty("wellara.phone.data", "target/phone-data"))
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        copyAppData(dataDir, context.dataDir)
        addVideoDecoder()
        ShadowLog.clear()
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { activity = it }
        settle(500)
        println("WellaRa started. Type help for the commands.")
        report()
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            // Spaces at the end stay, for type.
            val line = input.readLine()?.trimStart() ?: break
            if (line.isBlank()) continue
            if (line.trimEnd() == "quit") break
            try {
                command(line)
            } catch (e: Throwable) {
                println("Could not do that: ${e.message?.lineSequence()?.firstOrNull()}")
            }
            settle(300)
            report()
        }
        scenario.close()
        settle(500)
        copyAppData(context.dataDir, dataDir)
        println("WellaRa closed; its data is in $dataDir")
    }

    private fun command(line: String) {
        val name = line.substringBefore(' ')
        val rest = line.substringAfter(' ', "").trim()
        val numbers = rest.split(Regex("\\s+")).mapNotNull { it.toFloatOrNull() }
        when (name) {
            "help" -> println(help)
            "screen" -> screen()
            "tap" -> tap(rest)
            "tapat" -> root().performTouchInput { click(Offset(numbers[0].dp2px(), numbers[1].dp2px())) }
            "drag" -> root().performTouchInput {
                down(Offset(numbers[0].dp2px(), numbers[1].dp2px()))
                repeat(10) { step ->
                    val f = (step + 1) / 10f
                    moveTo(Offset((numbers[0] + (numbers[2] - numbers[0]) * f).dp2px(), (numbers[1] + (numbers[3] - numbers[1]) * f).dp2px()))
                }
                up()
            }
            "type" -> focused().run {
                val length = fetchSemanticsNode().config.getOrNull(SemanticsProperties.EditableText)?.length ?: 0
                performTextInputSelection(TextRange(length))
                // The text as written, spaces at its ends included, as a keyboard types them.
                performTextInput(line.substringAfter(' ', ""))
            }
            "enter" -> listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach {
                activity.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_ENTER))
            }
            "grant", "deny" -> answerPermission(name == "grant")
            "camera" -> System.setProperty(CameraStandIn.IMAGE_PROPERTY, File(rest).absolutePath)
            "photo" -> pickPhoto(rest)
            "screenshot" -> screenshot(File(rest))
            "wait" -> settle((rest.toDouble() * 1000).toLong())
            "log" -> printLog()
            else -> println("Unknown command; type help")
        }
    }

    private fun Float.dp2px() = this * activity.resources.displayMetrics.density

    private fun root(): SemanticsNodeInteraction = compose.onAllNodes(isRoot()).onFirst()

    private fun focused(): SemanticsNodeInteraction =
        compose.onNode(androidx.compose.ui.test.isFocused())

    /** Lets time pass for the app: the main thread runs what is due while other threads work. */
    private fun settle(millis: Long) {
        // Robolectric's main looper runs queued work only when it is idled, unlike a device's main
        // thread, which runs it as it comes due. So each 50 ms step first sleeps, letting
        // background threads really work, and then idles the looper and advances the Compose clock
        // by the same amount.
        val looper = shadowOf(Looper.getMainLooper())
        var left = millis
        while (left > 0) {
            Thread.sleep(50)
            looper.idleFor(Duration.ofMillis(50))
            compose.mainClock.advanceTimeBy(50)
            left -= 50
        }
        looper.idle()
    }

    /** Every node on the screen that shows a text or has a description, top to bottom. */
    private fun visibleNodes(): List<Pair<String, SemanticsNode>> {
        val width = activity.window.decorView.width
        val height = activity.window.decorView.height
        val found = mutableListOf<Pair<String, SemanticsNode>>()
        fun visit(node: SemanticsNode) {
            val c = node.bounds().center
            // Only the node's centre is tested against the window. Nodes covered by others or
            // clipped by a scrolling parent are still listed, where a real screen would not show
            // them.
            if (c.x in 0f..width.toFloat() && c.y in 0f..height.toFloat()) {
                val texts = (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
                    (node.config.getOrNull(SemanticsProperties.EditableText)?.let { listOf(it.text) } ?: emptyList()) +
                    (node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())
                texts.filter { it.isNotBlank() }.forEach { found += it to node }
                if (texts.isEmpty() && node.children.isEmpty() && SemanticsActions.OnClick in node.config) found += "(button)" to node
            }
            node.children.forEach { visit(it) }
        }
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes(atLeastOneRootRequired = false).forEach { visit(it) }
        return found
    }

    /** Where the node is drawn in its window, not clipped by what it is drawn in. */
    private fun SemanticsNode.bounds() = androidx.compose.ui.geometry.Rect(positionInRoot, size.toSize())

    private fun screen() {
        if (activity.isFinishing) return println("(the app is closed)")
        visibleNodes().forEachIndexed { i, (text, node) ->
            val b = node.bounds()
            val d = activity.resources.displayMetrics.density
            println("${i + 1}. $text  [${(b.left / d).toInt()},${(b.top / d).toInt()} ${(b.width / d).toInt()}x${(b.height / d).toInt()}]")
        }
    }

    /** Taps what shows the text: through its click action, as the accessibility service does. */
    private fun tap(argument: String) {
        val index = argument.substringAfterLast(' ').toIntOrNull()
        val text = if (index != null) argument.substringBeforeLast(' ') else argument
        val matches = visibleNodes().filter { it.first == text }.ifEmpty { visibleNodes().filter { it.first.contains(text) } }
        val node = matches.getOrNull((index ?: 1) - 1)?.second ?: return println("Nothing on the screen shows \"$text\"")
        var clickable: SemanticsNode? = node
        while (clickable != null && SemanticsActions.OnClick !in clickable.config) clickable = clickable.parent
        val interaction = compose.onNode(SemanticsMatcher("node") { it.id == (clickable ?: node).id }, useUnmergedTree = true)
        // A finger on a device hits whatever is topmost at the touched point. The click action
        // here reaches the chosen node even when something covers it or it lies partly off screen.
        if (clickable != null) interaction.performSemanticsAction(SemanticsActions.OnClick) else interaction.performClick()
    }

    private fun answerPermission(grant: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission ?: return println("The app asked for no permission")
        if (grant) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // No system permission dialog is shown. The answer goes straight to the activity's
        // callback, with one result per requested permission. A grant is also recorded in the
        // shadow application, so checkSelfPermission agrees with it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
    }

    private fun pickPhoto(argument: String) {
        val request = shadowOf(activity).peekNextStartedActivityForResult()
        // Every start is listed here; the picker is the last one asked for a result.
        if (request == null || request.requestCode < 0 || request.intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS)
            return println("No photo picker is open")
        shadowOf(activity).nextStartedActivityForResult
        val data = if (argument == "cancel") null else Intent().setData(Uri.fromFile(File(argument).absoluteFile))
        // No picker app runs here. The result a picker would return is handed to the activity
        // directly, carrying a file URI where a device's picker gives a content URI.
        shadowOf(activity).receiveResult(request.intent, if (data == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, data)
        settle(1500)
    }

    private fun screenshot(file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.path} (${bitmap.width}x${bitmap.height})")
    }

    private fun printLog() {
        val logs = ShadowLog.getLogs()
        logs.drop(logsShown).filter { it.tag in appLogTags }.forEach { println("${it.tag}: ${it.msg}") }
        logsShown = logs.size
    }

    /** What the phone tells its user by itself: what the app opened, permission requests, toasts and a closed app. */
    private fun report() {
        while (true) {
            val intent = shadowOf(activity).nextStartedActivity ?: break
            if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) continue
            val inner = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
            println("Opened: ${describe(intent)}" + (inner?.let { ", with ${describe(it)}" } ?: ""))
        }
        val toasts = ShadowToast.shownToastCount()
        if (toasts > toastsShown) println("Toast: ${ShadowToast.getTextOfLatestToast()}")
        toastsShown = toasts
        val request = shadowOf(activity).lastRequestedPermission
        if (request != null && activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && !activity.isFinishing) {
            println("The app asks for: ${request.requestedPermissions.joinToString()} (grant or deny)")
        }
        if (activity.isFinishing) println("The app has closed.")
    }

    private fun describe(intent: Intent) =
        listOfNotNull(intent.action, intent.type, intent.dataString, intent.getStringExtra(Intent.EXTRA_TEXT)).joinToString(" ")

    private fun addVideoDecoder() {
        val name = "stand-in.avc.decoder"
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                    .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC) })
                    .setIsEncoder(false)
                    .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
                    .build()
            ).build()
        )
        ShadowMediaCodec.addDecoder(name, ShadowMediaCodec.CodecConfig(1 shl 20, 1 shl 20) { _, _ -> })
    }

    private fun copyAppData(from: File, to: File) {
        // Only preferences and databases carry over between runs, unlike on a phone, which keeps
        // all of an app's data. Other app folders, such as files and cache, start empty each time.
        listOf("shared_prefs", "databases").forEach { folder ->
            File(from, folder).listFiles()?.forEach { it.copyTo(File(to, "$folder/${it.name}"), overwrite = true) }
        }
    }
}
