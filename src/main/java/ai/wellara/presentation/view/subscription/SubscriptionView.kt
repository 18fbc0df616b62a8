/*
 * Builds the subscription screen in Compose: a title row with a close button, two feature rows,
 * one radio row per product, a Subscribe button and a legal notice with tappable links. The
 * selected product is held in remembered state, seeded from getYearProduct and changed by tapping
 * any product row. Subscribe passes that selection to onPurchase. The notice is the top-level
 * licenseText, whose link ranges carry "URL" string annotations that the click handler looks up by
 * character offset and opens through LocalUriHandler.
 */
package ai.wellara.presentation.view.subscription

import ai.wellara.extension.opacity
import ai.wellara.presentation.component.Panel
import ai.wellara.presentation.theme.blue
import ai.wellara.presentation.theme.dark
import ai.wellara.services.Product
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.HourglassEmpty
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Stateless apart from the selection: closing and purchasing go to the caller's callbacks. The
 * products list is read during composition, so changes to it redraw the rows.
 */
@Composable
fun SubscriptionView(
    products: SnapshotStateList<Product>,
    onClose: () -> Unit,
    onPurchase: (Product) -> Unit
) {
    // remember has no keys, so getYearProduct runs only on first composition. If no product's
    // duration mentions "year" at that moment, the selection starts null and stays null until a
    // row is tapped, even if such a product is added later.
    val (selectedOption, onOptionSelected) = remember { mutableStateOf(getYearProduct(products)) }
    // Read here in composable scope because a CompositionLocal cannot be read from inside the
    // click lambda below.
    val urlHandler = LocalUriHandler.current

    Panel(
        Modifier
            .padding(top = 64.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {

            // The Box lets the close button (top end) and the title (top center) share one row
            // without pushing each other aside.
            Box(
                Modifier
                    .fillMaxWidth()
            ) {

                IconButton(
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.TopEnd),
                    onClick = { onClose() }
                ) {
                    Icon(
                        Icons.Rounded.Close,
                        contentDescription = "Close"
                    )
                }

                Text(
                    modifier = Modifier
                        .align(Alignment.TopCenter),
                    text = "PRO",
                    color = blue,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                SubscriptionFeature(
                    Icons.Rounded.HourglassEmpty,
                    "Skip The Line",
                    "No more waiting in line, have your questions answered immediately."
                )

                SubscriptionFeature(
                    Icons.Outlined.Info,
                    "Detailed Explanations",
                    "Get longer and more detailed answers to your questions."
                )
            }

            Column(
                verticalArrangement = Arrangement.spacedBy(0.dp)
            ) {

                // Each row sets the same state from two places, the row's selectable modifier and
                // the RadioButton, so tapping the label or the circle both select. "Selected"
                // means option == selectedOption, so it follows Product's equality.
                products.forEach { option ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectable(
                                selected = option == selectedOption,
                                onClick = { onOptionSelected(option) }
                            ),
                        verticalAlignment = Alignment.CenterVertically

                    ) {
                        RadioButton(
                            selected = option == selectedOption,
                            onClick = { onOptionSelected(option) },
                            colors = RadioButtonDefaults.colors(
                                selectedColor = blue,
                                unselectedColor = dark
                            ),
                        )
                        Text(
                            modifier = Modifier.padding(start = 4.dp),
                            text = "${option.price} - ${option.name} subscription",
                            color = dark
                        )
                    }
                }
            }

            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // enabled mirrors the null check in onClick, so onPurchase only ever receives a
                // non-null product.
                Button(
                    onClick = { selectedOption?.let { onPurchase(it) } },
                    enabled = selectedOption != null
                ) {
                    Text(
                        text = "SUBSCRIBE",
                    )
                }

                ClickableText(
                    style = TextStyle(
                        color = dark.opacity(0.8f),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Light
                    ),
                    text = licenseText,
                    onClick = { offset ->
                        licenseText.getStringAnnotations(
                            tag = "URL",
                            start = offset,
                            end = offset
                        ).firstOrNull()?.let { annotation ->
                            urlHandler.openUri(annotation.item)
                        }
                    }
                )
            }
        }


    }

}

/**
 * Draws one benefit line: a 24 dp blue icon beside a bold 20 sp header over 14 sp body text.
 */
@Composable
fun SubscriptionFeature(icon: ImageVector, header: String, text: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        Icon(
            modifier = Modifier
                .size(24.dp),
            imageVector = icon,
            contentDescription = "Icon",
            tint = blue
        )

        Column(

        ) {
            Text(
                text = header,
                color = dark,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )

            Text(
                text = text,
                color = dark,
                fontSize = 14.sp,
            )
        }
    }
}


/**
 * A top-level value, so it is built once and shared by every composition. The two link phrases are
 * underlined in blue and tagged with their URLs over the same character ranges.
 */
val licenseText = buildAnnotatedString {
    val text =
        "By clicking 'Subscribe' you agree to the Terms of Service and Privacy Policy below. The item you're purchasing is a recurring subscription, we'll charge your Google Play account after the free period is over and continue to charge you every period, until you cancel. You can cancel at any time up to 24 hours before your current period ends in the Google Play Store settings."

    append(text)


    val urlTerms = "https://vendor.example/terms"
    val urlPrivacy = "https://vendor.example/privacy"

    val termsText = "Terms of Service"
    val privacyText = "Privacy Policy"

    // Ranges come from indexOf on the same text, so each phrase must appear verbatim
    // (case-sensitive) in it. Ends are exclusive. "Terms of Service" is 16 characters, so its
    // range is start until start + 16.
    val startTermsUrl = text.indexOf(termsText)
    val endTermsUrl = startTermsUrl + termsText.length

    val startPrivacyUrl = text.indexOf(privacyText)
    val endPrivacyUrl = startPrivacyUrl + privacyText.length

    addStyle(
        style = SpanStyle(
            color = blue,
            textDecoration = TextDecoration.Underline
        ), start = startTermsUrl, end = endTermsUrl
    )
    addStyle(
        style = SpanStyle(
            color = blue,
            textDecoration = TextDecoration.Underline
        ), start = startPrivacyUrl, end = endPrivacyUrl
    )

    // The tag "URL" must match the tag queried in ClickableText's onClick, or taps find no
    // annotation.
    addStringAnnotation(
        tag = "URL",
        annotation = urlTerms,
        start = startTermsUrl,
        end = endTermsUrl
    )

    addStringAnnotation(
        tag = "URL",
        annotation = urlPrivacy,
        start = startPrivacyUrl,
        end = endPrivacyUrl
    )
}

/**
 * Returns the first product whose duration contains "year", ignoring case. "Yearly" or "1 YEAR"
 * match, "Monthly" does not. Returns null for an empty list or when nothing matches.
 */
fun getYearProduct(products: SnapshotStateList<Product>): Product? {
    products.forEach { product ->
        if (product.duration.contains("year", true)) {
            // A non-local return from the inline forEach lambda exits getYearProduct at the first
            // match, so later yearly products are ignored.
            return product
        }
    }
    return null
}
