/*
 * Draws a 70dp circular capture button with two circles on a canvas: an outer ring and a filled
 * inner disc. `enabled` only picks the colour (blue or grey), and the click handler is attached
 * either way.
 */
package ai.wellara.presentation.view.main

import ai.wellara.extension.noFocusClickable
import ai.wellara.extension.opacity
import ai.wellara.presentation.theme.blue
import ai.wellara.presentation.theme.grey
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

@Composable
fun CaptureButton(
    enabled: Boolean = false, modifier: Modifier = Modifier, onClick: () -> Unit
) {
    val color = if (enabled) blue else grey
    val outerColor = color.opacity(0.4f)

    Surface(
        modifier = modifier
            .size(70.dp)
            .noFocusClickable { onClick() },
        shape = CircleShape,
        color = Color.Transparent
    ) {
        Canvas(modifier = Modifier) {
            // The ring's 10px stroke is centred on its radius, so subtracting 5 keeps its outer
            // edge on the bounds. With minDimension 210px, the radius is 100 and the stroke spans
            // 95 to 105.
            drawCircle(
                color = outerColor,
                radius = (size.minDimension / 2.0f) - 5.0f,
                center = Offset(size.width / 2.0f, size.height / 2.0f),
                style = Stroke(
                    width = 10.0f
                )
            )
            // With minDimension 210px, the disc radius is 105 − 23 = 82, which leaves a 13px gap
            // inside the ring.
            drawCircle(
                color = color,
                radius = (size.minDimension / 2.0f) - 23.0f,
                center = Offset(size.width / 2.0f, size.height / 2.0f)
            )
        }
    }
}
