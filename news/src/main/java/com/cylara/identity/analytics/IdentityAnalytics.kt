/*
 * Public entry point for host-app analytics, forwarding generic events, user attributes, page
 * loads and video starts to a logger supplied through delegated dependencies. Page-load and video
 * events here build their parameters wholly from the caller's arguments and use none of the stored
 * page state. customEventAttributes is shared state that is added to every generic event. One
 * shared instance is built lazily from the default dependencies.
 */
package com.cylara.identity.analytics

import com.cylara.identity.analytics.model.AnalyticsEventMetadata
import com.cylara.identity.ext.orNone
import com.cylara.identity.mparticle.AnalyticsLogger
import com.cylara.identity.mparticle.EventType
import com.cylara.identity.mparticle.params.EventParams

/**
 * Delegating to dependencies supplies analyticsLogger, so every call uses that dependency's
 * logger.
 */
public class IdentityAnalytics internal constructor(
    dependencies: IdentityAnalyticsDependencies
) : IdentityAnalyticsDependencies by dependencies {
    /**
     * This map is public and mutable, so the host app can add attributes once and have them sent
     * with every later logEvent call.
     */
    public val customEventAttributes: MutableMap<String, String> = mutableMapOf()

    @Deprecated(
        "Use logMParticleEvent instead",
        ReplaceWith("logEvent(eventName, eventType, eventAttributes, customFlags)")
    )
    /**
     * Forwards every argument unchanged to logEvent.
     */
    public fun logMParticleEvent(
        eventName: String,
        eventType: EventType,
        eventAttributes: Map<String, String>,
        customFlags: Map<String, List<String>> = emptyMap()
    ) {
        logEvent(
            eventName,
            eventType,
            eventAttributes,
            customFlags
        )
    }

    public fun logEvent(
        eventName: String,
        eventType: EventType,
        eventAttributes: Map<String, String>,
        customFlags: Map<String, List<String>> = emptyMap()
    ) {
        // Map plus keeps the right-hand value on duplicate keys, so a key in customEventAttributes
        // overrides the same key in eventAttributes. For example, {"a" to "1"} + {"a" to "2"}
        // sends "a" = "2".
        analyticsLogger.logEvent(
            name = eventName,
            type = eventType,
            customAttributes = eventAttributes + customEventAttributes,
            customFlags = customFlags
        )
    }

    public fun setMParticleUserAttribute(key: String, value: String) {
        // Wraps the single pair in a one-entry map so that both setters make the same logger call.
        analyticsLogger.updateUserAttributes(mapOf(key to value))
    }

    public fun setMParticleUserAttributes(attributes: Map<String, String>) {
        analyticsLogger.updateUserAttributes(attributes)
    }

    public fun sendPageLoadEvent(
        pageName: String,
        pageType: String,
        referringPage: String? = null,
        registrationReferrer: String? = null,
        openType: String? = null,
        duration: Int? = null,
        metadata: AnalyticsEventMetadata = AnalyticsEventMetadata.EMPTY
    ) {
        // Null referrer values go through orNone before the params are built, while openType stays
        // nullable.
        val eventParams = EventParams(
            pageName = pageName,
            registrationReferrer = registrationReferrer.orNone(),
            referringPage = referringPage.orNone(),
            pageType = pageType,
            openType = openType
        )

        analyticsLogger.pageLoaded(
            eventParams,
            internalTracking = false,
            duration = duration,
            metadata = metadata
        )
    }

    public fun sendVideoStartEvent(
        pageName: String,
        pageType: String,
        videoID: String,
        videoType: String,
        referringPage: String? = null,
        registrationReferrer: String? = null,
        openType: String? = null,
        videoDuration: Int? = null,
        playedDuration: Int? = null,
        contentRating: String? = null,
        episodeNumber: String? = null,
        episodeTitle: String? = null,
        genre: String? = null,
        league: String? = null,
        season: Int? = null,
        sport: Array<String>? = null,
        previousVideoID: String? = null,
        previousVideoType: String? = null,
        metadata: AnalyticsEventMetadata = AnalyticsEventMetadata.EMPTY
    ) {
        // The params are built as in sendPageLoadEvent, and the video fields reach the logger as
        // separate arguments.
        val eventParams = EventParams(
            pageName = pageName,
            registrationReferrer = registrationReferrer.orNone(),
            referringPage = referringPage.orNone(),
            pageType = pageType,
            openType = openType
        )

        analyticsLogger.videoStart(
            eventParams,
            videoDuration,
            playedDuration,
            contentRating,
            episodeNumber,
            episodeTitle,
            genre,
            league,
            season,
            sport,
            videoID,
            videoType,
            previousVideoID,
            previousVideoType,
            metadata
        )
    }

    public companion object {
        /**
         * lazy builds the instance only once, on first access.
         */
        internal val shared by lazy {
            IdentityAnalytics(IdentityAnalyticsDependencies.shared)
        }
    }
}
