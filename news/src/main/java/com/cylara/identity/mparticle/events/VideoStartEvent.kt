/*
 * Builds the attribute map sent when a video starts playing. The map combines the shared common
 * attributes for the user's authentication state, the device context and analytics metadata
 * converted to attributes, and the video's own fields. The event is built once from its
 * constructor values, with no other shared state or required call order.
 */
package com.cylara.identity.mparticle.events

import com.cylara.identity.DeviceContext
import com.cylara.identity.analytics.model.AnalyticsEventMetadata
import com.cylara.identity.ext.asMPArticleAttributes
import com.cylara.identity.ext.orNone
import com.cylara.identity.mparticle.EventType
import com.cylara.identity.mparticle.params.EventParams

/**
 * Nullable inputs are reported as the "None" placeholder through orNone instead of being left out,
 * so every key is always present.
 */
internal class VideoStartEvent(
    private val videoDuration: Int?,
    private val playedDuration: Int?,
    private val contentRating: String?,
    private val episodeNumber: String?,
    private val episodeTitle: String?,
    private val genre: String?,
    private val league: String?,
    private val season: Int?,
    private val sport: Array<String>?,
    private val videoID: String,
    private val videoType: String,
    private val previousVideoID: String?,
    private val previousVideoType: String?,
    private val deviceContext: DeviceContext,
    private val eventParams: EventParams,
    private val isAuthenticated: Boolean,
    private val metadata: AnalyticsEventMetadata,
) : Event {
    override val name = "Video Start"
    /**
     * Unlike the profile update and registration events in this package, which use
     * USER_PREFERENCE, a video start is classed as user content.
     */
    override val type = EventType.USER_CONTENT

    /**
     * Only the nullable constructor fields go through orNone; eventParams values are passed as
     * they are. Sport is joined with the default ", " separator, so an array of Soccer and Tennis
     * gives "Soccer, Tennis". An empty array gives an empty string rather than "None".
     */
    override fun toMap(): Map<String, String?> {
        // Later maps in the sum override earlier ones on key clashes, so the event's own fields
        // win over common, device and metadata attributes.
        return getCommonAttributes(isAuthenticated) +
                deviceContext.asMPArticleAttributes +
                metadata.getAsMPArticleAttributes() +
                mapOf(
                    "Video Duration" to videoDuration?.toString().orNone(),
                    "Played Duration" to playedDuration?.toString().orNone(),
                    "Content Raiting" to contentRating.orNone(),
                    "Episode Number" to episodeNumber.orNone(),
                    "Episode Title" to episodeTitle.orNone(),
                    "Genre" to genre.orNone(),
                    "League" to league.orNone(),
                    "Season" to season?.toString().orNone(),
                    "Sport" to sport?.joinToString().orNone(),
                    "Video Id" to videoID,
                    "Video Type" to videoType,
                    "Previous Video ID" to previousVideoID.orNone(),
                    "Previous Video Type" to previousVideoType.orNone(),
                    "Registration Referrer" to eventParams.registrationReferrer,
                    "Page Name" to eventParams.pageName,
                    "Open Type" to eventParams.openType,
                    "Referring Page" to eventParams.referringPage,
                    "Page Type" to eventParams.pageType
                )
    }
}
