/*
 * Serializable payload pairing an email validation status with an optional address.
 */
package com.cylara.identity.network.api

import kotlinx.serialization.Serializable

@Serializable
internal data class EmailValidationStatusSimple(val status: String, val address: String? = null)
