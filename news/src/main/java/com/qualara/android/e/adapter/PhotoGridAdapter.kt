/*
 * Shows a grid of photo thumbnails with one entry selected at first, and pads selected cells on
 * both sides. Taps toggle a cell's own selection state and report its position to the click
 * listener, while the adapter-loaded listener is told selectPosition whenever a holder is created.
 */
package com.qualara.android.e.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.qualara.android.e.R
import com.qualara.android.e.binding.adapter.BindingAdapter
import com.qualara.android.e.fragment.AdapterLoadedListener
import com.qualara.android.e.listeners.ItemClickListener
import com.qualara.android.e.model.FrontdoorItem
import com.qualara.android.e.utils.Calculations

class PhotoGridAdapter(private var photoList: List<FrontdoorItem?>,
                       private var selectPosition: Int,
                       private var listener: ItemClickListener, private var adapterLoadedListener: AdapterLoadedListener) : RecyclerView.Adapter<PhotoGridAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_photo_grid, parent, false)
        // Called once per created holder, not once per adapter.
        adapterLoadedListener.onItemLoaded(selectPosition)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = photoList[position]
        BindingAdapter.loadImage(holder.imgGrid, item?.image?.src)
        // Selection on bind comes only from selectPosition, so rebinding resets any toggled state.
        holder.imgGrid.isSelected = (selectPosition == position)
        setPadding(holder)
        holder.imgGrid.setOnClickListener {
            // Toggle first so setPadding reads the new state, then notify with the bound position.
            holder.imgGrid.isSelected = !holder.imgGrid.isSelected
            setPadding(holder)
            listener.onItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return photoList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgGrid: ImageView = itemView.findViewById(R.id.img_photo_grid)
    }

    /**
     * Selected cells get 3.px on left and right and none vertically; unselected cells get zero on
     * every side.
     */
    private fun setPadding(holder: ViewHolder) {
        if (holder.imgGrid.isSelected) {
            with(Calculations) { holder.imgGrid.setPadding(3.px, 0, 3.px, 0) }
        } else {
            holder.imgGrid.setPadding(0, 0, 0, 0)
        }
    }
}
