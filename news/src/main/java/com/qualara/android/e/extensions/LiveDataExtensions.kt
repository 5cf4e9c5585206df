/*
 * Posts a Boolean, then runs postAction on the main thread after postDelayed milliseconds.
 */
package com.qualara.android.e.extensions

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData

fun MutableLiveData<Boolean>.postValue(
    value: Boolean,
    postDelayed: Long = 150L,
    postAction: () -> Unit = {}
) {
    // With a single argument the member postValue takes precedence, so this does not recurse.
    this.postValue(value)
    Handler(Looper.getMainLooper()).postDelayed(
        {
            postAction.invoke()
        },
        postDelayed
    )
}
