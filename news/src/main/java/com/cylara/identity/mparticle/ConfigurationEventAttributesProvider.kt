/*
 * Supplies configuration-derived attributes to add to page-load events for a page.
 */
package com.cylara.identity.mparticle

import com.cylara.identity.mparticle.params.EventParams

internal interface ConfigurationEventAttributesProvider {
    fun pageLoadConfiguration(eventParams: EventParams): Map<String, String>
}
