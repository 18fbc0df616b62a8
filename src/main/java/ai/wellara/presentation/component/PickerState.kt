/*
 * Holds the animated selection for a row of string options. selectOption launches tweens in the
 * caller's scope, and the fractional selectedIndex drives derived per-option text colors, so
 * Compose readers recompute those colors as the selection animates.
 */
package ai.wellara.presentation.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

class PickerState(
    options: List<String>,
    selectedOption: String,
    private val selectedColor: Color,
    private val unselectedColor: Color
) {

    /**
     * indexOf returns -1 when selectedOption is absent from options, so no option starts
     * highlighted. With duplicates, the first match is selected.
     */
    private var _selectedIndex = Animatable(options.indexOf(selectedOption).toFloat())
    private var _startCornerPercent = Animatable(50f)
    private var _endCornerPercent = Animatable(50f)

    // Each option's text color blends toward selectedColor as the animated selection approaches it.
    private var _textColors: State<List<Color>> =
        derivedStateOf {
            // numOptions is declared below, but derivedStateOf runs this block lazily on first
            // read, which happens after construction has set it.
            List(numOptions) { index ->
                val distance = abs(selectedIndex - index)
                // Example: at selectedIndex 1.25, option 1 gets fraction 0.75 and option 2 gets
                // 0.25, while option 0's distance clamps to 1 and it stays unselected.
                lerp(
                    start = unselectedColor,
                    stop = selectedColor,
                    fraction = (1f - distance.coerceAtMost(1f))
                )
            }
        }
    private val numOptions: Int = options.size
    private val animationSpec: TweenSpec<Float> =
        tween<Float>(TransitionDurationMillis, easing = FastOutSlowInEasing)

    val selectedIndex: Float
        get() = _selectedIndex.value

    /**
     * The three launches run concurrently with the same 200 ms tween, and a new call interrupts a
     * running animateTo and continues from the current value.
     */
    fun selectOption(scope: CoroutineScope, index: Int) {
        scope.launch {
            _selectedIndex.animateTo(index.toFloat(), animationSpec)
        }
        scope.launch {
            _startCornerPercent.animateTo(50f, animationSpec)
        }
        scope.launch {
            _endCornerPercent.animateTo(50f, animationSpec)
        }
    }

}

private const val TransitionDurationMillis = 200
