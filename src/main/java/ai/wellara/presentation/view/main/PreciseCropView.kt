/*
 * Shows a crop screen with three stacked layers: a selection-box overlay whose caption comes from
 * the view model's state, a cancel icon in the top-end corner, and an action button at the bottom.
 * The cancel icon calls resetQuestionData(true), and the button calls processPreciseCrop().
 */
package ai.wellara.presentation.view.main

import ai.wellara.presentation.model.MainViewModel
import ai.wellara.presentation.theme.light
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun PreciseCropView(viewModel: MainViewModel) {

    Box(modifier = Modifier, contentAlignment = Alignment.Center) {
        // The branches are checked in order, so a crop failure outranks processing, and processing
        // outranks a scanner error. If several flags are true at once, only the earliest caption
        // shows, and the default prompt appears only when none match.
        when {
            viewModel.cropFailed.value -> {
                AsymmetricalBoundingBox(
                    viewModel.asymBoundingBox,
                    viewModel.selectedPhotoOffset,
                    viewModel.screenWidth,
                    viewModel.screenHeight,
                    textToDisplay = "Please move the selection box over the question"
                )
            }

            viewModel.isProcessing.value -> {
                AsymmetricalBoundingBox(
                    viewModel.asymBoundingBox,
                    viewModel.selectedPhotoOffset,
                    viewModel.screenWidth,
                    viewModel.screenHeight,
                    textToDisplay = "Processing..."
                )
            }

            viewModel.hasScannerError() -> {

                // The !! assumes scanError.value is non-null whenever hasScannerError() returns
                // true. If it is null here, the unwrap throws.
                AsymmetricalBoundingBox(
                    viewModel.asymBoundingBox,
                    viewModel.selectedPhotoOffset,
                    viewModel.screenWidth,
                    viewModel.screenHeight,
                    textToDisplay = viewModel.scanError.value!!
                )
            }

            else -> {
                AsymmetricalBoundingBox(
                    viewModel.asymBoundingBox,
                    viewModel.selectedPhotoOffset,
                    viewModel.screenWidth,
                    viewModel.screenHeight,
                    textToDisplay = "Crop Your Problem"
                )
            }
        }

        // Later children of a Box are drawn on top of earlier ones, so this icon and the button
        // below sit above the selection overlay.
        Box(modifier = Modifier.align(Alignment.TopEnd)) {
            // Padding comes before size and clickable, so only the inner 24dp icon responds to
            // taps, not its padded margin.
            Icon(
                imageVector = Icons.Rounded.Cancel,
                contentDescription = "Icon",
                modifier = Modifier
                    .padding(top = 32.dp, end = 32.dp, bottom = 8.dp)
                    .size(24.dp)
                    .clickable { viewModel.resetQuestionData(true) },
                tint = light
            )
        }

        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 16.dp)
        ) {
            Button(onClick = { viewModel.processPreciseCrop() }) {
                PreciseCropViewLabel()
            }
        }

    }

}
