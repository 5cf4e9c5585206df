/*
 * Adapts a plain function into an androidx Observer, forwarding each changed value to it
 * unchanged.
 */
package com.qualara.android.e.fragment

import androidx.lifecycle.Observer

internal class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    /**
     * Equality and hash come from the wrapped function, so two wrappers around one function count
     * as one observer.
     */
    override fun equals(other: Any?): Boolean =
        other is FunctionObserver && function == other.function

    override fun hashCode(): Int = function.hashCode()
}
