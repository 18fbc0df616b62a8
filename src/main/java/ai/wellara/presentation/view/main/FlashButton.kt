/*
 * Draws a 32dp flash toggle icon whose picture and tint follow `status`. The button only reads
 * `status` and calls `onAction` on tap. Any change to `status` must come from outside, and reading
 * `.value` here recomposes the button when it changes.
 */
package ai.wellara.presentation.view.main

import ai.wellara.presentation.theme.blue
import ai.wellara.presentation.theme.light
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.FlashOff
import androidx.compose.material.icons.rounded.FlashOn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun FlashButton(
    modifier: Modifier = Modifier, status: MutableState<Boolean>, onAction: () -> Unit
) {
    IconButton(
        onClick = onAction, modifier = modifier.size(32.dp)
    ) {
        // True shows FlashOff tinted blue; false shows FlashOn tinted light.
        Icon(
            imageVector = if (status.value) Icons.Rounded.FlashOff else Icons.Rounded.FlashOn,
            contentDescription = "Icon",
            modifier = Modifier
                .size(32.dp),
            tint = if (status.value) blue else light
        )
    }
}
