package com.cylara.identity

/**
 * Default start callback, which callers may replace; intentionally does nothing.
 */
public object OnIdentitySdkStartedAction : () -> Unit {
    override fun invoke() { /* Default, no op */ }
}
