/*
 * Shows the result screen for the current question, using the shared MainViewModel and its
 * questionModel. When the answer request failed, it shows only an error panel and a retry button
 * that resets the question data. Otherwise it shows the question and answer panel, followed by
 * either an explanation error or the explanation panel. Subscription state and the free-user scan
 * allowance decide which actions those panels offer.
 */
package ai.wellara.presentation.view.result

import ai.wellara.presentation.model.MainViewModel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun ResultView() {
    // The question state, the services and every event handler on this screen come from this one
    // view model.
    val viewModel: MainViewModel = hiltViewModel()
    // Nothing is drawn while no question model is set.
    viewModel.questionModel.value?.let { questionViewModel ->
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The column scrolls vertically, so a long answer and explanation can run past the
            // screen height.
            Column(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                when {
                    // An answer error takes priority, so neither the question panel nor the
                    // explanation is shown in this branch.
                    questionViewModel.answerError.value != null -> {
                        ErrorPanel(
                            questionViewModel.answerError.value!!,
                            Modifier.padding(top = 16.dp)
                        )
                        RetryButton {
                            // This call passes no argument, whereas the subscribe path below
                            // passes false.
                            viewModel.resetQuestionData()
                        }
                    }
                    else -> {
                        // A scan is available to subscribers, or to free users with scans left; a
                        // user who is not subscribed and has no scans remaining gets false.
                        val isScanAvailable = viewModel.subscriptionService.isSubscribed()
                            .value || viewModel.freeUserLimitsService.hasScansRemaining()
                        QuestionPanel(
                            hasScanRemaining = isScanAvailable,
                            mathQuestion = questionViewModel.isMathQuestion(),
                            question = questionViewModel.question.value!!,
                            questionImage = questionViewModel.questionImage.value,
                            subject = questionViewModel.subject.value,
                            answer = questionViewModel.answer.value,
                            answerImage = questionViewModel.answerImage.value,
                            link = questionViewModel.link.value,
                            wolframLink = questionViewModel.wolframLink.value,
                            onEdit = {
                                viewModel.onEditQuestion()
                            }
                        ) {
                            // The trailing lambda is the panel's close action.
                            viewModel.onCloseQuestionResults()
                        }
                        // An explanation error replaces only the explanation panel, and the
                        // question panel above stays visible.
                        if (questionViewModel.explanationError.value != null) {
                            ErrorPanel(
                                questionViewModel.explanationError.value!!
                            )
                        } else ExplanationPanel(
                            explanation = questionViewModel.explanation.value,
                            subscribed = viewModel.subscriptionService.isSubscribed().value,
                            rewarded = questionViewModel.isRewarded.value,
                            onSubscribe = {
                                viewModel.analyticsService.logSubscriptionScreenSource("ExplanationScreen")
                                viewModel.resetQuestionData(false)
                                viewModel.onPressButtonSubscription()
                            }
                        ) {
                            // The trailing lambda handles unlock. onSubscribe logs the
                            // "ExplanationScreen" source, calls resetQuestionData(false), then
                            // opens the subscription screen, in that order.
                            viewModel.onPressUnlock()
                        }
                    }
                }
            }
        }
    }
}
