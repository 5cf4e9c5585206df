/*
 * The category each logged event carries into EventLogger.logEvent.
 */
package com.cylara.identity.mparticle

enum class EventType {
    LOCATION,
    MEDIA,
    NAVIGATION,
    OTHER,
    SEARCH,
    SOCIAL,
    TRANSACTION,
    USER_CONTENT,
    USER_PREFERENCE
}
