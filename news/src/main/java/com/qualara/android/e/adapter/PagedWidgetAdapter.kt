/*
 * Generic paged RecyclerView adapter in which each item chooses its own layout and binding
 * variable, so one holder type serves every row, while DiffUtils decides which items changed
 * between pages.
 */
package com.qualara.android.e.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView

import com.qualara.android.e.diffutils.DiffUtils

class PagedWidgetAdapter :
    PagingDataAdapter<ListItemModel, PagedWidgetAdapter.BindingViewHolder>(
        DiffUtils()
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        // viewType is a layout resource id, because getItemViewType returns the item's layoutId.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context), viewType, parent, false
        )
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // Needs a loaded item at this position; a null placeholder makes the !! throw.
        holder.bindItem(getItem(position)!!)
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.layoutId!!
    }

    inner class BindingViewHolder(private val binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindItem(listItemModel: ListItemModel) {
            binding.setVariable(
                listItemModel.bindingVariable,
                listItemModel
            )
            // Binds immediately so a recycled view does not briefly show the previous row.
            binding.executePendingBindings()
        }

    }
}
