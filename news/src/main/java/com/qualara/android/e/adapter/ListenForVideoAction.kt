/*
 * Callable that registers the holder's current layout position with the adapter's video scroll
 * listener under videoWithText.
 */
package com.qualara.android.e.adapter

class ListenForVideoAction(
        private val adapter: NewsDetailsAdapter,
        private val holder: NewsDetailsAdapter.VideoWithTextViewHolder
): () -> Unit {
    override fun invoke() {
        adapter.videoPlayerScrollListener.listenFor("videoWithText", holder.layoutPosition)
    }
}
