/*
 * Draws a full-screen scanning frame: a dimmed overlay with a clear rounded hole, corner brackets
 * around the hole and a label above it. BoundingBox reads the frame size in dp from scannerRect on
 * each composition and passes it to OverlayCutout, which only paints the dim layer and hole. Taps
 * go straight to onTap. Drags either resize the frame by writing a clamped size back to
 * scannerRect or add their pixel movement to offsetRect, and each state write triggers a redraw.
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The caller owns scannerRect and offsetRect; this function only reads them during composition and
 * writes them from gesture callbacks.
 */
@Composable
fun BoundingBox(
    scannerRect: MutableState<Vector2f>,
    offsetRect: MutableState<IntOffset> = mutableStateOf(IntOffset.Zero),
    label: String,
    resizable: Boolean = true,
    onTap: (Offset) -> Unit = {},
) {
    // startedLeft, startedTop and isMoving are set in onDragStart and read by every onDrag of the
    // same gesture, so they only need to last for one drag.
    var startedLeft = false
    var startedTop = false
    var isMoving = false

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The cutout fills the whole Box and carries both gesture detectors, so taps and drags
        // anywhere on screen are caught, not only those inside the frame.
        OverlayCutout(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // The offset is in the cutout's pixel coordinates, with its origin at the
                    // top-left corner.
                    detectTapGestures { offset ->
                        onTap(offset)
                    }
                }
                .pointerInput(Unit) {
                    // Quadrant and mode are fixed at drag start. For example, on a 1080 px wide
                    // screen with a 300 px half-width, drags starting left of 90 px or right of
                    // 990 px move the frame. The 150 margin is raw pixels, not dp.
                    detectDragGestures(onDragStart = { offset ->
                        startedLeft = offset.x < size.width / 2
                        startedTop = offset.y < size.height / 2

                        val halfWidth = scannerRect.value.x.dp.toPx() / 2
                        val halfHeight = scannerRect.value.y.dp.toPx() / 2

                        // A drag starting well outside the box moves it instead of resizing it
                        isMoving = (offset.x < (size.width / 2 - halfWidth - 150)) ||
                                (offset.x > (size.width / 2 + halfWidth + 150)) ||
                                (offset.y < (size.height / 2 - halfHeight - 150)) ||
                                (offset.y > (size.height / 2 + halfHeight + 150))
                    }, onDrag = { _, dragAmount ->
                        if (!resizable) return@detectDragGestures

                        if (isMoving) {
                            // dragAmount is in pixels and is added to the whole-pixel offset, then
                            // rounded on every event.
                            val newOffset =
                                offsetRect.value.x + dragAmount.x to offsetRect.value.y + dragAmount.y
                            offsetRect.value = IntOffset(
                                newOffset.first.roundToInt(), newOffset.second.roundToInt()
                            )
                        } else {
                            // Flipping the sign by side makes the edge nearest the finger follow
                            // it. The drag is turned into dp and doubled, as the centred box grows
                            // on both sides.
                            val newX =
                                if (startedLeft) scannerRect.value.x - 2 * dragAmount.x.toDp().value else scannerRect.value.x + 2 * dragAmount.x.toDp().value
                            val newY =
                                if (startedTop) scannerRect.value.y - 2 * dragAmount.y.toDp().value else scannerRect.value.y + 2 * dragAmount.y.toDp().value
                            // A 45 dp floor on each axis keeps a fast inward drag from collapsing
                            // or inverting the frame.
                            val maxX = max(newX, 45f)
                            val maxY = max(newY, 45f)

                            // The ceilings are 90% of the width and 60% of the height, in dp. They
                            // apply after the floor, so they win on a very small screen. For
                            // example, a 400 dp wide screen caps the width at 360 dp, and a 10 px
                            // drag at density 2.5 adds 8 dp.
                            scannerRect.value = Vector2f(
                                min(
                                    maxX, (size.width.toDp() * .9f).value
                                ), min(
                                    maxY, (size.height.toDp() * .6f).value
                                )
                            )
                        }
                    })
                },
            width = scannerRect.value.x.dp,
            height = scannerRect.value.y.dp
        )
        // Box centres this canvas, so its origin is the frame's top-left corner and it lines up
        // with the hole that OverlayCutout centres in the same space.
        Canvas(
            modifier = Modifier.size(
                width = scannerRect.value.x.dp, height = scannerRect.value.y.dp
            )
        ) {
            val stroke = 2.75f.dp.toPx()
            // The padding is in pixels, not dp, and the negative start coordinates draw the
            // brackets slightly outside this canvas's bounds.
            val padding = 3f
            val length = 16.dp.toPx()
            val radius = 6.dp.toPx()
            val xEnd = size.width + padding
            val yEnd = size.height + padding
            val xStart = -padding
            val yStart = -padding

            // Rounded corner brackets drawn just outside the box
            val path = Path().apply {
                // Each moveTo starts a separate subpath, so the four brackets stay unjoined. Each
                // cubic has its first control point on the curve's start and its second on the
                // true corner, which rounds the turn over radius pixels.
                moveTo(xStart, yStart + length)
                lineTo(xStart, yStart + radius)
                cubicTo(xStart, yStart + radius, xStart, yStart, xStart + radius, yStart)
                lineTo(xStart + length, yStart)
                moveTo(xEnd - length, yStart)
                lineTo(xEnd - radius, yStart)
                cubicTo(
                    xEnd - radius,
                    yStart,
                    xEnd,
                    yStart,
                    xEnd,
                    yStart + radius
                )
                lineTo(xEnd, yStart + length)
                moveTo(xEnd, yEnd - length)
                lineTo(xEnd, yEnd - radius)
                cubicTo(
                    xEnd,
                    yEnd - radius,
                    xEnd,
                    yEnd,
                    xEnd - radius,
                    yEnd
                )
                lineTo(xEnd - length, yEnd)
                moveTo(xStart + length, yEnd)
                lineTo(xStart + radius, yEnd)
                cubicTo(
                    xStart + radius,
                    yEnd,
                    xStart,
                    yEnd,
                    xStart,
                    yEnd - radius
                )
                lineTo(xStart, yEnd - length)
            }

            // Round caps soften the open ends of each bracket arm.
            drawPath(
                path = path, color = light, style = Stroke(
                    width = stroke, cap = StrokeCap.Round
                )
            )
        }
        // Box centres the text, so moving it up by half the frame height plus 24 dp puts it above
        // the top edge. A 200 dp tall frame gives an offset of -124 dp.
        Text(
            modifier = Modifier.offset(
                y = (-(scannerRect.value.y / 2)).dp - 24.dp,
            ), text = label, color = light, fontSize = 12.sp
        )
    }
}

/**
 * The hole is centred in this composable's own bounds, so it only matches BoundingBox's brackets
 * while both share the same centre.
 */
@Composable
fun OverlayCutout(
    modifier: Modifier,
    width: Dp,
    height: Dp
) {
    val density = LocalDensity.current
    // Sizes are turned into pixels with the composition's density, before the draw lambda runs.
    val widthPx = with(density) { width.toPx() }
    val heightPx = with(density) { height.toPx() }

    Canvas(modifier = modifier) {
        val canvasWidth = size.width
        val canvasHeight = size.height

        // Separate layer so the clear blend mode only punches through the dim overlay
        val nativeCanvas = drawContext.canvas.nativeCanvas
        // saveLayer with no bounds covers the whole canvas. It must be paired with the
        // restoreToCount below, or later drawing would stay inside this layer.
        val checkPoint = nativeCanvas.saveLayer(null, null)

        // A translucent black fill over the whole layer dims everything outside the hole.
        drawRect(color = Color(0x33000000))

        val rectLeft = (canvasWidth - widthPx) / 2
        val rectTop = (canvasHeight - heightPx) / 2

        // With BlendMode.Clear, the layer's pixels under the rect are zeroed whatever the colour.
        // The 15 px corner radius is in raw pixels.
        drawRoundRect(
            topLeft = Offset(rectLeft, rectTop),
            size = Size(widthPx, heightPx),
            cornerRadius = CornerRadius(15f, 15f),
            color = Color.Transparent,
            blendMode = BlendMode.Clear,
        )

        // Restoring composites the dimmed layer, hole included, back onto the screen.
        nativeCanvas.restoreToCount(checkPoint)
    }
}
