/*
 * String setting read through the string config contract, with an empty fallback.
 */
package com.cylara.identity.configuration.config

object CreateYourNBCUniversalProfileHeading : StringRemoteConfig {
    override val key: String = "createYourNBCUniversalProfileHeading"
    override val defaultValue: String = ""
}
