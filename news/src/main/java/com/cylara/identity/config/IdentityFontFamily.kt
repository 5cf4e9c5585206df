/*
 * Two font families, each resolvable from its serial name string.
 */
package com.cylara.identity.config

enum class IdentityFontFamily(val serialName: String) {
    ROBOTO_CONDENSED("RobotoCondensed"), SOURCE_SANS("SourceSansPro");

    companion object {
        fun fromString(serialName: String): IdentityFontFamily {
            // The match is case-sensitive, and any unknown name yields ROBOTO_CONDENSED.
            return entries.firstOrNull { it.serialName == serialName } ?: ROBOTO_CONDENSED
        }
    }
}
