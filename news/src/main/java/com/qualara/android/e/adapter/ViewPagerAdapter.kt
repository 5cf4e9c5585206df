/*
 * Builds ViewPager2 pages inside ENewsFragment, with the page fragment chosen by ViewPagerType.
 * Live-stream and hero-video pagers have one page, large teasers use top-four fragments with
 * isTopFour cleared, and the other types use trending-video fragments. Before a hero or trending
 * video page is built, its items get a containerId hashed from the parent and page positions.
 * getFragment looks up a created page in the child fragment manager, canStopPlayer reads an item's
 * playerStarted flag, and removeFragment drops an item and notifies the pager.
 */
package com.qualara.android.e.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.qualara.android.e.extensions.positiveHashCode
import com.qualara.android.e.fragment.ENewsFragment
import com.qualara.android.e.fragment.HomeENewsHeroVideoFragment
import com.qualara.android.e.fragment.HomeENewsTopFourFragment
import com.qualara.android.e.fragment.HomeENewsTrendingVideosFragment
import com.qualara.android.e.model.ContentData
import com.qualara.android.e.model.FrontdoorItem

class ViewPagerAdapter(
    var fragment: ENewsFragment,
    private val frontDoorItems: MutableList<FrontdoorItem>,
    private val isVideosScreen: Boolean = false,
    private val viewPagerType: ViewPagerType,
    private val contentData: ContentData? = null,
    private val parentPosition: Int? = null,
    private val nextPage: Int = 1,
    private val moreClick: (List<FrontdoorItem>) -> Unit = {},
) : FragmentStateAdapter(
    fragment.childFragmentManager,
    fragment.viewLifecycleOwner.lifecycle
) {

    override fun getItemCount(): Int =
        when (viewPagerType) {
            ViewPagerType.HomeENewsLiveStream, ViewPagerType.HomeENewsHeroVideo -> 1
            else -> frontDoorItems.size
        }


    override fun createFragment(position: Int): Fragment = when (viewPagerType) {
        ViewPagerType.HomeENewsLiveStream -> HomeENewsTrendingVideosFragment.newInstance(
            null,
            position,
            isVideosScreen,
            viewPagerType, contentData, parentPosition
        )
        ViewPagerType.HomeENewsHeroVideo -> {
            // This type has one page, so every item gets the container ID built with position 0.
            frontDoorItems.forEach {
                it.containerId =
                    "PlayerFragment-$parentPosition-$position".positiveHashCode()
            }
            HomeENewsHeroVideoFragment.newInstance(frontDoorItems = frontDoorItems)
        }

        ViewPagerType.HomeENewsLargeTeaser -> {
            frontDoorItems[position].isTopFour = false
            HomeENewsTopFourFragment.newInstance(frontDoorItems[position])
        }

        else ->
        {
            frontDoorItems[position].containerId =
                "PlayerFragment-$parentPosition-$position".positiveHashCode()
            HomeENewsTrendingVideosFragment.newInstance(
                frontDoorItems[position], position, isVideosScreen,
                viewPagerType, contentData, null, nextPage, frontDoorItems, moreClick
            )
        }

    }

    fun canStopPlayer(position: Int): Boolean {
        // -1 means no current page, which counts as stoppable.
        if (position == -1)
            return true
        return frontDoorItems[position].playerStarted
    }

    fun getFragment(position: Int): Fragment? {
        if (viewPagerType == ViewPagerType.HomeENewsLiveStream) {
            return null
        }
        return if (position == -1 || position >= frontDoorItems.size) null
        else {
            // FragmentStateAdapter tags each page "f" plus its item id, and the default getItemId
            // returns the position.
            fragment.childFragmentManager.findFragmentByTag(
                "f" + getItemId(
                    position
                )
            )
        }
    }

    // Shrinks the list itself, so getItemCount falls by one for the multi-page types.
    fun removeFragment(position: Int) {
        frontDoorItems.removeAt(position)
        notifyItemRemoved(position)
    }
}
