/*
 * Stateless do-nothing callback that PlayVideoAction stores when no post-video action is given.
 */
package com.qualara.android.e.fragment

internal object NoAction: ()->Unit {
    override fun invoke() {}
}
