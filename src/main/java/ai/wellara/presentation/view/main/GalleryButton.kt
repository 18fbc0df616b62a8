/*
 * Draws a 32dp image-search icon button, tinted light, that calls `onAction` when tapped. It holds
 * no state of its own.
 */
package ai.wellara.presentation.view.main

import ai.wellara.presentation.theme.light
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ImageSearch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun GalleryButton(modifier: Modifier = Modifier, onAction: () -> Unit) {
    // The 32dp size is applied to both the button and the icon, so the icon fills the button's
    // area.
    IconButton(onClick = onAction, modifier = modifier.size(32.dp)) {
        Icon(
            imageVector = Icons.Rounded.ImageSearch,
            contentDescription = "Icon",
            modifier = Modifier
                .size(32.dp),
            tint = light
        )
    }
}
