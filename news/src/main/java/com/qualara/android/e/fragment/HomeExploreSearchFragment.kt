/*
 * Runs a search from the text field. Each search trims the query, marks the chosen filter, puts a
 * fresh paged adapter on the list and starts a new collecting job after cancelling the previous
 * one. The view model receives this fragment as a FirstPageLoadListener, and the first page's size
 * decides which of the filter row, result heading and empty message show. Until then the filters
 * and messages are hidden.
 */
package com.qualara.android.e.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import com.qualara.android.e.R
import com.qualara.android.e.activity.ENewsActivity
import com.qualara.android.e.adapter.LoadStateViewHolder
import com.qualara.android.e.adapter.PagedWidgetAdapter
import com.qualara.android.e.databinding.FragmentHomeExploreSearchBinding
import com.qualara.android.e.extensions.FragmentViewBindingProperty
import com.qualara.android.e.extensions.gone
import com.qualara.android.e.extensions.goneIf
import com.qualara.android.e.viewmodel.HomeExploreViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Search: the query typed in the field, narrowed by a filter (all, news, videos, galleries),
 * paged in batches of 20 as the list scrolls.
 */
class HomeExploreSearchFragment : ENewsFragment(R.layout.fragment_home_explore_search), FirstPageLoadListener {

    private val binding by FragmentViewBindingProperty(this, FragmentHomeExploreSearchBinding::bind)
    private val viewModel: HomeExploreViewModel by viewModels()
    private var currentFilter = SearchFilter.ALL
    /**
     * The running search's collector, kept so that a new search can cancel it.
     */
    private var searchJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.actionBar.actionBarTitle.text = getText(R.string.search)
        binding.actionBar.actionBarActionLeft.setOnClickListener {
            (activity as? ENewsActivity)?.onBackPressedDispatcher?.onBackPressed()
        }
        binding.exploreSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search()
            // True only for the search action, which marks the key as handled; other keys fall
            // through to default handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        // Clearing only empties the field; the results shown stay until the next search.
        binding.searchClear.setOnClickListener { binding.exploreSearch.text.clear() }
        mapOf(
            binding.allFilter to SearchFilter.ALL, binding.newsFilter to SearchFilter.NEWS,
            binding.videoFilter to SearchFilter.VIDEO, binding.galleriesFilter to SearchFilter.GALLERIES
        ).forEach { (view, filter) ->
            view.setOnClickListener {
                currentFilter = filter
                // Picking a filter runs the search again with the field's current text; with an
                // empty field nothing happens beyond storing the filter.
                search()
            }
        }
        binding.filterLayout.gone()
        binding.showResultText.gone()
        binding.emptySearchText.gone()
    }

    private fun search() {
        val query = binding.exploreSearch.text.toString().trim()
        if (query.isEmpty()) return
        dismissKeyBoard()
        // Each view's index is compared with currentFilter.ordinal, so this list must keep the
        // enum's declaration order.
        listOf(binding.allFilter, binding.newsFilter, binding.videoFilter, binding.galleriesFilter).forEachIndexed { index, view ->
            highlight(view, index == currentFilter.ordinal)
        }
        val pagedAdapter = PagedWidgetAdapter()
        binding.searchRecycler.adapter = pagedAdapter.withLoadStateFooter(object : LoadStateAdapter<LoadStateViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) = LoadStateViewHolder(parent)
            override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) = holder.bind(loadState)
        })
        searchJob?.cancel()
        searchJob = viewLifecycleOwner.lifecycleScope.launch {
            // This fragment goes in as the listener whose onFirstPageLoad reports the first page's
            // size.
            viewModel.getListData(getString(R.string.queryly_key), query, currentFilter, this@HomeExploreSearchFragment)
                .collectLatest { pagedAdapter.submitData(it) }
        }
    }

    private fun highlight(view: TextView, selected: Boolean) {
        view.setTextColor(ContextCompat.getColor(view.context, if (selected) R.color.colorAccent else R.color.text_grey))
    }

    override fun onFirstPageLoad(size: Int) {
        // The report is posted to the UI thread before any view is touched.
        activity?.runOnUiThread {
            // If the view is gone by the time the post runs, binding cannot be used, so nothing is
            // changed.
            if (view == null) return@runOnUiThread
            val query = binding.exploreSearch.text.toString().trim()
            // 0 results under ALL hide the filter row; 0 results under NEWS keep it so another
            // filter can still be picked; any results show it.
            binding.filterLayout.goneIf(size == 0 && currentFilter == SearchFilter.ALL)
            binding.searchText.gone()
            binding.showResultText.text = getString(R.string.search_results_for, query)
            // 5 results show the heading and hide the empty message; 0 results do the reverse.
            binding.showResultText.goneIf(size == 0)
            binding.emptySearchText.text = getString(R.string.search_no_results, query)
            binding.emptySearchText.goneIf(size != 0)
        }
    }
}
