/*
 * Draws the crop screen for the selected photo: a bounding-box overlay with a status caption, a
 * close icon in the top-end corner and a Process button at the bottom. All state is read from
 * MainViewModel, so the caption changes on recomposition whenever the view model's state values
 * change. The close icon calls resetQuestionData(true) and the button calls
 * processSelectedGalleryPhoto(); the view holds no state of its own.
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
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun GalleryCropView(
    viewModel: MainViewModel
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.Center
    ) {
        // The checks run in priority order and only the first true one picks the caption. For
        // example, if cropFailed and isProcessing are both true, the move-the-box prompt is shown
        // rather than the processing text.
        if (viewModel.cropFailed.value) {
            AsymmetricalBoundingBox(
                asymBoundingBox = viewModel.asymBoundingBox,
                offset = viewModel.selectedPhotoOffset,
                screenWidth = viewModel.screenWidth,
                screenHeight = viewModel.screenHeight,
                textToDisplay = "Please move the selection box over the question"
            )
        }
        else if (viewModel.isProcessing.value) {
            AsymmetricalBoundingBox(
                asymBoundingBox = viewModel.asymBoundingBox,
                offset = viewModel.selectedPhotoOffset,
                screenWidth = viewModel.screenWidth,
                screenHeight = viewModel.screenHeight,
                textToDisplay = "Processing..."
            )
        }
        else if (viewModel.hasScannerError()) {
            // This expects hasScannerError() to be true only when scanError.value holds a message.
            AsymmetricalBoundingBox(
                asymBoundingBox = viewModel.asymBoundingBox,
                offset = viewModel.selectedPhotoOffset,
                screenWidth = viewModel.screenWidth,
                screenHeight = viewModel.screenHeight,
                textToDisplay = viewModel.scanError.value!!
            )
        }
        else {
            // This is the default prompt, shown when no failure, processing or scanner error
            // applies.
            AsymmetricalBoundingBox(
                asymBoundingBox = viewModel.asymBoundingBox,
                offset = viewModel.selectedPhotoOffset,
                screenWidth = viewModel.screenWidth,
                screenHeight = viewModel.screenHeight,
                textToDisplay = "Select the question"
            )
        }

        // The close icon is declared after the overlay, so it draws on top of it and receives taps
        // first.
        Box(
            modifier = Modifier.align(Alignment.TopEnd),
            contentAlignment = Alignment.TopStart
        ) {
            // Padding comes before size and clickable, so only the 24dp icon itself reacts to
            // taps.
            Icon(
                imageVector = Icons.Rounded.Cancel,
                contentDescription = "Icon",
                modifier = Modifier
                    .padding(start = 0.dp, top = 32.dp, end = 32.dp, bottom = 8.dp)
                    .size(24.dp)
                    .clickable(onClick = { viewModel.resetQuestionData(true) }),
                tint = light
            )
        }
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Any change in the caption after this call comes from the view model's state on
            // recomposition.
            Button(
                onClick = { viewModel.processSelectedGalleryPhoto() }
            ) {
                Text(
                    text = "Process"
                )
            }
        }
    }
}
