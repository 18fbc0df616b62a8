/*
 * Draws one chat message as a filled bubble with a tail behind the caller's content. It sits at
 * the start side for ASSISTANT and at the end side for every other source. ChatBubble wraps the
 * content in a Box that also holds a Canvas sized to that Box, so the drawn shape follows the
 * content's measured size. The Canvas hands that size to drawChatBubble, which builds the outline
 * from dp offsets converted to pixels. It fills the outline with dark for the assistant and blue
 * otherwise.
 */
package ai.wellara.presentation.view.chat.components

import ai.wellara.domain.ChatMessageSource
import ai.wellara.domain.ChatMessageSource.ASSISTANT
import ai.wellara.domain.ChatMessageSource.USER
import ai.wellara.presentation.theme.blue
import ai.wellara.presentation.theme.dark
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.dp

@Composable
fun ChatBubble(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
    source: ChatMessageSource,
) {
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .padding(
                    end =
                        when (source) {
                            // The extra 32dp on the end side, added to the outer 16dp, keeps
                            // assistant bubbles 48dp from the right edge.
                            ASSISTANT -> 32.dp
                            else -> 0.dp
                        },
                ).padding(
                    start =
                        when (source) {
                            // Sources other than ASSISTANT and USER get neither extra inset, yet
                            // the arrangement below still puts them at the end.
                            USER -> 32.dp
                            else -> 0.dp
                        },
                ),
        horizontalArrangement =
            when (source) {
                // USER and any other non-assistant source fall into the End branch.
                ASSISTANT -> Arrangement.Start
                else -> Arrangement.End
            },
        verticalAlignment = Alignment.Top,
    ) {
        Layout(
            content = {
                Box(
                    contentAlignment = Alignment.TopStart,
                ) {
                    // matchParentSize takes the Box's size only after the padded content has been
                    // measured, so the Canvas never makes the bubble larger than the content plus
                    // its padding.
                    Canvas(
                        modifier =
                            Modifier
                                .matchParentSize(),
                    ) {
                        val backgroundColor =
                            when (source) {
                                ASSISTANT -> dark
                                else -> blue
                            }
                        // Here size is the Canvas's own pixel size, so the path is built in
                        // pixels.
                        drawChatBubble(Size(size.width, size.height), source, backgroundColor)
                    }

                    // This padding keeps the content inside the drawn shape rather than on its
                    // outline.
                    Box(
                        modifier =
                            Modifier
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                                .align(Alignment.Center),
                        contentAlignment = Alignment.Center,
                    ) {
                        content()
                    }
                }
            },
            // Sizes the layout to its largest child and places every child at the origin.
            measurePolicy =
                MeasurePolicy { measurables, constraints ->
                    val placeables = measurables.map { it.measure(constraints) }
                    // With no children maxOfOrNull returns null, so the layout collapses to 0 by 0
                    // instead of failing.
                    val width = placeables.maxOfOrNull { it.width } ?: 0
                    val height = placeables.maxOfOrNull { it.height } ?: 0
                    layout(width, height) {
                        placeables.forEach { it.place(0, 0) }
                    }
                },
        )
    }
}

/**
 * Fills the bubble shape, with its tail at the bottom left for the assistant
 * and at the bottom right otherwise.
 */
fun DrawScope.drawChatBubble(size: Size, source: ChatMessageSource, backgroundColor: Color) {
    // Width and height are pixels, while each offset is a dp value converted with toPx. The corner
    // curves keep their size on screen as the bubble stretches.
    val width = size.width
    val height = size.height
    val path =
        when (source) {
            ASSISTANT ->
                Path().apply {
                    // For a 200px-wide bubble at density 2, 20dp is 40px, so the straight bottom
                    // run goes from 50px to 160px before the bottom-right corner curve.
                    moveTo(25f.dp.toPx(), height)
                    lineTo(width - 20f.dp.toPx(), height)
                    cubicTo(
                        width - 8f.dp.toPx(),
                        height,
                        width,
                        height - 8f.dp.toPx(),
                        width,
                        height - 20f.dp.toPx(),
                    )
                    lineTo(width, 20f.dp.toPx())
                    cubicTo(
                        width,
                        8f.dp.toPx(),
                        width - 8f.dp.toPx(),
                        0f,
                        width - 20f.dp.toPx(),
                        0f,
                    )
                    lineTo(21f.dp.toPx(), 0f)
                    // The top-left corner ends at x = 4dp, so the body's left side is inset 4dp
                    // and the tail alone reaches x = 0.
                    cubicTo(12f.dp.toPx(), 0f, 4f.dp.toPx(), 8f.dp.toPx(), 4f.dp.toPx(), 20f.dp.toPx())
                    lineTo(4f.dp.toPx(), height - 11f.dp.toPx())
                    // This curve bends out from the inset side down to the tail tip at the
                    // bottom-left corner (0, height).
                    cubicTo(
                        4f.dp.toPx(),
                        height - 1f.dp.toPx(),
                        0f,
                        height,
                        0f,
                        height,
                    )
                    // The next point lies a fraction of a dp outside the left edge, just above the
                    // tip.
                    lineTo(-0.05f.dp.toPx(), height - 0.01f.dp.toPx())
                    cubicTo(4f.dp.toPx(), height + 0.5f.dp.toPx(), 8f.dp.toPx(), height - 1f.dp.toPx(), 11f.dp.toPx(), height - 4f.dp.toPx())
                    // These two curves run back under the tail and end at the starting point
                    // (25dp, height), which closes the outline.
                    cubicTo(16f.dp.toPx(), height, 20f.dp.toPx(), height, 25f.dp.toPx(), height)
                }

            else ->
                Path().apply {
                    // Corners and tail mirror the assistant shape, with the tail at the bottom
                    // right. The run starts at 25dp and heads left.
                    moveTo(25f.dp.toPx(), height)
                    lineTo(20f.dp.toPx(), height)
                    cubicTo(
                        8f.dp.toPx(),
                        height,
                        0f.dp.toPx(),
                        height - 8f.dp.toPx(),
                        0f.dp.toPx(),
                        height - 20f.dp.toPx(),
                    )
                    // The left side runs at x = 0 with full 20dp corners, because this shape has
                    // no tail on that side.
                    lineTo(0f.dp.toPx(), 20f.dp.toPx())
                    cubicTo(0f.dp.toPx(), 8f.dp.toPx(), 8f.dp.toPx(), 0f.dp.toPx(), 20f.dp.toPx(), 0f.dp.toPx())
                    lineTo(width - 21f.dp.toPx(), 0f.dp.toPx())
                    cubicTo(
                        width - 12f.dp.toPx(),
                        0f.dp.toPx(),
                        width - 4f.dp.toPx(),
                        8f.dp.toPx(),
                        width - 4f.dp.toPx(),
                        20f.dp.toPx(),
                    )
                    // The right side is inset 4dp so that only the tail reaches x = width.
                    lineTo(width - 4f.dp.toPx(), height - 11f.dp.toPx())
                    cubicTo(
                        width - 4f.dp.toPx(),
                        height - 1f.dp.toPx(),
                        width,
                        height,
                        width,
                        height,
                    )
                    // This mirrors the step just outside the edge, here past the right edge.
                    lineTo(0.05f.dp.toPx() + width, height - 0.01f.dp.toPx())
                    cubicTo(width - 4f.dp.toPx(), height + 0.5f.dp.toPx(), width - 8f.dp.toPx(), height - 1f.dp.toPx(), width - 11f.dp.toPx(), height - 4f.dp.toPx())
                    // The outline ends at width − 25dp on the bottom edge, and the fill joins that
                    // end back to the start at 25dp.
                    cubicTo(
                        width - 16f.dp.toPx(),
                        height,
                        width - 20f.dp.toPx(),
                        height,
                        width - 25f.dp.toPx(),
                        height,
                    )
                }
        }
    // drawPath with no style argument fills the path with the given colour.
    drawPath(
        path = path,
        color = backgroundColor,
    )
}
