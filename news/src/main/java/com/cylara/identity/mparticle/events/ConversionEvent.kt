/*
 * Describes a conversion. toMap reports page, sign-in and first-visit details for an
 * unauthenticated profile, and attributeChanges sets the user's UserConverted attribute.
 */
package com.cylara.identity.mparticle.events

import com.cylara.identity.mparticle.EventType
import com.cylara.identity.mparticle.MParticleUserAttribute
import com.cylara.identity.mparticle.helpers.asEventBoolean
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.mparticle.params.SignInType

internal class ConversionEvent(
    private val firstVisit: Boolean,
    private val signInType: SignInType,
    private val eventParams: EventParams,
) : EventWithAttributeChange {
    override val name: String = "Conversion"
    override val type: EventType = EventType.USER_PREFERENCE

    /**
     * isAuthenticated is fixed to false, so the common Profile attribute always reads as
     * unauthenticated for this event.
     */
    override fun toMap(): Map<String, String?> = mapOf(
        Event.ATTRIBUTE_PAGE_NAME to eventParams.pageName,
        Event.ATTRIBUTE_PAGE_TYPE to eventParams.pageType,
        Event.ATTRIBUTE_SIGN_IN_TYPE to signInType.signInEventName,
        Event.ATTRIBUTE_OPEN_TYPE to eventParams.openType,
        Event.ATTRIBUTE_REFERRING_PAGE to eventParams.launchingReferringPage,
        Event.ATTRIBUTE_FIRST_VISIT to firstVisit.asEventBoolean,
    ) + getCommonAttributes(isAuthenticated = false)

    /**
     * Replaces the "False" default that MParticleUserAttribute pre-fills for UserConverted with
     * the true form from asEventBoolean.
     */
    override fun attributeChanges(): Map<String, String> = mapOf(
        MParticleUserAttribute.UserConverted.attributeName to true.asEventBoolean
    )
}
