/*
 * Wraps any composable content in a full-width card with a shadow and rounded corners. The card is
 * inset 16 dp on the start, top and end edges but not the bottom, so panels stacked in a column
 * are spaced only by their top padding.
 */
package ai.wellara.presentation.component

import ai.wellara.presentation.theme.light
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

@Composable
fun Panel(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .shadow(10.dp),
        shape = RoundedCornerShape(8.dp)
    ) {
        // The inner row paints the light background and adds 16 dp around the content, centring
        // children horizontally and aligning them to the top.
        Row(
            modifier = Modifier
                .background(light)
                .clip(RoundedCornerShape(16.dp))
                .padding(16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            content()
        }
    }
}
