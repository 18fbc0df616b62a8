/*
 * Shows the bold heading "Pro Subscription required" in the theme's dark color, with the same text
 * and style as the title composable.
 */
package ai.wellara.presentation.view.main

import ai.wellara.presentation.theme.dark
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun MainViewProRequiredHeading() {
    Text(
        text = "Pro Subscription required",
        color = dark,
        fontWeight = FontWeight.Bold
    )
}
