/*
 * Lets callers ask the fragment to advance to the next item and play it.
 */
package com.qualara.android.e.fragment

internal class VideoDetailViewHolderScrollAction(private val fragment: HomeVideosDetailFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.scrollToNextItemAndPlayIt()
    }
}
