/*
 * Eight constants naming fragment view lifecycle points, plus a back-press event.
 */
package com.qualara.android.e.fragment

enum class LifecycleStates {
    ON_CREATE_VIEW, ON_VIEW_CREATED, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_VIEW_DESTROYED,
    ON_BACK_PRESSED
}
