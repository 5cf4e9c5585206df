/*
 * Keeps the player screen's control and progress-bar binding models in an AndroidViewModel, so
 * they outlive configuration changes of the screen.
 */
package com.qualara.android.e.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.qualara.android.e.binding.model.ProgressBarBindingModel
import com.qualara.android.e.binding.model.player.PlayerControlBindingModel
import com.qualara.android.e.listeners.PlayerControlClickListener

class PlayerFragmentViewModel(application: Application) :
    AndroidViewModel(application) {
    /**
     * lateinit: reading it before the screen assigns a listener throws
     * UninitializedPropertyAccessException.
     */
    lateinit var playerControlClickListener: PlayerControlClickListener
    var playerControlBindingModel: PlayerControlBindingModel =
        PlayerControlBindingModel()

    var progressBarBindingModel: ProgressBarBindingModel =
        ProgressBarBindingModel()
}
