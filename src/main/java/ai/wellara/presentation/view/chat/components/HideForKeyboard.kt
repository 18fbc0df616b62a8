/*
 * Shows the content only while the keyboard takes no space, or while it is visible and closing.
 * Each composition compares the keyboard's bottom inset in pixels with the value remembered from
 * the previous composition to tell whether the keyboard is shrinking.
 */
package ai.wellara.presentation.view.chat.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import kotlin.math.max

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun HideForKeyboard(
    content: @Composable () -> Unit
) {
    val maxHeight = remember { mutableStateOf(0) }
    val oldHeight = remember { mutableStateOf(0) }

    val imeHeight = WindowInsets.ime.getBottom(LocalDensity.current)
    // Example: an inset of 300 last time and 120 now counts as shrinking, while 0 then 300 does
    // not.
    val isShrinking = imeHeight < oldHeight.value
    // Stored during composition so that the next pass compares against this value.
    oldHeight.value = imeHeight

    // Hidden while the keyboard takes space, unless it is visible and closing
    val isAnimating = (imeHeight != 0 && (!WindowInsets.isImeVisible || !isShrinking))

    if (isAnimating) return

    Box(
        modifier = Modifier.onSizeChanged {
            // Keeps the largest height measured so far, so this value never decreases.
            maxHeight.value = max(maxHeight.value, it.height)
        },
        contentAlignment = Alignment.TopStart
    ) { content() }
}
