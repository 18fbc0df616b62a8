/*
 * Draws the rounded photo-library icon as a 32 dp square, tinted with the theme's light color.
 */
package ai.wellara.presentation.view.main

import ai.wellara.presentation.theme.light
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PhotoLibrary
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun GalleryButtonIcon() {
    // Accessibility services read the generic "Icon" description aloud for this image.
    Icon(
        imageVector = Icons.Rounded.PhotoLibrary,
        contentDescription = "Icon",
        modifier = Modifier.size(32.dp),
        tint = light
    )
}
