/*
 * Shows a fixed notice that further use needs a Pro subscription, in the theme's dark color.
 */
package ai.wellara.presentation.view.main

import ai.wellara.presentation.theme.dark
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
internal fun MainViewProRequiredBody() {
    Text(
        text = "A Pro subscription is required to continue using WellaRa.",
        color = dark
    )
}
