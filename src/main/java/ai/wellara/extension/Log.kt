package ai.wellara.extension

/**
 * The app's logger: every message goes to the Android log under one tag.
 */
object Log {
    private const val TAG = "WellaRa"

    fun d(message: String) = android.util.Log.d(TAG, message)

    fun i(message: String) = android.util.Log.i(TAG, message)

    fun w(message: String) = android.util.Log.w(TAG, message)
}
