/*
 * Suspendable action that, when invoked, asks the owning fragment for its location.
 */
package com.qualara.android.e.fragment

internal class OptInStatusAction(private val fragment: HomeVideosDetailFragment) {
    suspend operator fun invoke() {
        fragment.getLocation()
    }
}
