/*
 * Renders a panel that offers two choices: subscribe, or watch an ad. Both buttons act through the
 * MainViewModel from Hilt. The premium button logs an analytics source and then sets
 * showSubscription. The ad button runs the caller's onShowAd callback and then clears
 * showRewardPrompt. Ad playback itself belongs to the caller; this view only toggles shared flags.
 */
package ai.wellara.presentation.view.adprompt

import ai.wellara.presentation.component.Panel
import ai.wellara.presentation.model.MainViewModel
import ai.wellara.presentation.theme.dark
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.HelpOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun AdPromptView(onShowAd: () -> Unit) {
    // hiltViewModel returns the instance held by the nearest ViewModelStoreOwner, so other
    // composables under that owner see the flag writes made below.
    val model = hiltViewModel<MainViewModel>()

    Panel(
        modifier = Modifier.padding(top = 64.dp),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Accessibility services read the contentDescription "Icon" aloud for this icon.
                Icon(
                    imageVector = Icons.Rounded.HelpOutline,
                    contentDescription = "Icon",
                    modifier = Modifier.size(20.dp),
                    tint = dark
                )
                Text(
                    text = "Upgrade or watch an ad",
                    color = dark,
                    fontSize = 20.sp,
                )
            }

            // This records "AdPromptScreen" as the subscription source before setting
            // showSubscription. It leaves showRewardPrompt untouched, unlike the ad button.
            Button(
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    model.analyticsService.logSubscriptionScreenSource("AdPromptScreen")
                    model.showSubscription.value = true
                }
            ) {
                Text(text = "Go premium")
            }

            // onShowAd runs first, then showRewardPrompt is set to false, so a single click starts
            // the ad and dismisses this prompt.
            Button(
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    onShowAd()
                    model.showRewardPrompt.value = false
                }
            ) {
                Text(text = "Show ad")
            }
        }
    }
}
