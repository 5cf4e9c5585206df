/*
 * Lets the user pick My News topics from a three-column grid. The view model's topics response
 * supplies the category list, taken from the first widget of type
 * MYNEWS_CATEGORIES_VIRTUAL_WIDGET. Each category's isSelected is seeded from the Prefs boolean at
 * its key. The grid adapter reads that same list and flips the flags in place, and save writes
 * every flag back, sets the MyNewsFragment flags and goes back. Nothing reaches Prefs until save
 * runs, so leaving by the back arrow drops the taps.
 */
package com.qualara.android.e.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualara.android.e.R
import com.qualara.android.e.activity.ENewsActivity
import com.qualara.android.e.databinding.ExploreMyNewsSelectionBinding
import com.qualara.android.e.databinding.ExploreMyNewsSelectionItemBinding
import com.qualara.android.e.extensions.FragmentViewBindingProperty
import com.qualara.android.e.extensions.fadeInCategorySelection
import com.qualara.android.e.model.Category
import com.qualara.android.e.preference.Prefs
import com.qualara.android.e.viewmodel.MyNewsCategoriesViewModel
import com.qualara.android.e.webservice.Status

/**
 * My News topic selection: tapping a topic toggles it, saving keeps each choice in Prefs under
 * the topic's key and opens My News with them.
 */
class MyNewsSelectionFragment : ENewsFragment(R.layout.explore_my_news_selection) {

    private val binding by FragmentViewBindingProperty(this, ExploreMyNewsSelectionBinding::bind)
    private val viewModel: MyNewsCategoriesViewModel by viewModels()
    /**
     * Shared by the adapter and save. It stays empty until the first successful response, so a
     * save before then writes nothing but still sets shouldLaunchMyNews and goes back.
     */
    private var categories: List<Category> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.actionBar.actionBarTitle.text = getText(R.string.my_news)
        binding.actionBar.actionBarActionLeft.setOnClickListener {
            (activity as? ENewsActivity)?.onBackPressedDispatcher?.onBackPressed()
        }
        // Three topics per row.
        binding.exploreTopicsRecyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.exploreSaveTv.setOnClickListener { save() }
        viewModel.getMyNewsTopics().observe(viewLifecycleOwner) { response ->
            when (response.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    // A missing body, widget or category list gives an empty grid rather than an
                    // error.
                    categories = response.data?.body?.widgets
                        ?.firstOrNull { it.widgetType == "MYNEWS_CATEGORIES_VIRTUAL_WIDGET" }
                        ?.contentData?.categories.orEmpty()
                    // Selection comes from Prefs, not from the response, so each visit shows the
                    // last saved choices.
                    categories.forEach { it.isSelected = Prefs.getBoolean(it.key ?: "") }
                    // The adapter is set after categories is replaced, because it reads the
                    // fragment's list directly.
                    binding.exploreTopicsRecyclerView.adapter = TopicAdapter()
                    binding.exploreTopicsRecyclerView.fadeInCategorySelection()
                }
                Status.LOADING -> showLoading()
                Status.FAILURE -> {
                    hideLoading()
                    (activity as? ENewsActivity)?.showError(response.message)
                }
            }
        }
    }

    private fun save() {
        // Every shown category is written, false for unselected ones, so a deselected topic is
        // cleared and not left at its old value.
        categories.forEach { Prefs.put(it.key ?: "", it.isSelected == true) }
        // Home shows its My News tab on return; the My News list reloads with the new topics.
        MyNewsFragment.shouldLaunchMyNews = true
        // With a topic chosen, a request for topics left by a pass without any is dropped.
        if (categories.any { it.isSelected == true }) MyNewsFragment.shouldLaunchSelectionOnResume = false
        (activity as? ENewsActivity)?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * An inner class, so item count and binding always read the fragment's current categories
     * list.
     */
    private inner class TopicAdapter : RecyclerView.Adapter<TopicAdapter.TopicHolder>() {
        inner class TopicHolder(val binding: ExploreMyNewsSelectionItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            TopicHolder(ExploreMyNewsSelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = categories.size

        override fun onBindViewHolder(holder: TopicHolder, position: Int) {
            val category = categories[position]
            val topic = holder.binding.exploreCategoryTopicsTv
            topic.text = category.name
            // A null isSelected counts as not selected.
            topic.isSelected = category.isSelected == true
            topic.setOnClickListener {
                // Flips the model's flag in place, with null becoming true. Save later reads this
                // same object.
                category.isSelected = category.isSelected != true
                // The holder's current adapter position is used, so the right row is redrawn even
                // if rows moved after binding.
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }
    }
}
