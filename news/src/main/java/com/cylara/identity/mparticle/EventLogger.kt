/*
 * The backend contract AnalyticsLoggerImpl writes to: suspending identity changes, event logging
 * with attributes and optional flags, and user attribute updates.
 */
package com.cylara.identity.mparticle

interface EventLogger {
    suspend fun login(identity: UserIdentity)
    suspend fun logout()
    suspend fun updateIdentity(identity: UserIdentity)
    fun logEvent(
        name: String,
        type: EventType,
        customAttributes: Map<String, String>,
        customFlags: Map<String, List<String>> = emptyMap(),
    )
    fun updateUserAttributes(attributes: Map<String, String>)
}
