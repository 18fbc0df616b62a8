package ai.wellara.presentation

import ai.wellara.di.AppModule
import ai.wellara.launchApp
import ai.wellara.startApiStandIn
import ai.wellara.waitUntil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardedUnlockTest {
    @Test
    fun rewardedAdUnlocksThePremiumExplanation() {
        val api = startApiStandIn()
        val (scenario, viewModel) = launchApp()
        viewModel.onPromptInput("Why do cells divide?")
        // The !! relies on onPromptInput setting questionModel before it returns.
        val model = viewModel.questionModel.value!!
        // Pressed before the answer has come, unlock does nothing.
        viewModel.onPressUnlock()
        assertFalse(model.isRewarded.value)
        // The question may be queued; completing the queue by hand lets the explanation be
        // fetched.
        viewModel.queue.value?.let { viewModel.onQueueComplete() }
        waitUntil { model.explanation.value != null }
        val free = model.explanation.value!!

        viewModel.onPressUnlock()
        assertTrue(model.isRewarded.value)
        waitUntil { model.explanation.value != null }
        // The premium text must begin with the free text up to its "Step 4" and be longer than it;
        // if there is no "Step 4", substringBefore keeps the whole free text.
        assertTrue(model.explanation.value!!.startsWith(free.substringBefore("Step 4")))
        assertTrue(model.explanation.value!!.length > free.length)
        scenario.close()
        api.stop(0)
    }

    @Test
    fun unlockBeforeAnyAdHasLoadedDoesNothing() {
        val module = AppModule()
        // fail in the reward callback breaks the test if the combined service grants a reward with
        // no ad loaded.
        module.provideCompositeRewardedAdService(module.provideAdMobRewardedAdService(), module.provideAppLovinRewardedAdService())
            .showAd { fail("rewarded without an ad") }
    }
}
