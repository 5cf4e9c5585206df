package com.cylara.identity

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeout

/**
 * Polls [variableBlock] every 500 ms until it yields a non-null value without throwing.
 */
internal suspend fun <T> getVariableWithTimeout(
    timeMillis: Long = 60000,
    variableBlock: () -> T
): T = withTimeout(timeMillis) {
    // withTimeout cancels with a TimeoutCancellationException after timeMillis; the 60000 default
    // allows about 120 polls.
    while(true) {
        if (!isActive) throw Exception()
        try {
            // A null result and a thrown exception both mean "not ready yet", so polling
            // continues.
            variableBlock()?.let { return@withTimeout it }
        } catch (_: Throwable) {
        }
        delay(500)
    }
    // The loop above only ends by returning or by the timeout.
    @Suppress("UNREACHABLE_CODE")
    error("Polling stopped")
}
