package com.cylara.identity.android.helpers

import kotlinx.coroutines.delay

/**
 * A simple coroutine that suspends until a condition evaluates to true.
 */
suspend inline fun waitFor(retryTime: Long = 50L, condition: () -> Boolean) {
    // The condition is checked before any delay, so a condition that is already true returns at
    // once; one that never becomes true loops until the coroutine is cancelled.
    while (!condition()) {
        delay(retryTime)
    }
}
