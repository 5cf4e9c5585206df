/*
 * Hosts the article detail in a one-page ViewPager2 and keeps an overlay that shows one image at
 * full size. The URL comes from the "detailLandingUrl" argument and is passed to the single
 * HomeNewsDetailFragment child, which receives this fragment as its parent. While the overlay is
 * up, the back arrow and a tap on the overlay close it instead of leaving the screen.
 */
package com.qualara.android.e.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.qualara.android.e.R
import com.qualara.android.e.binding.adapter.BindingAdapter
import com.qualara.android.e.databinding.FragmentHomeNewsDetailLandingBinding
import com.qualara.android.e.extensions.gone
import com.qualara.android.e.extensions.viewBinding
import com.qualara.android.e.extensions.visible
import com.qualara.android.e.utils.NewsDetailsParallaxTransformer

/**
 * Article detail landing: the article page and a full-screen viewer for its images.
 */
class HomeNewsDetailLandingFragment : ENewsFragment(R.layout.fragment_home_news_detail_landing) {

    private val binding by viewBinding(FragmentHomeNewsDetailLandingBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument gives the child an empty URL.
        val detailUrl = arguments?.getString("detailLandingUrl") ?: ""
        binding.transparentActionBar.actionBarActionRight.gone()
        binding.transparentActionBar.actionBarActionLeft.setOnClickListener {
            // The back arrow closes the zoomed image first; it leaves the screen only when no
            // image is shown.
            if (binding.zoomedImageLayout.visibility == View.VISIBLE) binding.zoomedImageLayout.gone()
            else activity?.onBackPressedDispatcher?.onBackPressed()
        }
        binding.zoomedImageLayout.setOnClickListener { it.gone() }
        binding.newsLandingViewPager.setPageTransformer(NewsDetailsParallaxTransformer())
        // FragmentStateAdapter(this) adds the page to this fragment's child manager, so the
        // detail's parentFragment is this fragment, which the cast in HomeNewsDetailFragment
        // relies on.
        binding.newsLandingViewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 1
            override fun createFragment(position: Int): Fragment = HomeNewsDetailFragment.newInstance(detailUrl)
        }
    }

    /** Shows an image of the article full screen, over the article. */
    fun showZoomedImage(src: String?) {
        // A null or empty source leaves the overlay as it is.
        if (src.isNullOrEmpty()) return
        BindingAdapter.loadImage(binding.zoomedImage, src)
        binding.zoomedImageLayout.visible()
    }
}
