/*
 * Renders a bordered chat input of up to five lines that keeps its own text state and passes the
 * trimmed text to onSend when Enter is pressed. Callers only receive finished messages and cannot
 * prefill or clear the field.
 */
package ai.wellara.presentation.view.chat.components

import ai.wellara.presentation.theme.blue
import ai.wellara.presentation.theme.light
import android.view.KeyEvent
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp

@Composable
fun ChatInputTextField(
    modifier: Modifier = Modifier,
    onSend: (String) -> Unit = {},
) {
    // The modifier parameter goes to the text field, not to this Row, which always gets fixed 16
    // dp side and bottom padding.
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Held with remember, so the draft survives recomposition but is not saved across
        // configuration changes.
        val text = remember { mutableStateOf("") }
        // The placeholder and the typed text share this style, so both have the same color and
        // line up.
        val style = LocalTextStyle.current.copy(color = light)
        BasicTextField(
            value = text.value,
            onValueChange = { text.value = it },
            modifier = modifier
                .fillMaxWidth() // Fill the available width
                .border(1.dp, light, RoundedCornerShape(16.dp)) // Border around the BasicTextField
                .padding(horizontal = 16.dp, vertical = 6.dp) // Padding inside the border
                .onKeyEvent {
                    // Enter sends the trimmed text and clears the field
                    if (
                        it.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_ENTER &&
                        text.value.trim().length > 1
                    ) {
                        // The check above needs at least two non-blank characters, so "  hi "
                        // sends "hi", while "a" is ignored and stays in the field.
                        onSend(text.value.trim())
                        text.value = ""
                    }

                    // Returning false leaves the key event unconsumed, even after a send.
                    return@onKeyEvent false
                },
            singleLine = false,
            textStyle = style,
            maxLines = 5,
            cursorBrush = SolidColor(blue),
            decorationBox = { innerTextField ->
                if (text.value.isEmpty()) {
                    // The placeholder shows only while the field is empty, and innerTextField is
                    // still drawn after it so the cursor keeps rendering.
                    Text(
                        "Ask something...",
                        style = style,
                        modifier = Modifier.padding(PaddingValues(start = 0.dp))
                    )
                }
                innerTextField()
            }
        )
    }
}
