/*
 * Renders a scrollable history screen that lists past questions, with a close icon at the top
 * right. HistoryView takes the list of Question items and draws one SplitPanel per item, in list
 * order. The top slot holds the question's header, date and text. The bottom slot holds the
 * subject, a share action, the answer and a detailed explanation. The only state is the scroll
 * position remembered inside composition. The Context is used only to launch the share chooser,
 * and closing is handed back to the caller through onClose.
 */
package ai.wellara.presentation.view.history

import ai.wellara.domain.Question
import ai.wellara.domain.formattedDate
import ai.wellara.extension.opacity
import ai.wellara.presentation.component.SplitPanel
import ai.wellara.presentation.theme.dark
import ai.wellara.presentation.theme.light

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material.icons.rounded.HelpOutline
import androidx.compose.material.icons.rounded.QuestionAnswer
import androidx.compose.material.icons.rounded.Share
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import androidx.core.content.ContextCompat

/**
 * Stateless apart from scroll position, so the caller owns both the questions list and the
 * visibility of this view. With an empty list, only the close icon is drawn.
 */
@Composable
fun HistoryView(
    context: Context,
    questions: List<Question>,
    onClose: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // A plain verticalScroll Column with forEach composes every question at once, including
        // those off screen, so the work grows with the size of the list. rememberScrollState keeps
        // the scroll offset across recompositions but not when the view leaves composition.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .align(alignment = Alignment.TopStart)
                .padding(bottom = 16.dp)
                .verticalScroll(
                    state = rememberScrollState(),
                ),
        ) {
            // Close button
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.End,
                modifier = Modifier
                    .padding(top = 16.dp, end = 16.dp)
                    .fillMaxWidth()
            ) {

                // The close icon is 24dp and is the whole tap target. Its contentDescription is
                // the generic text "Icon", as on every icon in this view.
                Icon(
                    imageVector = Icons.Rounded.Cancel,
                    contentDescription = "Icon",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable {
                            // Only notifies the caller; nothing here removes the view, so the
                            // caller must stop composing it.
                            onClose()
                        },
                    tint = light,
                )
            }
            // Questions List
            questions.forEach { question ->
                SplitPanel(
                    topContent = {
                        // Question
                        Column {
                            // Header row: label on the left and date on the right, both at 0.8
                            // opacity of the dark color.
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                Icon(
                                    imageVector = Icons.Rounded.HelpOutline,
                                    contentDescription = "Icon",
                                    modifier = Modifier.size(16.dp),
                                    tint = dark.opacity(0.8f)
                                )
                                Text(
                                    text = "Question",
                                    color = dark.opacity(0.8f),
                                    fontWeight = FontWeight.Light,
                                    fontSize = 16.sp
                                )
                                // A weighted spacer takes all leftover width, which pushes the
                                // date to the end of the row. The row needs fillMaxWidth for this
                                // to have any effect.
                                Spacer(modifier = Modifier.weight(1f))
                                // The date string comes from the formattedDate extension on
                                // Question. Its format is decided there, not here.
                                Text(
                                    text = question.formattedDate(),
                                    color = dark.opacity(0.8f),
                                    fontWeight = FontWeight.Light,
                                    fontSize = 14.sp
                                )
                            }
                            // The full question text is shown in italics with no line limit, so
                            // long questions make the card taller.
                            Text(
                                text = question.question,
                                color = dark,
                                fontStyle = FontStyle.Italic
                            )
                        }
                    },
                    bottomContent = {
                        // Answer
                        Column(
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // Top alignment keeps the share icon level with the top of the subject
                            // text. This matters because the subject's 16dp bottom padding makes
                            // the row taller than the icon.
                            Row(
                                verticalAlignment = Alignment.Top,
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                modifier = Modifier
                                    .fillMaxWidth()
                            ) {
                                // The 16dp bottom padding sits on the subject Text inside the row.
                                // It spaces the subject from the Answer label below.
                                Text(
                                    text = question.subject,
                                    color = light,
                                    fontSize = 20.sp,
                                    modifier = Modifier.padding(bottom = 16.dp)
                                )
                                // Pushes the share icon to the right edge, whatever the length of
                                // the subject.
                                Spacer(modifier = Modifier.weight(1f))
                                Icon(
                                    imageVector = Icons.Rounded.Share,
                                    contentDescription = "Icon",
                                    tint = light,
                                    modifier = Modifier
                                        .size(24.dp)
                                        .clickable {
                                            // A new send intent is built on every tap, so it
                                            // always carries the current question's link.
                                            val shareIntent = Intent(Intent.ACTION_SEND)
                                            // The text/plain MIME type limits the chooser to apps
                                            // that accept plain text.
                                            shareIntent.type = "text/plain"
                                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "WellaRa Answer")
                                            // Only question.link is shared as the body. The answer
                                            // and explanation text are not included.
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, question.link)
                                            // createChooser makes the system show its app picker
                                            // titled "ShareWith" each time, rather than a
                                            // remembered default. The null options bundle means no
                                            // launch options are applied.
                                            ContextCompat.startActivity(context, Intent.createChooser(shareIntent, "ShareWith"), null)
                                        })
                            }
                            // Answer
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                modifier = Modifier.padding(bottom = 4.dp)
                            ) {
                                // Answer labels use the light color at 0.9 opacity, details labels
                                // at 0.8, and the divider at 0.3. This gives three levels of
                                // emphasis below the full-opacity body text.
                                Icon(
                                    imageVector = Icons.Rounded.QuestionAnswer,
                                    contentDescription = "Icon",
                                    modifier = Modifier.size(16.dp),
                                    tint = light.opacity(0.9f)
                                )
                                Text(
                                    text = "Answer",
                                    color = light.opacity(0.9f),
                                    fontWeight = FontWeight.Light,
                                    fontSize = 16.sp
                                )
                            }
                            // The answer body is shown in full at the default font size, unlike
                            // the explanation, which is fixed at 16sp.
                            Text(
                                text = question.answer,
                                color = light
                            )
                            // Separator
                            Divider(
                                color = light.opacity(0.3f),
                                modifier = Modifier.padding(vertical = 16.dp)
                            )
                            // Details
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                modifier = Modifier.padding(bottom = 8.dp)
                            ) {
                                // The outlined info icon marks the explanation section, set apart
                                // from the answer by the divider above.
                                Icon(
                                    imageVector = Icons.Outlined.Info,
                                    contentDescription = "Icon",
                                    modifier = Modifier.size(16.dp),
                                    tint = light.opacity(0.8f)
                                )
                                Text(
                                    text = "Detailed explanation",
                                    color = light.opacity(0.8f),
                                    fontWeight = FontWeight.Light,
                                    fontSize = 16.sp
                                )
                            }
                            // The explanation is the last item in each card. The SplitPanel's 8dp
                            // bottom padding separates one card from the next.
                            Text(
                                text = question.explanation,
                                color = light,
                                fontSize = 16.sp,
                            )
                        }
                    },
                    modifier = Modifier.padding(bottom = 8.dp)
                )
            }
        }
    }
}
