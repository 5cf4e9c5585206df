package com.qualara.android.e.binding.model

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.qualara.android.e.BR

/**
 * Whether a screen's progress bar shows; bound layouts follow each change.
 */
class ProgressBarBindingModel : BaseObservable() {
    /**
     * The setter notifies on every assignment, even when the value is unchanged. Null is accepted
     * and passed to bound layouts as is.
     */
    @get:Bindable
    var progressBarVisibility: Boolean? = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.progressBarVisibility)
        }
}
