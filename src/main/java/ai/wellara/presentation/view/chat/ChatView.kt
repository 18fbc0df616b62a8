/*
 * Builds the live chat screen as a column with three parts: a fixed header, a scrolling list of
 * message bubbles that fills the space between, and an input row. Tapping the header or the
 * message area clears focus from the text field. Sending is gated: subscribers always send, other
 * users send only while free chat messages remain, and otherwise an alert flag on the view model
 * is raised.
 */
package ai.wellara.presentation.view.chat

import ai.wellara.extension.noFocusClickable
import ai.wellara.presentation.model.MainViewModel
import ai.wellara.presentation.theme.blue
import ai.wellara.presentation.theme.light
import ai.wellara.presentation.view.chat.components.ChatBubble
import ai.wellara.presentation.view.chat.components.ChatInputTextField
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Forum
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ChatView(viewModel: MainViewModel, modifier: Modifier) {
    val focusManager = LocalFocusManager.current
    val scrollState = rememberScrollState()

    // imePadding lifts the whole column above the on-screen keyboard, so the input row stays
    // visible while typing.
    Column(
        modifier = modifier
            .fillMaxSize()
            .imePadding()
    ) {
        Row(
            modifier = Modifier
                .background(light)
                .fillMaxWidth()
                .padding(top = 32.dp)
                .padding(bottom = 16.dp)
                .noFocusClickable { focusManager.clearFocus() },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                imageVector = Icons.Rounded.Forum,
                contentDescription = "Icon",
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.CenterVertically),
                tint = blue
            )
            Text(
                text = "Live Chat",
                color = blue,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .align(Alignment.CenterVertically)
            )
        }
        // reverseScrolling makes scroll offset 0 mean the bottom, so the list opens on its latest
        // bubbles. weight(1f) gives this box all the height the header and input row leave free.
        Box(
            modifier = Modifier
                .verticalScroll(scrollState, reverseScrolling = true)
                .weight(1f)
                .fillMaxWidth()
                .noFocusClickable { focusManager.clearFocus() }
        ) {
            // Aligning to BottomCenter keeps a short conversation pinned just above the input row
            // instead of at the top.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
            ) {
                // Bubbles are drawn in the order the chat service's messages list holds them, and
                // each bubble's source is passed through unchanged.
                for (message in viewModel.chatService.messages) {
                    ChatBubble(
                        content = { Text(message.message, color = light) },
                        source = message.source
                    )
                }
            }
        }
        Row {
            ChatInputTextField(
                onSend = {
                    if (viewModel.subscriptionService.isSubscribed().value==true) {
                        viewModel.chatService.sendMessage(
                            message = it,
                            viewModel.subscriptionService.isSubscribed().value==true
                        )
                    } else if (viewModel.freeUserLimitsService.hasChatMessagesRemaining()) {
                        // Both sending branches pass the subscription flag as a second argument.
                        // Here it reads false unless the value changed since the first check.
                        viewModel.chatService.sendMessage(
                            message = it,
                            viewModel.subscriptionService.isSubscribed().value==true
                        )
                    } else {
                        // Sending nothing and setting this flag is the only outcome when the user
                        // is neither subscribed nor has free chat messages left.
                        viewModel.alertChatLimitReached.value = true
                    }
                }
            )
        }
    }
}
