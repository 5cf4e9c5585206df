/*
 * Opens a photo gallery through a deep link with MediaStart and checks how its detail list pages.
 * The list holds a title card and twenty photos, then the rest of the gallery, then each related
 * gallery after its own card. Further cases cover the grid of the gallery on screen and the bottom
 * tabs on backing out. Titles come from the PagedWidgetAdapter's snapshot inside the list's
 * ConcatAdapter instead of from bound views, so rows off screen count too. Playback is stopped
 * after each test.
 */
package com.qualara.android.e.fragment

import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualara.android.e.MediaStart
import com.qualara.android.e.R
import com.qualara.android.e.adapter.PagedWidgetAdapter
import com.qualara.android.e.uimodel.WidgetItemUI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomePhotosDetailFragmentTest {

    @After
    fun stopPlayback() = MediaStart.stopPlayback()

    /**
     * The indices run over the whole ConcatAdapter's count but are looked up in its first
     * adapter's snapshot. The list must therefore hold no rows besides those of the
     * PagedWidgetAdapter, and each item must be a WidgetItemUI.
     */
    private fun titles(list: RecyclerView) = (0 until list.adapter!!.itemCount).map {
        ((list.adapter as androidx.recyclerview.widget.ConcatAdapter).adapters[0] as PagedWidgetAdapter).snapshot()[it].let { item -> (item as WidgetItemUI).title }
    }

    /** Swipes on through the photos until the list holds the given number of rows. */
    private fun swipeUntil(list: RecyclerView, rows: Int) = MediaStart.waitFor {
        // Scrolling to the last row makes the list ask for its next page. A null result means not
        // yet, so the block repeats until enough rows have arrived.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        if (list.adapter!!.itemCount >= rows) true else null
    }

    @Test
    fun sharedGalleryPagesThroughItsPhotosThenTheRelatedGalleries() {
        val home = MediaStart.open("enews://entnews.example/photos/3000")
        val list = MediaStart.waitFor { home.findViewById<RecyclerView>(R.id.photos_recycler)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        // The title card and the first page of twenty photos.
        assertEquals(21, list.adapter!!.itemCount)
        // Row 0 is the title card, so this moves to the first photo before the snapshot.
        list.scrollToPosition(1)
        MediaStart.snapshot(home, "gallery")
        // Then the other five photos of the gallery, then each related gallery after its own card.
        swipeUntil(list, 37)
        // The 37 rows break down as follows: 1 title card, 25 photos at rows 1 to 25, the first
        // related card at 26 with its five photos at 27 to 31, and the next card at 32.
        val titles = titles(list)
        assertEquals("Best Dressed of the Week", titles[0])
        assertEquals((1..25).map { "Best Dressed of the Week: look $it" }, titles.subList(1, 26))
        assertEquals("Festival Street Style", titles[26])
        assertEquals("Premiere Night", titles[32])
    }

    @Test
    fun gridShowsThePhotosOfTheGalleryOnScreenAndOpensThePickedOne() {
        val home = MediaStart.open("enews://entnews.example/photos/3000")
        var list = MediaStart.waitFor { home.findViewById<RecyclerView>(R.id.photos_recycler)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        // Thirty-two rows reach the first related gallery, whose card is at 26 and whose photos
        // are at 27 to 31.
        swipeUntil(list, 32)
        (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(28, 0)
        MediaStart.waitFor { if ((list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 28) true else null }
        // The action bar's right action opens the grid for the gallery whose photo is on screen.
        home.findViewById<View>(R.id.photos_action_bar).findViewById<View>(R.id.action_bar_action_right).performClick()
        val grid = MediaStart.waitFor { home.findViewById<RecyclerView>(R.id.rcv_photo_grid)?.takeIf { it.adapter != null } }
        // The second gallery's five photos; the third is selected.
        assertEquals(5, grid.adapter!!.itemCount)
        // The wait lasts until position 2, the selected photo, is bound.
        MediaStart.waitFor { grid.findViewHolderForAdapterPosition(2) }
        MediaStart.snapshot(home, "gallery-grid")

        // Position 4 is the fifth photo. Its row in the list is 31 (card at 26 plus 5), which the
        // list must scroll to on return.
        grid.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.img_photo_grid).performClick()
        list = MediaStart.waitFor { home.findViewById<RecyclerView>(R.id.photos_recycler)?.takeIf { it.adapter!!.itemCount >= 32 } }
        MediaStart.waitFor { if ((list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 31) true else null }
        assertEquals("Festival Street Style: look 5", titles(list)[31])
    }

    @Test
    fun tabsComeBackWhenTheReaderBacksOutOfTheGalleryAndItsGrid() {
        val home = MediaStart.open("enews://entnews.example/photos/3000")
        MediaStart.waitFor { home.findViewById<RecyclerView>(R.id.photos_recycler)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }
        // The gallery hides the bottom navigation. Waiting for that first means the later GONE
        // check shows that backing out of the grid keeps the tabs hidden.
        MediaStart.waitFor { if (home.binding.bottomNavContainer.visibility == View.GONE) true else null }
        home.findViewById<View>(R.id.photos_action_bar).findViewById<View>(R.id.action_bar_action_right).performClick()
        MediaStart.waitFor { home.findViewById<RecyclerView>(R.id.rcv_photo_grid)?.takeIf { it.adapter != null } }
        MediaStart.idle(1)
        home.onBackPressedDispatcher.onBackPressed()
        MediaStart.waitFor { home.findViewById<RecyclerView>(R.id.photos_recycler) }
        MediaStart.idle(1)
        assertEquals(View.GONE, home.binding.bottomNavContainer.visibility)

        // A second back leaves the gallery for the news feed. The tabs show again and the window
        // is no longer full screen.
        home.onBackPressedDispatcher.onBackPressed()
        MediaStart.waitFor { home.findViewById<RecyclerView>(R.id.enews_recycler) }
        MediaStart.idle(1)
        assertEquals(View.VISIBLE, home.binding.bottomNavContainer.visibility)
        assertTrue(home.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == 0)
        MediaStart.snapshot(home, "gallery-back")
    }
}
