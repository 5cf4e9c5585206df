/*
 * Shows one category landing and picks its data source from the URL argument each time it loads. A
 * URL containing {pageNumber} goes to a paged list with a load-state footer; any other URL goes to
 * a one-shot front door mapped into widgets. The title argument sets the action bar and the shared
 * currentPageTitle that analytics reads. Pull to refresh and the network error retry both run the
 * same choice again through load.
 */
package com.qualara.android.e.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualara.android.e.R
import com.qualara.android.e.activity.ENewsActivity
import com.qualara.android.e.adapter.HomeENewsAdapter
import com.qualara.android.e.adapter.LoadStateViewHolder
import com.qualara.android.e.adapter.PagedWidgetAdapter
import com.qualara.android.e.databinding.FragmentRecyclerWithActionBarBinding
import com.qualara.android.e.extensions.FragmentViewBindingProperty
import com.qualara.android.e.extensions.animateAlpha
import com.qualara.android.e.extensions.inVisibleIf
import com.qualara.android.e.mapper.WidgetItemMapper
import com.qualara.android.e.misc.taboola.PlacementInfo
import com.qualara.android.e.model.ChartBeatConst
import com.qualara.android.e.model.MpsAPI
import com.qualara.android.e.uimodel.WidgetAnalytics
import com.qualara.android.e.utils.AppData
import com.qualara.android.e.utils.UtilsWithContext
import com.qualara.android.e.viewmodel.HomeCategoryLandingViewModel
import com.qualara.android.e.webservice.Status
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * A category landing (a category, trending, see more): the front door at detailLandingUrl, or,
 * when that URL is a page template ({pageNumber}/{numItems}), its list through
 * CategoryListDataSource.
 */
class HomeCategoryLandingFragment : ENewsFragment(R.layout.fragment_recycler_with_action_bar) {

    companion object {
        /** The title of the category landing shown last; widgets tapped there report it. */
        var currentPageTitle: String = "home"
    }

    private val binding by FragmentViewBindingProperty(this, FragmentRecyclerWithActionBarBinding::bind)
    private val viewModel: HomeCategoryLandingViewModel by viewModels()

    /**
     * Read from the arguments on each use; with no argument it is empty, which holds no
     * {pageNumber} and so goes to the front door.
     */
    private val url: String
        get() = arguments?.getString("detailLandingUrl").orEmpty()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.animateAlpha()
        val title = arguments?.getString("detailLandingTitle").orEmpty()
        // An empty title is shown empty but reported as "category-landing"; a title "Sports" is
        // reported as "Sports".
        currentPageTitle = title.ifEmpty { "category-landing" }
        binding.actionBar.actionBarTitle.text = title
        binding.actionBar.actionBarActionLeft.inVisibleIf(isBackNotVisible())
        binding.actionBar.actionBarActionLeft.setOnClickListener {
            (activity as? ENewsActivity)?.onBackPressedDispatcher?.onBackPressed()
        }
        binding.swipeRefresh.setOnRefreshListener {
            // The swipe spinner is stopped at once, before the reload begins.
            binding.swipeRefresh.isRefreshing = false
            load()
        }
        load()
    }

    private fun load() {
        // For example "list/{pageNumber}/{numItems}" takes the paged path, while a URL without the
        // placeholder is fetched whole.
        if (url.contains("{pageNumber}")) loadList() else loadFrontdoor()
    }

    private fun loadFrontdoor() {
        viewModel.getFrontdoorData(url).observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    // The view is counted before the data check, so a success with no data is
                    // still tracked but leaves the old adapter in place.
                    trackChartBeat(ChartBeatConst.Trending().viewId, currentPageTitle)
                    val frontdoor = it.data ?: return@observe
                    // Each success builds a new adapter; PREVENT_WHEN_EMPTY holds back restoring
                    // the scroll position until the list has items.
                    binding.recycler.adapter = HomeENewsAdapter(this).apply {
                        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                        submitList(
                            WidgetItemMapper.modelMapping(
                                frontDoor = frontdoor,
                                taboolaFeedProperties = PlacementInfo.categoryLandingFeedProperties(),
                                pageUrl = url,
                                // A whole category front door is laid out as feed v2; a bare list
                                // of items (trending) as numbered stories.
                                isCategoryLandingV2 = AppData.isFeedV2 && frontdoor.body != null,
                                widgetAnalytics = WidgetAnalytics(currentPageTitle, "category-landing", "category-landing", "image", null, "category-landing")
                            )
                        )
                    }
                }
                Status.LOADING -> showLoading()
                Status.FAILURE -> {
                    hideLoading()
                    // The retry callback is load, not loadFrontdoor, so a retry picks the path
                    // again from the URL.
                    UtilsWithContext.showNetworkErrorActivity(!UtilsWithContext.isNetworkAvailable()) { load() }
                }
            }
        }
    }

    private fun loadList() {
        val pagedAdapter = PagedWidgetAdapter()
        // A new paged adapter is made on each load and wrapped so a footer row shows the state of
        // appended pages through LoadStateViewHolder.
        binding.recycler.adapter = pagedAdapter.withLoadStateFooter(object : LoadStateAdapter<LoadStateViewHolder>() {
            override fun onCreateViewHolder(parent: android.view.ViewGroup, loadState: LoadState) = LoadStateViewHolder(parent)
            override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) = holder.bind(loadState)
        })
        // Launched in the view's lifecycle scope, so collecting stops when the view is destroyed;
        // collectLatest cancels submitting an older PagingData once a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getListData(MpsAPI(), url).collectLatest { pagedAdapter.submitData(it) }
        }
    }
}
