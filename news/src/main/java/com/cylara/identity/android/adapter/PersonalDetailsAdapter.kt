/*
 * Shows personal details as RecyclerView rows, each pairing a field label with its value.
 * Submitted lists are diffed by field type, rows are inflated from a binding, and binding turns
 * both the field and its content into localized text, falling back to "-".
 */
package com.cylara.identity.android.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cylara.identity.android.databinding.IdentityPersonalDetailsRowBinding
import com.cylara.identity.android.ext.internationalizedName
import com.cylara.identity.android.ext.stringRes
import com.cylara.identity.model.FirstPartyDataInputField
import com.cylara.identity.model.Gender

class PersonalDetailsAdapter : ListAdapter<PersonalDetailsAdapter.Data, PersonalDetailsAdapter.ViewHolder>(DiffCallback) {
  data class Data(val type: FirstPartyDataInputField, val content: Any?)

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val binding = IdentityPersonalDetailsRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ViewHolder(binding)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val item = getItem(position)
    holder.bind(item)
  }

  class ViewHolder(private val binding: IdentityPersonalDetailsRowBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(data: Data) {
      binding.title.text = getStringValue(data.type)
      binding.content.text = getStringValue(data.content)
    }

    /**
     * Gender and field values resolve through string resources, other non-null values use
     * toString, and null or a missing resource gives "-"; for example, content 42 shows "42".
     */
    private fun getStringValue(stringValue: Any?): String =
      when (stringValue) {
        is Gender -> stringValue.stringRes?.let { binding.root.context.getString(it) }
        is FirstPartyDataInputField -> stringValue.internationalizedName?.let { binding.root.context.getString(it) }
        null -> null
        else -> stringValue.toString()
      } ?: "-"
  }

  private object DiffCallback : DiffUtil.ItemCallback<Data>() {
    /**
     * Rows are matched by field type alone, so new content for the same type rebinds that row
     * instead of replacing it.
     */
    override fun areItemsTheSame(oldItem: Data, newItem: Data) = oldItem.type == newItem.type
    override fun areContentsTheSame(oldItem: Data, newItem: Data) = oldItem == newItem
  }
}
