/*
 * Shows a rounded info icon inside a 32 dp icon button that calls onAction when tapped.
 */
package ai.wellara.presentation.view.main

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun UserGuideButton(
    modifier: Modifier = Modifier,
    onAction: () -> Unit
) {
    IconButton(
        modifier = modifier.size(32.dp),
        onClick = { onAction() }) {
        Icon(Icons.Rounded.Info, "Info")
    }
}
