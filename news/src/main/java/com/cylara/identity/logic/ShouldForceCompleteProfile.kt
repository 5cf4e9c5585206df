package com.cylara.identity.logic

/**
 * Tells whether the signed-in user must complete their profile before going on.
 */
fun interface ShouldForceCompleteProfile {
    /**
     * Takes no arguments, so any state it depends on is read at the time of the call.
     */
    operator fun invoke(): Boolean
}
