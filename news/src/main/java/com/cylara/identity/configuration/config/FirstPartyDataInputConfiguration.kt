/*
 * Reads first-party data field configurations under the key and empty default inherited from the
 * abstract base.
 */
package com.cylara.identity.configuration.config

import com.cylara.identity.model.DataInputFieldConfiguration
import com.cylara.identity.serializers.DataInputFieldConfigurationSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ArraySerializer

object FirstPartyDataInputConfiguration : FirstPartyDataRequiredFieldsConfig(), ObjectRemoteConfig<Array<DataInputFieldConfiguration>> {
    /**
     * The element's dedicated serializer decodes each array entry, so the per-entry field format
     * is set there.
     */
    override val serializer: KSerializer<Array<DataInputFieldConfiguration>> =
        ArraySerializer(DataInputFieldConfiguration::class, DataInputFieldConfigurationSerializer)
}
