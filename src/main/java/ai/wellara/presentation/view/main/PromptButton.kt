/*
 * Shows a 32dp icon button that runs the caller's action on each click. The caller's modifier is
 * applied before the fixed size.
 */
package ai.wellara.presentation.view.main

import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun PromptButton(
    modifier: Modifier = Modifier,
    onAction: () -> Unit
) {
    IconButton(
        onClick = { onAction() },
        modifier = modifier.size(32.dp)
    ) {

        }
    }
