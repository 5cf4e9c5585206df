/*
 * Shares the field configuration key and an empty default with the subclasses that decode field
 * arrays.
 */
package com.cylara.identity.configuration.config

import com.cylara.identity.model.DataInputFieldConfiguration

abstract class FirstPartyDataRequiredFieldsConfig : RemoteConfig<Array<DataInputFieldConfiguration>> {
    override val key: String = "firstPartyDataFieldsConfiguration"
    /**
     * A getter, so each read allocates a fresh empty array.
     */
    override val defaultValue: Array<DataInputFieldConfiguration>
        get() = arrayOf()
}
