package ai.wellara.extension

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color

/**
 * The same colour at the given opacity (0 transparent, 1 opaque).
 */
fun Color.opacity(alpha: Float): Color = copy(alpha = alpha)

/**
 * Clickable without a ripple or focus highlight.
 */
fun Modifier.noFocusClickable(onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = onClick
    )
}
