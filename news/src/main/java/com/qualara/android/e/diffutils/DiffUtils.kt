package com.qualara.android.e.diffutils

import androidx.recyclerview.widget.DiffUtil

import com.qualara.android.e.adapter.ListItemModel

/**
 * Functional class to define how to calculate the difference
 * between two Lists to decide what changed or what to modify
 */
class DiffUtils : DiffUtil.ItemCallback<ListItemModel>() {
    /**
     * Items count as the same only when layout, binding variable, content data and widget type all
     * match; any difference is treated as a remove plus insert.
     */
    override fun areItemsTheSame(
        oldItem: ListItemModel,
        newItem: ListItemModel
    ): Boolean =
        oldItem.layoutId == newItem.layoutId &&
                oldItem.bindingVariable == newItem.bindingVariable &&
                oldItem.contentDataForThis == newItem.contentDataForThis &&
                oldItem.widgetTypeForThis == newItem.widgetTypeForThis

    /**
     * Relies on ListItemModel equality, so a change in any compared field triggers a rebind.
     */
    override fun areContentsTheSame(
        oldItem: ListItemModel,
        newItem: ListItemModel
    ): Boolean = oldItem == newItem
}
