/*
 * Builds the sign-out analytics event from the sign-out type and page details, with common
 * attributes fixed to true, and implements only Event, so it reports no user attribute changes.
 */
package com.cylara.identity.mparticle.events

import com.cylara.identity.mparticle.EventType
import com.cylara.identity.mparticle.params.SignOutEventParams

internal class SignOutEvent(
    private val eventParams: SignOutEventParams
) : Event {
    override val name: String = "NBC Sign Out"
    override val type: EventType = EventType.USER_PREFERENCE

    override fun toMap() = mapOf(
        "Sign Out Type" to eventParams.signOutType.signOutEventName,
        "Page Name" to eventParams.pageName,
        "Page Type" to eventParams.pageType,
        "Referring Page" to eventParams.referringPage
    ) + getCommonAttributes(true)
}
