/*
 * Shows a waiting screen while a queued question is processed and hands control back to the main
 * view model once the queue finishes. The shared MainViewModel supplies the QueueModel, whose
 * position and total fill the top half of a split panel, while the bottom half offers a
 * subscription prompt. A launched effect repeatedly refreshes the QueueModel and calls
 * onQueueComplete when isDone turns true. The queue must already be set on MainViewModel before
 * this screen is composed.
 */
package ai.wellara.presentation.view.queue

import ai.wellara.extension.opacity
import ai.wellara.presentation.component.SplitPanel
import ai.wellara.presentation.model.MainViewModel
import ai.wellara.presentation.model.QueueModel
import ai.wellara.presentation.theme.dark
import ai.wellara.presentation.theme.light
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.delay

@Composable
fun QueueView() {
    val mainModel = hiltViewModel<MainViewModel>()
    // The !! throws a NullPointerException if no queue has been set, so callers must assign it
    // before showing this view; the polling effect keeps the model captured at its first launch.
    val model: QueueModel = mainModel.queue.value!!
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 16.dp), contentAlignment = Alignment.TopCenter
    ) {
        SplitPanel(
            topContent = {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    Row(
                        Modifier.padding(bottom = 8.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.Settings,
                            contentDescription = "Icon",
                            modifier = Modifier.size(16.dp),
                            tint = dark.opacity(0.8f)
                        )
                        Text(
                            text = "Processing question...",
                            color = dark.opacity(0.8f),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Light
                        )
                    }
                    // toInt truncates the position toward zero, so a value of 3.7 with total 10
                    // displays as "3/10".
                    Text(
                        text = "Position in Queue: ${model.position.value.toInt()}/${model.total}",
                        color = dark
                    )
                }
            },
            bottomContent = {
                Text(
                    text = "Upgrade to skip the line!",
                    color = light,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.clickable {
                        // The source is logged before the subscription handler runs, so analytics
                        // records this screen as the origin.
                        mainModel.analyticsService.logSubscriptionScreenSource("QueueView")
                        mainModel.onPressButtonSubscription()
                    }
                )
            })
    }

    // Poll the queue once per second until it reports done
    LaunchedEffect(Unit) {
        // isDone is checked before any waiting, so an already finished queue completes at once
        // without calling update.
        while (!model.isDone.value) {
            // The delay comes first, so the first update happens one second after launch.
            delay(1000)
            model.update()
        }
        // Leaving composition cancels the coroutine while it is suspended in delay, so
        // onQueueComplete is reached only when the loop ends normally.
        mainModel.onQueueComplete()
    }
}
