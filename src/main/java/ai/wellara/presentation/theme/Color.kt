package ai.wellara.presentation.theme

import androidx.compose.ui.graphics.Color

/**
 * Values are ARGB hex; the leading FF makes each color fully opaque.
 */
val Dark = Color(0xFF222831)
val Light = Color(0xFFEDEDED)
val Grey = Color(0xFF393E46)
val GreyShade = Color(0xFF2E3238)
val Blue = Color(0xFF3C79F5)
val BlueShade = Color(0xFF0D59F2)
