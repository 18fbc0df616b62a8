/*
 * Shows "Upgrade now" in the surrounding content color and can only be called within row content.
 */
package ai.wellara.presentation.view.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.MainViewUpgradeNow() {
    Text("Upgrade now")
}
