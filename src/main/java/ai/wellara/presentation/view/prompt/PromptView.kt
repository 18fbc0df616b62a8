/*
 * Shows a panel where the user edits a question and either submits it through onPrompt or
 * dismisses it through onClose. The field starts with the shared MainViewModel's current question.
 * After that, edits live only in local Compose state until the Update button hands the text to the
 * caller.
 */
package ai.wellara.presentation.view.prompt

import ai.wellara.extension.opacity
import ai.wellara.presentation.component.Panel
import ai.wellara.presentation.model.MainViewModel
import ai.wellara.presentation.theme.dark
import ai.wellara.presentation.theme.grey
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Input
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun PromptView(onPrompt: (String) -> Unit, onClose: () -> Unit) {
    // Obtained through Hilt. Here it is used only to read the starting text and is never written
    // to.
    val model: MainViewModel = hiltViewModel()
    // The remember has no key, so this starting value is read only on first composition; later
    // changes to questionModel do not overwrite what the user has typed. A null anywhere along the
    // chain, whether no question model or no question, yields an empty field.
    val question = remember { mutableStateOf(model.questionModel.value?.question?.value ?: "") }
    Panel(Modifier.padding(top = 64.dp)) {
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Icon(
                    imageVector = Icons.Rounded.Input,
                    contentDescription = "Icon",
                    modifier = Modifier.size(20.dp),
                    tint = dark
                )
                Text(
                    "Manual Input",
                    color = dark,
                    fontSize = 20.sp
                )
                // Takes all leftover row width, which pushes the close icon to the trailing edge
                // after the title.
                Spacer(Modifier.weight(1f))
                Icon(
                    imageVector = Icons.Rounded.Close,
                    contentDescription = "Icon",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(onClick = onClose),
                    tint = dark.opacity(0.8f)
                )
            }
            // The indicator lines are transparent, so the grey rounded background drawn by the
            // modifier is the field's only visible frame. Each keystroke replaces the local state,
            // so nothing reaches the view model while typing.
            TextField(
                value = question.value,
                onValueChange = {
                    question.value = it
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp)
                    .background(grey.opacity(.3f), RoundedCornerShape(8.dp)),
                shape = RoundedCornerShape(8.dp),
                singleLine = false,
                maxLines = 3,
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Done
                ),
                colors = TextFieldDefaults.textFieldColors(
                    textColor = dark,
                    disabledTextColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                )
            )
            // Passes the text exactly as typed, including an empty or whitespace-only string. The
            // caller decides what to do with it and whether to close the panel.
            Button(
                onClick = { onPrompt(question.value) },
                modifier = Modifier.fillMaxWidth()
            ) { Text("Update") }
        }
    }
}
