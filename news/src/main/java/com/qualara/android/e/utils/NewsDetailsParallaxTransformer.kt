/*
 * A ViewPager2 page transformer that fades and shrinks each page as it moves away from the centre.
 * It also slides the page's img_expand image against the scroll to give a parallax effect. Pages
 * more than one page away on either side are made fully transparent.
 */
package com.qualara.android.e.utils

import android.view.View
import android.widget.ImageView

import androidx.viewpager2.widget.ViewPager2

import com.qualara.android.e.R

class NewsDetailsParallaxTransformer : ViewPager2.PageTransformer {

    override fun transformPage(view: View, position: Float) {

        val imgExpand = view.findViewById<ImageView?>(R.id.img_expand)
        val rootLayout = view.findViewById<View?>(R.id.root_layout_news) ?: view

        if (position < -1) {
           rootLayout.alpha = 0f
        } else if (position <= 1) {
            // The image moves opposite to the page by two-thirds of the layout width per unit of
            // position. At position 0.5 with a width of 900, it shifts by -300.
            imgExpand?.translationX = -(rootLayout.width / 1.5f * position)

            var scaleFactor = 0f

            if (position >= -1 && position < 0) {
                // Scale shrinks by at most a ninth while alpha follows the offset. At -0.9, the
                // scale is 0.9 and the alpha is 0.1.
                scaleFactor = 1+position / 9
                rootLayout.alpha = 1+position
            }
            else if (position == 0f) {
                scaleFactor = 1f
                rootLayout.alpha = 1f
            }
            else {
                scaleFactor = 1-position / 9
                rootLayout.alpha = 1-position
            }

            rootLayout.scaleX = scaleFactor
            rootLayout.scaleY = scaleFactor
        }
        else {
            rootLayout.alpha = 0f
        }
    }
}
