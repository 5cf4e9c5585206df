/*
 * Bridges the shared EventLogger interface to mParticle through MParticleIdentity. Login, logout
 * and identity updates suspend the caller until the mParticle callback resumes the continuation,
 * or until two seconds pass, after which they return normally anyway. Attribute updates and event
 * logging do not wait for anything.
 */
package com.cylara.identity.android.analytics

import com.mparticle.MPEvent
import com.cylara.identity.android.analytics.IdentityHandler.MParticleIdentity
import com.cylara.identity.mparticle.EventLogger
import com.cylara.identity.mparticle.EventType
import com.cylara.identity.mparticle.UserIdentity
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Milliseconds, passed to withTimeout to bound each wait for an identity callback.
 */
private const val EVENT_API_TIMEOUT = 2000L // 2 seconds

class AndroidEventLogger : EventLogger {

    override suspend fun login(identity: UserIdentity) =
        suspendCancellableCoroutineWithTimeout<Unit> { continuation ->
            MParticleIdentity.login(identity) {
                // Resuming ends the suspension in the helper; if the callback never fires, the
                // timeout ends it instead.
                continuation.resume(Unit)
            }
        }

    override suspend fun logout() =
        suspendCancellableCoroutineWithTimeout<Unit> { continuation ->
            MParticleIdentity.logout {
                continuation.resume(Unit)
            }
        }

    override suspend fun updateIdentity(identity: UserIdentity) =
        suspendCancellableCoroutineWithTimeout<Unit> { continuation ->
            MParticleIdentity.update(identity) {
                continuation.resume(Unit)
            }
        }

    /**
     * Not suspending, so no callback is awaited.
     */
    override fun updateUserAttributes(attributes: Map<String, String>) =
        MParticleIdentity.setUserAttributes(attributes)

    override fun logEvent(
        name: String,
        type: EventType,
        customAttributes: Map<String, String>,
        customFlags: Map<String, List<String>>
    ) {
        // With no client, the event is dropped silently.
        val mParticle = MParticleIdentity.getClient() ?: return
        val event = MPEvent.Builder(name, type.asMParticleType)
            .customAttributes(customAttributes)
            .customFlags(customFlags)
            .build()
        mParticle.logEvent(event)
    }

    /**
     * Always returns Unit: any value resumed through the continuation is discarded, so T only
     * types the continuation.
     */
    private suspend inline fun <T> suspendCancellableCoroutineWithTimeout(
        crossinline block: (Continuation<T>) -> Unit
    ) {
        // Only a timeout is swallowed, so callers carry on as if the call had finished.
        try {
            withTimeout(EVENT_API_TIMEOUT) {
                suspendCancellableCoroutine<T> {
                    block(it)
                }
            }
        } catch (e: TimeoutCancellationException) {
            // The callback did not arrive in time; carry on without it.
        }
    }
}
