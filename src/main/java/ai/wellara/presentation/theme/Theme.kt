/*
 * Wraps content in MaterialTheme, choosing a palette by dark mode and adding the app's Typography
 * and Shapes.
 */
package ai.wellara.presentation.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Both palettes set the same primary and secondary colours, so the modes differ only in Material's
 * default colours.
 */
private val DarkColorPalette = darkColors(
    primary = blue,
    primaryVariant = blue,
    secondary = grey
)

private val LightColorPalette = lightColors(
    primary = blue,
    primaryVariant = blue,
    secondary = grey
)

/**
 * darkTheme follows the system setting unless a caller passes a value.
 */
@Composable
fun WellaRaTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colors = if (darkTheme) DarkColorPalette else LightColorPalette,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
