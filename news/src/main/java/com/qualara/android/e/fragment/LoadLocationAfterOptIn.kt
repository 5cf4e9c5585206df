/*
 * PlayerFragment extension that just forwards to the fragment's getLocation.
 */
package com.qualara.android.e.fragment

internal fun PlayerFragment.loadLocationAfterOptIn() {
    this.getLocation()
}
