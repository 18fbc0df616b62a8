/*
 * Lays out an error message inside the shared Panel as one row: a 24 dp outlined error icon tinted
 * red, then the message in the theme's dark colour at 16 sp, with 8 dp between them and both
 * centred vertically.
 */
package ai.wellara.presentation.view.result

import ai.wellara.presentation.component.Panel
import ai.wellara.presentation.theme.dark
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A panel that shows one error message beside a red error icon.
 */
@Composable
fun ErrorPanel(
    message: String,
    modifier: Modifier = Modifier
) {
    // The caller's modifier goes to the panel, while the row always fills the panel's width.
    Panel(modifier) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The content description lets screen readers announce the icon as "Error".
            Icon(
                Icons.Outlined.ErrorOutline,
                contentDescription = "Error",
                modifier = Modifier.size(24.dp),
                tint = Color(0xFFD32F2F)
            )
            // The text takes the width left after the icon and spacing.
            Text(text = message, color = dark, fontSize = 16.sp)
        }
    }
}
