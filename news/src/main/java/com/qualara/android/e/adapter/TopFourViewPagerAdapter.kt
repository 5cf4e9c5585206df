/*
 * Feeds a ViewPager2 with one HomeENewsTopFourFragment per front-door item and reports a
 * near-endless count, so the pager can scroll either way; each page position maps back to an item
 * by modulo, and getFirstElementPosition offers the middle of the range as a start.
 */
package com.qualara.android.e.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.qualara.android.e.fragment.ENewsFragment
import com.qualara.android.e.fragment.HomeENewsTopFourFragment
import com.qualara.android.e.listeners.TopFourMarginListener
import com.qualara.android.e.model.FrontdoorItem

class TopFourViewPagerAdapter(
    eNewsFragment: ENewsFragment,
    private var frontDoorItems: List<FrontdoorItem>,
    private val topFourMarginListener: TopFourMarginListener
) : FragmentStateAdapter(eNewsFragment.childFragmentManager, eNewsFragment.viewLifecycleOwner.lifecycle) {

    private val firstElementPosition = Int.MAX_VALUE / 2

    /**
     * An empty list reports zero pages, so getActualPosition never divides by zero.
     */
    override fun getItemCount() = if (frontDoorItems.isEmpty()) 0 else Int.MAX_VALUE

    override fun createFragment(position: Int): Fragment {
        val frontDoorItem = frontDoorItems[getActualPosition(position)]
        return HomeENewsTopFourFragment
            .newInstance(frontDoorItem, topFourMarginListener)
    }

    /**
     * With 4 items, the middle start 1073741823 % 4 = 3 shows the last item.
     */
    private fun getActualPosition(position: Int): Int =
        position % frontDoorItems.size

    fun getFirstElementPosition() = firstElementPosition

}
