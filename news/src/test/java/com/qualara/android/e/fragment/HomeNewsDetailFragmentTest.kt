package com.qualara.android.e.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.exoplayer2.Player
import com.qualara.android.e.MediaStart
import com.qualara.android.e.R
import com.qualara.android.e.constants.AppConstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeNewsDetailFragmentTest {

    @After
    fun stopPlayback() = MediaStart.stopPlayback()

    @Test
    fun sharedArticleShowsEachOfItsSegments() {
        val home = MediaStart.open("enews://entnews.example/news/1000/stars-shine")
        val list = MediaStart.waitFor { home.findViewById<RecyclerView>(R.id.rcv_news)?.takeIf { it.adapter != null } }
        val types = AppConstants.newsDetailsViewType
        // Expected view types in adapter order, mapped through the app's table. A name missing
        // from the table maps to null and fails the comparison.
        val expected = listOf("NEWS_HEADER", "videoWithText", "textOnly", "photoWithText", "photoOnly", "videoWithText",
            "verticalGalleryItem", "verticalGalleryItem", "verticalGalleryItem", "tune-in", "htmlWithTextItem", "poll",
            "eCommerce", "ad", "callToAction").map { types[it] }
        // Every position is compared, so an extra or missing segment fails too.
        assertEquals(expected, (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) })
        MediaStart.waitFor { home.findViewById<TextView>(R.id.txt_header)?.text?.takeIf { it.isNotEmpty() } }
        assertEquals("Stars Shine at the Film Awards", home.findViewById<TextView>(R.id.txt_header).text.toString())

        // The lead video plays in the header.
        val header = home.findViewById<View>(R.id.video_container)
        header.performClick()
        // Ready state needs the decoder MediaStart.open installed.
        val player = MediaStart.waitFor { PlayerFragment.currentInstance?.takeIf { it.player?.playbackState == Player.STATE_READY } }
        // The player's view must sit directly inside the header's video container.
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
        // The same order in which the device reports a press of Home: user leaving, then pause,
        // then the mode change.
        device.callActivityOnUserLeaving(home)
        device.callActivityOnPause(home)
        home.onPictureInPictureModeChanged(true, home.resources.configuration)
        // A new player instance, not the header's, must be the one playing.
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
}
