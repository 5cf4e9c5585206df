/*
 * Callback with four hooks: navigation change, pause, resume and PiP.
 */
package com.qualara.android.e.listeners

interface NavigationChangeListener {
    fun onChange()
    fun onChangePause()
    fun onChangeResume()
    fun onPiP()
}
