/*
 * Builds the attribute map for one error report: the error's description, type, system and
 * optional sub type, the page fields taken from EventParams, then the common attributes, which are
 * added last and replace any key they share.
 */
package com.cylara.identity.mparticle.events

import com.cylara.identity.mparticle.EventType
import com.cylara.identity.mparticle.helpers.asEventString
import com.cylara.identity.mparticle.params.EventParams

/**
 * zeroBounceError is optional; getAsEventString turns it into the value sent under "Error Sub
 * Type".
 */
internal class ErrorEvent(
    private val eventParams: EventParams,
    private val isAuthenticated: Boolean,
    private val description: String,
    private val zeroBounceError: String?,
    private val errorType: String,
    private val errorSystem: String,
) : Event {
    /**
     * Every error uses this single name, so the map's Error Type and Error System values are what
     * tell errors apart.
     */
    override val name: String = "Error"
    /**
     * Same category as the sign-in and conversion events; only click actions use NAVIGATION.
     */
    override val type: EventType = EventType.USER_PREFERENCE

    /**
     * Uses referringPage, not launchingReferringPage as the sign-in events do.
     */
    override fun toMap(): Map<String, String?> = mapOf(
        "Error Sub Type" to zeroBounceError.asEventString,
        "Error Description" to description,
        "Error Type" to errorType,
        Event.ATTRIBUTE_PAGE_NAME to eventParams.pageName,
        Event.ATTRIBUTE_PAGE_TYPE to eventParams.pageType,
        Event.ATTRIBUTE_OPEN_TYPE to eventParams.openType,
        Event.ATTRIBUTE_REFERRING_PAGE to eventParams.referringPage,
        "Error System" to errorSystem,
    ) + getCommonAttributes(isAuthenticated)
}
