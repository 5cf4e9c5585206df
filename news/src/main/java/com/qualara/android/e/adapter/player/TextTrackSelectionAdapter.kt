/*
 * Lists subtitle tracks in a settings popup, with a "none" row at position 0 ahead of the track
 * rows. When given new track data, it updates the caption icon on the control binding model and on
 * the optional button to show whether any track is selected, then stores the data in the base
 * class fields that binding uses. Row 0 turns every listed renderer off, and track rows are
 * matched to trackBindingModels shifted by one.
 */
package com.qualara.android.e.adapter.player

import android.widget.ImageButton
import android.widget.PopupWindow
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.qualara.android.e.R
import com.qualara.android.e.binding.model.player.PlayerControlBindingModel
import com.qualara.android.e.binding.model.player.TrackInfoBindingModel

class TextTrackSelectionAdapter(
    settingsWindow: PopupWindow,
    private val playerControlBindingModel: PlayerControlBindingModel?,
    trackSelector: DefaultTrackSelector?,
    private val subtitleView: ImageButton? = null
) : TrackSelectionAdapter(settingsWindow, trackSelector) {

    override fun init(
        rendererIndices: MutableList<Int>,
        trackInfoBindingModel: List<TrackInfoBindingModel>,
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo
    ) {
        // True when at least one track model is selected; an empty list counts as subtitles off.
        val subtitleSelected = trackInfoBindingModel.firstOrNull { it.selected } != null
        playerControlBindingModel?.switchExoSubtitleDrawable(subtitleSelected)
        subtitleView?.setImageResource(
            if (subtitleSelected)
                R.drawable.ic_cc_on
            else
                R.drawable.ic_cc_off
        )
        // Stored after the icons are updated; the bind methods read these base fields.
        this.rendererIndices = rendererIndices
        this.trackBindingModels = trackInfoBindingModel
        this.mappedTrackInfo = mappedTrackInfo
    }

    /**
     * Subtitle selection does not report a subtext.
     */
    override fun onTrackSelection(subtext: String?) {
        //Do Nothing For Subtitle Track
    }

    override fun onBindViewHolderAtZeroPosition(holder: TrackSelectionViewHolder) {
        val noneModel = TrackInfoBindingModel(
            rendererIndex = 0,
            groupIndex = 0,
            trackIndex = 0,
            trackName = context.getString(R.string.exo_track_selection_none),
            selected = false
        )
        holder?.itemPlayerSubtitleBinding?.model = noneModel
        // The "none" row appears chosen exactly when no track model is selected.
        val explicitSelection = trackBindingModels.firstOrNull { it.selected } == null
        noneModel.explicitlySelected = explicitSelection
        // Clears the overrides for each stored renderer index and disables that renderer, which
        // turns subtitles off, then closes the popup.
        holder?.itemPlayerSubtitleBinding?.setListener {
            trackSelector?.run {
                parameters.buildUpon().apply {
                    rendererIndices.forEach {
                        clearSelectionOverrides(it).setRendererDisabled(it, true)
                    }
                }.let(::setParameters)

            }
            settingsWindow.dismiss()
        }

    }

    override fun onBindViewHolder(holder: TrackSelectionViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Row 0 is the "none" entry, so rows are offset by one: position 3 reads
        // trackBindingModels[2].
        if (position > 0)
            holder.itemPlayerSubtitleBinding.model?.explicitlySelected =
                trackBindingModels[position - 1].selected
    }


}
