/*
 * Turns analytics calls into event objects and sends them to the injected EventLogger. The event
 * methods build an event from the caller's parameters plus the authentication and first-visit
 * state read from SharedSettingsHelper at call time. Each event then goes through the private
 * logEvent extension, which flattens it to attributes, logs it, and pushes user attribute changes
 * when the event carries them. The overloads that take enums turn them into event-name strings and
 * delegate to the String overloads. Page-load and video-start logging depend on the remote data
 * layer configuration, while the identity and attribute calls pass straight through.
 */
package com.cylara.identity.mparticle

import com.cylara.identity.DeviceContext
import com.cylara.identity.SharedSettingsHelper
import com.cylara.identity.analytics.IdentityAnalytics
import com.cylara.identity.analytics.model.AnalyticsEventMetadata
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.mparticle.events.AuthenticationSuccessEvent
import com.cylara.identity.mparticle.events.ClickActionEvent
import com.cylara.identity.mparticle.events.ConversionEvent
import com.cylara.identity.mparticle.events.ErrorEvent
import com.cylara.identity.mparticle.events.Event
import com.cylara.identity.mparticle.events.EventWithAttributeChange
import com.cylara.identity.mparticle.events.PageLoadEvent
import com.cylara.identity.mparticle.events.ProfileUpdateEvent
import com.cylara.identity.mparticle.events.RegistrationSuccessEvent
import com.cylara.identity.mparticle.events.SignOutEvent
import com.cylara.identity.mparticle.events.VideoStartEvent
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorSystem
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.mparticle.params.SignInType
import com.cylara.identity.mparticle.params.SignOutEventParams
import com.cylara.identity.network.requests.UpdateProfileOperation
import com.cylara.identity.text.format

/**
 * The settings values are read each time a method runs, so every event reflects the authentication
 * state at that moment.
 */
internal class AnalyticsLoggerImpl(
    private val mParticleEventLogger: EventLogger,
    private val sharedSettingsHelper: SharedSettingsHelper,
    private val deviceContext: DeviceContext,
    private val remoteConfigDataSource: RemoteConfigDataSource,
    private val configurationAttributesProvider: ConfigurationEventAttributesProvider
) :
    AnalyticsLogger {

    override fun registrationSuccess(
        signInType: SignInType,
        eventParams: EventParams,
        vppaOptIn: Boolean
    ) {
        // deviceContext is passed by position among named arguments, so it must remain the third
        // constructor parameter of RegistrationSuccessEvent.
        mParticleEventLogger.logEvent(
            RegistrationSuccessEvent(
                firstVisit = sharedSettingsHelper.firstVisit,
                signInType = signInType,
                deviceContext,
                eventParams = eventParams,
                isAuthenticated = sharedSettingsHelper.isAuthenticated,
                vppaOptIn = vppaOptIn
            )
        )
    }

    override fun userConverted(signInType: SignInType, eventParams: EventParams) {
        mParticleEventLogger.logEvent(
            ConversionEvent(
                firstVisit = sharedSettingsHelper.firstVisit,
                signInType = signInType,
                eventParams = eventParams
            )
        )
    }

    override fun authenticationSuccess(
        signInType: SignInType,
        eventParams: EventParams,
        vppaOptIn: Boolean
    ) {
        // Both dates are sent as their toString() text.
        mParticleEventLogger.logEvent(
            AuthenticationSuccessEvent(
                eventParams = eventParams,
                firstVisit = sharedSettingsHelper.firstVisit,
                firstVisitDate = sharedSettingsHelper.firstVisitDate.toString(),
                signInType = signInType,
                isAuthenticated = sharedSettingsHelper.isAuthenticated,
                vppaOptIn = vppaOptIn,
                authenticationDate = sharedSettingsHelper.authenticationDatetime.toString()
            )
        )
    }

    /**
     * The sign-out event is logged first and logout() runs after it, so callers of signOut need
     * not call logout themselves.
     */
    override suspend fun signOut(eventParams: SignOutEventParams) {
        mParticleEventLogger.logEvent(SignOutEvent(eventParams = eventParams))
        // and log out
        logout()
    }

    override fun clickAction(
        clickedLocation: ClickLocation,
        eventParams: EventParams,
        clickedLocationArgs: Array<Any>
    ) {
        // clickedLocationArgs are spread into the location's name template through the format
        // extension, and the click type name comes from the location's own clickType.
        val clickedLocationString = clickedLocation.clickLocationEventName.format(*clickedLocationArgs)
        val clickType = clickedLocation.clickType.clickTypeEventName

        clickAction(clickedLocationString, clickType, eventParams)
    }

    override fun clickAction(clickedLocation: String, clickType: String, eventParams: EventParams) {
        mParticleEventLogger.logEvent(
            ClickActionEvent(
                deviceContext = deviceContext,
                clickedLocation = clickedLocation,
                clickType = clickType,
                eventParams = eventParams,
                isAuthenticated = sharedSettingsHelper.isAuthenticated
            )
        )
    }

    override fun pageLoaded(
        eventParams: EventParams,
        internalTracking: Boolean,
        duration: Int?,
        metadata: AnalyticsEventMetadata
    ) {
        // The event is skipped only when internalTracking is false and the remote mParticle flag
        // is off. With the default internalTracking = true, it is logged whatever the flag says.
        if (internalTracking || remoteConfigDataSource.dataLayerConfiguration().mParticle) {
            mParticleEventLogger.logEvent(
                PageLoadEvent(
                    isAuthenticated = sharedSettingsHelper.isAuthenticated,
                    deviceContext = deviceContext,
                    eventParams = eventParams,
                    duration = duration,
                    metadata = metadata,
                    configurationAttributes = configurationAttributesProvider,
                )
            )
        }
    }

    override fun videoStart(
        eventParams: EventParams,
        videoDuration: Int?,
        playedDuration: Int?,
        contentRating: String?,
        episodeNumber: String?,
        episodeTitle: String?,
        genre: String?,
        league: String?,
        season: Int?,
        sport: Array<String>?,
        videoID: String,
        videoType: String,
        previousVideoID: String?,
        previousVideoType: String?,
        metadata: AnalyticsEventMetadata
    ) {
        // Unlike pageLoaded, nothing can override this gate: when the remote mParticle flag is
        // off, no video start is logged.
        if (remoteConfigDataSource.dataLayerConfiguration().mParticle) {
            mParticleEventLogger.logEvent(
                VideoStartEvent(
                    videoDuration = videoDuration,
                    playedDuration = playedDuration,
                    contentRating = contentRating,
                    episodeNumber = episodeNumber,
                    episodeTitle = episodeTitle,
                    genre = genre,
                    league = league,
                    season = season,
                    sport = sport,
                    videoID = videoID,
                    videoType = videoType,
                    previousVideoID = previousVideoID,
                    previousVideoType = previousVideoType,
                    deviceContext = deviceContext,
                    eventParams = eventParams,
                    isAuthenticated = sharedSettingsHelper.isAuthenticated,
                    metadata = metadata
                )
            )
        }
    }

    override fun logError(
        eventParams: EventParams,
        description: String,
        errorType: ErrorType,
        errorSystem: ErrorSystem,
        zeroBounceError: String?
    ) {
        // Converts the enums to their event-name strings so both overloads produce the same
        // ErrorEvent.
        logError(
            eventParams,
            description,
            errorType.errorTypeEventName,
            errorSystem.errorSystemEventName,
            zeroBounceError
        )
    }

    override fun logError(
        eventParams: EventParams,
        description: String,
        errorType: String,
        errorSystem: String,
        zeroBounceError: String?
    ) {
        mParticleEventLogger.logEvent(
            ErrorEvent(
                eventParams = eventParams,
                isAuthenticated = sharedSettingsHelper.isAuthenticated,
                description = description,
                zeroBounceError = zeroBounceError,
                errorType = errorType,
                errorSystem = errorSystem
            )
        )
    }

    override fun profileUpdated(
        operations: List<UpdateProfileOperation>,
        eventParams: EventParams
    ) {
        mParticleEventLogger.logEvent(
            ProfileUpdateEvent(
                eventParams = eventParams,
                operations = operations
            )
        )
    }

    override fun updateUserAttributes(attributes: Map<String, String>) {
        // Goes straight to the EventLogger without building an event or adding custom attributes.
        mParticleEventLogger.updateUserAttributes(attributes)
    }

    override fun logEvent(
        name: String,
        type: EventType,
        customAttributes: Map<String, String>,
        customFlags: Map<String, List<String>>,
    ) {
        // Passes the caller's attributes unchanged, so blank values are not removed and
        // IdentityAnalytics custom attributes are not merged here.
        mParticleEventLogger.logEvent(name, type, customAttributes, customFlags)
    }

    override suspend fun logout() {
        mParticleEventLogger.logout()
    }

    override suspend fun login(asUserIdentity: UserIdentity) {
        mParticleEventLogger.login(asUserIdentity)
    }

    override suspend fun updateIdentity(asUserIdentity: UserIdentity) {
        mParticleEventLogger.updateIdentity(asUserIdentity)
    }

    /**
     * Every typed event funnels through this private extension.
     */
    private fun EventLogger.logEvent(event: Event) {
        // Null and blank values are dropped before the global custom attributes are appended. For
        // example, {a=x, b=null, c=" "} becomes {a=x} plus the custom attributes. Map plus gives
        // the right side priority, so a custom attribute with the same key replaces the event's
        // value.
        val attributes = event.toMap().mapNotNull { (key, value) -> value?.takeIf { it.isNotBlank() }?.let { key to it } }.toMap() +
                IdentityAnalytics.shared.customEventAttributes

        // This resolves to the EventLogger member with customFlags left at its empty default.
        logEvent(
            event.name,
            event.type,
            attributes
        )

        // Attribute changes are pushed only after the event itself has been logged.
        if (event is EventWithAttributeChange) {
            updateUserAttributes(event.attributeChanges())
        }
    }
}
