/*
 * Lays out the camera screen's control overlay inside a full-size box: a top row with guide,
 * optional subscription and history buttons, and a bottom row with gallery, capture and flash
 * buttons. Most taps call the MainViewModel obtained through Hilt, passing the preview's current
 * bitmap where the handler takes one, while the gallery tap calls the caller's onOpenGallery
 * instead. Whether the subscription button shows and whether capture is enabled are read from
 * view-model state during composition.
 */
package ai.wellara.presentation.view.main

import ai.wellara.presentation.model.MainViewModel
import ai.wellara.presentation.view.result.SubscriptionButton
import android.content.Context
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun MainViewButtons(modifier: Modifier = Modifier, view: PreviewView?, onOpenGallery: () -> Unit, context: Context) {

    // Resolved from the nearest ViewModelStoreOwner, so composables under the same owner share
    // this instance.
    val viewModel = hiltViewModel<MainViewModel>()

    Box(modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Weights 0.3, 1 and 0.3 sum to 1.6, so each side column gets about 19% of the row width
        // and the middle one about 62%.
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.align(Alignment.TopCenter)) {

            Column(modifier = Modifier
                .weight(0.3f)
                .padding(start = 16.dp, top = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

                UserGuideButton(){
                    // The bitmap is null when no PreviewView was passed in, and the view model
                    // then receives null.
                    viewModel.onPressShowGuide(view?.bitmap)
                }

            }

            Column(modifier = Modifier
                .weight(1f)
                .padding(top = 16.dp)
                .fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {

                // The subscription button appears only while isSubscribed() holds false.
                if (!viewModel.subscriptionService.isSubscribed().value) {
                    SubscriptionButton(){
                        viewModel.onPressButtonSubscription(view?.bitmap)
                    }
                }
            }

            Column(modifier = Modifier
                .weight(0.3f)
                .padding(end = 16.dp, top = 16.dp)
                .fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {

                HistoryButton() {
                    viewModel.onPressButtonHistory(view?.bitmap)
                }

            }

        }

        // The three columns below each have weight 1, giving equal thirds aligned start, center
        // and end.
        Column(modifier = Modifier
            .align(Alignment.BottomStart)
            .padding(horizontal = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(bottom = 16.dp)) {

                Column(modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    GalleryButton {
                        onOpenGallery()
                    }
                }

                Column(modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {

                    // Capture stays disabled while isCapturing is true, so presses during a
                    // capture are not dispatched.
                    CaptureButton(enabled = !viewModel.isCapturing.value) {
                        viewModel.onCapturePhoto(context, view?.bitmap)
                    }
                }


                Column(modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {

                    // Unlike the other view-model handlers here, the flash handler takes no
                    // bitmap.
                    FlashButton(status = viewModel.flash) {
                        viewModel.onPressButtonFlash()
                    }
                }

            }
        }
    }
}
