/*
 * Shows one EShows day as a list page. The day arrives through newInstance's bundle, and its
 * episodes are mapped to widget items and handed to a new WidgetAdapter when the view is created.
 */
package com.qualara.android.e.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.qualara.android.e.R
import com.qualara.android.e.adapter.WidgetAdapter
import com.qualara.android.e.databinding.HomeEshowsPagerRecyclerBinding
import com.qualara.android.e.extensions.FragmentViewBindingProperty
import com.qualara.android.e.mapper.WidgetItemMapper
import com.qualara.android.e.model.EShowsDay

class HomeExploreEShowsPagerItemFragment : ENewsFragment(R.layout.home_eshows_pager_recycler) {

    private var day: EShowsDay? = null

    companion object {
        fun newInstance(day: EShowsDay?) = HomeExploreEShowsPagerItemFragment().apply {
            arguments = bundleOf("ARGS_ESHOWS_DAY_ITEM" to day)
        }
    }

    private val binding by FragmentViewBindingProperty(this, HomeEshowsPagerRecyclerBinding::bind)

    override fun onResume() {
        super.onResume()
        // Forces a fresh layout pass each time the page resumes.
        binding.root.requestLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Safe cast: a missing argument leaves day null, and the mapper then gets null episodes.
        day = arguments?.get("ARGS_ESHOWS_DAY_ITEM") as? EShowsDay
        val modelMapping = WidgetItemMapper.modelMapping(day?.episodes)
        binding.eshowsPagerRecycler.run {
            adapter = WidgetAdapter().run {
                // Restored scroll state is held back until the adapter has items.
                stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                submitList(modelMapping)
                this
            }
        }
    }
}
