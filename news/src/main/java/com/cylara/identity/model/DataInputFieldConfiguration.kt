/*
 * Serializable setting saying whether a first-party data input field is shown and whether it is
 * required.
 */
package com.cylara.identity.model

import kotlinx.serialization.Serializable

@Serializable
data class DataInputFieldConfiguration(
    val field: FirstPartyDataInputField,
    val visible: Boolean,
    val required: Boolean
)
