/*
 * Free-tier checks that allow scans and chat replies while each stored count stays below five.
 */
package ai.wellara.services

class FreeUserLimitsService(
    private val preferencesService: PreferencesService
) {

    fun hasScansRemaining() =
        preferencesService.getTotalScans() < 5

    fun hasChatMessagesRemaining() =
        preferencesService.getTotalChatMessages() < 5
}
