/*
 * Binds each ValueProp to one inflated row. An Int image is set directly as a drawable resource,
 * and any other value goes to Coil's load. DiffUtil pairs old and new rows by title, so a changed
 * list updates row by row instead of redrawing the whole list.
 */
package com.cylara.identity.android.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.cylara.identity.android.databinding.IdentityValuePropRowBinding

/**
 * Rows of the create-profile value props: an image (a drawable id or a remote address) and a text.
 */
internal class ValuePropAdapter : ListAdapter<ValueProp, ValuePropAdapter.ViewHolder>(ValuePropDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(IdentityValuePropRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = with(holder.binding) {
        val valueProp = getItem(position)
        // An Int is taken as a drawable resource id. Anything else, such as a String address, goes
        // to Coil, which loads it asynchronously into the same ImageView.
        when (val image = valueProp.image) {
            is Int -> valuePropImage.setImageResource(image)
            else -> valuePropImage.load(image)
        }
        valuePropText.text = valueProp.title
    }

    class ViewHolder(val binding: IdentityValuePropRowBinding) : RecyclerView.ViewHolder(binding.root)

    private object ValuePropDiff : DiffUtil.ItemCallback<ValueProp>() {
        /**
         * Rows with equal titles are matched as the same item even if their images differ.
         * areContentsTheSame then decides with equals whether that row must be rebound.
         */
        override fun areItemsTheSame(oldItem: ValueProp, newItem: ValueProp) = oldItem.title == newItem.title
        override fun areContentsTheSame(oldItem: ValueProp, newItem: ValueProp) = oldItem == newItem
    }
}
