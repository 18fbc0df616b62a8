/*
 * Renders a Material button with white "PRO" text and a yellow crown icon in a centred row,
 * passing clicks to the caller's onClick and applying the caller's enabled flag and modifier.
 */
package ai.wellara.presentation.view.main

import ai.wellara.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun UnlockButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    Button(
        modifier = modifier,
        onClick = { onClick() },
        enabled = enabled,
        content = {
            Row(horizontalArrangement = Arrangement.Center) {
                Text("PRO", color = Color.White)
                Icon(
                    modifier = Modifier.padding(start = 10.dp),
                    painter = painterResource(R.drawable.ic_crown),
                    tint = Color.Yellow,
                    contentDescription = "Go PRO")
            }
        }
    )

}
