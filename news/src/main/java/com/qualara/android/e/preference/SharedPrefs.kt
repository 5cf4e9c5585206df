/*
 * Wraps one Android SharedPreferences file, private mode by default, with typed get and put
 * operators that Prefs calls; each write commits synchronously on the calling thread.
 */
package com.qualara.android.e.preference

import android.content.Context
import android.content.SharedPreferences

class SharedPrefs(
    context: Context,
    prefName: String = PREFERENCES_NAME,
    prefMode: Int = PREFERENCES_MODE
) {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(prefName, prefMode)

    /**
     * Each access makes a new Editor, so every put or clear stages and commits only its own
     * change.
     */
    private val editor: SharedPreferences.Editor
        get() = prefs.edit()

    internal operator fun get(key: String, defaultValue: Int): Int {
        return prefs.getInt(key, defaultValue)
    }

    internal fun put(key: String, value: Int) {
        editor.putInt(key, value).commit()
    }

    internal operator fun get(key: String, defaultValue: String): String {
        // Falls back to an empty string if getString returns null, which can happen when a null is
        // stored under the key.
        return prefs.getString(key, defaultValue) ?: ""
    }

    internal fun put(key: String, value: String) {
        editor.putString(key, value).commit()
    }

    internal operator fun get(key: String, defaultValue: Boolean): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }

    internal fun put(key: String, value: Boolean) {
        editor.putBoolean(key, value).commit()
    }

    internal fun clear() {
        editor.clear().commit()
    }

    internal operator fun contains(key: String): Boolean {
        return prefs.contains(key)
    }

    companion object {
        private const val PREFERENCES_NAME = "com.qualara.android.e"
        private const val PREFERENCES_MODE = Context.MODE_PRIVATE
    }
}
