/*
 * Lists selectable tracks in a popup settings window and applies the clicked one to an ExoPlayer
 * DefaultTrackSelector. Subclasses implement init with the renderer indices, track models and
 * mapped track info that binding reads, and they bind the extra leading row themselves. Rows are
 * bound only while both trackSelector and mappedTrackInfo are non-null. A click rewrites the
 * selector parameters for every listed renderer, reports the track name through onTrackSelection,
 * then dismisses the window.
 */
package com.qualara.android.e.adapter.player

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.qualara.android.e.binding.model.player.TrackInfoBindingModel
import com.qualara.android.e.databinding.ItemPlayerSubtitleBinding

import java.util.ArrayList

abstract class TrackSelectionAdapter(protected val settingsWindow: PopupWindow, protected var trackSelector: DefaultTrackSelector?)
    : RecyclerView.Adapter<TrackSelectionAdapter.TrackSelectionViewHolder>() {
    
    /** Provides a direct reference to each view within a data item
     * Used to cache the views within the item layout for fast access
     */
    class TrackSelectionViewHolder(var itemPlayerSubtitleBinding: ItemPlayerSubtitleBinding)
        : RecyclerView.ViewHolder(itemPlayerSubtitleBinding.root)
    
    /**
     * While null, rows are left unbound and clicks do nothing.
     */
    protected var mappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = null
    
    /**
     * Renderers that a click rewrites; a renderer not in this list keeps its overrides and enabled
     * state.
     */
    protected var rendererIndices: MutableList<Int> = mutableListOf()
    /**
     * Track rows in display order, shifted down by one because row 0 is reserved.
     */
    protected var trackBindingModels: List<TrackInfoBindingModel> = ArrayList()
    
    abstract fun init(rendererIndices: MutableList<Int>, trackInfoBindingModel: List<TrackInfoBindingModel>, mappedTrackInfo: MappingTrackSelector.MappedTrackInfo)
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackSelectionViewHolder {
        val binding: ItemPlayerSubtitleBinding = ItemPlayerSubtitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TrackSelectionViewHolder(binding)
    }
    
    // context of the settings popup's content view
    protected val context: Context
        get() = settingsWindow.contentView.context
    
    // binds the row shown at the first position
    abstract fun onBindViewHolderAtZeroPosition(holder: TrackSelectionViewHolder)
    
    // binds a track row; clicking it selects that track and disables the other renderers
    override fun onBindViewHolder(holder: TrackSelectionViewHolder, position: Int) {
        if (trackSelector != null && mappedTrackInfo != null) {
            if (position == 0)
                onBindViewHolderAtZeroPosition(holder)
            else {
                // Position is offset by the leading row: position 3 reads trackBindingModels[2].
                val model: TrackInfoBindingModel = trackBindingModels[position - 1]
                
                holder.itemPlayerSubtitleBinding.model = model
                
                val trackGroups: TrackGroupArray = mappedTrackInfo!!.getTrackGroups(model.rendererIndex)
                // True only when the renderer has an override for its track groups and the model
                // is also marked selected; a selected track with no override stays false.
                model.explicitlySelected = trackSelector!!.parameters.hasSelectionOverride(model.rendererIndex, trackGroups) && model.selected
                
                holder.itemPlayerSubtitleBinding.listener = View.OnClickListener {
                    if (mappedTrackInfo != null) {
                        if (trackSelector != null) {
                            val mappingBuilder: DefaultTrackSelector.Parameters.Builder = trackSelector!!.parameters.buildUpon()
                            // With rendererIndices [1, 2] and a click on a track of renderer 2,
                            // renderer 2 gets the override and is enabled, while renderer 1 loses
                            // its overrides and is disabled, so only one listed renderer stays
                            // active.
                            for (index: Int in rendererIndices) {
                                if (index == model.rendererIndex)
                                    mappingBuilder.setSelectionOverride(index, mappedTrackInfo!!.getTrackGroups(index), DefaultTrackSelector.SelectionOverride(model.groupIndex, model.trackIndex))
                                        .setRendererDisabled(index, false)
                                else
                                    mappingBuilder.clearSelectionOverrides(index).setRendererDisabled(index, true)
                            }
                            
                            // Parameters are applied before the callback and dismissal, so the
                            // callback runs after the new selection has been set.
                            trackSelector!!.setParameters(mappingBuilder)
                            onTrackSelection(model.trackName)
                            settingsWindow.dismiss()
                        }
                    }
                }
            }
        }
    }
    
    override fun getItemCount(): Int {
        // An empty list gives zero rows, so the leading row shows only alongside at least one
        // track; 3 models give 4 rows.
        return if (trackBindingModels.isEmpty()) 0 else trackBindingModels.size + 1
    }
    
    /**
     * Resets models and mapping only; rendererIndices and trackSelector keep their values.
     */
    fun clear() {
        trackBindingModels = emptyList()
        mappedTrackInfo = null
    }
    
    /**
     * Receives the clicked track's name after the new parameters have been set.
     */
    abstract fun onTrackSelection(subtext: String?)
}
