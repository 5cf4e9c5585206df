/*
 * Footer row for paged lists that shows a loader image only while the paging load state is
 * Loading.
 */
package com.qualara.android.e.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView

import com.qualara.android.e.R
import com.qualara.android.e.binding.adapter.BindingAdapter
import com.qualara.android.e.databinding.LoadingBinding

/**
 * Inflated without attaching, so the RecyclerView can add it itself.
 */
class LoadStateViewHolder(val parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.loading_pagination, parent, false)
    ) {
    private val binding = LoadingBinding.bind(itemView)
    fun bind(loadState: LoadState) {
        // Background and image are reapplied on every bind, whatever the state.
        binding.eNewsProgressLoader.setBackgroundColor(
            ContextCompat.getColor(
                binding.eNewsProgressLoader.context,
                R.color.general_background
            )
        )
        // Loader drawable resource id, passed as a string
        BindingAdapter.loadImage(binding.eNewsProgressLoader, R.drawable.e_news_loader.toString())
        // GONE rather than INVISIBLE, so NotLoading and Error states take no space.
        binding.root.visibility =
            if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
    }
}
