/*
 * Displays a user-guide video inside a Panel, with a header row and two ways to close it. The
 * caller supplies the ExoPlayer, and the view only rewinds it and attaches it to a
 * StyledPlayerView. The close icon and the bottom button both call the same onClose callback.
 */
package ai.wellara.presentation.view.guide

import ai.wellara.R
import ai.wellara.presentation.component.Panel
import ai.wellara.presentation.theme.dark
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.HelpOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.StyledPlayerView

/**
 * Never calls prepare, play or release on the player, so the caller owns the player's lifecycle
 * and decides whether the video actually plays.
 */
@Composable
fun UserGuideView(
    player: ExoPlayer,
    onClose: () -> Unit
) {
    // Rewind the guide video when this view enters the composition, not on each recomposition
    LaunchedEffect(player) { player.seekTo(0) }
    Panel {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The Box stacks the close button at the top end and the title row at the top start,
            // so both share one header line instead of being laid out in sequence.
            Box(
                Modifier.fillMaxWidth()
            ) {
                IconButton(
                    onClick = { onClose() },
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.TopEnd)
                ) {
                    Icon(
                        painterResource(R.drawable.ic_close),
                        contentDescription = "Icon",
                        modifier = Modifier
                            .size(24.dp),
                        tint = dark
                    )
                }
                Row(
                    modifier = Modifier
                        .align(Alignment.TopStart),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        Icons.Rounded.HelpOutline,
                        contentDescription = "Icon",
                        modifier = Modifier
                            .size(24.dp),
                        tint = dark,
                    )
                    Text(
                        text = "User Guide",
                        color = dark,
                        fontSize = 18.sp,
                    )
                }
            }
            // The factory runs once per view instance, and there is no update lambda, so the
            // player is bound only at creation; passing a different ExoPlayer on a later
            // recomposition leaves the old one attached.
            AndroidView(
                factory = {
                    StyledPlayerView(it).apply {
                        this.player = player
                        // Turning off auto-show, hiding any visible controller and then disabling
                        // the controller leaves the video display-only, with no on-screen pause or
                        // seek controls.
                        controllerAutoShow = false
                        hideController()
                        setUseController(false)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, dark, RoundedCornerShape(8.dp))
            )
            // Duplicates the header close action as a full-width button.
            Button(
                onClick = { onClose() },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Close")
            }
        }
    }
}
