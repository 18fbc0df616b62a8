/*
 * Shows the current scan error from the shared MainViewModel in a top-aligned, vertically
 * scrollable column, followed by a retry button that calls the view model's resetQuestionData.
 */
package ai.wellara.presentation.view.main

import ai.wellara.presentation.model.MainViewModel
import ai.wellara.presentation.view.result.ErrorPanel
import ai.wellara.presentation.view.result.RetryButton
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun ScannerError() {
    // hiltViewModel returns the instance scoped to the nearest ViewModelStoreOwner, so this reads
    // state shared with other screens under that owner.
    val viewModel: MainViewModel = hiltViewModel()

    Box(modifier = Modifier.fillMaxSize()) {

        Column(modifier = Modifier
            .align(Alignment.TopStart)
            .verticalScroll(rememberScrollState())
        ) {
            // scanError must hold a value whenever this composes, because !! throws otherwise.
            ErrorPanel(viewModel.scanError.value!!)
            RetryButton { viewModel.resetQuestionData() }
        }
    }
}
