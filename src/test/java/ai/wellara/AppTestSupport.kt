package ai.wellara

import ai.wellara.presentation.MainActivity
import ai.wellara.presentation.model.MainViewModel
import ai.wellara.standin.ApiStandIn
import android.Manifest
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** Starts the API stand-in on a free port of 127.0.0.1 and points the app at it. */
fun startApiStandIn(): HttpServer = ApiStandIn.start(0).also {
    System.setProperty("wellara.api.url", "http://127.0.0.1:${it.address.port}/api/")
}

/** Starts the app as a user does, camera granted, and hands back its MainViewModel. */
fun launchApp(): Pair<ActivityScenario<MainActivity>, MainViewModel> {
    shadowOf(ApplicationProvider.getApplicationContext<WellaRaApp>()).grantPermissions(Manifest.permission.CAMERA)
    val scenario = ActivityScenario.launch(MainActivity::class.java)
    lateinit var viewModel: MainViewModel
    scenario.onActivity { viewModel = ViewModelProvider(it)[MainViewModel::class.java] }
    return scenario to viewModel
}

/** Lets the app run, main thread included, until the condition holds. */
fun waitUntil(seconds: Int = 20, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Timed out waiting" }
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}

/** A phone-sized picture with the lines of text centred on white, as a photo of a printed question. */
fun questionPicture(vararg lines: String, size: Int = 44): File {
    System.setProperty("java.awt.headless", "true")
    val image = BufferedImage(720, 1280, BufferedImage.TYPE_INT_RGB)
    val graphics = image.createGraphics()
    graphics.color = Color.WHITE
    graphics.fillRect(0, 0, image.width, image.height)
    graphics.color = Color.BLACK
    graphics.font = Font(Font.SANS_SERIF, Font.BOLD, size)
    val metrics = graphics.fontMetrics
    var y = image.height / 2 - lines.size * metrics.height / 2 + metrics.ascent
    for (line in lines) {
        graphics.drawString(line, (image.width - metrics.stringWidth(line)) / 2, y)
        y += metrics.height
    }
    return File.createTempFile("question", ".png").also { ImageIO.write(image, "png", it) }
}
