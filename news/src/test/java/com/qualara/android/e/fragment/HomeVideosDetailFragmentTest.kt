/*
 * Plays videos opened through MediaStart, from a deep link or from home. The playing ExoPlayer is
 * followed through PlayerFragment.currentInstance, and a new instance appears whenever playback
 * moves to another window. The tests cover the in-app picture-in-picture window, hand-off to the
 * next video, vertical videos paged through a ViewPager2 that loads further pages, a video that
 * cannot load, system picture-in-picture on leaving the app, shorts opened from a home carousel,
 * and caption choice. Playback is stopped after each test through MediaStart.stopPlayback.
 */
package com.qualara.android.e.fragment

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.test.platform.app.InstrumentationRegistry
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.qualara.android.e.MediaStart
import com.qualara.android.e.R
import com.qualara.android.e.activity.HomeActivity
import com.qualara.android.e.adapter.HomeENewsAdapter
import com.qualara.android.e.model.FrontdoorItem
import com.qualara.android.e.tapText
import com.qualara.android.e.texts
import com.qualara.android.e.uimodel.WidgetItemUI
import com.qualara.android.e.viewmodel.HomeVideosViewModel
import com.qualara.android.e.webservice.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import tv.freewheel.ad.interfaces.ISlot
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeVideosDetailFragmentTest {

    @After
    fun stopPlayback() = MediaStart.stopPlayback()

    @Test
    fun sharedVideoPlaysThenGoesOnInPictureInPicture() {
        val home = MediaStart.open("enews://entnews.example/videos/2000")
        // Waiting for STATE_READY instead of just a fragment means the media has loaded before the
        // play check.
        val player = MediaStart.waitFor { PlayerFragment.currentInstance?.takeIf { it.player?.playbackState == Player.STATE_READY } }
        assertTrue(player.player!!.isPlaying)
        assertEquals(4, home.findViewById<RecyclerView>(R.id.trending_video_recycler).adapter!!.itemCount)
        MediaStart.snapshot(home, "video-detail")
        // The volume button mutes the player, which sets its volume to 0.
        player.requireView().findViewById<View>(R.id.exo_volume).performClick()
        assertEquals(0f, player.player!!.volume)

        player.requireView().findViewById<View>(R.id.exo_pip).performClick()
        // The PiP button moves playback to a new PlayerFragment in the in-app window, so the wait
        // looks for an instance other than the first. The old fragment releases its player, and
        // the mute carries over.
        val inPiP = MediaStart.waitFor { PlayerFragment.currentInstance?.takeIf { it !== player && it.player?.isPlaying == true } }
        assertTrue(HomeActivity.isPiPActive())
        assertSame(home.binding.videoContainerPip, inPiP.requireView().parent)
        assertNull(player.player)
        assertEquals(0f, inPiP.player!!.volume)
        MediaStart.snapshot(home, "video-pip")

        // Closing the window clears currentInstance and hides the PiP root.
        home.binding.closePip.performClick()
        MediaStart.waitFor { if (PlayerFragment.currentInstance == null) true else null }
        assertFalse(HomeActivity.isPiPActive())
        assertEquals(View.GONE, home.binding.pipRoot.visibility)
    }

    @Test
    fun endedVideoHandsOnToTheNextInTheList() {
        MediaStart.open("enews://entnews.example/videos/2000")
        val first = MediaStart.waitFor { PlayerFragment.currentInstance?.takeIf { it.player?.isPlaying == true } }
        // The longer limit of 60 leaves time for the first video to play to its end. The next
        // fragment's arguments then hold video 2001.
        val next = MediaStart.waitFor(60) { PlayerFragment.currentInstance?.takeIf { it !== first && it.player?.isPlaying == true } }
        assertEquals("2001", next.requireArguments().getSerializable("ARGS_VIDEO_DETAIL").let { (it as com.qualara.android.e.model.CurrentVideoDetail).id })
    }

    @Test
    fun verticalVideosPlayPageByPageAndLoadTheNextPage() {
        val home = MediaStart.openHome()
        val pagination = "http://localhost:8321/prod/videos-vertical?page={pageNumber}&num={num}"
        // The placeholders are filled with page 1 and ten per page for the first load, while the
        // detail fragment gets the raw template to fill in for later pages.
        val firstPage = HomeVideosViewModel().getRelatedVideos(pagination.replace("{pageNumber}", "1").replace("{num}", "10"))
        val items = MediaStart.waitFor { firstPage.value?.takeIf { it.status == Status.SUCCESS }?.data?.items }
        home.findNavController(R.id.nav_host_fragment).navigate(R.id.fragment_nav_videos_detail, bundleOf(
            "detailIsVertical" to true, "detailVerticalPagination" to pagination, "detailLandingUrl" to items[0].link,
            "detailVerticalLoadedItems" to ArrayList<FrontdoorItem>(items), "detailVerticalNextPageToLoad" to 2))
        val pager = MediaStart.waitFor { home.findViewById<ViewPager2>(R.id.vertical_videos) }
        // The detail fragment is the first child of the nav host, which is the primary navigation
        // fragment.
        val fragment = MediaStart.waitFor { home.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.firstOrNull() as? HomeVideosDetailFragment }
        MediaStart.waitFor { fragment.currentPlayer(0)?.takeIf { it.isPlaying } }
        MediaStart.snapshot(home, "video-vertical")

        // Jumping to page 8 starts that page's player and releases page 0's. Being near the end of
        // the ten loaded items loads page 2.
        pager.currentItem = 8
        MediaStart.waitFor { fragment.currentPlayer(8)?.takeIf { it.isPlaying } }
        assertNull(fragment.currentPlayer(0))
        // Fifteen items means ten from page 1 plus five from page 2.
        MediaStart.waitFor { if (fragment.items.size == 15) true else null }
        assertEquals(15, pager.adapter!!.itemCount)

        // An ad with 45 seconds left counts down from 00:45.
        val holder = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(8) as HomeVideosDetailFragment.VideoDetailVerticalViewHolder
        // The slot reports playhead 0 and a total of 45, so 45 seconds remain.
        holder.currentTemporalSlot = object : ISlot {
            override fun play(onSlotEnded: Runnable) {}
            override fun pause() {}
            override fun resume() {}
            override fun stop() {}
            override fun getPlayheadTime() = 0.0
            override fun getTotalDuration() = 45.0
        }
        // The timer is built and run once directly instead of being scheduled, and that single run
        // writes the remaining time into adTime as 00:45.
        VideoDetailVerticalViewHolderLoadTimer(holder, Ref.ObjectRef(), Handler(Looper.getMainLooper())).run()
        assertEquals("00:45", holder.binding.adTime.text.toString())
    }

    @Test
    fun videoThatCannotBeLoadedShowsTheError() {
        // The missing video fails to load. The error shows as a toast with the data-fetch error
        // string, and no player is created.
        val home = MediaStart.open("enews://entnews.example/videos/missing")
        MediaStart.waitFor { ShadowToast.getTextOfLatestToast() }
        assertEquals(home.getString(R.string.data_fetch_error), ShadowToast.getTextOfLatestToast())
        assertNull(PlayerFragment.currentInstance)
    }

    @Test
    fun leavingTheAppWhileAVideoPlaysGoesOnInTheSystemsPictureInPicture() {
        val home = MediaStart.open("enews://entnews.example/videos/2000")
        val player = MediaStart.waitFor { PlayerFragment.currentInstance?.takeIf { it.player?.isPlaying == true } }
        // The reader presses Home: the device tells the app that the user leaves, pauses it and,
        // when the app asked for it, reports its picture-in-picture mode.
        val device = InstrumentationRegistry.getInstrumentation()
        // Leaving the app enters picture-in-picture, and the shadow reports the mode right away.
        device.callActivityOnUserLeaving(home)
        assertTrue(home.isInPictureInPictureMode)
        device.callActivityOnPause(home)
        // The test reports the mode change itself after the pause, in the order the comment above
        // gives.
        home.onPictureInPictureModeChanged(true, home.resources.configuration)
        // The device reports each resize of the window as a change of the same orientation (night bits set).
        val config = Configuration(home.resources.configuration).apply { uiMode = Configuration.UI_MODE_TYPE_NORMAL or Configuration.UI_MODE_NIGHT_NO }
        // The resize keeps the same uiMode as config, so the app sees no night-mode change with
        // it.
        home.onConfigurationChanged(Configuration(config).apply { screenWidthDp = 240; screenHeightDp = 135 })
        // As with the in-app button, playback moves to a new fragment in the PiP container, and
        // touchBlock covers the screen.
        val inPiP = MediaStart.waitFor { PlayerFragment.currentInstance?.takeIf { it !== player && it.player?.isPlaying == true } }
        assertSame(home.binding.videoContainerPip, inPiP.requireView().parent)
        assertEquals(View.VISIBLE, home.binding.touchBlock.visibility)
        // The analytics action is checked through the log lines under the MobileCore tag, starting
        // with the action name and the video's name.
        assertTrue(ShadowLog.getLogsForTag("MobileCore").any { it.msg.startsWith("action PiPMode {analytics.video.name=Red Carpet Moment 1") })
        MediaStart.snapshot(home, "video-system-pip")

        // The reader opens the app again from the window.
        ReflectionHelpers.setField(shadowOf(home), "isInPictureInPictureMode", false)
        home.onPictureInPictureModeChanged(false, home.resources.configuration)
        device.callActivityOnResume(home)
        // The same config as during PiP is passed on return. With no uiMode change, home must not
        // restart as it does in the day/night start test.
        home.onConfigurationChanged(config)
        // No reload as for a day/night switch: the video goes on in the in-app window.
        assertFalse(home.isFinishing)
        assertNull(shadowOf(home).nextStartedActivity)
        assertTrue(HomeActivity.isPiPActive() && inPiP.player!!.isPlaying)
        assertEquals(View.GONE, home.binding.touchBlock.visibility)
        assertTrue(ShadowLog.getLogsForTag("MobileCore").any { it.msg.startsWith("action PiPClose {analytics.video.name=Red Carpet Moment 1") })
        // The video goes on in the in-app window; closing it tracks no second close for the one entry.
        home.binding.closePip.performClick()
        MediaStart.waitFor { if (PlayerFragment.currentInstance == null) true else null }
        // Only one PiPClose is expected: the return from system PiP logs it, and closing the
        // in-app window afterwards must not log another.
        assertEquals(1, ShadowLog.getLogsForTag("MobileCore").count { it.msg.startsWith("action PiPClose ") })
    }

    @Test
    fun shortFromTheHomeCarouselPagesThroughItsVideosOnly() {
        val home = MediaStart.openHome()
        val feed = home.findViewById<RecyclerView>(R.id.enews_recycler)
        // The carousel row is found by widget type in the adapter's list, not by its position on
        // screen.
        val row = (feed.adapter as HomeENewsAdapter).currentList.indexOfFirst { (it as WidgetItemUI).widgetType == "VERTICAL_CAROUSEL" }
        // Each try lays out the feed through texts() so its rows bind, and scrolls down 400 px
        // while the carousel's row is still unbound.
        val carousel = MediaStart.waitFor {
            feed.texts()
            feed.findViewHolderForAdapterPosition(row)?.itemView?.findViewById<ViewPager2>(R.id.featured_video_view_pager)
                .also { if (it == null) feed.scrollBy(0, 400) }
        }
        // The ViewPager2's first child is its RecyclerView of pages.
        val pages = carousel.getChildAt(0) as RecyclerView
        // The wait lasts until the first page's video container has a click listener, which shows
        // that the page is bound.
        MediaStart.waitFor { pages.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.video_container)?.takeIf { it.hasOnClickListeners() } }
            .performClick()
        val fragment = MediaStart.waitFor { home.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.firstOrNull() as? HomeVideosDetailFragment }
        val pager = MediaStart.waitFor { home.findViewById<ViewPager2>(R.id.vertical_videos)?.takeIf { it.adapter != null } }
        // The carousel's three shorts; its "more" tile is no page.
        assertEquals(listOf("2020", "2021", "2022"), fragment.items.map { it.id })
        assertEquals(3, pager.adapter!!.itemCount)
    }

    @Test
    fun captionsOfTheVideosTextTrackAreChosenFromTheCcButton() {
        val home = MediaStart.open("enews://entnews.example/videos/2000")
        val player = MediaStart.waitFor { PlayerFragment.currentInstance?.takeIf { it.player?.playbackState == Player.STATE_READY } }
        val cc = player.requireView().findViewById<View>(R.id.exo_subtitle)
        MediaStart.idle(1)
        // The CC button is fully opaque, which the test takes as the sign that the video has a
        // text track.
        assertEquals(1f, cc.alpha)
        cc.performClick()
        // The track choices open in a popup window, whose content lists None and English.
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        assertEquals(listOf(home.getString(R.string.exo_track_selection_none), "English"), MediaStart.waitFor { list.texts().takeIf { it.size == 2 } })
        list.tapText("English")
        // The English text track must show as selected in the player's tracks before the test
        // waits for cues.
        MediaStart.waitFor { player.player!!.currentTracks.groups.firstOrNull { it.type == C.TRACK_TYPE_TEXT }?.takeIf { it.isSelected } }
        val cue = MediaStart.waitFor { player.player!!.currentCues.cues.firstOrNull() }
        assertTrue(cue.text.toString() in listOf("On the red carpet tonight", "Captions from the clip's text track"))
        MediaStart.snapshot(home, "video-captions")
    }

    /**
     * Reads a page's player from the ViewPager2's inner RecyclerView. The result is null when that
     * page's holder is not bound or holds no player, as page 0 does after the jump to page 8.
     */
    private fun HomeVideosDetailFragment.currentPlayer(position: Int) =
        (requireView().findViewById<ViewPager2>(R.id.vertical_videos).getChildAt(0) as RecyclerView)
            .findViewHolderForAdapterPosition(position)?.let { (it as HomeVideosDetailFragment.VideoDetailVerticalViewHolder).player }
}
