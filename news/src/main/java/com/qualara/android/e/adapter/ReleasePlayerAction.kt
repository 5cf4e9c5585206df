/*
 * Callable that makes the adapter's homeNewsDetailFragment release its player.
 */
package com.qualara.android.e.adapter

class ReleasePlayerAction(private val adapter: NewsDetailsAdapter): () -> Unit {
    override fun invoke() {
        adapter.homeNewsDetailFragment.releasePlayer()
    }
}
