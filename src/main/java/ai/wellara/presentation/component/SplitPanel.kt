/*
 * Draws a card that stacks two caller-supplied composable slots, the first on a flat light
 * background and the second on a diagonal blue gradient. The caller's modifier comes first, then
 * the card fills the width, is inset 16 dp on start, top and end but not bottom, and gets a 10 dp
 * shadow with 8 dp rounded corners.
 */
package ai.wellara.presentation.component

import ai.wellara.presentation.theme.blue
import ai.wellara.presentation.theme.blueShade
import ai.wellara.presentation.theme.light

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

/**
 * SplitPanel composable function that represents a panel split into two vertical sections.
 * The top section is displayed on a light background, while the bottom section is displayed on a colored background with a linear gradient.
 */
@Composable
fun SplitPanel(
    modifier: Modifier = Modifier,
    topContent: @Composable () -> Unit,
    bottomContent: @Composable () -> Unit
) {
    // Padding is applied before the shadow, so the shadow surrounds the inset card rather than the
    // full available width.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .shadow(elevation = 10.dp ) ,
        shape = RoundedCornerShape(8.dp),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Background comes before padding, so the light color also fills the 16 dp padded
            // margin around the slot.
            Row(
                modifier = Modifier
                    .background(light) // Set the background color
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The slot runs inside a Row, so multiple emitted children are laid out side by
                // side, centered as a group.
                topContent()
            }
            // An infinite end offset makes the gradient reach this row's bottom-right corner, so
            // it always spans top-left to bottom-right whatever size the row takes.
            Row(
                modifier = Modifier
                    .background( brush = Brush.linearGradient(
                        colors = listOf(blue, blueShade),
                        start = Offset(0f, 0f),
                        end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
                    )) // Set the background color
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                bottomContent()
            }
        }
    }
}
