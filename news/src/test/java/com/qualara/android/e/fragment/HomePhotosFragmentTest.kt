/*
 * Opens the photos tab from home, pages its gallery list to the end and opens the first gallery.
 * The end of paging is detected through a load-state listener on the list's PagedWidgetAdapter:
 * its append state turns into an error when the page after the last one fails to load.
 */
package com.qualara.android.e.fragment

import androidx.paging.LoadState
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualara.android.e.MediaStart
import com.qualara.android.e.R
import com.qualara.android.e.adapter.PagedWidgetAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomePhotosFragmentTest {

    @Test
    fun photosTabPagesThroughTheGalleriesAndOpensOne() {
        val home = MediaStart.openHome()
        home.binding.bottomNavBar.selectedItemId = R.id.bottom_nav_photos
        // More than one row is awaited because the ConcatAdapter also holds the load-state footer
        // row.
        val list = MediaStart.waitFor { home.findViewById<RecyclerView>(R.id.recycler)?.takeIf { (it.adapter?.itemCount ?: 0) > 1 } }
        MediaStart.snapshot(home, "photos-tab")
        MediaStart.waitFor {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            // 24 galleries over two pages, and the footer row of the load state.
            if (list.adapter!!.itemCount >= 24) true else null
        }
        // The page past the last fails to load, which ends the paging.
        var append: LoadState? = null
        (list.adapter as ConcatAdapter).adapters.filterIsInstance<PagedWidgetAdapter>().single().addLoadStateListener { append = it.append }
        MediaStart.waitFor { append as? LoadState.Error }
        list.scrollToPosition(0)
        // The first gallery is tapped once its row is bound again after the scroll back to the
        // top.
        MediaStart.waitFor { list.findViewHolderForAdapterPosition(0) }!!.itemView.performClick()
        val detail = MediaStart.waitFor { home.findViewById<RecyclerView>(R.id.photos_recycler)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        // The gallery opens to its detail: a title card and twenty photos, 21 rows in all.
        assertEquals(21, detail.adapter!!.itemCount)
    }
}
