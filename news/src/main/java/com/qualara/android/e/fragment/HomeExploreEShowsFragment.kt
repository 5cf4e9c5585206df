/*
 * Shows the shows page: it loads the shows front door into a widget list and, on each successful
 * load, requests the week's schedule from a feed URL held in the app data. The schedule fills a
 * ViewPager2 with one page per day. Those pages are tied to a tab row labelled with the day names,
 * and the pager opens on the current date when a day matches it. The schedule header toggles the
 * pager group and turns its indicator arrow.
 */
package com.qualara.android.e.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.qualara.android.e.R
import com.qualara.android.e.activity.ENewsActivity
import com.qualara.android.e.adapter.HomeENewsAdapter
import com.qualara.android.e.databinding.FragmentExploreEshowsBinding
import com.qualara.android.e.extensions.FragmentViewBindingProperty
import com.qualara.android.e.extensions.animateAlpha
import com.qualara.android.e.extensions.goneIf
import com.qualara.android.e.extensions.inVisibleIf
import com.qualara.android.e.extensions.isVisible
import com.qualara.android.e.mapper.WidgetItemMapper
import com.qualara.android.e.model.ChartBeatConst
import com.qualara.android.e.model.Schedule
import com.qualara.android.e.utils.AppData
import com.qualara.android.e.utils.UtilsWithContext
import com.qualara.android.e.viewmodel.HomeExploreEShowsViewModel
import com.qualara.android.e.webservice.Status

/**
 * The shows page: the shows front door, and the week's schedule with one page per day that the
 * schedule header folds open and shut.
 */
class HomeExploreEShowsFragment : ENewsFragment(R.layout.fragment_explore_eshows) {

    private val binding by FragmentViewBindingProperty(this, FragmentExploreEshowsBinding::bind)
    private val viewModel: HomeExploreEShowsViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.animateAlpha()
        binding.actionBar.actionBarTitle.text = getText(R.string.shows)
        binding.actionBar.actionBarActionLeft.inVisibleIf(isBackNotVisible())
        binding.actionBar.actionBarActionLeft.setOnClickListener {
            (activity as? ENewsActivity)?.onBackPressedDispatcher?.onBackPressed()
        }
        binding.eshowsSchedule.eshowsHeader.setOnClickListener {
            // Reads the group's current visibility: shown means this tap closes it and sets the
            // arrow to 0°, hidden means it opens and the arrow turns to 180°.
            val open = !binding.eshowsSchedule.eshowsExpandGroup.isVisible
            binding.eshowsSchedule.eshowsExpandGroup.goneIf(!open)
            binding.eshowsSchedule.tileIndicator.rotation = if (open) 180f else 0f
        }
        binding.swipeRefresh.setOnRefreshListener {
            binding.swipeRefresh.isRefreshing = false
            load()
        }
        load()
    }

    private fun load() {
        viewModel.getEShowsFrontdoorData().observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    // Tracked before the null check, so a success with no data still counts as a
                    // view.
                    trackChartBeat(ChartBeatConst.EShows().viewId, ChartBeatConst.EShows().viewTitle)
                    val frontdoor = it.data ?: return@observe
                    binding.eshowsRecycler.adapter = HomeENewsAdapter(this).apply {
                        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                        // Mapped with only the front door, with no feed properties, page URL or
                        // analytics.
                        submitList(WidgetItemMapper.modelMapping(frontDoor = frontdoor))
                    }
                    // The schedule is asked for only after the front door succeeds; a front door
                    // failure leaves it unrequested.
                    loadSchedule()
                }
                Status.LOADING -> showLoading()
                Status.FAILURE -> {
                    hideLoading()
                    UtilsWithContext.showNetworkErrorActivity(!UtilsWithContext.isNetworkAvailable()) { load() }
                }
            }
        }
    }

    private fun loadSchedule() {
        // Without a feed switcher or a schedule feed, no request is made and the schedule view
        // stays as it was.
        val feed = AppData.feedSwitcher?.feeds?.scheduleLanding ?: return
        // The URL is the feed's version prefix followed directly by its uri, with nothing between
        // them.
        viewModel.getEShowsSchedule("${feed.androidEnabledVersionPrefix}${feed.uri}").observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> showSchedule(it.data?.schedule)
                // A schedule failure goes to the activity's error display, not to the network
                // error screen used for the front door.
                Status.FAILURE -> (activity as? ENewsActivity)?.showError(it.message)
                Status.LOADING -> {}
            }
        }
    }

    private fun showSchedule(schedule: Schedule?) = with(binding.eshowsSchedule) {
        // A null schedule or day list counts as no days, which hides the whole schedule view.
        val days = schedule?.days.orEmpty()
        root.goneIf(days.isEmpty())
        eshowsScheduleTitle.text = getText(R.string.shows_schedule)
        eshowsScheduleDescription.text = schedule?.weekOf.orEmpty()
        eshowsPager.adapter = object : FragmentStateAdapter(this@HomeExploreEShowsFragment) {
            override fun getItemCount() = days.size
            // Each page is built from the day at its position; the adapter and the tab labels
            // share the same days list.
            override fun createFragment(position: Int): Fragment = HomeExploreEShowsPagerItemFragment.newInstance(days[position])
        }
        TabLayoutMediator(eshowsTabLayout, eshowsPager) { tab, position -> tab.text = days[position].dayOfWeek }.attach()
        // Opens on today's page when the schedule names it.
        days.indexOfFirst { it.date == schedule?.currentDate }.takeIf { it >= 0 }?.let { eshowsPager.setCurrentItem(it, false) }
    }
}
