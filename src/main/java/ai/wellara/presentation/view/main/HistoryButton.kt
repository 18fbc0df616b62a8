/*
 * Shows a history icon inside a 32dp IconButton and passes each tap to the caller's onAction.
 */
package ai.wellara.presentation.view.main

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun HistoryButton(
    modifier: Modifier = Modifier,
    onAction: () -> Unit
) {
    // The 32dp size is chained after the caller's modifier.
    IconButton(
        onClick = { onAction() },
        modifier = modifier.size(32.dp)
    ) {
        Icon(
            imageVector = Icons.Default.History,
            contentDescription = "History button"
        )
    }
}
