/*
 * Checks that each AnalyticsService call writes one line under the Analytics log tag, the event
 * name followed by {name=...}, in call order; Robolectric's ShadowLog captures the lines.
 */
package ai.wellara.services

import ai.wellara.di.AppModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AnalyticsServiceTest {
    @Test
    fun eventsAreRecordedWithTheirName() {
        val analytics = AppModule().providesAnalyticsService()
        analytics.logAction("CapturePhoto")
        analytics.logButtonPress("History")
        analytics.logSubscriptionScreenSource("QueueView")
        assertEquals(
            listOf("action {name=CapturePhoto}", "button_press {name=History}", "subscription_source {name=QueueView}"),
            ShadowLog.getLogsForTag("Analytics").map { it.msg }
        )
    }
}
