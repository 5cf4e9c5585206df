/*
 * Chooses the remote configuration flags that matter for a given page and returns them as
 * page-load attributes. The page name is parsed, mapped to a fixed set of flag keys, and those
 * keys are copied from the provider's current non-blank flags.
 */
package com.cylara.identity.mparticle

import com.cylara.identity.configuration.RemoteConfigProvider
import com.cylara.identity.configuration.config.CreateYourNBCUniversalProfileHeading
import com.cylara.identity.configuration.config.ValuePropsConfig
import com.cylara.identity.mparticle.params.EventParams
import com.cylara.identity.mparticle.params.PageName

internal class ConfigurationEventAttributesProviderImpl (
    private val remoteConfigProvider: RemoteConfigProvider)
    : ConfigurationEventAttributesProvider {

    /**
     * Flags are fetched on every call, and blank values are removed so that a blank flag is left
     * out rather than sent empty.
     */
    private fun getAllFlags() = remoteConfigProvider
        .allFlags()
        .filterValues { it.isNotBlank() }

    override fun pageLoadConfiguration(eventParams: EventParams): Map<String, String> =
        buildMap<String, String> {
            val pageName = PageName.parse(eventParams.pageName)
            // For example, CREATE_PROFILE_FIRST_PARTY yields at most one entry, and any page other
            // than the two listed gives an empty map.
            val eventAffectingFlags = when (pageName) {
                PageName.CREATE_PROFILE_OPTIONS -> setOf(
                    ValuePropsConfig.key,
                    CreateYourNBCUniversalProfileHeading.key
                )

                PageName.CREATE_PROFILE_FIRST_PARTY -> setOf(
                    CreateYourNBCUniversalProfileHeading.key
                )

                else -> setOf()
            }

            val allFlags = getAllFlags()
            eventAffectingFlags.forEach { putFromAnotherMap(it, allFlags) }
        }

    private fun MutableMap<String, String>.putFromAnotherMap(key: String, map: Map<String, String>) {
        // Keys missing from the source map are skipped.
        map[key]?.let { put(key, it) }
    }
}
