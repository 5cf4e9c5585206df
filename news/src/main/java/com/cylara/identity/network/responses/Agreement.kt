/*
 * A serializable implementation of AgreementModel; expireDate may be left out of the input, and it
 * then decodes as null.
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.Serializable

@Serializable
data class Agreement(
    override val _id: String,
    override val acceptDate: Long,
    override val expireDate: Long? = null,
    override val agreementType: String,
    override val brandSource: String
) : AgreementModel
