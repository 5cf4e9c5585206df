/*
 * Keeps the top-four indicator strip in step with the pager. On each page change it picks the
 * matching indicator, enlarges its text and shows only its icon. It then scrolls the strip to
 * bring that indicator into view before focusing it.
 */
package com.qualara.android.e.adapter

import android.graphics.Point
import android.view.View
import android.widget.TextView

import androidx.core.view.forEachIndexed
import androidx.viewpager2.widget.ViewPager2

import com.qualara.android.e.R
import com.qualara.android.e.extensions.inVisibleIf
import com.qualara.android.e.model.FrontdoorItem

class TopFourPageChangeCallback(
    private val items: List<FrontdoorItem>,
    private val holder: HomeENewsAdapter.TopFourViewHolder
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Maps pages onto items, e.g. four items and page 6 give index 2; items must not be empty.
        val newPosition = position % items.size
        holder.binding.dotsIndicator.selectPosition(newPosition)
        // Indicator children are matched to items by child index.
        holder.binding.indicatorPager.forEachIndexed { index, child ->
            val imageView = child.findViewById<TextView>(
                R.id.top_four_pager_text
            )
            imageView?.textSize =
                if (newPosition == index)
                    holder.selectedTextSize
                else holder.defaultTextSize
            val indicatorIconView = child.findViewById<View>(
                R.id.top_four_pager_image
            )
            indicatorIconView?.inVisibleIf(
                newPosition != index
            )
            if (newPosition == index) {
                // point is passed to getDeepChildOffset and then used as the scroll target within
                // indicatorLayout.
                val point = Point()
                holder.getDeepChildOffset(
                    holder.binding.indicatorLayout,
                    child.parent,
                    child,
                    point
                )
                holder.binding.indicatorLayout.smoothScrollTo(point.x, point.y)
                // Focus the selected indicator once the scroll animation frame runs
                holder.binding.indicatorLayout.postOnAnimation {
                    child.parent.requestChildFocus(child, child)
                }
            }
        }
    }
}
