/*
 * Keeps a first-run flag and running counts of scans and chat messages in a private
 * SharedPreferences file named ai.wellara.
 */
package ai.wellara.services

import android.app.Application
import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext

class PreferencesService(@ApplicationContext private val applicationContext: Application) {
    private val preferences =
        applicationContext.getSharedPreferences("ai.wellara", Context.MODE_PRIVATE)

    val FIRST_RUN_KEY = "wellara.firstrun"
    /**
     * Returns true only on the first call ever, because that call also stores false, so every
     * later call returns false.
     */
    fun isFirstRun(): Boolean {
        val isFirstRun = preferences.getBoolean(FIRST_RUN_KEY, true)
        if(isFirstRun)
            preferences.edit().putBoolean(FIRST_RUN_KEY, false).apply()

        return isFirstRun
    }

    val SCANS_TOTAL_KEY = "wellara.scans.total"
    fun getTotalScans(): Int {
        return preferences.getInt(SCANS_TOTAL_KEY, 0)
    }

    /**
     * The count reads 0 while the key is absent, so the first increase stores 1.
     */
    fun increaseTotalScans() {
        preferences.edit().putInt(SCANS_TOTAL_KEY, getTotalScans() + 1).apply()
    }

    val CHATMESSAGES_TOTAL_KEY = "wellara.messages.total"

    fun getTotalChatMessages(): Int {
        return preferences.getInt(CHATMESSAGES_TOTAL_KEY, 0)
    }

    fun increaseTotalChatMessages() {
        preferences.edit().putInt(CHATMESSAGES_TOTAL_KEY, getTotalChatMessages() + 1).apply()
    }
}
