/*
 * Builds the main screen: a live camera preview with a scan frame, a chat page beside it, captured
 * or gallery photos, crop and result overlays, and subscription-limit dialogs. On every
 * composition it turns the view model's dp sizes and the display metrics into pixel values and
 * writes them back into MainViewModel, so the view model's pixel fields follow the current
 * density. A chain of view-model checks then picks exactly one overlay in fixed priority order.
 * The bottom picker writes mainViewPage, and that page drives one animated horizontal offset
 * shared by the preview, scan frame, buttons and chat view.
 */
package ai.wellara.presentation.view.main

import ai.wellara.extension.opacity
import ai.wellara.presentation.component.CameraPreview
import ai.wellara.presentation.component.MainViewPicker
import ai.wellara.presentation.model.MainViewModel
import ai.wellara.presentation.theme.dark
import ai.wellara.presentation.theme.light
import ai.wellara.presentation.view.chat.ChatView
import ai.wellara.presentation.view.chat.components.HideForKeyboard
import ai.wellara.presentation.view.queue.QueueView
import ai.wellara.presentation.view.result.ResultView
import android.util.DisplayMetrics
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.view.PreviewView
import androidx.compose.animation.core.animateOffsetAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun MainView(context: ComponentActivity) {
    // A label's index in this list is used as the page number, so "Live Chat" at index 1 is the
    // page that slides the camera away.
    val options = listOf("Take a picture", "Live Chat")
    // Holds the picker's selected label. It is set together with mainViewModel.mainViewPage in
    // onOptionSelect, so the two stay in step.
    val mainViewPickerSelected = remember { mutableStateOf(options.first()) }
    val mainViewModel = hiltViewModel<MainViewModel>()
    // Stays null until CameraPreview supplies its PreviewView, so tap-to-focus and MainViewButtons
    // have to cope with a missing view.
    val mainViewCameraPreview = remember { mutableStateOf<PreviewView?>(null) }
    val configuration = LocalConfiguration.current
    // Shift the camera page one screen width to the left when the chat page is selected
    val targetOffset = if (mainViewModel.mainViewPage.value == 1)  Offset(x = -mainViewModel.screenWidthDp.dp.value, y = 0f) else Offset(x = 0f, y = 0f)
    // The offset's x and y are read as dp where it is used. For example, with screenWidthDp of 411
    // the target x is -411, and the 200 ms tween moves the preview to -411 dp.
    val animatedOffset by animateOffsetAsState(
        targetValue = targetOffset,
        animationSpec = tween(200)
    )

    // A null uri, as when the picker is dismissed without a choice, is ignored, so only a real
    // selection reaches onSelectPhoto.
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            mainViewModel.onSelectPhoto(context, uri)
        }
    }

    // Converts the scan frame size and the configuration's screen size from dp to whole pixels
    // with the current density and stores them in the view model.
    with(LocalDensity.current) {
        mainViewModel.boundingBoxWidthPx = mainViewModel.boundingBoxSize.value.x.dp.roundToPx()
        mainViewModel.boundingBoxHeightPx = mainViewModel.boundingBoxSize.value.y.dp.roundToPx()
        mainViewModel.screenWidth = configuration.screenWidthDp.dp.roundToPx()
        mainViewModel.screenHeight = configuration.screenHeightDp.dp.roundToPx()
    }

    // Fills a DisplayMetrics with the display's pixel size. These values go into the separate
    // screenWidthPx and screenHeightPx fields, not into screenWidth and screenHeight.
    val displayMetrics = DisplayMetrics()
    context.windowManager.defaultDisplay.getMetrics(displayMetrics)

    mainViewModel.screenWidthPx = displayMetrics.widthPixels
    // Pixels are converted back to dp and truncated to an Int. For example, 1080 px at density
    // 2.625 gives 411.4 dp, stored as 411.
    mainViewModel.screenWidthDp = with(LocalDensity.current) { displayMetrics.widthPixels.toDp().value.toInt() }
    mainViewModel.screenHeightPx = displayMetrics.heightPixels
    mainViewModel.screenHeightDp = with(LocalDensity.current) { displayMetrics.heightPixels.toDp().value.toInt() }

    // Splits the dp rectangle into a pixel position (left, top) and a pixel size (width, height),
    // and stores both as IntOffset values.
    with(LocalDensity.current) {
        mainViewModel.asymBoundingBoxPositionPx.value = IntOffset(mainViewModel.asymBoundingBox.value.left.dp.roundToPx(), mainViewModel.asymBoundingBox.value.top.dp.roundToPx())
        mainViewModel.asymBoundingBoxSizePx.value = IntOffset(mainViewModel.asymBoundingBox.value.width.dp.roundToPx(), mainViewModel.asymBoundingBox.value.height.dp.roundToPx())
    }

    Surface(
        modifier = Modifier
            .fillMaxSize(),
        color = MaterialTheme.colors.background
    ) {
        Box(
            contentAlignment = Alignment.Center
        ) {
            // While the user guide is shown, the camera preview is left out of the composition
            // entirely.
            if (!mainViewModel.showUserGuide.value) {
                CameraPreview(
                    modifier = Modifier
                        .fillMaxSize()
                        .offset(animatedOffset.x.dp, animatedOffset.y.dp)
                        .clipToBounds(),
                    context = context,
                    camera = mainViewModel.camera,
                    preview = mainViewCameraPreview,
                    imageCapture = mainViewModel.imageCapture
                )
            }

            // A gallery photo is scaled to fit inside the screen, while a captured photo below
            // fills the height. Both are shifted by selectedPhotoOffset, which is held in pixels
            // and converted to dp here.
            if (mainViewModel.backgroundPhoto.value != null && mainViewModel.isGalleryPhotoSelected.value) {
                with(LocalDensity.current) {
                    Box(Modifier.fillMaxSize().background(dark), contentAlignment = Alignment.Center) {
                        Image(
                            bitmap = mainViewModel.backgroundPhoto.value!!.asImageBitmap(),
                            contentDescription = "Selected image",
                            modifier = Modifier.offset(mainViewModel.selectedPhotoOffset.value.x.toDp(), mainViewModel.selectedPhotoOffset.value.y.toDp()),
                            contentScale = ContentScale.Fit
                        )
                    }
                }
            } else if (mainViewModel.backgroundPhoto.value != null) {
                with(LocalDensity.current) {
                    Box(Modifier.fillMaxSize().background(dark), contentAlignment = Alignment.Center) {
                        Image(
                            bitmap = mainViewModel.backgroundPhoto.value!!.asImageBitmap(),
                            contentDescription = "Captured image",
                            modifier = Modifier.offset(mainViewModel.selectedPhotoOffset.value.x.toDp(), mainViewModel.selectedPhotoOffset.value.y.toDp()),
                            contentScale = ContentScale.FillHeight
                        )
                    }
                }

                // Tint drawn over a captured photo: a light 40% layer while isCapturing is true,
                // otherwise a dark 20% layer.
                Box(Modifier.fillMaxSize().background( if (mainViewModel.isCapturing.value) light.opacity(0.4f)  else dark.opacity(0.2f)))
            }

            // Only the first true check renders. An active panel overlay therefore hides cropping,
            // errors, results, the scan frame, the chat page and the picker.
            if (mainViewModel.hasPanelOverlay()) {
                MainViewPanels(context = context)

            } else if (mainViewModel.isGalleryPhotoSelected.value) {
                GalleryCropView(mainViewModel)

            } else if (mainViewModel.isPreciseCropping.value) {
                PreciseCropView(mainViewModel)

            } else if (mainViewModel.hasScannerError()) {
                ScannerError()

            } else if (mainViewModel.hasQuestionModel()) {
                // Once a question model exists, isInQueue chooses between the queue screen and the
                // result screen.
                if (mainViewModel.isInQueue()) {
                QueueView()
            } else {
                ResultView()
            }

            } else if (mainViewModel.isProcessingText()) {
                // While text is being processed the frame shows a fixed label. It cannot be
                // resized and has no tap handler, so focusing is unavailable.
                Box(modifier = Modifier.fillMaxSize().offset(animatedOffset.x.dp, animatedOffset.y.dp), contentAlignment = Alignment.Center) {
                    BoundingBox(
                        scannerRect = mainViewModel.boundingBoxSize,
                        label = "Processing...",
                        resizable = false
                    )
                }

            } else {
                // Default camera state: the frame can be resized, and a tap sends its position
                // plus the preview's meteringPointFactory to onTapToFocus. Taps are dropped if no
                // PreviewView exists yet.
                Box(modifier = Modifier.fillMaxSize().offset(animatedOffset.x.dp, animatedOffset.y.dp), contentAlignment = Alignment.Center) {
                    BoundingBox(
                        scannerRect = mainViewModel.boundingBoxSize,
                        label = "Take a picture of a question",
                        resizable = true,
                        onTap = { position ->
                            mainViewCameraPreview.value?.let {
                                mainViewModel.onTapToFocus( position, it.meteringPointFactory, )
                            }
                        }
                    )
                }

                // Chat and camera buttons take the remaining height, and the picker sits under
                // them.
                Column(Modifier, verticalArrangement = Arrangement.Top) {
                    Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                        // The chat view sits one screen width to the right of the shared offset,
                        // so it slides in as the camera slides out. On page 1 with a 411 dp
                        // screen, x becomes 411 + (-411) = 0.
                        ChatView(mainViewModel, modifier = Modifier.offset((mainViewModel.screenWidthDp.dp.value + animatedOffset.x).dp, animatedOffset.y.dp))
                        // The buttons move with the camera page. The gallery action hands the
                        // photo picker launcher to the view model, which decides whether to open
                        // it.
                        MainViewButtons(modifier = Modifier.fillMaxWidth().offset(animatedOffset.x.dp, animatedOffset.y.dp), view = mainViewCameraPreview.value, onOpenGallery = { mainViewModel.onPressGallery(photoPicker) }, context = context)
                    }

                    Box(Modifier, contentAlignment = Alignment.TopStart) {
                        HideForKeyboard {
                            // Selecting an option sets mainViewPage from its index in options,
                            // then updates the stored label. Only index 1 shifts the offset, so
                            // any other value leaves the camera page in view.
                            MainViewPicker(
                                options = options, selectedOption = mainViewPickerSelected.value,
                                onOptionSelect = { option ->
                                    mainViewModel.mainViewPage.value = options.indexOf(option)
                                    mainViewPickerSelected.value = option
                                }, modifier = Modifier.padding(4.dp).fillMaxWidth().height(38.dp)
                            )
                        }
                    }
                }

            }
        }

        // The scan-limit dialog takes priority over the chat-limit dialog. The dismiss request
        // does nothing, so the dialog stays until Subscribe is pressed. Subscribe clears the flag,
        // resets the question data with true and sets showSubscription.
        if (mainViewModel.alertScanLimitReached.value) {
            AlertDialog(
                onDismissRequest = {},
                title = { MainViewProRequiredTitle() },
                text = { MainViewProRequiredBody() },
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                confirmButton = {
                    TextButton(onClick = {
                        mainViewModel.alertScanLimitReached.value = false
                        mainViewModel.resetQuestionData(true)
                        mainViewModel.showSubscription.value = true
                    }) {
                        // The label is fixed text, so the confirm button reads the same in every
                        // language.
                        Text("Subscribe")
                    }
                },
                shape = RoundedCornerShape(5.dp),
                backgroundColor = light
            )
        } else if (mainViewModel.alertChatLimitReached.value) {
            // Same flow as the scan-limit dialog, with chat-specific text. Subscribe clears
            // alertChatLimitReached instead, then resets the question data and sets
            // showSubscription.
            AlertDialog(
                onDismissRequest = {},
                title = { MainViewProRequiredHeading() },
                text = { MainViewChatRequiredBody() },
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                confirmButton = {
                    TextButton(onClick = {
                        mainViewModel.alertChatLimitReached.value = false
                        mainViewModel.resetQuestionData(true)
                        mainViewModel.showSubscription.value = true
                    }) {
                        Text("Subscribe")
                    }
                },
                shape = RoundedCornerShape(5.dp),
                backgroundColor = light
            )
        }
    }
}
