/*
 * Loads the photos tab in two stages: a LiveData request for the photos landing, then a paged list
 * of galleries. On success, the first widget that has a pagination URI names the feed. A fresh
 * PagedWidgetAdapter with a load-state footer is installed and filled from the view model's paging
 * flow. A pull to refresh, or the callback given to the network-error screen, repeats the whole
 * sequence starting from the landing request.
 */
package com.qualara.android.e.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import com.qualara.android.e.R
import com.qualara.android.e.adapter.LoadStateViewHolder
import com.qualara.android.e.adapter.PagedWidgetAdapter
import com.qualara.android.e.databinding.FragmentRecyclerWithActionBarBinding
import com.qualara.android.e.extensions.FragmentViewBindingProperty
import com.qualara.android.e.extensions.animateAlpha
import com.qualara.android.e.extensions.gone
import com.qualara.android.e.extensions.inVisibleIf
import com.qualara.android.e.utils.UtilsWithContext
import com.qualara.android.e.viewmodel.HomePhotosViewModel
import com.qualara.android.e.webservice.Status
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The photos tab: the photos landing names the gallery feed, whose galleries come page by page.
 */
class HomePhotosFragment : ENewsFragment(R.layout.fragment_recycler_with_action_bar) {

    private val binding by FragmentViewBindingProperty(this, FragmentRecyclerWithActionBarBinding::bind)
    private val viewModel: HomePhotosViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.animateAlpha()
        // The login bar of the shared layout is not used here.
        binding.loginBar.root.gone()
        binding.actionBar.actionBarTitle.setText(R.string.nav_photos)
        binding.actionBar.actionBarActionLeft.inVisibleIf(isBackNotVisible())
        binding.actionBar.actionBarActionLeft.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        // Search opens scoped to "photos".
        binding.actionBar.actionBarActionRight.setOnClickListener { goToSearch("photos") }
        binding.swipeRefresh.setOnRefreshListener {
            // The spinner is stopped at once; load shows its own loading indicator.
            binding.swipeRefresh.isRefreshing = false
            load()
        }
        load()
    }

    private fun load() {
        // Each call observes a new LiveData, tied to the view's lifecycle.
        viewModel.getPhotos().observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    // Takes the first non-null URI. Example: widgets with URIs null, "a", "b" give
                    // "a". With none, the observer returns and the list keeps its previous
                    // adapter.
                    val api = it.data?.body?.widgets?.firstNotNullOfOrNull { widget -> widget.paginationUri } ?: return@observe
                    // A new adapter for each success, so a refresh pages again from the start.
                    val pagedAdapter = PagedWidgetAdapter()
                    // The footer row shows the paging load state through LoadStateViewHolder.
                    binding.recycler.adapter = pagedAdapter.withLoadStateFooter(object : LoadStateAdapter<LoadStateViewHolder>() {
                        override fun onCreateViewHolder(parent: android.view.ViewGroup, loadState: LoadState) = LoadStateViewHolder(parent)
                        override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) = holder.bind(loadState)
                    })
                    // The collection ends when the view is destroyed.
                    viewLifecycleOwner.lifecycleScope.launch {
                        viewModel.getListData(api).collectLatest { data -> pagedAdapter.submitData(data) }
                    }
                }
                Status.LOADING -> showLoading()
                Status.FAILURE -> {
                    hideLoading()
                    // The first argument is true when no network is available; the lambda calls
                    // load again.
                    UtilsWithContext.showNetworkErrorActivity(!UtilsWithContext.isNetworkAvailable()) { load() }
                }
            }
        }
    }
}
