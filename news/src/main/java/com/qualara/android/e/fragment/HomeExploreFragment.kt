/*
 * Shows the explore tab: it loads the explore items, maps them into widgets and hands them to a
 * WidgetAdapter along with any landing page taken from the activity's intent. That landing page is
 * read and then removed from the intent, so it acts only on the first view built after it arrives.
 * An EXPLORE_SEARCH value also navigates to search straight away.
 */
package com.qualara.android.e.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.qualara.android.e.R
import com.qualara.android.e.activity.LandingPage
import com.qualara.android.e.adapter.WidgetAdapter
import com.qualara.android.e.databinding.FragmentHomeExploreBinding
import com.qualara.android.e.extensions.FragmentViewBindingProperty
import com.qualara.android.e.extensions.animateAlpha
import com.qualara.android.e.extensions.invisible
import com.qualara.android.e.mapper.WidgetItemMapper
import com.qualara.android.e.model.ChartBeatConst
import com.qualara.android.e.uimodel.WidgetAnalytics
import com.qualara.android.e.utils.UtilsWithContext
import com.qualara.android.e.viewmodel.HomeExploreViewModel
import com.qualara.android.e.webservice.Status

/**
 * The explore tab: the search field and the explore tiles (trending, my news, the latest, shows,
 * ...). A landing page handed to the home screen opens search or clicks its tile once.
 */
class HomeExploreFragment : ENewsFragment(R.layout.fragment_home_explore) {

    private val binding by FragmentViewBindingProperty(this, FragmentHomeExploreBinding::bind)
    private val viewModel: HomeExploreViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.animateAlpha()
        binding.actionBar.actionBarTitle.text = getText(R.string.nav_explore)
        binding.actionBar.actionBarActionLeft.invisible()
        // A tap on the search field opens the search screen instead of typing here.
        binding.exploreSearch.setOnClickListener { findNavController().navigate(R.id.fragment_explore_search) }
        binding.swipeRefresh.setOnRefreshListener {
            binding.swipeRefresh.isRefreshing = false
            loadExplore()
        }
        val landingPage = activity?.intent?.getSerializableExtra("LandingPageIntentKey") as? LandingPage
        // Removing the extra keeps a later view of this tab, built again on return, from acting on
        // it again.
        activity?.intent?.removeExtra("LandingPageIntentKey")
        if (landingPage == LandingPage.EXPLORE_SEARCH) {
            findNavController().navigate(R.id.fragment_explore_search)
        }
        // Only this first load passes the landing page; refresh and the error retry load with
        // null.
        loadExplore(landingPage)
    }

    private fun loadExplore(landingPage: LandingPage? = null) {
        viewModel.getExplore().observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    trackChartBeat(ChartBeatConst.Explore().viewId, ChartBeatConst.Explore().viewTitle)
                    // There is no null-data check here: null items are passed on to the mapper.
                    binding.exploreRecycler.adapter = WidgetAdapter(landingPage).apply {
                        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                        submitList(
                            WidgetItemMapper.modelMapping(
                                frontDoorItems = it.data?.items,
                                widgetAnalytics = WidgetAnalytics("explore", "explore", "explore", "image", null, "explore")
                            )
                        )
                    }
                }
                Status.LOADING -> showLoading()
                Status.FAILURE -> {
                    hideLoading()
                    // The retry drops the landing page, so a failed first load never passes it on.
                    UtilsWithContext.showNetworkErrorActivity(!UtilsWithContext.isNetworkAvailable()) { loadExplore() }
                }
            }
        }
    }
}
