/*
 * Base ViewModel exposing the AndroidX lifecycle viewModelScope as a property, so subclasses
 * launch coroutines cancelled on clear.
 */
package com.cylara.identity.viewmodels.base

import androidx.lifecycle.viewModelScope as lifecycleViewModelScope
import kotlinx.coroutines.CoroutineScope

abstract class ViewModel : androidx.lifecycle.ViewModel() {

    val viewModelScope: CoroutineScope = lifecycleViewModelScope

    override fun onCleared() {
        super.onCleared()
    }
}
