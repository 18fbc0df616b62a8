/*
 * Shows "Upgrade now" in the inherited content color; the RowScope receiver means only row content
 * can call it.
 */
package ai.wellara.presentation.view.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.MainViewUpgradeNowButton() {
    Text("Upgrade now")
}
