/*
 * Hosts the gallery detail in a one-page ViewPager2 and passes the "detailLandingUrl" argument and
 * the page position to a HomePhotosDetailFragment. On creation it calls the init functions of
 * WidgetItemUI and PhotoGridFragment, whose shared companion state the detail and grid screens
 * read.
 */
package com.qualara.android.e.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.qualara.android.e.R
import com.qualara.android.e.databinding.FragmentHomePhotosDetailLandingBinding
import com.qualara.android.e.extensions.viewBinding
import com.qualara.android.e.uimodel.WidgetItemUI

/**
 * Gallery detail landing: hosts the gallery detail feed that starts with the chosen gallery.
 */
class HomePhotosDetailLandingFragment : ENewsFragment(R.layout.fragment_home_photos_detail_landing) {

    private val binding by viewBinding(FragmentHomePhotosDetailLandingBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs once per instance of this fragment; a view rebuilt on return from the grid
        // does not run these calls again.
        WidgetItemUI.init()
        PhotoGridFragment.initPhotosList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val detailUrl = arguments?.getString("detailLandingUrl") ?: ""
        binding.photosLandingViewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 1
            // With a single page the position passed is always 0.
            override fun createFragment(position: Int): Fragment = HomePhotosDetailFragment.newInstance(detailUrl, position)
        }
    }
}
