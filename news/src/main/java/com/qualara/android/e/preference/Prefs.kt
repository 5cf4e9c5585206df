/*
 * Gives app-wide typed access to settings kept in one SharedPrefs file, plus two privacy strings
 * read from the default shared preferences. init must run once with a context before any other
 * member is used, and a second init throws rather than replacing the store. Each property reads
 * with its own default and writes straight through, committing at once.
 */
package com.qualara.android.e.preference

import android.content.Context
import android.preference.PreferenceManager
import com.qualara.android.e.preference.PreferenceKeys.APP_ENVIRONMENT
import com.qualara.android.e.preference.PreferenceKeys.AUTOPLAY_VIDEOS
import com.qualara.android.e.preference.PreferenceKeys.CELLULAR_DATA_USE
import com.qualara.android.e.preference.PreferenceKeys.DEBUG_WIDGETS
import com.qualara.android.e.preference.PreferenceKeys.IS_FIRST_TIME
import com.qualara.android.e.preference.PreferenceKeys.LAT_LNG
import com.qualara.android.e.preference.PreferenceKeys.PUSH_NOTIFICATIONS

object Prefs {

    private lateinit var sharedPrefs_: SharedPrefs
    private lateinit var context: Context

    // since the sharedPrefs will be null if called before init is called,
    // return the non-null object
    private fun getSharedPrefs(): SharedPrefs {
        if (!this::sharedPrefs_.isInitialized) {
            throw RuntimeException("Prefs has not been instantiated. Call init() with context")
        }
        return sharedPrefs_
    }

    /**
     * Sets both fields together; context is kept only for the privacy getters, which read the
     * default preferences instead of SharedPrefs.
     */
    fun init(context: Context) {
        if (this::sharedPrefs_.isInitialized) {
            throw RuntimeException("Prefs has already been instantiated")
        }
        sharedPrefs_ = SharedPrefs(context)
        this.context = context
    }

    operator fun contains(key: String): Boolean {
        return getSharedPrefs().contains(key)
    }

    fun put(key: String, value: Int) {
        getSharedPrefs().put(key, value)
    }

    fun put(key: String, value: String) {
        getSharedPrefs().put(key, value)
    }

    fun put(key: String, value: Boolean) {
        getSharedPrefs().put(key, value)
    }

    /**
     * An absent key reads as false, whereas the named properties below each choose their own
     * default.
     */
    fun getBoolean(key: String): Boolean {
        return getSharedPrefs().get(key, false)
    }

    /**
     * Reads true until something stores false, so a fresh install counts as a first run.
     */
    var isFirstTime: Boolean
        get() = getSharedPrefs().get(IS_FIRST_TIME, true)
        set(value) = getSharedPrefs().put(IS_FIRST_TIME, value)

    //Default to true.
    var pushNotifications: Boolean
        get() = getSharedPrefs().get(PUSH_NOTIFICATIONS, true)
        set(value) = getSharedPrefs().put(PUSH_NOTIFICATIONS, value)

    //Default to true.
    var cellularDataUse: Boolean
        get() = getSharedPrefs().get(CELLULAR_DATA_USE, true)
        set(value) = getSharedPrefs().put(CELLULAR_DATA_USE, value)

    //Default to false.
    var autoplayVideos: Boolean
        get() = getSharedPrefs().get(AUTOPLAY_VIDEOS, false)
        set(value) = getSharedPrefs().put(AUTOPLAY_VIDEOS, value)

    // The GPP US string wins; the legacy US privacy string is the fallback.
    var IABUSPrivacy_String: String
        get() {
            // Uses context directly, so before init this fails on the uninitialized context rather
            // than with the getSharedPrefs message; if neither key is stored, the result is
            // "1YNN".
            val usPrivacy = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("IABUSPrivacy_String", "1YNN") ?: "1YNN"

            // The elvis operator covers a null stored under the key. An absent key already yields
            // usPrivacy.
            return PreferenceManager.getDefaultSharedPreferences(context).getString("IABGPP_6_String", usPrivacy) ?: "1YNN"
        }
        set(string) { }

    var IABUSPrivacy_Integer: String
        get() {
            // Yields "0" only when the resolved privacy string equals "1YYN"; every other value,
            // the default included, yields an empty string.
            return if (IABUSPrivacy_String == "1YYN") "0" else ""
        }
        set(string) { }

    /**
     * An absent location reads as an empty string.
     */
    var latLng: String
        get() = getSharedPrefs().get(LAT_LNG, "")
        set(latitudeLongitude) = getSharedPrefs().put(LAT_LNG, latitudeLongitude)

    /**
     * Reads 1 when no environment has been stored.
     */
    var currentEnv: Int
        get() = getSharedPrefs().get(APP_ENVIRONMENT, 1)
        set(envInt) = getSharedPrefs().put(APP_ENVIRONMENT, envInt)

    var isDebugWidgetsEnabled: Boolean
        get() = getSharedPrefs().get(DEBUG_WIDGETS, false)
        set(debugEnabled) = getSharedPrefs().put(DEBUG_WIDGETS, debugEnabled)
}
