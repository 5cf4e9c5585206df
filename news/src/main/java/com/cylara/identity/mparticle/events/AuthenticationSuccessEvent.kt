/*
 * Describes the event recorded when sign-in succeeds, together with the user attributes it
 * changes. toMap carries the page, sign-in, first-visit and common attributes for the event
 * itself. attributeChanges returns the user attribute names and values to set, always including
 * platform, product, profile, sign in type and registration referrer.
 */
package com.cylara.identity.mparticle.events

import com.cylara.identity.IdentityCommonConfig
import com.cylara.identity.Platform
import com.cylara.identity.mparticle.EventType
import com.cylara.identity.mparticle.MParticleUserAttribute
import com.cylara.identity.mparticle.helpers.asEventAuthentication
import com.cylara.identity.mparticle.helpers.asEventBoolean
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.mparticle.params.SignInType

/**
 * @property firstVisitDate The date and time of the first visit the current user has ever
 * made to the brand App
 *
 * @property authenticationDate Time when the user successfully authenticated
 *
 */
internal class AuthenticationSuccessEvent(
    private val eventParams: EventParams,
    private val firstVisit: Boolean,
    private val firstVisitDate: String,
    private val signInType: SignInType,
    private val isAuthenticated: Boolean,
    private val vppaOptIn: Boolean,
    private val authenticationDate: String,
) : EventWithAttributeChange {
    override val name: String = "NBC Authentication Success"
    override val type: EventType = EventType.USER_PREFERENCE

    /**
     * Common attributes are added with +, so on a shared key their value replaces the one listed
     * here.
     */
    override fun toMap(): Map<String, String?> = mapOf(
        Event.ATTRIBUTE_PAGE_NAME to eventParams.pageName,
        Event.ATTRIBUTE_PAGE_TYPE to eventParams.pageType,
        Event.ATTRIBUTE_SIGN_IN_TYPE to signInType.signInEventName,
        Event.ATTRIBUTE_OPEN_TYPE to eventParams.openType,
        Event.ATTRIBUTE_REFERRING_PAGE to eventParams.launchingReferringPage,
        Event.ATTRIBUTE_FIRST_VISIT to firstVisit.asEventBoolean,
        "First Visit Date" to firstVisitDate,
    ) + getCommonAttributes(isAuthenticated)

    /**
     * When vppaOptIn is false, takeIf turns each VPPA pair into null and listOfNotNull drops it,
     * so an opt-out yields no VPPA keys rather than a False value. With opt-in, all four VPPA keys
     * are set, and the date comes from authenticationDate.
     */
    override fun attributeChanges(): Map<String, String> {
        // Read once so that UserProduct and UserVPPAOptInProduct carry the same value.
        val product = IdentityCommonConfig.product
        return listOfNotNull(
            MParticleUserAttribute.UserPlatform.attributeName to Platform.name(),
            MParticleUserAttribute.UserProduct.attributeName to product,
            MParticleUserAttribute.UserProfile.attributeName to isAuthenticated.asEventAuthentication,
            MParticleUserAttribute.UserSignInType.attributeName to signInType.signInEventName,
            MParticleUserAttribute.UserRegistrationReferrer.attributeName to eventParams.registrationReferrer,
            (MParticleUserAttribute.UserVPPAOptIn.attributeName to vppaOptIn.asEventBoolean)
                .takeIf { vppaOptIn },
            (MParticleUserAttribute.UserVPPAOptInDate.attributeName to authenticationDate)
                .takeIf { vppaOptIn },
            (MParticleUserAttribute.UserVPPAOptInProduct.attributeName to product)
                .takeIf { vppaOptIn },
            (MParticleUserAttribute.UserVPPAOptInPlatform.attributeName to Platform.name())
                .takeIf { vppaOptIn },
        ).toMap()
    }
}
