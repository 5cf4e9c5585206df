/*
 * Builds the analytics event sent after a successful registration, together with the user
 * attributes set at that moment. The registration date is captured once at construction, so the
 * event map and the attribute changes report the same timestamp. The VPPA opt-in flag decides
 * whether the date, product and platform of the opt-in are added.
 */
package com.cylara.identity.mparticle.events

import com.cylara.identity.DeviceContext
import com.cylara.identity.IdentityCommonConfig
import com.cylara.identity.Platform
import com.cylara.identity.datetime.Clock
import com.cylara.identity.mparticle.EventType
import com.cylara.identity.mparticle.MParticleUserAttribute
import com.cylara.identity.mparticle.helpers.asEventBoolean
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.mparticle.params.SignInType

internal class RegistrationSuccessEvent(
    private val firstVisit: Boolean,
    private val signInType: SignInType,
    private val deviceContext: DeviceContext,
    private val eventParams: EventParams,
    private val isAuthenticated: Boolean,
    private val vppaOptIn: Boolean
) : EventWithAttributeChange {
    override val name: String = "Registration Success"
    override val type: EventType = EventType.USER_PREFERENCE
    /**
     * Captured once here rather than per call, so toMap and attributeChanges always share this
     * value.
     */
    private val registrationDate: String = Clock.now().toString()

    /**
     * Unlike the other events, common attributes take the isAuthenticated argument instead of a
     * fixed true.
     */
    override fun toMap() = mapOf (
        "Page Name" to eventParams.pageName,
        "Page Type" to eventParams.pageType,
        "Sign In Type" to signInType.signInEventName,
        "Open Type" to eventParams.openType,
        "Referring Page" to eventParams.launchingReferringPage,
        "Registration Date" to registrationDate,
        "Orientation" to deviceContext.getOrientation().name,
        "Registration Referrer" to eventParams.registrationReferrer,
        "First Visit" to firstVisit.asEventBoolean,
    ) + getCommonAttributes(isAuthenticated)

    override fun attributeChanges(): Map<String, String> {
        // Read once so the product entry and the VPPA product entry carry the same value.
        val product = IdentityCommonConfig.product

        // Pairs wrapped in takeIf become null when vppaOptIn is false, and listOfNotNull drops
        // them. If the attribute names are distinct, that gives 8 entries without opt-in and 11
        // with it. The opt-in flag entry itself is present either way.
        return listOfNotNull(
            MParticleUserAttribute.UserProfile.attributeName to "Free",
            MParticleUserAttribute.UserRegistrationDate.attributeName to registrationDate,
            MParticleUserAttribute.UserSignInType.attributeName to signInType.signInEventName,
            MParticleUserAttribute.UserProduct.attributeName to product,
            MParticleUserAttribute.UserRegistrationReferrer.attributeName to eventParams.registrationReferrer,
            MParticleUserAttribute.UserRegistrationSource.attributeName to "None",
            MParticleUserAttribute.UserVPPAOptIn.attributeName to vppaOptIn.asEventBoolean,
            (MParticleUserAttribute.UserVPPAOptInDate.attributeName to registrationDate).takeIf { vppaOptIn },
            (MParticleUserAttribute.UserVPPAOptInProduct.attributeName to product).takeIf { vppaOptIn },
            (MParticleUserAttribute.UserVPPAOptInPlatform.attributeName to Platform.name()).takeIf { vppaOptIn },
            MParticleUserAttribute.UserEmailStatus.attributeName to "Email Valid"
        ).toMap()
    }
}
