/*
 * Holds observable state for the player's caption button: an icon that switches between on and off
 * drawables, and an alpha that dims the button. Each switch method assigns its property, then
 * notifies data binding of the change.
 */
package com.qualara.android.e.binding.model.player

import androidx.annotation.DrawableRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import com.qualara.android.e.R

class PlayerControlBindingModel : BaseObservable() {
    
    private val buttonAlphaEnabled = 1f
    /**
     * A disabled button is drawn at one third opacity.
     */
    private val buttonAlphaDisabled = .33f
    
    // initialized to the captions-off icon
    @get:DrawableRes
    @get:Bindable
    var exoSubtitleDrawable: Int = R.drawable.ic_cc_off
    
    /**
     * False selects the off icon; true selects the on icon.
     */
    fun switchExoSubtitleDrawable(isOn: Boolean) {
        exoSubtitleDrawable = if (!isOn) R.drawable.ic_cc_off else R.drawable.ic_cc_on
        notifyPropertyChanged(3)
    }
    
    @get:Bindable
    var exoSubtitleAlpha: Float = buttonAlphaEnabled
    
    fun switchExoSubtitleAlpha(buttonEnabled: Boolean) {
        exoSubtitleAlpha = if (buttonEnabled) buttonAlphaEnabled else buttonAlphaDisabled
        notifyPropertyChanged(2)
    }
}
