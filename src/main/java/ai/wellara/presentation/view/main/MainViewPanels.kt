/*
 * Builds the main screen's overlay, showing at most one panel on top of a full-size box through a
 * priority chain of view-model flags: user guide, subscription, prompt input, history, then reward
 * ad prompt. Each panel gets callbacks that change those flags or call view-model services.
 * Clearing a flag hands the slot to the next true flag in the chain, or leaves it empty.
 */
package ai.wellara.presentation.view.main

import ai.wellara.extension.Log
import ai.wellara.extension.findActivity
import ai.wellara.presentation.model.MainViewModel
import ai.wellara.presentation.view.adprompt.AdPromptView
import ai.wellara.presentation.view.guide.UserGuideView
import ai.wellara.presentation.view.history.HistoryView
import ai.wellara.presentation.view.prompt.PromptView
import ai.wellara.presentation.view.subscription.SubscriptionView
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun MainViewPanels(context: Context){

    // Obtained through Hilt rather than constructed here, so the flags and services come from the
    // view-model scope and are not remade on each call of this function.
    val viewModel: MainViewModel = hiltViewModel()

    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.align(Alignment.TopCenter),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Only the first active panel is shown
            if (viewModel.showUserGuide.value) {
                UserGuideView(viewModel.player) {
                    viewModel.resetQuestionData()
                    // Question data is reset before the guide's flag is cleared.
                    viewModel.showUserGuide.value = false
                }
            }
            else if (viewModel.showSubscription.value) {
                SubscriptionView(
                    viewModel.subscriptionService.products,
                    {
                        viewModel.analyticsService.logButtonPress("SubscriptionsPurchase")
                        viewModel.backgroundPhoto.value = null
                        viewModel.showSubscription.value = false
                    },
                    { product ->
                        if(product.details!=null) viewModel.subscriptionService.purchaseProduct(product.details, context.findActivity())
                        else Log.w("Buying invalid product ${product.name} missing details")
                        // Both the reward prompt and subscription flags are cleared whether or not
                        // the product had details, so neither panel returns after a choice.
                        viewModel.showRewardPrompt.value = false
                        viewModel.showSubscription.value = false
                    }
                )
            }
            else if (viewModel.showPromptInput.value) {
                PromptView(viewModel::onPromptInput) {
                    // The prompt is hidden only once a question model exists; otherwise the
                    // callback only resets question data and leaves the flag to whatever that
                    // reset does.
                    if (viewModel.hasQuestionModel()) {
                        viewModel.showPromptInput.value = false
                    } else {
                        viewModel.resetQuestionData()
                    }
                }
            }
            else if (viewModel.showHistory.value) {
                HistoryView(context, viewModel.historyService.questions) {
                    viewModel.resetQuestionData()
                }
            }
            else if (viewModel.showRewardPrompt.value) {
                // Reached only when every flag above is false; its action shows an interstitial ad
                // and changes no flag here.
                AdPromptView {
                    viewModel.interstitialAdService.showAd()
                }
            }
        }
    }
}
