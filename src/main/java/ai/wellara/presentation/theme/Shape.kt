/*
 * Corner shapes that the theme passes to MaterialTheme.
 */
package ai.wellara.presentation.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

/**
 * Positional order is small, medium, large: small and medium get 4dp corners, large stays square.
 */
val Shapes = Shapes(
    RoundedCornerShape(4.dp),
    RoundedCornerShape(4.dp),
    RoundedCornerShape(0.dp)
)
