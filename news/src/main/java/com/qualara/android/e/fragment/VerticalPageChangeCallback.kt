/*
 * A page-change listener that asks the fragment to load its next page as the selection nears the
 * end of the list.
 */
package com.qualara.android.e.fragment

import androidx.viewpager2.widget.ViewPager2

class VerticalPageChangeCallback(private val fragment: HomeVideosDetailFragment) :
    ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // For example, with 10 items, positions 7 to 9 trigger a load, and each such selection
        // calls it again.
        if (position + 3 >= fragment.items.size) {
            fragment.loadNextPage()
        }
    }
}
