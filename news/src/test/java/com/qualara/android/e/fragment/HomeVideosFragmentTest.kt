package com.qualara.android.e.fragment

import android.view.View
import com.google.android.exoplayer2.Player
import com.qualara.android.e.MediaStart
import com.qualara.android.e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeVideosFragmentTest {

    @After
    fun stopPlayback() = MediaStart.stopPlayback()

    @Test
    fun videosTabPlaysAVideoInItsRow() {
        val home = MediaStart.openHome()
        home.binding.bottomNavBar.selectedItemId = R.id.bottom_nav_videos
        val row = MediaStart.waitFor { home.findViewById<View>(R.id.video_container)?.takeIf { it.hasOnClickListeners() } }
        row.performClick()
        val player = MediaStart.waitFor { PlayerFragment.currentInstance?.takeIf { it.player?.playbackState == Player.STATE_READY } }
        assertEquals(row, player.requireView().parent)
        MediaStart.snapshot(home, "videos-tab")
    }

    @Test
    fun videosTabVideoStopsWhenTheReaderChangesTab() {
        val home = MediaStart.openHome()
        home.binding.bottomNavBar.selectedItemId = R.id.bottom_nav_videos
        MediaStart.waitFor { home.findViewById<View>(R.id.video_container)?.takeIf { it.hasOnClickListeners() } }.performClick()
        val player = MediaStart.waitFor { PlayerFragment.currentInstance?.takeIf { it.player?.playbackState == Player.STATE_READY } }
        home.binding.bottomNavBar.selectedItemId = R.id.bottom_nav_photos
        MediaStart.waitFor { home.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment?.takeIf { it is HomePhotosFragment && it.isResumed } }
        assertNull(player.player)
        assertNull(PlayerFragment.currentInstance)
        // Longer than the clip: nothing plays on to its end behind the photos tab.
        MediaStart.idle(5)
    }
}
