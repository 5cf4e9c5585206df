/*
 * Identifies one track by renderer, group and track index; explicitlySelected is set during
 * binding.
 */
package com.qualara.android.e.binding.model.player

data class TrackInfoBindingModel(
    val rendererIndex: Int,
    val groupIndex: Int,
    val trackIndex: Int,
    val trackName: String,
    val selected: Boolean
) {
    var explicitlySelected: Boolean = false
}
