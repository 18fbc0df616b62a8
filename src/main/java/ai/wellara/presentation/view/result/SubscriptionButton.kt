/*
 * Wraps MainViewUpgradeNow in a Material button, passing the caller's modifier and click handler
 * straight through.
 */
package ai.wellara.presentation.view.result

import ai.wellara.presentation.view.main.MainViewUpgradeNow
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The "Upgrade now" button that opens the subscription offer.
 */
@Composable
fun SubscriptionButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Button(
        modifier = modifier,
        onClick = onClick
    ) {
        MainViewUpgradeNow()
    }
}
