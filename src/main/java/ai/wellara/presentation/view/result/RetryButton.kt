/*
 * Draws a full-width button with the localized retry label that runs the caller's onClick; the
 * result screen uses it to reset question data after an answer error.
 */
package ai.wellara.presentation.view.result

import ai.wellara.R
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun RetryButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The button has 32dp of horizontal and 16dp of vertical padding around it.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp, vertical = 16.dp)
    ) { Text(text = stringResource(R.string.retry)) }
}
