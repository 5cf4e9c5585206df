/*
 * Robolectric tests that open a shared article deep link through MediaStart and check the home
 * screen's segment list, header video, picture-in-picture handoff, poll results and photo zoom
 * viewer. Each test starts from the same link and then polls the view tree with MediaStart.waitFor
 * until the asynchronously loaded view it needs exists.
 */
package com.qualara.android.e.fragment

import android.graphics.Matrix
import android.graphics.RectF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.exoplayer2.Player
import com.qualara.android.e.MediaStart
import com.qualara.android.e.R
import com.qualara.android.e.constants.AppConstants
import com.qualara.android.e.view.ZoomImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeNewsDetailFragmentTest {

    /**
     * Runs after every test so that the next test starts without a playing player.
     */
    @After
    fun stopPlayback() = MediaStart.stopPlayback()

    @Test
    fun sharedArticleShowsEachOfItsSegments() {
        val home = MediaStart.open("enews://entnews.example/news/1000/stars-shine")
        val list = MediaStart.waitFor { home.findViewById<RecyclerView>(R.id.rcv_news)?.takeIf { it.adapter != null } }
        val types = AppConstants.newsDetailsViewType
        // Names are mapped through newsDetailsViewType and compared position by position, so order
        // and count must match the adapter exactly. Index 4 is the photoOnly item opened in the
        // zoom test, and index 11 is the poll used in pollShowsItsResultsOnceVoted.
        val expected = listOf("NEWS_HEADER", "videoWithText", "textOnly", "photoWithText", "photoOnly", "videoWithText",
            "verticalGalleryItem", "verticalGalleryItem", "verticalGalleryItem", "tune-in", "htmlWithTextItem", "poll",
            "eCommerce", "ad", "callToAction").map { types[it] }
        assertEquals(expected, (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) })
        // The header text fills in after the adapter is attached, so reading it earlier could find
        // it empty.
        MediaStart.waitFor { home.findViewById<TextView>(R.id.txt_header)?.text?.takeIf { it.isNotEmpty() } }
        assertEquals("Stars Shine at the Film Awards", home.findViewById<TextView>(R.id.txt_header).text.toString())

        // The lead video plays in the header.
        val header = home.findViewById<View>(R.id.video_container)
        header.performClick()
        // Waits for STATE_READY, then checks that the player's root view sits directly inside the
        // clicked container.
        val player = MediaStart.waitFor { PlayerFragment.currentInstance?.takeIf { it.player?.playbackState == Player.STATE_READY } }
        assertSame(header, player.requireView().parent)
        MediaStart.snapshot(home, "article")
    }

    @Test
    fun leavingTheAppWhileTheArticlesVideoPlaysGoesOnInTheSystemsPictureInPicture() {
        val home = MediaStart.open("enews://entnews.example/news/1000/stars-shine")
        MediaStart.waitFor { home.findViewById<TextView>(R.id.txt_header)?.text?.takeIf { it.isNotEmpty() } }
        home.findViewById<View>(R.id.video_container).performClick()
        val player = MediaStart.waitFor { PlayerFragment.currentInstance?.takeIf { it.player?.isPlaying == true } }
        // The reader presses Home: the device tells the app that the user leaves, pauses it and
        // reports its picture-in-picture mode.
        val device = InstrumentationRegistry.getInstrumentation()
        // The calls follow the order of a Home press: first the user-leaving hint, then pause,
        // then the picture-in-picture change.
        device.callActivityOnUserLeaving(home)
        device.callActivityOnPause(home)
        home.onPictureInPictureModeChanged(true, home.resources.configuration)
        // The match must be a PlayerFragment other than the first one, so this passes only once a
        // new player is playing and attached to videoContainerPip.
        val inPiP = MediaStart.waitFor { PlayerFragment.currentInstance?.takeIf { it !== player && it.player?.isPlaying == true } }
        assertSame(home.binding.videoContainerPip, inPiP.requireView().parent)
    }

    @Test
    fun pollShowsItsResultsOnceVoted() {
        val home = MediaStart.open("enews://entnews.example/news/1000/stars-shine")
        val list = MediaStart.waitFor { home.findViewById<RecyclerView>(R.id.rcv_news)?.takeIf { it.adapter != null } }
        (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(11, 0)
        val poll = MediaStart.waitFor { list.findViewHolderForAdapterPosition(11)?.itemView }
        poll.findViewById<View>(R.id.touch_listener).performClick()
        val results = MediaStart.waitFor { poll.findViewById<View>(R.id.choice_percentage) }
        assertEquals("62.5", (results as TextView).text.toString())
        MediaStart.snapshot(home, "article-poll")
    }

    @Test
    fun anArticlesPhotoOpensFittedAndZoomsAboutTheFingers() {
        val home = MediaStart.open("enews://entnews.example/news/1000/stars-shine")
        val list = MediaStart.waitFor { home.findViewById<RecyclerView>(R.id.rcv_news)?.takeIf { it.adapter != null } }
        (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(4, 0)
        MediaStart.waitFor { list.findViewHolderForAdapterPosition(4)?.itemView?.findViewById<View>(R.id.img_news) }.performClick()
        // The size check is needed because the fitted matrix is only meaningful once the view is
        // laid out with a drawable.
        val zoom = MediaStart.waitFor { home.findViewById<ZoomImageView>(R.id.zoomed_image)?.takeIf { it.isShown && it.drawable != null && it.width > 0 } }
        // The whole photo fills the viewer's width or height.
        val shown = RectF(zoom.drawable.bounds).also { zoom.imageMatrix.mapRect(it) }
        // The one-pixel slack absorbs float rounding. Fitted means the photo lies inside the view
        // and spans its full width or its full height.
        assertTrue("$shown in ${zoom.width}x${zoom.height}", shown.left >= -1 && shown.top >= -1 && shown.right <= zoom.width + 1 && shown.bottom <= zoom.height + 1 &&
            (shown.width() >= zoom.width - 1 || shown.height() >= zoom.height - 1))

        // Two fingers spread apart while they move across the photo: the spot of the photo
        // between them stays between them.
        val start = SystemClock.uptimeMillis()
        // All events share the downtime start, so they form one gesture. Each pointer's id equals
        // its index.
        fun touch(action: Int, vararg at: Pair<Float, Float>) = MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, at.size,
            Array(at.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(at.size) { MotionEvent.PointerCoords().apply { x = at[it].first; y = at[it].second } }, 0, 0, 1f, 1f, 0, 0, 0, 0)
        zoom.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 60f to 100f))
        // Pointer index 1 is shifted into the action bits, which marks the second finger going
        // down.
        zoom.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60f to 100f, 260f to 300f))
        // A first move happens before the loop, so every checked move belongs to a pinch that is
        // already under way.
        zoom.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 50f to 90f, 270f to 310f))
        listOf((40f to 80f) to (280f to 320f), (20f to 100f) to (300f to 400f), (0f to 50f) to (250f to 400f)).forEach { (one, two) ->
            val before = Matrix().also { zoom.imageMatrix.invert(it) }
            zoom.onTouchEvent(touch(MotionEvent.ACTION_MOVE, one, two))
            val after = Matrix().also { zoom.imageMatrix.invert(it) }
            val focus = floatArrayOf((one.first + two.first) / 2, (one.second + two.second) / 2)
            val spot = focus.copyOf().also { before.mapPoints(it) }
            val now = focus.copyOf().also { after.mapPoints(it) }
            assertEquals(spot[0], now[0], 0.5f)
            assertEquals(spot[1], now[1], 0.5f)
        }
        // The finger span grows from about 283 (60,100 to 260,300) to about 430 (0,50 to 250,400),
        // roughly 1.52 times. A 1.2 floor proves zooming happened.
        assertTrue(RectF(zoom.drawable.bounds).also { zoom.imageMatrix.mapRect(it) }.width() > shown.width() * 1.2f)
    }
}
