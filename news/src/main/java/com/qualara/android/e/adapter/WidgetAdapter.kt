/*
 * Shows ListItemModel rows in a RecyclerView, using each item's layoutId both as the view type and
 * as the layout to inflate, then binding the item into that layout's data-binding variable. The
 * ListAdapter base works out list changes with DiffUtils. When a LandingPage is given, the row
 * whose exploreItem matches it is clicked automatically after binding.
 */
package com.qualara.android.e.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.qualara.android.e.activity.LandingPage
import com.qualara.android.e.diffutils.DiffUtils

import java.util.Locale

class WidgetAdapter(private val landingPage: LandingPage? = null) :
    ListAdapter<ListItemModel, WidgetAdapter.BindingViewHolder>(DiffUtils()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding =
            DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                viewType,
                parent,
                false
            )
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindItem(item)

        // Auto-click the explore item that matches the landing page
        val autoClickExploreItem: String? = when (landingPage) {
            LandingPage.EXPLORE_TRENDING -> "trending"
            LandingPage.EXPLORE_MY_NEWS -> "my news"
            LandingPage.EXPLORE_TOP_STORIES -> "the latest"
            else -> return
        }

        val exploreItem = item.exploreItem ?: ""
        // Only the item's text is lowercased, so the target strings must stay lowercase.
        if (exploreItem.lowercase(Locale.getDefault()) != autoClickExploreItem) return

        // Posting defers the click until after binding and layout instead of running it inside
        // onBindViewHolder.
        holder.itemView.post {
            holder.itemView.performClick()
        }
    }

    override fun getItemViewType(position: Int) = getItem(position).layoutId

    inner class BindingViewHolder(private val binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindItem(item: ListItemModel) {
            binding.setVariable(item.bindingVariable, item)
            // Applies the bindings at once, so a recycled view shows the new item without waiting
            // a frame.
            binding.executePendingBindings()
        }
    }

    public override fun getItem(position: Int): ListItemModel = super.getItem(position)
}
