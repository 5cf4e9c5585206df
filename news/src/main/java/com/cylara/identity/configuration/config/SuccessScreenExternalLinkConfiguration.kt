/*
 * Concrete link setting that inherits the key and null default and decodes JSON through
 * ObjectRemoteConfig, so missing or bad JSON yields null.
 */
package com.cylara.identity.configuration.config

import com.cylara.identity.model.SuccessScreenLinkConfiguration
import com.cylara.identity.serializers.SuccessScreenLinkConfigurationSerializer

object SuccessScreenExternalLinkConfiguration : SuccessScreenExternalLinkConfig(),
    ObjectRemoteConfig<SuccessScreenLinkConfiguration?> {
    override val serializer: SuccessScreenLinkConfigurationSerializer = SuccessScreenLinkConfigurationSerializer
}
