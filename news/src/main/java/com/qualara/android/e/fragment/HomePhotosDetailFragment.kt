/*
 * Shows a paged feed of gallery photos that starts with the chosen gallery and runs on into
 * related galleries. The view model builds the paging flow from the related-galleries URL, the
 * pager position and the detail URL, and also receives the ConcatAdapter. The flow is kept in
 * listData, so a rebuilt view collects the same flow instead of asking for a new one. The grid
 * button and the return from the grid share PhotoGridFragment's companion fields: photoList,
 * selectPosition and previousCount turn a row position into a photo index and back again.
 */
package com.qualara.android.e.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.qualara.android.e.R
import com.qualara.android.e.activity.ENewsActivity
import com.qualara.android.e.activity.HomeActivity
import androidx.paging.PagingData
import com.qualara.android.e.adapter.ListItemModel
import com.qualara.android.e.adapter.PagedWidgetAdapter
import com.qualara.android.e.databinding.FragmentHomePhotosDetailBinding
import com.qualara.android.e.extensions.hideStatusBar
import com.qualara.android.e.extensions.viewBinding
import com.qualara.android.e.model.FrontdoorItem
import com.qualara.android.e.utils.AppData
import com.qualara.android.e.viewmodel.PhotosDetailViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Gallery detail: the photos of the chosen gallery page by page, then the related galleries, each
 * after its blurred title card. The grid button shows the photos of the gallery on screen.
 */
class HomePhotosDetailFragment : ENewsFragment(R.layout.fragment_home_photos_detail) {

    companion object {
        private const val ARGS_DETAIL_URL = "ARGS_DETAIL_URL"
        private const val ARGS_POSITION = "ARGS_POSITION"

        fun newInstance(detailUrl: String, position: Int) = HomePhotosDetailFragment().apply {
            arguments = bundleOf(ARGS_DETAIL_URL to detailUrl, ARGS_POSITION to position)
        }
    }

    private val binding by viewBinding(FragmentHomePhotosDetailBinding::bind)
    private val viewModel: PhotosDetailViewModel by viewModels()
    private val pagedAdapter = PagedWidgetAdapter()
    /**
     * The paged adapter sits inside a ConcatAdapter, and the ConcatAdapter is the one both the
     * recycler and the view model receive.
     */
    private val concatAdapter = ConcatAdapter(pagedAdapter)
    /**
     * A field of the fragment, not of the view, so it outlives the view when the grid is opened.
     */
    private var listData: Flow<PagingData<ListItemModel>>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val detailUrl = requireArguments().getString(ARGS_DETAIL_URL) ?: ""
        val position = requireArguments().getInt(ARGS_POSITION)
        binding.photosRecycler.adapter = concatAdapter
        binding.photosActionBar.actionBarActionLeft.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        binding.photosActionBar.actionBarActionRight.setOnClickListener { openGrid() }
        // Joins the gallery feed's prefix and URI; gives "" when the feed switcher has no gallery
        // content.
        val related = AppData.feedSwitcher?.feeds?.galleryContent?.let { "${it.androidEnabledVersionPrefix}${it.uri}" } ?: ""
        // The detail URL is passed twice to getListData.
        val flow = listData ?: viewModel.getListData(related, position, detailUrl, detailUrl, concatAdapter).also { listData = it }
        // Collection stops with the view, and collectLatest drops an unfinished submit when new
        // paging data arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            flow.collectLatest { pagedAdapter.submitData(it) }
        }
        // Runs on every view creation, but returns at once unless the grid has left a selection.
        scrollToGridSelection()
    }

    override fun onResume() {
        super.onResume()
        // Posted so that the bars are hidden after the view is attached, each time the screen
        // resumes.
        binding.root.post {
            (activity as? ENewsActivity)?.hideStatusBar()
            (activity as? HomeActivity)?.hideBottomNav()
        }
    }

    /** Opens the grid of the gallery that the first photo on screen belongs to. */
    private fun openGrid() {
        val position = (binding.photosRecycler.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
        val photos = viewModel.getListOfItems(position)
        // An empty gallery opens no grid.
        if (photos.isEmpty()) return
        PhotoGridFragment.photoList = photos.toMutableList<FrontdoorItem?>()
        // Example: previousCount 4 and first visible row 7 give 7 - 4 - 1 = 2. The result is
        // clamped to 0..size-1, so with 2 photos it becomes 1.
        PhotoGridFragment.selectPosition = (position - PhotoGridFragment.previousCount - 1).coerceIn(0, photos.size - 1)
        findNavController().navigate(R.id.fragment_nav_photo_grid)
    }

    /** Back from the grid: the picked photo comes on screen. */
    private fun scrollToGridSelection() {
        if (PhotoGridFragment.selectPosition < 0 || PhotoGridFragment.photoList.isEmpty()) return
        // The reverse of openGrid. Example: previousCount 4 and selectPosition 2 give row 7.
        val target = PhotoGridFragment.previousCount + 1 + PhotoGridFragment.selectPosition
        // Posted so the recycler has its adapter and layout; offset 0 puts the row at the top.
        binding.photosRecycler.post {
            (binding.photosRecycler.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(target, 0)
        }
    }
}
