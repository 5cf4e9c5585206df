/*
 * Holds optional article, subscription and campaign fields for analytics events, and turns them
 * into a string map with display-style keys for event attributes. Instances come from the
 * named-argument constructor, from copying another instance, or from the shared all-null EMPTY
 * value.
 */
package com.cylara.identity.analytics.model

import com.cylara.identity.mparticle.helpers.asEventBoolean

/**
 * Every field defaults to null, so callers set only what they know.
 */
data class AnalyticsEventMetadata(
    val mvpd: String? = null,
    val isMVPDAuthenticated: Boolean? = null,
    val entitlement: String? = null,
    val profile: String? = null,
    val articleID: String? = null,
    val author: String? = null,
    val people: String? = null,
    val publishedDate: Long? = null,
    val verticalName: String? = null,
    val category: String? = null,
    val topics: String? = null,
    val showTitle: String? = null,
    val showType: String? = null,
    val utmCampaign: String? = null,
    val utmContent: String? = null,
    val utmMedium: String? = null,
    val utmSource: String? = null,
    val utmTags: String? = null,
    val utmTerm: String? = null,
    val sponsor: String? = null
) {
    /**
     * Copies each field from another instance; a null argument yields an all-null instance that,
     * as a data class, equals EMPTY.
     */
    constructor(jsonObject: AnalyticsEventMetadata?) : this(
        mvpd = jsonObject?.mvpd,
        isMVPDAuthenticated = jsonObject?.isMVPDAuthenticated,
        entitlement = jsonObject?.entitlement,
        profile = jsonObject?.profile,
        articleID = jsonObject?.articleID,
        author = jsonObject?.author,
        people = jsonObject?.people,
        publishedDate = jsonObject?.publishedDate,
        verticalName = jsonObject?.verticalName,
        category = jsonObject?.category,
        topics = jsonObject?.topics,
        showTitle = jsonObject?.showTitle,
        showType = jsonObject?.showType,
        utmCampaign = jsonObject?.utmCampaign,
        utmContent = jsonObject?.utmContent,
        utmMedium = jsonObject?.utmMedium,
        utmSource = jsonObject?.utmSource,
        utmTags = jsonObject?.utmTags,
        utmTerm = jsonObject?.utmTerm,
        sponsor = jsonObject?.sponsor
    )

    /**
     * Null fields stay in the map as null values rather than being dropped, so all twenty keys are
     * always present. Callers that reject null values must filter them first.
     */
    internal fun getAsMPArticleAttributes(): Map<String, String?> {
        // mapOf keeps insertion order, so attributes come out in this listed order. A
        // publishedDate of 42 becomes the string "42".
        return mapOf(
            "MVPD" to mvpd,
            "MVPD Authenticated" to isMVPDAuthenticated?.asEventBoolean,
            "Entitlement" to entitlement,
            "Profile" to profile,
            "Article ID" to articleID,
            "Author" to author,
            "People" to people,
            "Published Date" to publishedDate?.toString(),
            "Vertical Name" to verticalName,
            "Category" to category,
            "Topics" to topics,
            "Show Title" to showTitle,
            "Show Type" to showType,
            "UTM Campaign" to utmCampaign,
            "UTM Content" to utmContent,
            "UTM Medium" to utmMedium,
            "UTM Source" to utmSource,
            "UTM Tags" to utmTags,
            "UTM Term" to utmTerm,
            "Sponsor" to sponsor
        )
    }

    companion object {
        /**
         * One shared instance is enough because every field is immutable.
         */
        val EMPTY = AnalyticsEventMetadata()
    }
}
