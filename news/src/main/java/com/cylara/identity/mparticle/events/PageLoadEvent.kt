/*
 * Describes a page load. toMap merges the common, device, configuration, metadata and
 * page-specific attribute maps into one map with no null values, using combineIgnoringNullValues
 * below.
 */
package com.cylara.identity.mparticle.events

import com.cylara.identity.DeviceContext
import com.cylara.identity.analytics.model.AnalyticsEventMetadata
import com.cylara.identity.ext.asMPArticleAttributes
import com.cylara.identity.ext.orNone
import com.cylara.identity.mparticle.ConfigurationEventAttributesProvider
import com.cylara.identity.mparticle.EventType
import com.cylara.identity.mparticle.params.EventParams

internal class PageLoadEvent(
    private val duration: Int?,
    private val deviceContext: DeviceContext,
    private val eventParams: EventParams,
    private val isAuthenticated: Boolean,
    private val metadata: AnalyticsEventMetadata,
    private val configurationAttributes: ConfigurationEventAttributesProvider,
) : Event {
    override val name: String = "Page Load"
    override val type: EventType = EventType.NAVIGATION

    /**
     * The list is reversed before merging, so for a shared key the later map wins; the
     * page-specific map is last and takes precedence over configuration and metadata.
     */
    override fun toMap(): Map<String, String> = listOf(
        getCommonAttributes(isAuthenticated),
        deviceContext.asMPArticleAttributes,
        configurationAttributes.pageLoadConfiguration(eventParams),
        metadata.getAsMPArticleAttributes(),
        createPageLoadSpecificAttributesMap(),
    ).asReversed().combineIgnoringNullValues()

    /**
     * Referring Page here comes from eventParams.referringPage, unlike the conversion and
     * authentication events, which use launchingReferringPage. A null duration goes through
     * orNone.
     */
    private fun createPageLoadSpecificAttributesMap() = mapOf(
        "Page Load Duration" to duration?.toString().orNone(),
        Event.ATTRIBUTE_PAGE_NAME to eventParams.pageName,
        Event.ATTRIBUTE_OPEN_TYPE to eventParams.openType,
        Event.ATTRIBUTE_REFERRING_PAGE to eventParams.referringPage,
        Event.ATTRIBUTE_PAGE_TYPE to eventParams.pageType,
    )
}

/**
 * Keeps, for each key, the first non-null value found when walking the maps in list order, and
 * leaves out keys that are null in every map. For example, [{A=null}, {A=x}, {A=y}] gives {A=x}.
 * Key order follows where each key first received a value.
 */
internal fun List<Map<String, String?>>.combineIgnoringNullValues(): Map<String, String> =
    linkedMapOf<String, String>().apply {
        this@combineIgnoringNullValues.forEach { templateWithSources ->
            templateWithSources.forEach { nameToSource ->
                val destinationValue = this[nameToSource.key]
                val sourceValue = nameToSource.value

                // A value that is already set is never overwritten, which is what makes earlier
                // maps win.
                if (destinationValue == null && sourceValue != null)
                    this[nameToSource.key] = sourceValue
            }
        }
    }
