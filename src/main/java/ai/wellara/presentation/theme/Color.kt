/*
 * Fixed ARGB colours for the app; the theme's palettes use blue and grey.
 */
package ai.wellara.presentation.theme

import androidx.compose.ui.graphics.Color

val dark = Color(0xFF222831)
val light = Color(0xFFEDEDED)
val grey = Color(0xFF393E46)
val greyShade = Color(0xFF2E3238)
val blue = Color(0xFF3C79F5)
val blueShade = Color(0xFF0D59F2)
