package com.cylara.identity.android.ext

import com.cylara.identity.validator.ValidationState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * This intentionally drops the first event ONLY if the first event would show an error.
 *
 * If there are multiple opportunities for the state to be invalid, this will not skip the second one.
 */
fun <T : ValidationState> Flow<T>.dropFirstIfNotValid(): Flow<T> {
    // This flag is shared by every collection of the returned flow, so only the very first event
    // ever collected is checked.
    var isFirstEvent = true
    val baseFlow = this
    return object : Flow<T> {
        override suspend fun collect(collector: FlowCollector<T>) {
            baseFlow.collect {
                val dropThis = isFirstEvent
                isFirstEvent = false
                // A first event that is valid passes through; only an erroring first event is
                // dropped.
                if (!(dropThis && it.shouldShowError)) collector.emit(it)
            }
        }
    }
}
