/*
 * Draws a card with a header, an explanation text and, depending on two flags, purchase controls.
 * While the explanation is null, the text area shows a shimmering placeholder block; once a string
 * arrives, the same Text shows it. The function holds no state: the caller supplies the
 * explanation, the subscribed and rewarded flags and both callbacks, and a change in any of them
 * recomposes the card.
 */
package ai.wellara.presentation.view.result

import ai.wellara.WellaRaConstants
import ai.wellara.extension.opacity
import ai.wellara.presentation.component.Panel
import ai.wellara.presentation.theme.dark
import ai.wellara.presentation.view.main.UnlockButton
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder
import com.google.accompanist.placeholder.shimmer
import kotlin.text.repeat

/**
 * The card never invokes a callback on its own. onUnlock fires only from the unlock button and
 * onSubscribe only from the subscription button, each shown just for the flag combinations checked
 * further down.
 */
@Composable
fun ExplanationPanel(
    explanation: String?,
    subscribed: Boolean,
    rewarded: Boolean,
    onSubscribe: () -> Unit,
    onUnlock: () -> Unit
) {
    Panel {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    Icons.Outlined.Info,
                    contentDescription = "Icon",
                    modifier = Modifier
                        .size(16.dp),
                    tint = dark.opacity(0.8f)
                )

                Text(
                    text = "Detailed explanation",
                    color = dark.opacity(0.8f),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Light
                )
            }

            // With no explanation, 96 copies of "x " give 192 characters of filler, so the shimmer
            // covers a block as long as real text rather than one short line. The placeholder is
            // visible exactly while explanation is null, so an empty string shows as empty text,
            // not a shimmer.
            Text(
                text = explanation ?: "x ".repeat(96),
                modifier = Modifier
                    .placeholder(
                        visible = explanation == null,
                        color = WellaRaConstants.COLOR_PLACEHOLDER,
                        shape = RoundedCornerShape(4.dp),
                        highlight = PlaceholderHighlight.shimmer(
                            highlightColor = WellaRaConstants.COLOR_PLACEHOLDER_HIGHLIGHT
                        ),
                    ),
                color = dark,
                fontSize = 16.sp
            )

            // The upgrade prompt and the PRO unlock appear only when the user is neither subscribed
            // nor rewarded, so a rewarded user sees the explanation without them.
            if (!subscribed && !rewarded) {
                Text(
                    text = "Upgrade to PRO to view a more detailed explanation",
                    modifier = Modifier
                        .padding(top = 8.dp),
                    fontSize = 18.sp,
                    color = dark
                )
                UnlockButton(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth(),
                    onClick = onUnlock
                )
            }

            // This check ignores rewarded. A subscribed user sees neither section, and a rewarded
            // but unsubscribed user sees only this button. With neither flag set, the prompt, the
            // unlock button and this button all appear, in that order.
            if (!subscribed) {
                SubscriptionButton(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth(),
                    onClick = { onSubscribe() }
                )
            }
        }
    }
}
