package com.cylara.identity.mparticle.events

/**
 * An interface that defines an Event that will result in a group of user attributes being changed
 */
interface EventWithAttributeChange : Event {
    /**
     * Attributes to set on the user alongside the event; keys are MParticleUserAttribute names.
     */
    fun attributeChanges(): Map<String, String>
}
