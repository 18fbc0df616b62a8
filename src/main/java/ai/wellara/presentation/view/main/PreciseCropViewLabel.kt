/*
 * Shows the fixed text "Solve" in inherited color; the RowScope receiver limits callers to row
 * content.
 */
package ai.wellara.presentation.view.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.PreciseCropViewLabel() {
    Text("Solve")
}
