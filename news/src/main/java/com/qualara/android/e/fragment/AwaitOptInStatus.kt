/*
 * Suspending PlayerFragment extension that delegates straight to setOptInStatus, adding no logic.
 */
package com.qualara.android.e.fragment

internal suspend fun PlayerFragment.awaitOptInStatus() {
    setOptInStatus()
}
