/*
 * Shows one front-door item as a pager page: an image, a title, and a click that sends widget
 * analytics. The item goes in through newInstance's bundle and is read back in onCreate. View work
 * is posted so it runs after layout. The measured image height goes to the optional margin
 * listener and sets the title's top margin. The title itself is added after a further 100 ms
 * delay.
 */
package com.qualara.android.e.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import com.qualara.android.e.R
import com.qualara.android.e.binding.adapter.BindingAdapter
import com.qualara.android.e.databinding.HomeEnewsTopFourItemBinding
import com.qualara.android.e.extensions.FragmentViewBindingProperty
import com.qualara.android.e.listeners.TopFourMarginListener
import com.qualara.android.e.model.FrontdoorItem
import com.qualara.android.e.uimodel.WidgetAnalytics
import com.qualara.android.e.utils.Calculations
import com.qualara.android.e.utils.UtilsWithContext

class HomeENewsTopFourFragment(private val topFourMarginListener: TopFourMarginListener? = null) :
    ENewsFragment(R.layout.home_enews_top_four_item) {

    private val binding by FragmentViewBindingProperty(this, HomeEnewsTopFourItemBinding::bind)
    /**
     * Line count passed to UtilsWithContext.addText; nothing here changes it.
     */
    private var totalLines = 3

    private lateinit var frontDoorItem: FrontdoorItem
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must come from newInstance: a missing or other-typed argument makes this
        // cast throw.
        frontDoorItem = arguments?.get(ARGS_FRONT_DOOR_ITEM) as FrontdoorItem
    }

    companion object {
        private const val ARGS_FRONT_DOOR_ITEM = "ARGS_FRONT_DOOR_ITEM"
        fun newInstance(
            frontDoorItem: FrontdoorItem, topFourMarginListener: TopFourMarginListener? = null
        ): HomeENewsTopFourFragment {
            // The listener is kept only as a constructor field, outside the bundle; when it is
            // null, the height report is skipped.
            return HomeENewsTopFourFragment(topFourMarginListener).apply {
                arguments = bundleOf(
                    ARGS_FRONT_DOOR_ITEM to frontDoorItem
                )
            }

        }
    }

    private fun addText(textToAdd: String) {
        // Exceptions from reading the binding or posting are caught and dropped, and the title is
        // then not drawn.
        try {
            // Held here, as in onViewCreated: the pager may drop this page before the posted step runs.
            val binding = binding
            binding.root.post {
                UtilsWithContext.addText(
                    totalLines, textToAdd.trim(), binding.topFourTitleLayout, true
                )
            }
        } catch (e: Exception) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Held here, so the posted steps still reach these views when the pager drops this page
        // before they run.
        val binding = binding
        binding.root.post {
            BindingAdapter.loadImage(binding.topFourImage, frontDoorItem.thumbnail?.src)
            // A null title becomes an empty string, and HTML markup is reduced to plain trimmed
            // text.
            val title = HtmlCompat.fromHtml(
                frontDoorItem.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY
            ).toString().trim()
            // Clears earlier title views so this pass does not stack a second copy.
            binding.topFourTitleLayout.removeAllViews()
            Handler(Looper.getMainLooper()).postDelayed({
                addText(title)
            }, 100)
            // Posted on the image so its height is measured before it is read.
            binding.topFourImage.post {
                topFourMarginListener?.onPageSet(binding.topFourImage.height)
                val height = binding.topFourImage.height
                // The title's top margin is the image height less two 36.px steps; if 36.px is 50
                // and the image is 400 high, the margin is 300.
                val margin = height - 2 * with(Calculations) { 36.px }

                (binding.topFourTitleLayout.layoutParams as ConstraintLayout.LayoutParams).run {
                    setMargins(
                        0, margin, 0, 0
                    )
                    binding.topFourTitleLayout.layoutParams = this
                }
            }


            binding.topFourRoot.setOnClickListener {
                // When isTopFour is true the analytics name and type are "top-four"; when it is
                // false or null they are "large-teaser".
                this@HomeENewsTopFourFragment.handleWidgetItemClick(
                    frontDoorItem, WidgetAnalytics(
                        location = HomeCategoryLandingFragment.currentPageTitle,
                        name = if (frontDoorItem.isTopFour == true) "top-four" else "large-teaser",
                        targetName = frontDoorItem.pageType,
                        elementClicked = "image",
                        callToAction = null,
                        type = if (frontDoorItem.isTopFour == true) "top-four" else "large-teaser",
                    )
                )
            }

        }


    }
}
