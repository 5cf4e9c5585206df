package com.qualara.android.e.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.commitNow
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.qualara.android.e.R
import com.qualara.android.e.adapter.HomeENewsAdapter
import com.qualara.android.e.databinding.FragmentHomeEnewsBinding
import com.qualara.android.e.extensions.FragmentViewBindingProperty
import com.qualara.android.e.extensions.animateAlpha
import com.qualara.android.e.extensions.goneIf
import com.qualara.android.e.extensions.invisible
import com.qualara.android.e.mapper.WidgetItemMapper
import com.qualara.android.e.misc.taboola.PlacementInfo
import com.qualara.android.e.model.ChartBeatConst
import com.qualara.android.e.utils.AppData
import com.qualara.android.e.utils.UtilsWithContext
import com.qualara.android.e.viewmodel.HomeENewsViewModel
import com.qualara.android.e.webservice.Status

/**
 * The home tab: the front door feed, and the My News feed under its own header tab.
 */
class HomeENewsFragment : ENewsFragment(R.layout.fragment_home_enews) {

    private val binding by FragmentViewBindingProperty(this, FragmentHomeEnewsBinding::bind)
    private val viewModel: HomeENewsViewModel by viewModels()
    /** A Back while My News shows, as My News asks for when the reader comes back from the topics without any, goes to the News tab, not out of the app. */
    private val leaveMyNews = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // Selecting tab 0 fires onTabSelected, so showTab(false) clears shouldLaunchMyNews and
            // disables this callback.
            binding.headerTab.getTabAt(0)?.select()
            // My News starts over hidden, so that, tapped again, it asks for topics again (first pass).
            childFragmentManager.commitNow { replace(R.id.my_news, MyNewsFragment::class.java, bundleOf("from" to "home")) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.animateAlpha()
        binding.actionBarEnews.actionBarActionLeft.invisible()
        binding.actionBarEnews.actionBarActionRight.setOnClickListener { goToSearch("home") }
        binding.swipeRefresh.setOnRefreshListener {
            binding.swipeRefresh.isRefreshing = false
            loadFrontdoor()
        }
        // My News's view is built again with this tab's. A hidden one starts over, so that it asks for topics
        // again (first pass) and does not send a reader without topics back (later pass) out of the app.
        if (childFragmentManager.findFragmentById(R.id.my_news) == null || !MyNewsFragment.shouldLaunchMyNews) {
            childFragmentManager.commitNow {
                replace(R.id.my_news, MyNewsFragment::class.java, bundleOf("from" to "home"))
            }
        }
        // Bound to the view's lifecycle, so it is removed with the view; only showTab enables it.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, leaveMyNews)
        // My News's first pass may end while it shows (its loading view goes, so it is laid out): it asks for topics then.
        binding.myNews.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (MyNewsFragment.shouldLaunchMyNews && MyNewsFragment.shouldLaunchSelectionOnResume) showTab(true)
        }
        with(binding.headerTab) {
            addTab(newTab().setText(R.string.nav_news))
            addTab(newTab().setText(R.string.my_news), MyNewsFragment.shouldLaunchMyNews)
            // The listener is added after both tabs, so the initial selection of tab 1 does not
            // reach it.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position == 1)
                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }
        // Applies the stored tab by hand, since the listener missed it; this also sets leaveMyNews
        // to match.
        showTab(MyNewsFragment.shouldLaunchMyNews)
        loadFrontdoor()
    }

    private fun showTab(myNews: Boolean) {
        // Kept in MyNewsFragment's companion, so coming back to home reopens the same tab.
        MyNewsFragment.shouldLaunchMyNews = myNews
        leaveMyNews.isEnabled = myNews
        // Exactly one of the front door and My News is visible.
        binding.swipeRefresh.goneIf(myNews)
        binding.myNews.goneIf(!myNews)
        // With no topics chosen yet, My News first asks for them.
        if (myNews && MyNewsFragment.shouldLaunchSelectionOnResume) {
            // Cleared before navigating, so the layout listener and later showTab(true) calls do
            // not open the selection again.
            MyNewsFragment.shouldLaunchSelectionOnResume = false
            findNavController().navigate(R.id.explore_my_news_selection)
        }
    }

    private fun loadFrontdoor() {
        viewModel.getFrontdoorData().observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    // Tracked on every success, before the null check.
                    trackChartBeat(ChartBeatConst.Home().viewId, ChartBeatConst.Home().viewTitle)
                    val frontdoor = it.data ?: return@observe
                    binding.enewsRecycler.adapter = HomeENewsAdapter(this).apply {
                        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                        submitList(
                            WidgetItemMapper.modelMapping(
                                frontDoor = frontdoor,
                                isFrontdoorLanding = true,
                                taboolaFeedProperties = PlacementInfo.frontDoorFeedProperties(),
                                pageUrl = AppData.feedSwitcher?.domain
                            )
                        )
                    }
                }
                Status.LOADING -> showLoading()
                Status.FAILURE -> {
                    hideLoading()
                    // The retry reloads only the front door; My News is left as it is.
                    UtilsWithContext.showNetworkErrorActivity(!UtilsWithContext.isNetworkAvailable()) { loadFrontdoor() }
                }
            }
        }
    }
}
