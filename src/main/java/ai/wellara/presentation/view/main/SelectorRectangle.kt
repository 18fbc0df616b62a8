/*
 * Draws a movable, resizable selection rectangle centred over the screen and reports its bounds.
 * AsymmetricalBoundingBox keeps the rectangle's size in its own remembered state and hands it to
 * SelectorRectangle. After each composition it writes a centred Rect in dp back to
 * asymBoundingBox. SelectorRectangle reads that size to lay out a full-size OverlayCutout, a
 * Canvas of corner brackets and a label, and its drag handler writes new sizes or a new offset
 * back into the shared MutableState objects.
 */
package ai.wellara.presentation.view.main

import ai.wellara.Vector2f
import ai.wellara.presentation.theme.light
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

/**
 * The selection box over a photo: a SelectorRectangle centred on the screen whose size is kept in
 * asymBoundingBox (in dp). Dragging well outside the box moves the photo through offset.
 */
@Composable
fun AsymmetricalBoundingBox(
    asymBoundingBox: MutableState<Rect>,
    offset: MutableState<IntOffset>,
    screenWidth: Int,
    screenHeight: Int,
    textToDisplay: String
) {
    // Seeded once from the incoming rect; later outside changes to asymBoundingBox are not read
    // back, since only this state feeds SelectorRectangle.
    val size = remember { mutableStateOf(Vector2f(asymBoundingBox.value.width, asymBoundingBox.value.height)) }
    // Screen size arrives in pixels and is turned into dp values, so the Rect written below uses
    // the same units as the size.
    val screen = with(LocalDensity.current) { Size(screenWidth.toDp().value, screenHeight.toDp().value) }
    // Read while composing, so that a resize by SelectorRectangle composes this again.
    val box = size.value
    // Runs after each composition commits and centres the box on the screen: for a 360 by 800 dp
    // screen and a 200 by 100 dp box, the top-left is (80, 350).
    SideEffect {
        asymBoundingBox.value = Rect(
            Offset((screen.width - box.x) / 2, (screen.height - box.y) / 2),
            Size(box.x, box.y)
        )
    }
    SelectorRectangle(size, offset, textToDisplay)
}

@Composable
fun SelectorRectangle(
    scannerRect: MutableState<Vector2f>,
    offsetRect: MutableState<IntOffset> = mutableStateOf(IntOffset.Zero),
    label: String,
    resizable: Boolean = true,
    onTap: (Offset) -> Unit = {}
) {
    // These are plain locals, not remembered state, and the drag lambdas capture them. onDragStart
    // records which half the drag began in and whether it moves, and onDrag reads that for the
    // rest of the same drag.
    var isStartedLeft = false
    var isStartedTop = false
    var moving = false

    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxSize()
    ) {
        // The cutout fills the box and carries both gesture detectors, so taps and drags anywhere
        // in the box reach the handlers.
        OverlayCutout(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    detectTapGestures(
                        onTap = { offset ->
                            onTap(offset)
                        }
                    )
                }
                .pointerInput(Unit) {
                    // The start point is compared with the centre of the whole overlay, not with
                    // the rectangle's edges, to pick the side being pulled. The edges are then
                    // worked out in pixels around that centre. With a 1080 px overlay and a 550 px
                    // rectangle, they lie at 265 and 815, so a start at x = 100, below 265 - 150,
                    // makes the drag a move.
                    detectDragGestures(
                        onDragStart = { offset ->
                            isStartedLeft = offset.x < size.width / 2
                            isStartedTop = offset.y < size.height / 2

                            val widthPx = scannerRect.value.x.dp.toPx()
                            val heightPx = scannerRect.value.y.dp.toPx()

                            val rectLeft = size.width / 2 - widthPx / 2
                            val rectRight = size.width / 2 + widthPx / 2
                            val rectTop = size.height / 2 - heightPx / 2
                            val rectBottom = size.height / 2 + heightPx / 2

                            // Drags starting well outside the rectangle move it, others resize it
                            val margin = 150f
                            moving = (
                                    offset.x < rectLeft - margin
                                            || offset.x > rectRight + margin
                                            || offset.y < rectTop - margin
                                            || offset.y > rectBottom + margin
                                    )
                        },
                        onDrag = { change: PointerInputChange, dragAmount: Offset ->
                            if (!resizable) {
                                // When resizing is off, drags neither move nor resize, but taps
                                // still reach onTap.
                                return@detectDragGestures
                            }

                            // move
                            if (moving) {
                                // The offset grows in pixels and is rounded on every drag event.
                                offsetRect.value = IntOffset(
                                    (offsetRect.value.x + dragAmount.x).roundToInt(),
                                    (offsetRect.value.y + dragAmount.y).roundToInt()
                                )
                                // Returning here keeps a move from also resizing. Past this point
                                // the drag resizes, and because the box stays centred, each dp of
                                // drag changes the width or height by two. The box shrinks when
                                // the drag began on the left or top half. At density 2, a 10 px
                                // drag to the right from the right half turns 200 dp into 210 dp.
                                // The result is held at no less than 45 dp and no more than 90% of
                                // the overlay width or 60% of its height, and the upper limit wins
                                // if it is below 45.
                                return@detectDragGestures
                            }

                            // resize
                            val rectWidth: Float = scannerRect.value.x
                            val rectHeight: Float = scannerRect.value.y
                            val x: Float = if (isStartedLeft) rectWidth - 2 * dragAmount.x.toDp().value else rectWidth + 2 * dragAmount.x.toDp().value
                            val y: Float = if (isStartedTop) rectHeight - 2 * dragAmount.y.toDp().value else rectHeight + 2 * dragAmount.y.toDp().value
                            val minWidthDp = 45f
                            val minHeightDp = 45f
                            val borderWidth = maxOf(x, minWidthDp)
                            val borderHeight = maxOf(y, minHeightDp)

                            val maxHeight = (size.height.toDp() * 0.6f).value
                            val maxWidth = (size.width.toDp() * 0.9f).value
                            // Update the rectangle's size, clamped to the allowed bounds
                            scannerRect.value = Vector2f(
                                x = minOf(borderWidth, maxWidth),
                                y = minOf(borderHeight, maxHeight)
                            )
                        }
                    )
                },
            width = scannerRect.value.x.dp,
            height = scannerRect.value.y.dp,
        )

        // Sized to the rectangle and centred by the Box, so the drawing area lines up with the
        // cutout.
        Canvas(
            modifier = Modifier.size(scannerRect.value.x.dp, scannerRect.value.y.dp)
        ) {
            // Each corner is an open bracket: a straight leg `length` long that bends through a
            // curve of `radius`. Every point is pushed paddingPx outward so the stroke sits just
            // outside the cutout edge.
            val paddingPx = 3f
            val radius = 6.dp.toPx()
            val length = 16.dp.toPx()

            val path = Path().apply {
                // Top-left corner: up the left edge to the curve, then along the top edge.
                moveTo(0f - paddingPx, length - paddingPx)
                lineTo(0f - paddingPx, radius - paddingPx)

                // The first control point equals the current point and the second sits on the
                // corner itself, so the curve bends tightly round it.
                cubicTo(
                    0f - paddingPx,
                    radius - paddingPx,
                    0f - paddingPx,
                    0f - paddingPx,
                    radius - paddingPx,
                    0f - paddingPx,
                )
                lineTo(length - paddingPx, 0f - paddingPx)

                // Top-right corner; moveTo starts a new piece, so the brackets are not joined to
                // one another.
                moveTo(size.width - length + paddingPx, 0f - paddingPx)
                lineTo(size.width - radius + paddingPx, 0f - paddingPx)

                cubicTo(
                    size.width - radius + paddingPx,
                    0f - paddingPx,
                    size.width + paddingPx,
                    0f - paddingPx,
                    size.width + paddingPx,
                    radius - paddingPx,
                )
                lineTo(
                    size.width + paddingPx,
                    length - paddingPx,
                )

                // Bottom-right corner: down the right edge, then left along the bottom.
                moveTo(
                    size.width + paddingPx,
                    size.height - length + paddingPx
                )
                lineTo(
                    size.width + paddingPx,
                    size.height - radius + paddingPx,
                )

                cubicTo(
                    size.width + paddingPx,
                    size.height - radius + paddingPx,
                    size.width + paddingPx,
                    size.height + paddingPx,
                    size.width - radius + paddingPx,
                    size.height + paddingPx,
                )
                lineTo(size.width - length + paddingPx, size.height + paddingPx)

                // Bottom-left corner, the last of four; the path is never closed, so only the
                // brackets are stroked.
                moveTo(length - paddingPx, size.height + paddingPx)
                lineTo(radius - paddingPx, size.height + paddingPx)

                cubicTo(
                    radius - paddingPx,
                    size.height + paddingPx,
                    0f - paddingPx,
                    size.height + paddingPx,
                    0f - paddingPx,
                    size.height - radius + paddingPx
                )
                lineTo(
                    0f - paddingPx,
                    size.height - length + paddingPx
                )
            }

            // Round caps soften the open ends of each bracket leg.
            drawPath(
                path, color = light, style = Stroke(
                    width = 2.75.dp.toPx(),
                    cap = StrokeCap.Round
                )
            )
        }

        // The Box centres the text, so shifting it up by half the box height plus 24 dp puts it
        // above the top edge: for a 100 dp tall box the shift is -74 dp.
        Text(
            label,
            modifier = Modifier.offset(y = (-(scannerRect.value.y / 2)).dp - 24.dp),
            color = light,
            fontSize = 12.sp
        )
    }
}
