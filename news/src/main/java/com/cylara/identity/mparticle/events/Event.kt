/*
 * Declares what any tracked event exposes: a name, an EventType and its attributes as a map, plus
 * the attribute key names shared across event classes.
 */
package com.cylara.identity.mparticle.events

import com.cylara.identity.mparticle.EventType

/**
 * An interface that defines a representation of a tracking-able event
 */
interface Event {
    val name: String
    val type: EventType

    /**
     * Values may be null, so callers must allow for keys that have no value.
     */
    fun toMap(): Map<String, String?>

    companion object {
        const val ATTRIBUTE_SIGN_IN_TYPE = "Sign In Type"
        const val ATTRIBUTE_OPEN_TYPE = "Open Type"
        const val ATTRIBUTE_FIRST_VISIT = "First Visit"
        const val ATTRIBUTE_REFERRING_PAGE = "Referring Page"
        const val ATTRIBUTE_PAGE_TYPE = "Page Type"
        const val ATTRIBUTE_PAGE_NAME = "Page Name"
        const val ATTRIBUTE_ORIENTATION = "Orientation"
        const val ATTRIBUTE_REGISTRATION_REFERRER = "Registration Referrer"
    }
}
