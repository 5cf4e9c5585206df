/*
 * String setting read through the string config contract, falling back to "same-window".
 */
package com.cylara.identity.configuration.config

object GPMRedirectionStrategy : StringRemoteConfig {
    override val key: String = "gpmRedirectionStrategy"
    override val defaultValue: String = "same-window"
}
