/*
 * Shows a grid of photos from a list kept in the companion object, so the list and the selected
 * index are shared across every instance of this fragment. Before the view is created, a caller
 * must fill photoList and set selectPosition to a valid index, because onViewCreated reads
 * photoList[selectPosition] directly for tracking. Tapping a photo stores its position back into
 * selectPosition and navigates back. The adapter reports each loaded item through onItemLoaded,
 * which scrolls the grid once the selected item loads.
 */
package com.qualara.android.e.fragment

import android.os.Bundle
import android.view.View
import com.qualara.android.e.R
import com.qualara.android.e.activity.ENewsActivity
import com.qualara.android.e.activity.HomeActivity
import com.qualara.android.e.adapter.PhotoGridAdapter
import com.qualara.android.e.databinding.FragmentPhotoDetailsGridBinding
import com.qualara.android.e.extensions.FragmentViewBindingProperty
import com.qualara.android.e.extensions.animateAlpha
import com.qualara.android.e.extensions.gone
import com.qualara.android.e.extensions.hideStatusBar
import com.qualara.android.e.listeners.ItemClickListener
import com.qualara.android.e.model.FrontdoorItem

class PhotoGridFragment : ENewsFragment(R.layout.fragment_photo_details_grid), ItemClickListener,
    AdapterLoadedListener {

    companion object {
        var photoList: MutableList<FrontdoorItem?> = arrayListOf()
        var previousCount: Int = 0
        var selectPosition: Int = -1

        /**
         * Replaces the list with a fresh one rather than clearing it, so an adapter built earlier
         * keeps its reference to the old list.
         */
        fun initPhotosList() {
            photoList = arrayListOf()
            previousCount = 0
            selectPosition = -1
        }
    }

    private val binding by FragmentViewBindingProperty(this, FragmentPhotoDetailsGridBinding::bind)

    override fun onResume() {
        super.onResume()

        // Posting to the root view runs these calls after the current message has been handled,
        // rather than directly inside onResume.
        binding.root.post {
            (activity as ENewsActivity).hideStatusBar()
            (activity as? HomeActivity)?.hideBottomNav()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.animateAlpha()

        with(binding) {
            val rightAction = photosActionBar.actionBarActionRight
            rightAction.gone()
            photosActionBar.actionBarActionLeft.setOnClickListener {
                (activity as? ENewsActivity)?.onBackPressedDispatcher?.onBackPressed()
            }
        }

        // An index of -1 or past the end makes this list access throw, so selectPosition must
        // already point at an entry.
        trackChartBeat(
            "https://news.example${photoList[selectPosition]?.uri}",
            "${photoList[selectPosition]?.omnitureTitle} | Example News Android App"
        )

        (activity as? ENewsActivity)?.sendAppsFlyerTracking(
            mapOf(
                "pageName" to "photo-grid",
                "contentType" to "detail"
            ),
            "pageload"
        )


        // The adapter receives this fragment twice: once for item clicks and once for load
        // callbacks.
        binding.rcvPhotoGrid.adapter =
            PhotoGridAdapter(photoList, selectPosition, this, this)
    }

    override fun onItemClick(pos: Int) {
        // The new position stays in the shared companion state after this fragment is popped.
        selectPosition = pos
        (activity as? ENewsActivity)?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onItemLoaded(pos: Int) {
        // Positions other than the selected one are ignored, so the grid scrolls only once the
        // selected photo has loaded.
        if (pos == selectPosition) {
            binding.rcvPhotoGrid.smoothScrollToPosition(selectPosition)
        }
    }
}
