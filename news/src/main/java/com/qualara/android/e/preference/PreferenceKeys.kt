/*
 * Lists the key names under which Prefs stores its settings; all of them land in one SharedPrefs
 * file, so each name must stay distinct.
 */
package com.qualara.android.e.preference

object PreferenceKeys {
    const val IS_FIRST_TIME = "isFirstTime"
    const val LAT_LNG = "latitudeLongitude"
    const val APP_ENVIRONMENT = "appEnvironment"
    const val DEBUG_WIDGETS = "DebugWidgets"
    const val PUSH_NOTIFICATIONS = "PushNotifications"
    const val CELLULAR_DATA_USE = "CellularDataUse"
    const val AUTOPLAY_VIDEOS = "AutoplayVideos"
}
