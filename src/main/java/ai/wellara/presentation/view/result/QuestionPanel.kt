/*
 * Draws a question-and-answer result card: a close button on the right, then a SplitPanel whose
 * top half holds the question and whose bottom half holds the subject, a share button and the
 * answer. Everything comes from the parameters, and a null subject or answer means "still
 * loading": those texts show a shimmering placeholder over filler text until a value arrives. When
 * mathQuestion is true, the edit and share controls are hidden. An answer given as a bitmap
 * replaces the text answer and adds a small attribution line. That line is built by
 * getWolframLink, and its "URL" annotation is read back on tap to open the link through the URI
 * handler.
 */
package ai.wellara.presentation.view.result

import ai.wellara.WellaRaConstants
import ai.wellara.extension.opacity
import ai.wellara.presentation.component.SplitPanel
import ai.wellara.presentation.theme.dark
import ai.wellara.presentation.theme.grey
import ai.wellara.presentation.theme.light
import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.HelpOutline
import androidx.compose.material.icons.rounded.QuestionAnswer
import androidx.compose.material.icons.rounded.Share
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder
import com.google.accompanist.placeholder.shimmer

/**
 * Holds no state of its own: it redraws from the parameters, and the only things that leave it are
 * the onEdit and onClose callbacks, the share chooser and the opened link. Both callbacks default
 * to no-ops.
 */
@Composable
fun QuestionPanel(
    hasScanRemaining: Boolean,
    mathQuestion: Boolean,
    question: String,
    questionImage: Bitmap? = null,
    subject: String?,
    answer: String?,
    answerImage: Bitmap? = null,
    link: String?,
    wolframLink: String?,
    onEdit: () -> Unit = {},
    onClose: () -> Unit = {}
) {
    // The Android context is taken from the composition because the share click lambda needs it to
    // start the chooser activity.
    val context = LocalContext.current
    // Opens the attribution URL when its annotated range is tapped.
    val uriHandler = LocalUriHandler.current

    // With Arrangement.End and only one child, the close icon sits at the right edge above the
    // panel.
    Row(
        modifier = Modifier
            .padding(top = 16.dp, end = 16.dp, bottom = 8.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            imageVector = Icons.Rounded.Cancel,
            contentDescription = "Icon",
            modifier = Modifier
                .size(24.dp)
                .clickable(onClick = onClose),
            tint = light
        )
    }

    // The question column goes in as topContent and the subject/answer column as bottomContent.
    SplitPanel(
        topContent = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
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
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Light
                    )

                    // A weighted spacer with fill = true takes up all leftover width, so the edit
                    // icon lands at the far right of the header row.
                    Spacer(modifier = Modifier.weight(1f, true))

                    // Editing is offered only for non-math questions, and only once a subject has
                    // arrived. While subject is still null, the icon is absent rather than
                    // disabled.
                    if (!mathQuestion && subject != null) {
                        Icon(
                            imageVector = Icons.Rounded.Edit,
                            contentDescription = "Icon",
                            modifier = Modifier
                                .size(24.dp)
                                .clickable(onClick = onEdit),
                            tint = dark.opacity(0.8f)
                        )
                    }
                }

                // A question bitmap, when given, is shown instead of the question string and
                // tinted grey. The string is then not displayed at all.
                if (questionImage != null) {
                    Image(
                        modifier = Modifier.padding(top = 16.dp),
                        bitmap = questionImage.asImageBitmap(),
                        contentDescription = "Question",
                        colorFilter = ColorFilter.tint(grey)
                    )
                } else {
                    Text(
                        text = question,
                        color = dark,
                        fontStyle = FontStyle.Italic
                    )
                }
            }
        },
        bottomContent = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // While subject is null, the placeholder is visible and the text is "x "
                    // repeated 8 times (16 characters). This filler only gives the shimmer box a
                    // width; it is never meant to be read.
                    Text(
                        modifier = Modifier
                            .padding(bottom = 16.dp)
                            .placeholder(
                                visible = subject == null,
                                color = WellaRaConstants.COLOR_PLACEHOLDER,
                                shape = RoundedCornerShape(4.dp),
                                highlight = PlaceholderHighlight.shimmer(WellaRaConstants.COLOR_PLACEHOLDER_HIGHLIGHT)
                            ),
                        text = subject ?: "x ".repeat(8),
                        color = light,
                        fontSize = 20.sp
                    )

                    Spacer(modifier = Modifier.weight(1f, true))

                    // There are three cases. A non-math question with an answer gets a clickable
                    // share icon. A non-math question still waiting for an answer gets the same
                    // icon at 50% opacity with no click handler. A math question gets no share
                    // icon at all.
                    if (answer != null && !mathQuestion) {
                        Icon(
                            imageVector = Icons.Rounded.Share,
                            contentDescription = "Icon",
                            modifier = Modifier
                                .size(24.dp)
                                .clickable {
                                    // Opens the system share sheet with the answer link
                                    val sendIntent = Intent().apply {
                                        // ACTION_SEND with a text/plain type carries the link
                                        // string as the shared text; the answer text itself is not
                                        // shared.
                                        action = Intent.ACTION_SEND
                                        putExtra(Intent.EXTRA_TEXT, link)
                                        type = "text/plain"
                                    }
                                    // Wrapping the intent in a chooser with a null title lets the
                                    // user pick the target app each time instead of going to a
                                    // default.
                                    context.startActivity(Intent.createChooser(sendIntent, null))
                                },
                            tint = light
                        )
                    } else if (!mathQuestion) {
                        Icon(
                            imageVector = Icons.Rounded.Share,
                            contentDescription = "Icon",
                            modifier = Modifier.size(24.dp),
                            tint = light.opacity(0.5f)
                        )
                    }
                }

                // A text answer gets an "Answer" label row above it. An image answer skips the
                // label and gets the attribution link below it instead.
                if (answerImage == null) {
                    Row(
                        modifier = Modifier.padding(bottom = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.QuestionAnswer,
                            contentDescription = "Icon",
                            modifier = Modifier.size(16.dp),
                            tint = light.opacity(0.9f)
                        )

                        Text(
                            text = "Answer",
                            color = light.opacity(0.9f),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Light
                        )
                    }

                    // Same loading pattern as the subject: the placeholder stays visible while
                    // answer is null. The filler is "x " repeated 16 times (32 characters), so the
                    // box is twice as wide as the subject's.
                    Text(
                        modifier = Modifier.placeholder(
                            visible = answer == null,
                            color = WellaRaConstants.COLOR_PLACEHOLDER,
                            shape = RoundedCornerShape(4.dp),
                            highlight = PlaceholderHighlight.shimmer(WellaRaConstants.COLOR_PLACEHOLDER_HIGHLIGHT)
                        ),
                        text = answer ?: "x ".repeat(16),
                        color = light
                    )
                } else {
                    Box(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // The painter's intrinsicSize is the bitmap's pixel size, and the aspect
                        // ratio below is computed from it.
                        val painter = BitmapPainter(answerImage.asImageBitmap())

                        // fillMaxWidth plus an aspect ratio of width / height fixes the height
                        // from the available width. For example, an 800×400 bitmap gives a ratio
                        // of 2, so at 360dp wide the image is 180dp tall, and ContentScale.Fit
                        // keeps the whole bitmap visible.
                        Image(
                            modifier = Modifier
                                .layout { measurable, constraints ->
                                    // Measures the image with the incoming constraints and places it at the origin
                                    val placeable = measurable.measure(constraints)
                                    // The custom layout reports exactly the measured child size
                                    // and places it at the top-left, so it adds no size or offset
                                    // of its own.
                                    layout(placeable.width, placeable.height) {
                                        placeable.placeRelative(0, 0)
                                    }
                                }
                                .fillMaxWidth()
                                .aspectRatio(
                                    ratio = painter.intrinsicSize.width / painter.intrinsicSize.height
                                )
                                .padding(0.dp),
                            painter = painter,
                            contentDescription = null,
                            contentScale = ContentScale.Fit
                        )
                    }

                    // The attribution appears only on the image-answer path, and only when a link
                    // was passed in.
                    if (wolframLink != null) {
                        val annotatedWolframLink = getWolframLink(wolframLink)
                        // A tap gives a character offset, and only "URL" annotations covering that
                        // offset are returned. Tapping "Computed by " finds no annotation, so
                        // firstOrNull is null and nothing opens; tapping "Wolfram|Alpha" opens the
                        // stored URL.
                        ClickableText(
                            modifier = Modifier.align(Alignment.End),
                            text = annotatedWolframLink,
                            style = TextStyle(
                                color = light.opacity(0.6f),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Light
                            ),
                            onClick = { offset ->
                                annotatedWolframLink
                                    .getStringAnnotations("URL", offset, offset)
                                    .firstOrNull()
                                    ?.let { uriHandler.openUri(it.item) }
                            }
                        )
                    }
                }
            }
        }
    )
}

/**
 * Builds the attribution text with only the "Wolfram|Alpha" part styled as a link and tagged with
 * the given URL. The tag must match the "URL" tag read in QuestionPanel's onClick.
 */
fun getWolframLink(url: String): AnnotatedString {
    return AnnotatedString.Builder().run {
        val linkText = "Computed by Wolfram|Alpha"
        val hyperlinkAnnotationTag = "URL"
        // "Computed by " is 12 characters, so startIndex is 12. Adding 13, the length of
        // "Wolfram|Alpha", gives endIndex 25, which is the full length of linkText.
        val startIndex = linkText.indexOf("Wolfram|Alpha")
        val endIndex = startIndex + 13
        append(linkText)
        // Only the link range gets the light colour and underline; the rest of the text keeps the
        // dimmer style set on ClickableText.
        addStyle(
            style = SpanStyle(
                color = light,
                textDecoration = TextDecoration.Underline
            ),
            start = startIndex,
            end = endIndex
        )
        // The annotation covers the same range as the style, so exactly the underlined characters
        // are tappable.
        addStringAnnotation(
            tag = hyperlinkAnnotationTag,
            annotation = url,
            start = startIndex,
            end = endIndex
        )
        // run returns this last expression, so the function returns the finished, immutable
        // AnnotatedString.
        toAnnotatedString()
    }
}
