package com.cylara.identity.mparticle

import com.cylara.identity.analytics.model.AnalyticsEventMetadata
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorSystem
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.mparticle.params.SignInType
import com.cylara.identity.mparticle.params.SignOutEventParams
import com.cylara.identity.network.requests.UpdateProfileOperation

/**
 * Analytics facade used by the identity flows; each call builds a typed event from its arguments
 * and the current session state, then forwards it to an EventLogger.
 */
interface AnalyticsLogger {
    // Authenticated User
    /**
     * Log when conversion occurs.
     */
    fun userConverted(signInType: SignInType, eventParams: EventParams)

    // AUTHENTICATION
    /**
     * log that registration was attempted (success track)
     */
    fun registrationSuccess(
        signInType: SignInType,
        eventParams: EventParams,
        vppaOptIn: Boolean
    )

    /**
     * log that authentication was attempted (success track / auth success status)
     */
    fun authenticationSuccess(
        signInType: SignInType,
        eventParams: EventParams,
        vppaOptIn: Boolean
    )

    /**
     * log that an authenticated/agnostic (vppaopt) or anonymous user signed out.
     */
    suspend fun signOut(eventParams: SignOutEventParams)

    /**
     * log that authenticated user was logged in
     */
    suspend fun login(asUserIdentity: UserIdentity)

    /**
     * log that authenticated user was logged out
     */
    suspend fun logout()

    /**
     * Update identity of a user without authenticating/persistent session
     */
    suspend fun updateIdentity(asUserIdentity: UserIdentity)

    // NAVIGATION
    /**
     * log that the page was loaded successfully
     */
    fun pageLoaded(
        eventParams: EventParams,
        internalTracking: Boolean = true,
        duration: Int? = null,
        metadata: AnalyticsEventMetadata = AnalyticsEventMetadata.EMPTY
    )

    // LINK CLICKED and BUTTON CLICKED
    /**
     * log that content or button that takes the user off the page was clicked
     */
    fun clickAction(
        clickedLocation: ClickLocation,
        eventParams: EventParams,
        clickedLocationArgs: Array<Any> = emptyArray()
    )

    /**
     * log that content or button that takes the user off the page was clicked
     */
    fun clickAction(clickedLocation: String, clickType: String, eventParams: EventParams)

    // Profile Updates
    fun profileUpdated(operations: List<UpdateProfileOperation>, eventParams: EventParams)

    /**
     * Passes user attributes straight through without building an event or filtering blank values.
     */
    fun updateUserAttributes(attributes: Map<String, String>)

    /**
     * Raw event entry point; name, type and both maps are forwarded unchanged, so no blank
     * filtering and no shared custom attributes are added.
     */
    fun logEvent(
        name: String,
        type: EventType,
        customAttributes: Map<String, String>,
        customFlags: Map<String, List<String>>,
    )

    // Video Start
    /**
     * log that the user pressed a button to start a video
     *
     * @param episodeNumber is the episode number of an episode
     * @param episodeTitle is the title of an episode
     * @param genre is a standardized list of genres
     * @param league is a standardized list of professional team sport leagues
     * @param season is the season number of an episode
     * @param sport is a standardized list of sports
     * @param videoID is an ID of a video
     * @param videoType is the type of video being played
     */
    fun videoStart(
        eventParams: EventParams,
        videoDuration: Int? = null,
        playedDuration: Int? = null,
        contentRating: String? = null,
        episodeNumber: String? = null,
        episodeTitle: String? = null,
        genre: String? = null,
        league: String? = null,
        season: Int? = null,
        sport: Array<String>? = null,
        videoID: String,
        videoType: String,
        previousVideoID: String? = null,
        previousVideoType: String? = null,
        metadata: AnalyticsEventMetadata = AnalyticsEventMetadata.EMPTY
    )

    /**
     * log when experiencing or capturing an error
     */
    fun logError(
        eventParams: EventParams,
        description: String,
        errorType: ErrorType,
        errorSystem: ErrorSystem,
        zeroBounceError: String? = null
    )

    /**
     * log when experiencing or capturing an error
     */
    fun logError(
        eventParams: EventParams,
        description: String,
        errorType: String,
        errorSystem: String,
        zeroBounceError: String? = null
    )

}
