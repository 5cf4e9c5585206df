/*
 * Describes a click event. toMap gives the clicked item, the click type (which may be null), the
 * orientation and the page details, then appends common attributes, which win on any shared key.
 */
package com.cylara.identity.mparticle.events

import com.cylara.identity.DeviceContext
import com.cylara.identity.mparticle.EventType
import com.cylara.identity.mparticle.params.EventParams

internal class ClickActionEvent(
    private val deviceContext: DeviceContext,
    private val clickedLocation: String,
    private val clickType: String?,
    private val eventParams: EventParams,
    private val isAuthenticated: Boolean,
) : Event {
    override val name: String = "Click Action"
    override val type: EventType = EventType.NAVIGATION

    /**
     * Orientation is requested from deviceContext on each toMap call rather than captured when the
     * event is built.
     */
    override fun toMap(): Map<String, String?> = mapOf(
        "Item Clicked Name" to clickedLocation,
        "Click Action Type" to clickType,
        Event.ATTRIBUTE_ORIENTATION to deviceContext.getOrientation().name,
        Event.ATTRIBUTE_PAGE_NAME to eventParams.pageName,
        Event.ATTRIBUTE_PAGE_TYPE to eventParams.pageType,
        Event.ATTRIBUTE_OPEN_TYPE to eventParams.openType,
    ) + getCommonAttributes(isAuthenticated)
}
