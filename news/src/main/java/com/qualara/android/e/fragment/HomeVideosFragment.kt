/*
 * Shows the videos tab as a list of widget rows. onViewCreated sets up the action bar and
 * pull-to-refresh, then calls load. load observes the view model's video request: on success it
 * maps the returned front door into items for a new HomeENewsAdapter, while loading shows the
 * spinner and failure opens the network error screen with load as its retry. onPause hands the
 * playing video to the navigation change unless the activity is in picture-in-picture mode.
 */
package com.qualara.android.e.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.qualara.android.e.R
import com.qualara.android.e.adapter.HomeENewsAdapter
import com.qualara.android.e.databinding.FragmentRecyclerWithActionBarBinding
import com.qualara.android.e.extensions.FragmentViewBindingProperty
import com.qualara.android.e.extensions.animateAlpha
import com.qualara.android.e.extensions.gone
import com.qualara.android.e.extensions.inVisibleIf
import com.qualara.android.e.extensions.performNavigationChange
import com.qualara.android.e.mapper.WidgetItemMapper
import com.qualara.android.e.utils.UtilsWithContext
import com.qualara.android.e.viewmodel.HomeVideosViewModel
import com.qualara.android.e.webservice.Status

/**
 * The videos tab: the video landing front door; its video widget plays in its own rows.
 */
class HomeVideosFragment : ENewsFragment(R.layout.fragment_recycler_with_action_bar) {

    private val binding by FragmentViewBindingProperty(this, FragmentRecyclerWithActionBarBinding::bind)
    private val viewModel: HomeVideosViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.animateAlpha()
        binding.loginBar.root.gone()
        binding.actionBar.actionBarTitle.setText(R.string.nav_videos)
        binding.actionBar.actionBarActionLeft.inVisibleIf(isBackNotVisible())
        binding.actionBar.actionBarActionLeft.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        binding.actionBar.actionBarActionRight.setOnClickListener { goToSearch("videos") }
        binding.swipeRefresh.setOnRefreshListener {
            // The swipe spinner is cleared at once, and progress is then shown through load's own
            // loading state.
            binding.swipeRefresh.isRefreshing = false
            load()
        }
        load()
    }

    override fun onPause() {
        // The tab's video stops with the tab, as on the detail screens; in the system's
        // picture-in-picture mode it goes on in the window.
        if (!requireActivity().isInPictureInPictureMode) requireActivity().supportFragmentManager.performNavigationChange()
        super.onPause()
    }

    private fun load() {
        // Each call adds an observer to what getVideos returns, tied to the view's lifecycle, so
        // the observer stops with the view.
        viewModel.getVideos().observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    // A success without data only hides the loading state and leaves the current
                    // list as it was.
                    val frontdoor = it.data ?: return@observe
                    // A new adapter is set on each success, so a refresh replaces the whole list
                    // rather than diffing into the old one.
                    binding.recycler.adapter = HomeENewsAdapter(this).apply {
                        // The saved scroll position is not restored until the adapter holds items,
                        // so it is not lost on an empty first pass.
                        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                        submitList(WidgetItemMapper.modelMapping(frontDoor = frontdoor, isFrontdoorLanding = true))
                    }
                }
                Status.LOADING -> showLoading()
                Status.FAILURE -> {
                    hideLoading()
                    // The first argument is true when no network is available, and the lambda runs
                    // load again as the retry.
                    UtilsWithContext.showNetworkErrorActivity(!UtilsWithContext.isNetworkAvailable()) { load() }
                }
            }
        }
    }
}
