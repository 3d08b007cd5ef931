/*
 * Stores per-key check times in PreferenceStore and reports whether a key was checked within an
 * interval, five minutes (300000 ms) by default.
 */
package ads.adcore

object CheckThrottle {
    fun markChecked(key: String) {
        saveTimestamp(key)
    }

    fun saveTimestamp(key: String?) {
        PreferenceStore.putLong("phony_util_" + key, System.currentTimeMillis())
    }

    fun getLastCheckTime(key: String?): Long {
        return PreferenceStore.getLong("phony_util_$key")
    }

    fun isRecentlyChecked(key: String, intervalMs: Long = 300000L): Boolean {
        return System.currentTimeMillis() - getLastCheckTime(key) < intervalMs
    }
}
