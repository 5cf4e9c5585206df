/*
 * Base for the nullable success-screen link setting, fixing its key and making null the default.
 */
package com.cylara.identity.configuration.config

import com.cylara.identity.model.SuccessScreenLinkConfiguration

abstract class SuccessScreenExternalLinkConfig :
    RemoteConfig<SuccessScreenLinkConfiguration?> {
    override val key: String
        get() = "successScreenExternalLinkConfig"
    override val defaultValue: SuccessScreenLinkConfiguration? = null
}
