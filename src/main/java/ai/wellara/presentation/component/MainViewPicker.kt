/*
 * Draws a segmented picker: one equal-width, tappable text cell per option in a row, with a grey
 * rounded pill placed behind the selected cell. The caller owns the selection; a tap only reports
 * its option through onOptionSelect. When options or selectedOption change, a LaunchedEffect
 * forwards the new index to PickerState. The custom measure policy then reads state.selectedIndex
 * to position the pill, so that state object is the link between selection and layout.
 */
package ai.wellara.presentation.component

import ai.wellara.presentation.theme.dark
import ai.wellara.presentation.theme.grey
import ai.wellara.presentation.theme.light
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

private const val AnimationDurationMillis = 200

/**
 * The modifier parameter is applied to the inner Layout, while the outer Row always gets its own
 * fixed padding, clip and background.
 */
@Composable
fun MainViewPicker(
    options: List<String>,
    selectedOption: String,
    onOptionSelect: (String) -> Unit,
    modifier: Modifier = Modifier,
    selectedColor: Color = light,
    unselectedColor: Color = light,
    state: PickerState = rememberPickerState(
        options = options,
        selectedOption = selectedOption,
        selectedColor = selectedColor,
        unselectedColor = unselectedColor,
    ),
) {
    // One interaction source is shared by every option cell, and because indication is null, taps
    // show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Reruns whenever either key changes. If selectedOption is not in options, indexOf gives -1
    // and that -1 is passed on unchanged.
    LaunchedEffect(options, selectedOption) {
        state.selectOption(this, index = options.indexOf(selectedOption))
    }

    // The two padding calls add up to 16dp left and right, 16dp at the bottom and none at the top.
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 0.dp)
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 16.dp)
            .clip(shape = RoundedCornerShape(50))
            .background(dark)
    ) {
        Layout(
            modifier = modifier
                .clip(shape = RoundedCornerShape(50))
                .background(dark),
            content = {
                options.forEach { option ->
                    Box(
                        modifier = Modifier
                            .layoutId(PickerOption.Option)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = remember(onOptionSelect, option) {
                                    { onOptionSelect(option) }
                                },
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Text stays on one line and is ellipsised once it is wider than its cell
                        // minus 4dp on each side.
                        Text(
                            modifier = Modifier
                                .padding(horizontal = 4.dp),
                            text = option,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1,
                            color = light,
                            style = MaterialTheme.typography.body1,
                        )
                    }

                }
                Box(
                    modifier = Modifier
                        .layoutId(PickerOption.Background)
                        .clip(shape = RoundedCornerShape(50))
                        .background(grey)
                )
            },
            measurePolicy = object : MeasurePolicy {
                override fun MeasureScope.measure(
                    measurables: List<Measurable>,
                    constraints: Constraints,
                ): MeasureResult {
                    // Uses integer division, so options must be non-empty or this throws. With
                    // maxWidth 301 and three options, each cell is 100px and the last pixel stays
                    // empty.
                    val optionWidth = constraints.maxWidth / options.size
                    val optionConstraints = Constraints.fixed(
                        width = optionWidth,
                        height = constraints.maxHeight,
                    )

                    // Cells and the pill come from the same content block, so their layoutId is
                    // what tells them apart.
                    val optionMeasurables = measurables.filter { measurable ->
                        measurable.layoutId == PickerOption.Option
                    }

                    val optionPlaceables = optionMeasurables.map { optionMeasurable ->
                        optionMeasurable.measure(optionConstraints)
                    }

                    // first throws if nothing matches, but the content always emits exactly one
                    // Background box.
                    val backgroundMeasurable =
                        measurables.first { measurable ->
                            measurable.layoutId == PickerOption.Background
                        }

                    // Sized exactly like one cell, so the pill covers a single option's full
                    // height.
                    val backgroundConstraints = Constraints(
                        minWidth = optionWidth,
                        maxWidth = optionWidth,
                        minHeight = constraints.maxHeight,
                        maxHeight = constraints.maxHeight,
                    )

                    val backgroundPlaceable = backgroundMeasurable.measure(backgroundConstraints)

                    // The pill is placed before the options so it draws underneath them. For
                    // example, optionWidth 100 and selectedIndex 2 put it at x 200, under the
                    // third cell.
                    return layout(width = constraints.maxWidth, height = constraints.maxHeight) {
                        // The background pill sits behind the currently selected option.
                        backgroundPlaceable.placeRelative(
                            x = (state.selectedIndex * optionWidth).toInt(),
                            y = 0,
                        )
                        // Cells keep the order of options, each at index times optionWidth;
                        // placeRelative mirrors these positions in right-to-left layouts.
                        optionPlaceables.forEachIndexed { index, optionPlaceable ->
                            optionPlaceable.placeRelative(
                                x = optionWidth * index,
                                y = 0,
                            )
                        }
                    }
                }
            },
        )
    }
}

@Composable
fun rememberPickerState(
    options: List<String>,
    selectedOption: String,
    selectedColor: Color,
    unselectedColor: Color,
): PickerState {
    // remember has no keys, so the state is built once per call site and later arguments, colors
    // included, never rebuild it. Selection changes reach it only through the LaunchedEffect in
    // MainViewPicker.
    return remember {
        PickerState(
            options = options,
            selectedOption = selectedOption,
            selectedColor = selectedColor,
            unselectedColor = unselectedColor,
        )
    }
}
