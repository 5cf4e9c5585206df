/*
 * On each page selection in the trending-videos pager, resets the padding of the pager's first
 * child, which is cast to RecyclerView, then works only when the activity's back stack is
 * non-empty. If the adapter reports that the previously selected page's player can stop, the
 * fragment found under the newest back-stack entry's name is notified through
 * NavigationChangeListener. The new position is then saved in the holder. If the new page is a
 * videos screen, autoplay is on and picture-in-picture is off, the player is muted and the page's
 * video root is clicked. The holder's oldFragmentPosition carries state from one selection to the
 * next.
 */
package com.qualara.android.e.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.qualara.android.e.activity.HomeActivity
import com.qualara.android.e.fragment.ENewsFragment
import com.qualara.android.e.fragment.HomeENewsTrendingVideosFragment
import com.qualara.android.e.fragment.PlayerFragment
import com.qualara.android.e.listeners.NavigationChangeListener
import com.qualara.android.e.preference.Prefs

class TrendingVideosPageChangeCallback(
    private val holder: HomeENewsAdapter.TrendingVideosViewHolder,
    private val padding: Int,
    private val eNewsFragment: ENewsFragment,
    private val viewPagerAdapter: ViewPagerAdapter
) : ViewPager2.OnPageChangeCallback() {
    /**
     * Padding goes on the left, top and right only; the bottom stays 0.
     */
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        (holder.binding.featuredVideoViewPager.getChildAt(0) as RecyclerView).setPadding(
            padding,
            padding,
            padding,
            0
        )
        val pFm = eNewsFragment.requireActivity().supportFragmentManager
        val backStackCount = pFm.backStackEntryCount
        // With an empty back stack nothing below runs, including the old-position update and
        // autoplay.
        if (backStackCount > 0) {
            // The newest entry's name is the tag used to look up the fragment to notify.
            val lastBackStackEntry = pFm.getBackStackEntryAt(backStackCount - 1)
            val tag = lastBackStackEntry.name
            // Uses the position stored from the previous selection, so this check must come before
            // setOldFragmentPosition.
            if (viewPagerAdapter.canStopPlayer(holder.oldFragmentPosition)) {
                val currentFragment = pFm.findFragmentByTag(tag)
                if (currentFragment is NavigationChangeListener) {
                    currentFragment.onChange()
                }
            }
            // Saved so the next selection's canStopPlayer check reads this page.
            holder.oldFragmentPosition = position
            (holder.binding.featuredVideoViewPager.adapter as? ViewPagerAdapter)
                ?.getFragment(position)?.let { fragment ->
                    if (fragment is HomeENewsTrendingVideosFragment
                        && fragment.isVideosScreen() && Prefs.autoplayVideos
                        && !HomeActivity.isPiPActive()
                    ) {
                        // Set before the click so the autoplayed video starts muted.
                        PlayerFragment.autoMuted = true
                        fragment.getVideoRoot()?.performClick()
                    }
                }
        }
    }
}
